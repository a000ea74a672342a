// Stand-in for Minecraft 26.3's widget: position, message, focus, and the mouse and key dispatch a screen hands on.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    public boolean active = true;
    private int x, y;
    private final int width, height;
    private Component message;
    private boolean focused, hovered;

    public AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; }

    public int getX() { return x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public boolean isHovered() { return hovered; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }

    public final void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        hovered = isMouseOver(mouseX, mouseY);
        extractWidgetRenderState(context, mouseX, mouseY, delta);
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta);

    public boolean isMouseOver(double mouseX, double mouseY) { return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height; }

    /**
     * Any button counts and no sound plays, unlike Minecraft, which checks the button and
     * visibility and plays the click sound before onClick.
     */
    public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
        if (!active || !isMouseOver(click.x(), click.y())) return false;
        onClick(click, doubleClick);
        return true;
    }

    public void onClick(MouseButtonEvent click, boolean doubleClick) {}
    public void onRelease(MouseButtonEvent click) {}
    public boolean keyPressed(KeyEvent input) { return false; }
    protected void updateWidgetNarration(NarrationElementOutput output) {}
    protected void defaultButtonNarrationText(NarrationElementOutput output) {}
}
