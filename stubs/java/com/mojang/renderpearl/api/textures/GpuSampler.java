// Stand-in for Mojang's render API sampler.
package com.mojang.renderpearl.api.textures;

public class GpuSampler {
    public boolean closed;

    public void close() { closed = true; }
}
