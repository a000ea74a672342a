// Stand-in for Minecraft 26.3's GUI event listener, the type a screen's focus has.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {}
