// Stand-in for Minecraft 26.3's render target: a colour and a depth texture on the device.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.device.GpuDevice;
import com.mojang.renderpearl.api.textures.GpuTexture;
import com.mojang.renderpearl.api.textures.GpuTextureView;

public class RenderTarget {
    public final int width, height;
    private final GpuTextureView color, depth;

    public RenderTarget(int width, int height) {
        GpuDevice device = RenderSystem.getDevice();
        this.width = width;
        this.height = height;
        color = device.createTextureView(device.createTexture("Main / Color", 15, GpuFormat.RGBA8_UNORM, width, height, 1, 1));
        depth = device.createTextureView(device.createTexture("Main / Depth", 15, GpuFormat.D32_FLOAT, width, height, 1, 1));
    }

    public GpuTexture getColorTexture() { return color.texture; }
    public GpuTextureView getColorTextureView() { return color; }
    public GpuTextureView getDepthTextureView() { return depth; }
}
