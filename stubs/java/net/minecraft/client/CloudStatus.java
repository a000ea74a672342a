// Stand-in for Minecraft 26.3's cloud options.
package net.minecraft.client;

public enum CloudStatus { OFF, FAST, FANCY }
