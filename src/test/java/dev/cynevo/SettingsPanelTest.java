/*
 * Opens the cloud settings panel through the shared Gui and drives it with labelled clicks, wheel
 * scrolls and key presses. It then checks the saved file, the drawn text, or a control's position
 * or focus. Anything put at the config path in place of the file is removed again.
 */
package dev.cynevo;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SettingsPanelTest {
    static final Minecraft game = Minecraft.getInstance();
    static final Path FILE = Path.of("config", "cynevo.json");

    @BeforeAll
    static void world() throws IOException {
        Files.deleteIfExists(FILE);
        game.level = new ClientLevel();
    }

    /**
     * Returns what the Gui holds after setScreen, which in the stub has already initialised the
     * panel at the window's GUI-scaled size.
     */
    static Screen open(Screen parent) {
        game.gui.setScreen(new CloudSettingsScreen(parent));
        return game.gui.screen();
    }

    /**
     * The mouse at -1, -1 is outside every widget, so nothing draws as hovered.
     */
    static List<String> drawn(Screen panel) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(panel.width, panel.height);
        panel.extractRenderState(graphics, -1, -1, 0);
        return graphics.strings;
    }

    @Test
    void clicksChangeAndSaveTheSettings() throws IOException {
        PauseScreen pause = new PauseScreen();
        Screen panel = open(pause);
        CyneVoExample.click(panel, "Pixel", .5);
        CyneVoExample.click(panel, "Painted", .5);
        CyneVoExample.click(panel, "Block opacity", .99);
        CyneVoExample.click(panel, "Edge smoothing", .5);
        CyneVoExample.click(panel, "Clouds enabled", .5);
        // The file is read back after the last click, so it must reflect all of them: the painted
        // style current, opacity 1, and edge smoothing and clouds off.
        JsonObject saved = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
        JsonObject painted = saved.getAsJsonObject("styles").getAsJsonObject("pixel_painted");
        assertEquals("pixel_painted", saved.get("cloudStyle").getAsString());
        assertEquals(1, painted.get("opacity").getAsFloat());
        assertFalse(painted.get("edgeAA").getAsBoolean());
        assertFalse(painted.get("enabled").getAsBoolean());
        assertFalse(CloudConfig.get().current().enabled);
        CyneVoExample.click(panel, "Done", .5);
        assertSame(pause, game.gui.screen());
    }

    @Test
    void aFailedSaveShowsItsStatus() throws IOException {
        Files.deleteIfExists(FILE);
        // A directory at the file's path makes the save fail. Removing it in finally lets later
        // saves succeed.
        Files.createDirectories(FILE);
        try {
            Screen panel = open(null);
            assertTrue(drawn(panel).contains("Changes apply live"));
            CyneVoExample.click(panel, "Clouds", .5);
            assertTrue(drawn(panel).contains("Save failed"));
        } finally {
            Files.delete(FILE);
        }
    }

    @Test
    void theWheelAndTabScrollHiddenControlsIntoView() {
        Screen panel = open(null);
        List<AbstractWidget> children = panel.children();
        AbstractWidget toggle = children.get(children.size() - 2);
        int hidden = toggle.getY();
        // The second-to-last child starts below y 172, outside the band it must later fit. A notch
        // at x 100 is refused, while one at x 300 moves the child up 24.
        assertTrue(hidden > 172);
        assertFalse(panel.mouseScrolled(100, 140, 0, -1));
        assertTrue(panel.mouseScrolled(300, 140, 0, -1));
        assertEquals(hidden - 24, toggle.getY());
        panel = open(null);
        // The fresh panel has the same child count, so the old size picks the same toggle.
        // Pressing key 43 until it has focus must scroll it fully into that band.
        toggle = panel.children().get(children.size() - 2);
        while (!toggle.isFocused()) game.keyboardHandler.keyPress(game.getWindow().handle(), 1, new KeyEvent(43));
        assertTrue(toggle.getY() >= 108 && toggle.getY() + toggle.getHeight() <= 172);
    }

    @Test
    void everyLabelOnBothTabsIsTranslated() {
        for (String tab : List.of("Volume", "Pixel")) {
            Screen panel = open(null);
            CyneVoExample.click(panel, tab, .5);
            List<String> strings = drawn(panel);
            assertTrue(strings.containsAll(List.of("CyneVo Clouds", "Volume", "Pixel", "Done")), strings::toString);
            // A string still holding the cynevo. prefix would be a translation key drawn
            // untranslated.
            assertTrue(strings.stream().noneMatch(text -> text.contains("cynevo.")), strings::toString);
        }
    }
}
