/*
 * Renders single level frames on the recording GPU device and checks, by label, which passes each
 * frame leaves: the Aether volume, edges and composite passes, the vanilla "Clouds" pass, or none.
 * Game, device and config are static and shared, so each test sets its own style and undoes any
 * other change it makes.
 */
package dev.cynevo;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.device.GpuDevice;
import com.mojang.renderpearl.api.textures.GpuTexture;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.neoforged.fml.ModList;

import org.joml.Vector4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CloudRenderTest {
    static final Minecraft game = Minecraft.getInstance();
    static final GpuDevice device = RenderSystem.getDevice();
    static final CloudConfig config = CloudConfig.get();

    @BeforeAll
    static void world() throws IOException {
        Files.deleteIfExists(Path.of("config", "cynevo.json"));
        game.level = new ClientLevel();
    }

    /**
     * Clearing the shared pass list first limits the returned labels, in recorded order, to this
     * one render call.
     */
    static List<String> frame() {
        device.passes.clear();
        game.levelRenderer.render(null, false, new CameraRenderState(), null, new Vector4f(), true, false);
        return device.passes.stream().map(pass -> pass.descriptor.label()).toList();
    }

    @Test
    void theDefaultStyleReplacesTheVanillaClouds() {
        // Writes are counted from a closed renderer and span both frames below, so one entry per
        // noise texture shows each is uploaded once rather than every frame.
        CloudRenderer.close();
        device.writes.clear();
        config.selectStyle("cumulus");
        config.current().resolutionDivisor = 3;
        assertEquals(List.of("Aether volume", "Aether composite"), frame());
        GpuTexture color = device.passes.get(0).descriptor.colorAttachments().get(0).texture;
        assertEquals(List.of(285, 160), List.of(color.width, color.height));
        // An unchanged texture count after a second frame shows the targets are reused, not
        // recreated.
        int textures = device.textures.size();
        assertEquals(List.of("Aether volume", "Aether composite"), frame());
        assertEquals(textures, device.textures.size());
        assertEquals(List.of("Aether cloud noise atlas 528x723", "Aether Sky Blocks noise 512x512"), device.writes);
    }

    @Test
    void pixelEdgesAndTheFramesLeftToVanilla() {
        config.selectStyle("pixel_cumulus");
        assertEquals(List.of("Aether volume", "Aether edges", "Aether composite"), frame());
        config.current().enabled = false;
        assertEquals(List.of("Clouds"), frame());
        config.current().enabled = true;
        // A disabled style, this mod id and a NaN cloud height each hand the frame back to
        // vanilla, and each is undone before the next check.
        ModList.get().ids.add("iris");
        assertEquals(List.of("Clouds"), frame());
        ModList.get().ids.remove("iris");
        game.level.environmentAttributes().setValue(EnvironmentAttributes.CLOUD_HEIGHT, Float.NaN);
        assertEquals(List.of("Clouds"), frame());
        game.level = new ClientLevel();
        game.options.cloudStatus().set(CloudStatus.OFF);
        assertEquals(List.of(), frame());
        game.options.cloudStatus().set(CloudStatus.FANCY);
    }

    @Test
    void anUnknownStyleDisablesTheRendererAndReleasesItsResources() {
        config.selectStyle("cumulus");
        frame();
        // This name is set on the field rather than through selectStyle, after a frame that built
        // the resources. Only Aether-labelled textures are checked, because the device holds
        // others too.
        config.cloudStyle = "nimbostratus";
        try {
            assertEquals(List.of("Clouds"), frame());
            assertTrue(CloudRenderer.hasFailed());
            assertTrue(device.textures.stream().filter(texture -> texture.label.startsWith("Aether")).allMatch(texture -> texture.closed));
            assertTrue(device.samplers.stream().allMatch(sampler -> sampler.closed));
            assertTrue(device.pipelines.stream().allMatch(pipeline -> pipeline.closed));
        } finally {
            CloudRenderer.close();
        }
    }
}
