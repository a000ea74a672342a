// Stand-in for Mojang's render API shader source, through which the device reads each stage.
package com.mojang.renderpearl.api.pipeline;

import net.minecraft.resources.Identifier;

public interface ShaderSource {
    String getShader(Identifier id, ShaderType type);

    interface CachedIncludeSource {}
}
