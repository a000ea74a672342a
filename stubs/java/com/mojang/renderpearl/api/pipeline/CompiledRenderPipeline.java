// Stand-in for Mojang's render API compiled pipeline.
package com.mojang.renderpearl.api.pipeline;

public final class CompiledRenderPipeline {
    public final RenderPipeline pipeline;
    public boolean closed;

    public CompiledRenderPipeline(RenderPipeline pipeline) { this.pipeline = pipeline; }

    public void close() { closed = true; }

    public record Pending(CompiledRenderPipeline compiled) {
        public CompiledRenderPipeline finishCompile() { return compiled; }
    }
}
