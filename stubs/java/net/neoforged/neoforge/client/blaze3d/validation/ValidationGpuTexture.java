// Stand-in for NeoForge's validation layer around a GPU texture.
package net.neoforged.neoforge.client.blaze3d.validation;

import com.mojang.renderpearl.api.textures.GpuTexture;

public class ValidationGpuTexture extends GpuTexture {
    private final GpuTexture real;

    public ValidationGpuTexture(GpuTexture real) { super(real.label, real.getFormat(), real.width, real.height); this.real = real; }

    public GpuTexture getRealTexture() { return real; }
}
