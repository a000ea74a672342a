// Stand-in for Mojang's render API uniform kinds.
package com.mojang.renderpearl.api.pipeline;

public enum UniformType { UNIFORM_BUFFER, COMBINED_IMAGE_SAMPLER }
