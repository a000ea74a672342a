// Stand-in for Mojang's render API render pass: records its pipeline and draws.
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.pipeline.CompiledRenderPipeline;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;

public class RenderPass implements AutoCloseable {
    public final RenderPassDescriptor descriptor;
    public CompiledRenderPipeline pipeline;
    public int draws;

    public RenderPass(RenderPassDescriptor descriptor) { this.descriptor = descriptor; }

    public void setPipeline(CompiledRenderPipeline pipeline) { this.pipeline = pipeline; }
    /**
     * Uniforms are dropped and draw only counts calls, where a real pass binds and draws.
     */
    public void setUniform(String name, GpuBufferSlice buffer) {}
    public void setUniform(String name, GpuTextureView view, GpuSampler sampler) {}
    public void draw(int vertices, int instances, int firstVertex, int firstInstance) { draws++; }
    @Override public void close() {}

    @Override public String toString() {
        return descriptor.label() + " into " + descriptor.colorAttachments().stream().map(v -> v.texture.label + " " + v.texture.width + "x" + v.texture.height).toList()
                + (pipeline == null ? "" : " with " + pipeline.pipeline.location) + ", " + draws + " draw(s)";
    }

    public record RenderArea(int x, int y, int width, int height) {}
}
