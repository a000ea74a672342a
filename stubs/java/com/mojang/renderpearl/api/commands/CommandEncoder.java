// Stand-in for Mojang's render API command encoder: records texture writes and render passes on its device.
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.device.GpuDevice;
import com.mojang.renderpearl.api.textures.GpuTexture;

import java.nio.ByteBuffer;

public class CommandEncoder {
    private final GpuDevice device;

    public CommandEncoder(GpuDevice device) { this.device = device; }

    /**
     * Only checks that the data covers width × height × 4 bytes and logs the label and size. No
     * pixels are stored, unlike a real device.
     */
    public void writeToTexture(GpuTexture texture, ByteBuffer data, int mip, int layer, int x, int y, int width, int height) {
        if (data.remaining() < width * height * 4) throw new IllegalArgumentException("Too little data for " + texture.label);
        device.writes.add(texture.label + " " + width + "x" + height);
    }

    public RenderPass createRenderPass(RenderPassDescriptor descriptor) {
        RenderPass pass = new RenderPass(descriptor);
        device.passes.add(pass);
        return pass;
    }

    public TransientMemory transientMemory() { return new TransientMemory(); }

    public void submit() {}

    public static final class TransientMemory {
        public GpuBufferSlice uploadGpu(ByteBuffer data, int alignment, int usage) {
            return new GpuBufferSlice(ByteBuffer.allocate(data.remaining()).order(data.order()).put(data).flip(), usage);
        }
    }
}
