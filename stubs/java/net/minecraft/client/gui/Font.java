// Stand-in for Minecraft 26.3's font: six pixels a character, as GuiGraphicsExtractor draws them.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(Component text) { return width(text.getString()); }
    public int width(String text) { return text.length() * 6; }
}
