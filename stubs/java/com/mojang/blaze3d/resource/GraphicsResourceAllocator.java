// Stand-in for Minecraft 26.3's frame resource allocator, handed through LevelRenderer.render.
package com.mojang.blaze3d.resource;

public interface GraphicsResourceAllocator {}
