// Stand-in for Mojang's render API buffer slice: the bytes uploaded.
package com.mojang.renderpearl.api.buffers;

import java.nio.ByteBuffer;

public record GpuBufferSlice(ByteBuffer data, int usage) {}
