// Stand-in for NeoForge's validation layer around the GPU device.
package net.neoforged.neoforge.client.blaze3d.validation;

import com.mojang.renderpearl.api.device.GpuDevice;

public class ValidationGpuDevice extends GpuDevice {
    private final GpuDevice real;

    public ValidationGpuDevice(GpuDevice real) { super(real.getDeviceInfo()); this.real = real; }

    public GpuDevice getRealDevice() { return real; }
}
