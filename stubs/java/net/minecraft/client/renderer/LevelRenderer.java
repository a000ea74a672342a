// Stand-in for Minecraft 26.3's world renderer: a frame prepares the translucent pass, then draws the vanilla clouds.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.resource.GraphicsResourceAllocator;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.commands.RenderPassDescriptor;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.joml.Vector4f;

public class LevelRenderer {
    /**
     * Ignores every argument and issues only a clouds pass, whereas Minecraft's world renderer
     * also draws terrain, sky and entities from the camera.
     */
    public void render(GraphicsResourceAllocator allocator, boolean renderOutline, CameraRenderState camera, GpuBufferSlice fog, Vector4f fogColor, boolean renderSky, boolean unused) {
        prepareTranslucents();
        addCloudsPass();
    }

    private void prepareTranslucents() {}

    private void addCloudsPass() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.options.cloudStatus().get() == CloudStatus.OFF) return;
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(RenderPassDescriptor.builder(() -> "Clouds").withColorAttachment(minecraft.getMainRenderTarget().getColorTextureView()).build())) {
            pass.draw(36, 1, 0, 0);
        }
    }
}
