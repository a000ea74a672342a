// Stand-in for Minecraft 26.3's narration output, which this stand-in game never narrates.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {}
