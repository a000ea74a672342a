// Stand-in for Mojang's render API sampler address modes.
package com.mojang.renderpearl.api.textures;

public enum AddressMode { REPEAT, CLAMP_TO_EDGE }
