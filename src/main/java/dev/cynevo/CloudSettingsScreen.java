/*
 * Shows a settings panel anchored to the right edge of the screen that edits the current cloud
 * style held by CloudConfig and saves after every change. init lays out a fixed header with two
 * section tabs, then a scrollable column of style buttons, sliders and toggles, then a fixed Done
 * button. Each column control's unscrolled y is kept in origins, and positionControls shifts the
 * column by scroll. Rendering clips the column with a scissor, and clicks outside the content band
 * reach only the tabs and Done. Picking a tab or a style calls rebuildWidgets, which rebuilds the
 * layout from the new config.
 */
package dev.cynevo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.slf4j.LoggerFactory;

/** Flat settings panel.
    A stable title, tabs and action zone frame one independent scrolling control region. */
public final class CloudSettingsScreen extends Screen {
    private final Screen parent;
    /**
     * scroll is how many pixels the column is shifted up, kept within 0..maxScroll; contentTop and
     * contentBottom bound the band the column is visible in.
     */
    private int panelX, panelY, panelWidth, panelHeight, contentTop, contentBottom, scroll, maxScroll;
    private final List<AbstractWidget> controls = new ArrayList<>();
    /**
     * Parallel to controls: index i holds the unscrolled y of controls.get(i).
     */
    private final List<Integer> origins = new ArrayList<>();
    private FlatButton done, volumeTab, pixelTab;
    private ValueSlider edgeSlider;
    private final CloudConfig config = CloudConfig.get();
    /**
     * Set from the style prefix only once and not reset by init, so the chosen tab survives
     * rebuilds.
     */
    private boolean pixelSection = config.cloudStyle.startsWith("pixel_");
    /**
     * Same order as the ids array, which refreshStyles relies on when indexing.
     */
    private final List<FlatButton> styles = new ArrayList<>();
    private Component status = Component.translatable("cynevo.live");

    public CloudSettingsScreen(Screen parent) {
        super(Component.translatable("cynevo.title"));
        this.parent = parent;
    }

    /**
     * Any failed save shows a different status line at the bottom of the panel; a later successful
     * save restores the normal status.
     */
    private boolean save() {
        boolean ok = config.save();
        status = Component.translatable(ok ? "cynevo.live" : "cynevo.save_failed");
        return ok;
    }

    @Override
    protected void init() {
        // init runs again on each rebuild or resize, so stale widgets and origins are dropped;
        // otherwise controls and origins could fall out of step.
        styles.clear();
        controls.clear();
        origins.clear();
        edgeSlider = null;
        // Clamped between 164 and 212, but never wider than width - 48; e.g. width 854 gives 213,
        // so 212, and width 480 gives 120, so 164.
        panelWidth = Math.min(width - 48, Math.min(212, Math.max(164, width / 4)));
        panelHeight = height - 28;
        panelX = width - 24 - panelWidth;
        panelY = 14;
        // The band between the tabs and the Done/status area is the only region that scrolls.
        contentTop = panelY + 94;
        contentBottom = panelY + panelHeight - 54;
        int w = panelWidth - 28, x = panelX + 12, y = contentTop;
        int tabWidth = (w - 6) / 2;
        // The tabs use addRenderableWidget directly rather than addControl, so they never move
        // with scroll.
        volumeTab = addRenderableWidget(new FlatButton(x, panelY + 62, tabWidth, 22,
                Component.translatable("cynevo.group.volume"), b -> {
                    // Switching section resets scroll to the top before the rebuild.
                    config.selectCategory(false); save(); pixelSection = false; scroll = 0; rebuildWidgets();
                }, 0));
        pixelTab = addRenderableWidget(new FlatButton(x + tabWidth + 6, panelY + 62, tabWidth, 22,
                Component.translatable("cynevo.group.pixel"), b -> {
                    config.selectCategory(true); save(); pixelSection = true; scroll = 0; rebuildWidgets();
                }, 0));
        // The tab of the shown section is made inactive, and FlatButton draws an inactive kind-0
        // button as selected.
        volumeTab.active = pixelSection; pixelTab.active = !pixelSection;
        String[] ids = pixelSection ? new String[]{"pixel_cumulus","pixel_softblocks","pixel_billows","pixel_terraces","pixel_painted","pixel_ink"} : new String[]{"cumulus","cumulus_towers","stratocumulus","cumulonimbus","altocumulus","cirrus"};
        for (String id : ids) {
            FlatButton button = new FlatButton(x, y, w, 22, Component.translatable("cynevo.style." + id), b -> {
                config.selectStyle(id); save(); rebuildWidgets();
            }, 0);
            // Each style row takes 27 pixels: a 22-pixel button plus a 5-pixel gap.
            styles.add(addControl(button));
            y += 27;
        }
        // edgeSlider is still null here, so only the style buttons are updated.
        refreshStyles(ids);
        // Passing true sends this slider's changes to opacity, over the range 0.15 to 1.
        addControl(new ValueSlider(x, y, w, pixelSection ? "cynevo.pixel.opacity" : "cynevo.opacity", config.current().opacity, .15, 1, true));
        y += 28;
        // Coverage has a different range per section: 0.1 to 0.8 for pixel styles, 0.2 to 0.9
        // otherwise.
        addControl(new ValueSlider(x, y, w, pixelSection ? "cynevo.pixel.density" : "cynevo.coverage", config.current().coverage, pixelSection ? .1 : .2, pixelSection ? .8 : .9, false));
        y += 28;
        if (pixelSection) {
            // Target 2 writes edgeSoftness, over the range 0 to 3.
            edgeSlider = addControl(new ValueSlider(x, y, w, "cynevo.pixel.edges", config.current().edgeSoftness, 0, 3, 2));
            // Of the six pixel ids, only pixel_cumulus leaves this slider inactive.
            edgeSlider.active = config.cloudStyle.equals("pixel_softblocks") || config.cloudStyle.equals("pixel_billows") || config.cloudStyle.equals("pixel_terraces") || config.cloudStyle.equals("pixel_painted") || config.cloudStyle.equals("pixel_ink");
            y += 28;
        }
        if (pixelSection) {
            // Toggles relabel themselves in place and save, without a rebuild.
            addControl(new FlatButton(x, y, w, 22, Component.translatable(config.current().edgeAA ? "cynevo.pixel.aa_on" : "cynevo.pixel.aa_off"), b -> {
                config.current().edgeAA = !config.current().edgeAA;
                b.setMessage(Component.translatable(config.current().edgeAA ? "cynevo.pixel.aa_on" : "cynevo.pixel.aa_off"));
                save();
            }, 2));
            y += 27;
        }
        addControl(new FlatButton(x, y, w, 22, Component.translatable(config.current().enabled ? "cynevo.enabled" : "cynevo.disabled"), b -> {
            config.current().enabled = !config.current().enabled;
            b.setMessage(Component.translatable(config.current().enabled ? "cynevo.enabled" : "cynevo.disabled"));
            save();
        }, 1));
        y += 26;

        // y now ends just below the last control; e.g. in the pixel section y = 108 + 6·27 + 28·3
        // + 27 + 26 = 407, and with height 360 contentBottom is 292, so maxScroll is 115.
        maxScroll = Math.max(0, y - contentBottom);
        // A style click keeps the current scroll across the rebuild, clamped in case the column
        // got shorter.
        scroll = Math.min(scroll, maxScroll);
        // Must run after every addControl so each control starts at origin minus scroll.
        positionControls();
        done = addRenderableWidget(new FlatButton(x, panelY + panelHeight - 48, w, 22, Component.translatable("gui.done"), b -> onClose(), 2));
        LoggerFactory.getLogger("CyneVo").info("Cloud settings screen initialized");
    }

    /**
     * The widget's y at this point is taken as its unscrolled origin, so it must be called before
     * positionControls moves anything.
     */
    private <T extends AbstractWidget> T addControl(T widget) {
        controls.add(widget);
        origins.add(widget.getY());
        return addRenderableWidget(widget);
    }

    private void positionControls() {
        for (int i = 0; i < controls.size(); i++) controls.get(i).setY(origins.get(i) - scroll);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // Wheel input counts only over the panel's content band; returning false otherwise leaves
        // it to other handlers.
        if (mouseX < panelX || mouseX > panelX + panelWidth || mouseY < contentTop || mouseY > contentBottom) return false;
        // One notch moves 24 pixels; positive vertical lowers scroll, so the content moves down
        // and reveals what is above.
        scroll = Math.max(0, Math.min(maxScroll, scroll - (int)Math.round(vertical * 24)));
        positionControls();
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
        double mouseY = click.y();
        // Clipped controls keep their real positions, so outside the band only the tabs and then
        // Done are tested, in that order.
        if (mouseY < contentTop || mouseY >= contentBottom) {
            // Keep persistent controls clickable without letting scrolled content bleed into them.
            if (volumeTab.mouseClicked(click, doubleClick)) { setFocused(volumeTab); return true; }
            if (pixelTab.mouseClicked(click, doubleClick)) { setFocused(pixelTab); return true; }
            if (done.mouseClicked(click, doubleClick)) { setFocused(done); return true; }
            return false;
        }
        return super.mouseClicked(click, doubleClick);
    }

    /** Scrolls the focused control into the visible content region. */
    private void revealFocused() {
        // Only scrollable controls are handled; the tabs and Done never move.
        if (!(getFocused() instanceof AbstractWidget widget) || !controls.contains(widget)) return;
        // A control above the band lowers scroll by the gap; one below raises it just enough to
        // align its bottom with contentBottom, capped at maxScroll.
        if (widget.getY() < contentTop) { scroll = Math.max(0, scroll + widget.getY() - contentTop); positionControls(); }
        else if (widget.getY() + widget.getHeight() > contentBottom) { scroll = Math.min(maxScroll, scroll + widget.getY() + widget.getHeight() - contentBottom); positionControls(); }
    }

    private void refreshStyles(String[] ids) {
        // The button for the current style is made inactive, which marks it as selected.
        for (int i = 0; i < ids.length; i++) styles.get(i).active = !config.cloudStyle.equals(ids[i]);
        if (edgeSlider != null) edgeSlider.active = config.cloudStyle.equals("pixel_softblocks") || config.cloudStyle.equals("pixel_billows") || config.cloudStyle.equals("pixel_terraces") || config.cloudStyle.equals("pixel_painted") || config.cloudStyle.equals("pixel_ink");
    }

    /**
     * These overrides draw nothing, so only the panel is painted behind the widgets.
     */
    @Override public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) { }

    @Override public void extractTransparentBackground(GuiGraphicsExtractor context) { }

    @Override protected void extractBlurredBackground(GuiGraphicsExtractor context) { }

    @Override public boolean isPauseScreen() { return false; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The shadow pass is drawn first, offset by 3 and 4 pixels, so the panel covers it.
        cloudPanel(context, panelX + 3, panelY + 4, panelWidth, panelHeight, true);
        cloudPanel(context, panelX, panelY, panelWidth, panelHeight, false);
        context.fill(panelX + 20, panelY + 54, panelX + panelWidth - 20, panelY + 55, 0xFFBDD8E8);
        int center = panelX + panelWidth / 2;
        int iconY = panelY + 12;
        context.fill(center - 5, iconY, center + 5, iconY + 4, 0xFF88B7CF);
        context.fill(center - 10, iconY + 3, center + 9, iconY + 7, 0xFF88B7CF);
        context.fill(center - 13, iconY + 6, center + 13, iconY + 12, 0xFF88B7CF);
        context.fill(center - 3, iconY + 2, center + 3, iconY + 6, 0xFFFFFFFF);
        context.fill(center - 8, iconY + 5, center + 7, iconY + 8, 0xFFFFFFFF);
        context.fill(center - 11, iconY + 8, center + 11, iconY + 10, 0xFFFFFFFF);
        // The title shrinks to fit panelWidth - 32 and is capped at 1.25; e.g. a 120-wide title in
        // a 212 panel gives 1.5, capped to 1.25.
        float titleScale = Math.min(1.25f, (panelWidth - 32f) / Math.max(1, font.width(title)));
        context.pose().pushMatrix();
        context.pose().translate(center, panelY + 32);
        context.pose().scale(titleScale, titleScale);
        context.text(font, title, -font.width(title) / 2, 0, 0xFF315B73, false);
        context.pose().popMatrix();
        // Widgets are drawn here by hand, so the tabs and Done sit outside the scissor while the
        // column is clipped.
        volumeTab.extractRenderState(context, mouseX, mouseY, delta); pixelTab.extractRenderState(context, mouseX, mouseY, delta);
        context.enableScissor(panelX + 10, contentTop, panelX + panelWidth - 10, contentBottom);
        // Outside the band the mouse x is moved to -1000, so clipped controls show no hover.
        for (AbstractWidget widget : controls) widget.extractRenderState(context, mouseY >= contentTop && mouseY < contentBottom ? mouseX : -1000, mouseY, delta);
        context.disableScissor();
        done.extractRenderState(context, mouseX, mouseY, delta);
        if (maxScroll > 0) {
            int rail = contentBottom - contentTop;
            // The thumb is proportional to the visible share, with a minimum of 20; e.g. rail 184
            // and maxScroll 115 give 184·184/299 = 113.
            int thumb = Math.max(20, rail * rail / (rail + maxScroll));
            int sy = contentTop + (rail - thumb) * scroll / maxScroll;
            context.fill(panelX + panelWidth - 11, contentTop, panelX + panelWidth - 9, contentBottom, 0xFFC4DCE9);
            context.fill(panelX + panelWidth - 11, sy, panelX + panelWidth - 9, sy + thumb, 0xFF72AAC8);
        }
        context.textWithWordWrap(font, status, panelX + 12, panelY + panelHeight - 22, panelWidth - 24, 0xFF44667D, false);
    }

    /**
     * Closing always saves before returning to the parent screen.
     */
    @Override public void onClose() { save(); if (minecraft != null) minecraft.gui.setScreen(parent); }

    @Override public boolean keyPressed(KeyEvent input) {
        // Key code 65 closes the screen at once, before any widget sees it.
        if (input.key() == 65) { onClose(); return true; }
        boolean handled = super.keyPressed(input);
        // After keyboard focus moves, the newly focused control is scrolled into view.
        revealFocused();
        return handled;
    }

    /**
     * Left and right insets per 12-row band, cycled down the panel to give the outline its waves.
     */
    private static final int[] CLOUD_LEFT = {4, 0, 0, 4, 8, 4, 0, 4, 4, 0, 8, 4, 0, 0};
    private static final int[] CLOUD_RIGHT = {0, 4, 8, 4, 0, 0, 4, 8, 4, 0, 0, 4, 8, 4};

    /** Draws the panel as undulating rows with a cloud-like outline. */
    private static void cloudPanel(GuiGraphicsExtractor c, int x, int y, int w, int h, boolean shadow) {
        // The panel is drawn in 4-pixel strips. The first 12 rows taper (row 0: left 16, right 12;
        // row 8: left 8, right 8), and the last 12 rows narrow in again toward the bottom.
        for (int row = 0; row < h; row += 4) {
            int band = row / 12;
            int left = CLOUD_LEFT[band % CLOUD_LEFT.length], right = CLOUD_RIGHT[band % CLOUD_RIGHT.length];
            if (row < 12) { left = 16 - row; right = 12 - row / 2; }
            if (row >= h - 12) { left = 4 + (row - (h - 12)); right = 4 + (row - (h - 12)); }
            // The last strip is clipped at the panel's bottom edge.
            int bottom = Math.min(y + row + 4, y + h);
            c.fill(x + left, y + row, x + w - right, bottom, shadow ? 0x38314B64 : 0xFF93B9D1);
            // The inner fill is inset by 2, leaving a 2-pixel outline; strips within 16 rows of
            // the bottom use a darker fill.
            if (!shadow) c.fill(x + left + 2, y + row, x + w - right - 2, bottom, row < h - 16 ? 0xFFEAF5FB : 0xFFD2E7F2);
        }
        if (!shadow) {
            // Small highlights give the panel a rounded look.
            c.fill(x + 24, y + 4, x + 52, y + 7, 0xFFFFFFFF);
            c.fill(x + 18, y + 7, x + 64, y + 10, 0xFFFFFFFF);
            c.fill(x + w - 50, y + 10, x + w - 24, y + 13, 0xFFF9FDFF);
            c.fill(x + 5, y + 52, x + 9, y + 64, 0xFFFFFFFF);
            c.fill(x + w - 9, y + 124, x + w - 5, y + 140, 0xFFFFFFFF);
        }
    }

    /**
     * Five stacked fills cut the corners by 4 and then 2 pixels; the middle fill assumes h is at
     * least 8.
     */
    private static void rounded(GuiGraphicsExtractor c, int x, int y, int w, int h, int color) {
        c.fill(x + 4, y, x + w - 4, y + 2, color); c.fill(x + 2, y + 2, x + w - 2, y + 4, color); c.fill(x, y + 4, x + w, y + h - 4, color); c.fill(x + 2, y + h - 4, x + w - 2, y + h - 2, color); c.fill(x + 4, y + h - 2, x + w - 4, y + h, color );
    }

    /**
     * Mixes each channel linearly and forces alpha opaque. amount 0 gives a and 1 gives b; e.g.
     * red channels 199 and 246 at 0.5 give 222.
     */
    private static int blend(int a, int b, float amount) {
        int r = (int)(((a >> 16) & 255)*(1-amount)+((b >> 16) & 255)*amount), g = (int)(((a >> 8) & 255)*(1-amount)+((b >> 8) & 255)*amount), blue = (int)((a & 255)*(1-amount)+(b & 255)*amount);
        return 0xFF000000 | r << 16 | g << 8 | blue;
    }

    /**
     * kind 0 marks selectable tab and style buttons, kind 1 draws an on/off switch, and kind 2
     * uses an accent fill.
     */
    private final class FlatButton extends AbstractWidget {
        private final int kind; private final Consumer<FlatButton> action; private float hover;

        public void onPress() { action.accept(this); }

        @Override public void onClick(MouseButtonEvent click, boolean doubleClick) { onPress(); }

        @Override public boolean keyPressed(KeyEvent input) {
            // Key codes 40, 44 and 88 trigger the action, but only while the button is active.
            if (active && (input.key() == 40 || input.key() == 44 || input.key() == 88)) { onPress(); return true; }
            return false;
        }

        @Override protected void updateWidgetNarration(NarrationElementOutput builder) { defaultButtonNarrationText(builder); }

        FlatButton(int x, int y, int w, int h, Component text, Consumer<FlatButton> action, int kind) { super(x, y, w, h, text); this.action = action; this.kind = kind; }

        private void drawClippedLabel(GuiGraphicsExtractor c, int color) {
            // Labels too long for the button scroll back and forth inside it.
            int available = getWidth() - 10;
            int overflow = font.width(getMessage()) - available;
            // The sine swings offset between 0 and overflow, with a full cycle every 2π seconds.
            double phase = System.nanoTime() / 1_000_000_000.0;
            int offset = (int)(overflow * (Math.sin(phase) + 1) * .5);
            c.enableScissor(getX() + 5, getY(), getX() + getWidth() - 5, getY() + getHeight());
            c.text(font, getMessage(), getX() + 5 - offset, getY() + (getHeight() - 9) / 2, color, false);
            c.disableScissor();
        }

        @Override
        public void extractWidgetRenderState(GuiGraphicsExtractor c, int mouseX, int mouseY, float delta) {
            // hover eases 22% of the way toward 1 or 0 each frame, which smooths the color blend.
            hover += ((isHovered() || isFocused() ? 1f : 0f) - hover) * .22f;
            boolean selected = kind == 0 && !active;
            int fill = selected ? 0xFFFAFDFF : blend(kind == 2 ? 0xFFB7DCED : 0xFFC7E1EF, 0xFFF6FCFF, hover);
            rounded(c, getX(), getY() + 1, getWidth(), getHeight(), selected ? 0xFF669EBC : 0xFF91B6CB);
            rounded(c, getX(), getY(), getWidth(), getHeight() - 2, fill);
            c.fill(getX() + 5, getY() + 1, getX() + getWidth() - 5, getY() + 2, 0xFFF8FDFF);
            if (selected) c.fill(getX() + 2, getY() + 5, getX() + 4, getY() + getHeight() - 5, 0xFF599DC0);
            if (isFocused()) c.fill(getX() + 4, getY() + getHeight() - 2, getX() + getWidth() - 4, getY() + getHeight() - 1, 0xFF599DC0);
            int textColor = selected ? 0xFF285775 : 0xFF3A6079;
            if (kind == 1) {
                c.text(font, getMessage(), getX() + 9, getY() + (getHeight() - 9) / 2, textColor, false);
                // The switch track sits at the right edge, and its knob is drawn on the right when
                // the config is enabled.
                int sx = getX() + getWidth() - 35, sy = getY() + 5;
                rounded(c, sx, sy, 26, 10, config.current().enabled ? 0xFF83BAD4 : 0xFFB4CAD6);
                c.fill(sx + (config.current().enabled ? 16 : 2), sy + 2, sx + (config.current().enabled ? 24 : 10), sy + 8, config.current().enabled ? 0xFFFFFFFF : 0xFFE8F0F5);
            } else if (font.width(getMessage()) > getWidth() - 10) {
                drawClippedLabel(c, textColor);
            } else {
                c.text(font, getMessage(), getX() + (getWidth() - font.width(getMessage())) / 2, getY() + (getHeight() - 9) / 2, textColor, false);
            }
        }
    }

    private final class ValueSlider extends AbstractSliderButton {
        /**
         * settings is captured at construction, and target picks the field that is written: 0
         * opacity, 1 coverage, 2 edgeSoftness.
         */
        private final String label; private final double min, max; private final int target; private final CloudConfig.StyleSettings settings;
        ValueSlider(int x, int y, int width, String label, double initial, double min, double max, boolean opacity) { this(x, y, width, label, initial, min, max, opacity ? 0 : 1); }
        /**
         * The initial value is normalized to 0..1; e.g. opacity 0.575 over 0.15..1 starts at 0.5.
         */
        ValueSlider(int x, int y, int width, String label, double initial, double min, double max, int target) { super(x, y, width, 20, Component.empty(), (initial - min) / (max - min)); this.label = label; this.min = min; this.max = max; this.target = target; this.settings = config.current(); updateMessage(); }
        @Override public void extractWidgetRenderState(GuiGraphicsExtractor c, int mouseX, int mouseY, float delta) {
            int x = getX(), y = getY(), w = getWidth(); rounded(c, x, y, w, getHeight(), 0xFFDCECF5); c.text(font, getMessage(), x + 7, y + 2, 0xFF3A6079, false);
            int left = x + 8, right = x + w - 8, trackY = y + 16, knob = left + (int)Math.round(value * (right - left));
            c.fill(left, trackY - 1, right, trackY + 1, 0xFFA7C6D9); c.fill(left, trackY - 1, knob, trackY + 1, 0xFF72B5D5); c.fill(knob - 4, trackY - 3, knob + 4, trackY + 4, 0xFF6496B2); c.fill(knob - 3, trackY - 3, knob + 3, trackY + 2, isHovered() || isFocused() ? 0xFFFFFFFF : 0xFFF1F9FD);
        }
        /**
         * The label shows the real value × 100, rounded; e.g. edge softness 1.5 shows 150.
         */
        @Override protected void updateMessage() { setMessage(Component.translatable(label, (int)Math.round((min + value * (max - min)) * 100))); }
        /**
         * Each change writes the mapped value and saves immediately.
         */
        @Override protected void applyValue() { float v = (float)(min + value * (max - min)); if (target == 2) settings.edgeSoftness = v; else if (target == 0) settings.opacity = v; else settings.coverage = v; CloudSettingsScreen.this.save(); }
        @Override public void onRelease(MouseButtonEvent click) { super.onRelease(click); CloudSettingsScreen.this.save(); }
    }
}
