// Stand-in for Mojang's render API bind group layout: the uniform names a pipeline binds.
package com.mojang.renderpearl.api.pipeline;

import java.util.ArrayList;
import java.util.List;

public record BindGroupLayout(List<String> uniforms) {
    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private final List<String> uniforms = new ArrayList<>();

        public Builder withUniform(String name, UniformType type) { uniforms.add(name); return this; }

        public BindGroupLayout build() { return new BindGroupLayout(uniforms); }
    }
}
