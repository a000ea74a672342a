// Stand-in for Minecraft 26.3's keyboard dispatch: a key press goes to the open screen.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
    public void keyPress(long window, int action, KeyEvent event) {
        Screen screen = Minecraft.getInstance().gui.screen();
        if (action == 1 && screen != null) screen.keyPressed(event);
    }
}
