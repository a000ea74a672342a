/*
 * Runs a scripted session against the game: it gives the client a world, sends a key press, then
 * clicks four panel controls by label and prints which screen is open after each step. It then
 * paints the panel into a PNG, clicks Done, prints config/cynevo.json and renders one frame with a
 * perspective camera to list the render passes the device holds. Each step needs the one before,
 * because the panel it clicks is whatever screen is open after the key press.
 */
package dev.cynevo;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.joml.Vector4f;

/** Plays the game's and the player's part: opens the cloud panel, changes settings, and renders a frame. */
public final class CyneVoExample {
    public static void main(String[] args) throws Exception {
        Minecraft game = Minecraft.getInstance();
        game.level = new ClientLevel();
        show(game, "In the world");
        // Action 1 is the only value KeyboardHandler forwards to the open screen.
        game.keyboardHandler.keyPress(game.getWindow().handle(), 1, new KeyEvent(65));
        show(game, "Hotkey pressed");
        Screen panel = game.gui.screen();
        for (String label : new String[]{"Pixel", "Billows", "Block opacity", "Edge smoothing"}) {
            click(panel, label, .75);
            show(game, "Clicked " + label);
        }
        GuiGraphicsExtractor picture = new GuiGraphicsExtractor(panel.width, panel.height);
        panel.extractRenderState(picture, -1, -1, 0);
        ImageIO.write(picture.image, "png", new File("cynevo-settings.png"));
        System.out.println("Panel written to target/cynevo-settings.png");
        click(panel, "Done", .5);
        show(game, "Done clicked");
        // Files.readString throws NoSuchFileException if config/cynevo.json was never written.
        System.out.println("Saved config/cynevo.json:\n" + Files.readString(Path.of("config", "cynevo.json")));
        CameraRenderState camera = new CameraRenderState();
        // The aspect 854/480 (about 1.78) matches the 854×480 main render target, with a 1.2
        // radian field of view, near plane .05 and far plane 1000.
        camera.projectionMatrix.perspective(1.2f, 854 / 480f, .05f, 1000f);
        game.levelRenderer.render(null, false, camera, null, new Vector4f(), true, false);
        System.out.println("Render passes of one frame:");
        RenderSystem.getDevice().passes.forEach(pass -> System.out.println("  " + pass));
    }

    /** Tabs onto the control whose label starts with the text, so the panel scrolls it into view, and clicks it at the given share of its width. */
    public static void click(Screen screen, String label, double at) {
        // The first child in children() order whose label starts with the text wins, so a short
        // prefix can match a longer label listed earlier. With no match, orElseThrow throws
        // NoSuchElementException.
        AbstractWidget widget = screen.children().stream().filter(w -> w.getMessage().getString().startsWith(label)).findFirst().orElseThrow();
        // Key 43 is sent at most once per child, which ends the loop even if focus never reaches
        // the widget.
        for (int i = 0; i < screen.children().size() && !widget.isFocused(); i++) screen.keyPressed(new KeyEvent(43));
        // With at .75 and a widget at x 20, width 200, y 40, height 20, the click lands at (170,
        // 50).
        MouseButtonEvent event = new MouseButtonEvent(widget.getX() + at * widget.getWidth(), widget.getY() + widget.getHeight() / 2.0);
        screen.mouseClicked(event, false);
        screen.mouseReleased(event);
    }

    private static void show(Minecraft game, String step) {
        Screen screen = game.gui.screen();
        System.out.println(step + ": open screen " + (screen == null ? "none" : screen.getClass().getSimpleName() + (screen instanceof CloudSettingsScreen ? " (CyneVo cloud settings)" : "")));
    }
}
