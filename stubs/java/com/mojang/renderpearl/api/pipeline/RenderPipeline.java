// Stand-in for Mojang's render API pipeline description.
package com.mojang.renderpearl.api.pipeline;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public final class RenderPipeline {
    public Identifier location, vertexShader, fragmentShader;

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private final RenderPipeline pipeline = new RenderPipeline();

        public Builder withLocation(Identifier id) { pipeline.location = id; return this; }
        public Builder withVertexShader(Identifier id) { pipeline.vertexShader = id; return this; }
        public Builder withFragmentShader(Identifier id) { pipeline.fragmentShader = id; return this; }
        /**
         * These setters store nothing, so the built pipeline keeps only its location and shaders,
         * unlike the real builder.
         */
        public Builder withBindGroupLayout(BindGroupLayout layout) { return this; }
        public Builder withDepthStencilState(Optional<?> state) { return this; }
        public Builder withCull(boolean cull) { return this; }
        public Builder withPrimitiveTopology(PrimitiveTopology topology) { return this; }
        public Builder withColorTargetState(int index, ColorTargetState state) { return this; }
        public Builder withShaderDefine(String name) { return this; }
        public RenderPipeline build() { return pipeline; }
    }
}
