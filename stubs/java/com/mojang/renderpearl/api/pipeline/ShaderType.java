// Stand-in for Mojang's render API shader stages.
package com.mojang.renderpearl.api.pipeline;

public enum ShaderType { VERTEX, FRAGMENT }
