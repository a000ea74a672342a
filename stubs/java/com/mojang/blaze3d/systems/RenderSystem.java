// Stand-in for Minecraft 26.3's RenderSystem: holds the one GPU device.
package com.mojang.blaze3d.systems;

import com.mojang.renderpearl.api.device.GpuDevice;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice(new GpuDevice.DeviceInfo("OpenGL", false, new GpuDevice.Limits(256)));

    public static GpuDevice getDevice() { return DEVICE; }
}
