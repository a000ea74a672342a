// Stand-in for Mojang's render API primitive topologies.
package com.mojang.renderpearl.api.pipeline;

public enum PrimitiveTopology { TRIANGLES }
