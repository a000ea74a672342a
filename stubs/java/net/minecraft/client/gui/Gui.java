// Stand-in for Minecraft 26.3's GUI: the open screen, initialised at the window's GUI-scaled size.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private Screen screen;

    public Screen screen() { return screen; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        Window window = Minecraft.getInstance().getWindow();
        if (screen != null) screen.init(window.guiScaledWidth(), window.guiScaledHeight());
    }
}
