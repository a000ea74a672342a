// Stand-in for Mojang's render API texture.
package com.mojang.renderpearl.api.textures;

import com.mojang.renderpearl.api.GpuFormat;

public class GpuTexture {
    public final String label;
    public final int width, height;
    private final GpuFormat format;
    public boolean closed;

    public GpuTexture(String label, GpuFormat format, int width, int height) { this.label = label; this.format = format; this.width = width; this.height = height; }

    public GpuFormat getFormat() { return format; }

    public void close() { closed = true; }
}
