// Stand-in for Minecraft 26.3's GUI render-state extractor: paints fills, text and scissors onto a headless image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    public final BufferedImage image;
    public final List<String> strings = new ArrayList<>();
    private final Graphics2D graphics;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(8);
    private final List<Shape> scissors = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public Matrix3x2fStack pose() { return pose; }

    /**
     * Ignores the pose, which Minecraft applies to fills; here only text is moved by it.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * Font and shadow are ignored, so no drop shadow is drawn, unlike Minecraft.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) { text(text.getString(), x, y, color); }

    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color, boolean shadow) {
        String line = "";
        for (String word : text.getString().split(" ")) {
            if (!line.isEmpty() && font.width(line + " " + word) > width) { text(line, x, y, color); y += 9; line = ""; }
            line = line.isEmpty() ? word : line + " " + word;
        }
        text(line, x, y, color);
    }

    private void text(String text, int x, int y, int color) {
        strings.add(text);
        graphics.setColor(new Color(color, true));
        graphics.setTransform(new AffineTransform(pose.m00(), pose.m01(), pose.m10(), pose.m11(), pose.m20(), pose.m21()));
        graphics.drawString(text, x, y + 8);
        graphics.setTransform(new AffineTransform());
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissors.add(graphics.getClip());
        graphics.clipRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() { graphics.setClip(scissors.remove(scissors.size() - 1)); }
}
