// Stand-in for Mojang's render API texture formats.
package com.mojang.renderpearl.api;

public enum GpuFormat { RGBA8_UNORM, RGBA16_FLOAT, R32_FLOAT, D32_FLOAT }
