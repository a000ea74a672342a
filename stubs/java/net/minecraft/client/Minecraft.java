// Stand-in for Minecraft 26.3's client: the game state the mod reads, started once with the mods constructed.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.neoforged.fml.ModList;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel level;
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final Window window = new Window(1L, 427, 240);
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);

    /**
     * Creates the client and constructs the mods on the first call, unlike Minecraft, whose
     * getInstance only returns the instance its constructor set.
     */
    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
            ModList.get();
        }
        return instance;
    }

    public Window getWindow() { return window; }
    public DeltaTracker getDeltaTracker() { return deltaTracker; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
}
