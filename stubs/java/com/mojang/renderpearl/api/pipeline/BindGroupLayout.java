// Stand-in for Mojang's render API bind group layout, which this recording device takes as it is.
package com.mojang.renderpearl.api.pipeline;

public final class BindGroupLayout {
    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        /**
         * Uniforms are not kept.
         */
        public Builder withUniform(String name, UniformType type) { return this; }

        public BindGroupLayout build() { return new BindGroupLayout(); }
    }
}
