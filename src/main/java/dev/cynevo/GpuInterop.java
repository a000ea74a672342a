package dev.cynevo;

import com.mojang.renderpearl.api.device.GpuDevice;
import com.mojang.renderpearl.api.textures.GpuTexture;

import net.neoforged.neoforge.client.blaze3d.validation.ValidationGpuDevice;
import net.neoforged.neoforge.client.blaze3d.validation.ValidationGpuTexture;

public final class GpuInterop {
	private GpuInterop() {}

	// Unwraps NeoForge validation layers down to the real device
	public static GpuDevice device(GpuDevice value) {
		while (value instanceof ValidationGpuDevice validation) value = validation.getRealDevice();
		return value;
	}

	// Unwraps NeoForge validation layers down to the real texture
	public static GpuTexture texture(GpuTexture value) {
		while (value instanceof ValidationGpuTexture validation) value = validation.getRealTexture();
		return value;
	}
}
