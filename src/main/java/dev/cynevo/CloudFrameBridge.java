/*
 * Holds the current frame's view and projection matrices and partial tick in static fields that
 * are filled in place. render hands them, the camera position and the main render target with its
 * depth view to CloudRenderer.render and returns its result.
 */
package dev.cynevo;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Minecraft;

import org.joml.Matrix4f;

/** Carries the frame's camera from WorldFrameMixin to CloudRenderer. */
public final class CloudFrameBridge {
    public static boolean replaced;
    public static final Matrix4f view = new Matrix4f();
    public static final Matrix4f projection = new Matrix4f();
    public static float delta;
    private CloudFrameBridge() {}
    public static boolean render(double x, double y, double z) {
        RenderTarget target = Minecraft.getInstance().getMainRenderTarget();
        return CloudRenderer.render(view, projection, delta, x, y, z, target, target.getDepthTextureView());
    }
}
