// Stand-in for Minecraft 26.3's slider: a click sets its value from the mouse x.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) { super(x, y, width, height, message); this.value = value; }

    /**
     * Applies even an unchanged value, whereas Minecraft applies only when the value changes.
     */
    @Override public void onClick(MouseButtonEvent click, boolean doubleClick) {
        value = Math.max(0, Math.min(1, (click.x() - (getX() + 4)) / (getWidth() - 8)));
        applyValue();
        updateMessage();
    }

    protected abstract void updateMessage();
    protected abstract void applyValue();
}
