/*
 * Checks that the loader builds the mod, that key 65 opens the cloud settings panel only from no
 * screen or the pause menu while a level is loaded, and that GpuInterop strips nested validation
 * wrappers. Level and screen live on the shared game instance, so each test sets both before
 * pressing.
 */
package dev.cynevo;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.textures.GpuTexture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.blaze3d.validation.ValidationGpuDevice;
import net.neoforged.neoforge.client.blaze3d.validation.ValidationGpuTexture;

import org.junit.jupiter.api.Test;

class GameTest {
    static final Minecraft game = Minecraft.getInstance();

    /**
     * Action 1 is a press, which the keyboard stub hands to the open screen, if there is one.
     */
    static void press(int key) { game.keyboardHandler.keyPress(game.getWindow().handle(), 1, new KeyEvent(key)); }

    @Test
    void theLoaderConstructsTheMod() {
        assertTrue(ModList.get().isLoaded("cynevo"));
        assertTrue(ModList.get().mods.stream().anyMatch(mod -> mod instanceof CyneVoNeoForge));
    }

    @Test
    void theHotkeyOpensThePanelOverNoScreenOrThePauseMenu() {
        game.level = new ClientLevel();
        game.gui.setScreen(null);
        press(65);
        assertInstanceOf(CloudSettingsScreen.class, game.gui.screen());
        press(41);
        assertNull(game.gui.screen());
        PauseScreen pause = new PauseScreen();
        game.gui.setScreen(pause);
        // The panel keeps the pause menu as its parent, so a second press returns to that same
        // instance and not to no screen.
        press(65);
        assertInstanceOf(CloudSettingsScreen.class, game.gui.screen());
        press(65);
        assertSame(pause, game.gui.screen());
    }

    @Test
    void theHotkeyLeavesOtherScreensAndTheTitleAlone() {
        Screen other = new Screen(Component.empty()) {};
        game.level = new ClientLevel();
        game.gui.setScreen(other);
        press(65);
        assertSame(other, game.gui.screen());
        // Without a level the hotkey is expected to do nothing, even with no screen open.
        game.level = null;
        game.gui.setScreen(null);
        press(65);
        assertNull(game.gui.screen());
    }

    @Test
    void gpuInteropUnwrapsNestedValidationLayers() {
        // Both layers must be peeled off, so a single unwrap step is not enough.
        assertSame(RenderSystem.getDevice(), GpuInterop.device(new ValidationGpuDevice(new ValidationGpuDevice(RenderSystem.getDevice()))));
        GpuTexture texture = new GpuTexture("texture", GpuFormat.RGBA8_UNORM, 1, 1);
        assertSame(texture, GpuInterop.texture(new ValidationGpuTexture(new ValidationGpuTexture(texture))));
    }
}
