// Stand-in for Mojang's render API blend functions.
package com.mojang.renderpearl.api.pipeline;

public enum BlendFunction { TRANSLUCENT_PREMULTIPLIED_ALPHA }
