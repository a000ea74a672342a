// Stand-in for Mojang's render API device: creates resources and records the GPU work done on it.
package com.mojang.renderpearl.api.device;

import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.commands.CommandEncoder;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.CompiledRenderPipeline;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.pipeline.ShaderSource;
import com.mojang.renderpearl.api.pipeline.ShaderType;
import com.mojang.renderpearl.api.textures.AddressMode;
import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTexture;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalDouble;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class GpuDevice {
    private final DeviceInfo info;
    public final List<GpuTexture> textures = new ArrayList<>();
    public final List<GpuSampler> samplers = new ArrayList<>();
    public final List<CompiledRenderPipeline> pipelines = new ArrayList<>();
    public final List<String> writes = new ArrayList<>();
    public final List<RenderPass> passes = new ArrayList<>();

    public GpuDevice(DeviceInfo info) { this.info = info; }

    public DeviceInfo getDeviceInfo() { return info; }

    /**
     * Usage, layer count and mip levels are ignored, and the texture keeps only label, format and
     * size, where a real device allocates every layer and level.
     */
    public GpuTexture createTexture(String label, int usage, GpuFormat format, int width, int height, int layers, int mipLevels) {
        GpuTexture texture = new GpuTexture(label, format, width, height);
        textures.add(texture);
        return texture;
    }

    public GpuTextureView createTextureView(GpuTexture texture) { return new GpuTextureView(texture); }

    public GpuSampler createSampler(AddressMode u, AddressMode v, FilterMode minify, FilterMode magnify, int anisotropy, OptionalDouble maxLod) {
        GpuSampler sampler = new GpuSampler();
        samplers.add(sampler);
        return sampler;
    }

    public CompletableFuture<CompiledRenderPipeline.Pending> compilePipeline(RenderPipeline pipeline, ShaderSource source, Executor executor) {
        return CompletableFuture.supplyAsync(() -> {
            source.getShader(pipeline.vertexShader, ShaderType.VERTEX);
            source.getShader(pipeline.fragmentShader, ShaderType.FRAGMENT);
            CompiledRenderPipeline compiled = new CompiledRenderPipeline(pipeline);
            pipelines.add(compiled);
            return new CompiledRenderPipeline.Pending(compiled);
        }, executor);
    }

    public CommandEncoder createCommandEncoder() { return new CommandEncoder(this); }

    public record DeviceInfo(String backendName, boolean isZZeroToOne, Limits limits) {}

    public record Limits(int minUniformOffsetAlignment) {}
}
