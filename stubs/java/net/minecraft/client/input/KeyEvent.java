// Stand-in for Minecraft 26.3's key event: the key's code.
package net.minecraft.client.input;

public record KeyEvent(int key) {}
