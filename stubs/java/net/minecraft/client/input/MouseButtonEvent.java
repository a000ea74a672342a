// Stand-in for Minecraft 26.3's mouse button event: where it happened.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y) {}
