/*
 * Replaces vanilla clouds with ones drawn through CloudFrameBridge, sharing state through its
 * static fields. Each frame first stores the camera, view and projection matrices and partial
 * tick, and clears the replaced flag. After translucents are prepared, clouds render at the camera
 * position, and the returned boolean is stored. The vanilla cloud pass is cancelled only when that
 * flag is true.
 */
package dev.cynevo.mixin;

import com.mojang.blaze3d.resource.GraphicsResourceAllocator;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;

import dev.cynevo.CloudFrameBridge;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public class WorldFrameMixin {
    /**
     * Camera from the latest render call; it stays null before the first frame, so the cloud hook
     * skips until then.
     */
    private CameraRenderState aetherCamera;

    @Inject(method = "render", at = @At("HEAD"))
    private void frame(GraphicsResourceAllocator allocator, boolean outline, CameraRenderState camera,
            GpuBufferSlice fog, Vector4f fogColor, boolean sky, boolean unused, CallbackInfo ci) {
        aetherCamera = camera;
        // Reset each frame so a success from the previous frame cannot hide vanilla clouds in this
        // one.
        CloudFrameBridge.replaced = false;
        CloudFrameBridge.view.set(camera.viewRotationMatrix);
        CloudFrameBridge.projection.set(camera.projectionMatrix);
        CloudFrameBridge.delta = Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(false);
    }

    @Inject(method = "prepareTranslucents", at = @At("TAIL"))
    private void cloudsBeforeTerrain(CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // With clouds set to OFF, nothing is drawn and the flag stays false.
        if (aetherCamera == null || mc.options.cloudStatus().get() == CloudStatus.OFF) return;
        Vec3 p = aetherCamera.pos;
        CloudFrameBridge.replaced = CloudFrameBridge.render(p.x, p.y, p.z);
    }

    @Inject(method = "addCloudsPass", at = @At("HEAD"), cancellable = true)
    private void hideVanillaClouds(CallbackInfo ci) {
        if (CloudFrameBridge.replaced) ci.cancel();
    }
}
