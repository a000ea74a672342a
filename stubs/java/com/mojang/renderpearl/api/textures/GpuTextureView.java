// Stand-in for Mojang's render API texture view.
package com.mojang.renderpearl.api.textures;

public class GpuTextureView {
    public final GpuTexture texture;
    public boolean closed;

    public GpuTextureView(GpuTexture texture) { this.texture = texture; }

    public void close() { closed = true; }
}
