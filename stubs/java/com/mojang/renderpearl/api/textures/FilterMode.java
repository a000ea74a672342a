// Stand-in for Mojang's render API sampler filters.
package com.mojang.renderpearl.api.textures;

public enum FilterMode { NEAREST, LINEAR }
