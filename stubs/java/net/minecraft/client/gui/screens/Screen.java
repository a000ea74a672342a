// Stand-in for Minecraft 26.3's screen: its widgets, focus, and the game's mouse and key dispatch.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Minecraft minecraft = Minecraft.getInstance();
    protected final Font font = new Font();
    protected final Component title;
    public int width, height;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { this.title = title; }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {}

    protected void rebuildWidgets() {
        children.clear();
        focused = null;
        init();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { children.add(widget); return widget; }

    public List<AbstractWidget> children() { return children; }

    public GuiEventListener getFocused() { return focused; }

    public void setFocused(AbstractWidget widget) {
        if (focused != null) focused.setFocused(false);
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }

    public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
        for (AbstractWidget child : List.copyOf(children)) if (child.mouseClicked(click, doubleClick)) { setFocused(child); return true; }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent click) {
        if (focused != null) focused.onRelease(click);
        return focused != null;
    }

    /**
     * Always false in this stub, unlike Minecraft, whose screens pass a scroll to the child under
     * the cursor.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) { return false; }

    public boolean keyPressed(KeyEvent input) {
        if (input.key() == 41) { onClose(); return true; }
        if (input.key() != 43) return focused != null && focused.keyPressed(input);
        for (int i = 1, start = children.indexOf(focused); i <= children.size(); i++) {
            AbstractWidget next = children.get(Math.floorMod(start + i, children.size()));
            if (next.active) { setFocused(next); return true; }
        }
        return false;
    }

    public void onClose() { minecraft.gui.setScreen(null); }
    public boolean isPauseScreen() { return true; }
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {}
    public void extractTransparentBackground(GuiGraphicsExtractor context) {}
    protected void extractBlurredBackground(GuiGraphicsExtractor context) {}

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        extractBackground(context, mouseX, mouseY, delta);
        for (AbstractWidget child : children) child.extractRenderState(context, mouseX, mouseY, delta);
    }
}
