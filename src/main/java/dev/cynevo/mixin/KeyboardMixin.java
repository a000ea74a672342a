/*
 * Intercepts key presses at the start of the client keyboard handler. When A is pressed in the
 * game window with a world loaded, and either no screen or only the pause screen is open, it opens
 * the cloud settings screen with the previous screen passed along, and swallows the press.
 */
package dev.cynevo.mixin;

import dev.cynevo.CloudSettingsScreen;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public class KeyboardMixin {
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void cloudSettings(long window, int action, KeyEvent input, CallbackInfo ci) {
        var client = Minecraft.getInstance();
        if (window != client.getWindow().handle() || input.key() != GLFW.GLFW_KEY_A
                || action != GLFW.GLFW_PRESS || client.level == null) {
            return;
        }
        var screen = client.gui.screen();
        // Any other open screen keeps the key, so typing A there behaves normally.
        if (screen != null && !(screen instanceof PauseScreen)) {
            return;
        }
        client.gui.setScreen(new CloudSettingsScreen(screen));
        // Cancelling stops the same press from also reaching normal key handling.
        ci.cancel();
    }
}
