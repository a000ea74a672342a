// Stand-in for Minecraft 26.3's window: its handle and GUI-scaled size.
package com.mojang.blaze3d.platform;

public record Window(long handle, int guiScaledWidth, int guiScaledHeight) {}
