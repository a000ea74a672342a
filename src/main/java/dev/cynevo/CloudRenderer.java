/*
 * Renders volumetric clouds on the GPU in up to three full-screen passes: a low-resolution volume
 * pass, an optional edge pass, and a blended composite into the caller's render target. `render`
 * gathers camera and world state into a `Scene`, and `draw` runs the passes in one command encoder
 * that is submitted once. GPU objects live in static fields that are created lazily and then
 * reused across frames; the low-resolution targets are rebuilt only when their size changes. Any
 * exception in `render` sets a sticky failure flag and releases everything, and the flag stays set
 * until `close`.
 */
package dev.cynevo;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.CommandEncoder;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.commands.RenderPassDescriptor;
import com.mojang.renderpearl.api.device.GpuDevice;
import com.mojang.renderpearl.api.pipeline.BindGroupLayout;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.CompiledRenderPipeline;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.pipeline.ShaderSource;
import com.mojang.renderpearl.api.pipeline.ShaderType;
import com.mojang.renderpearl.api.pipeline.UniformType;
import com.mojang.renderpearl.api.textures.AddressMode;
import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTexture;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.joml.Matrix4f;
import org.joml.Vector3fc;
import org.joml.Vector4fc;
import org.lwjgl.BufferUtils;
import org.lwjgl.system.MemoryStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CloudRenderer {
    private static final Logger LOG = LoggerFactory.getLogger("CyneVo");
    /**
     * The position of a name in this array is the style index sent to the shaders; `render` and
     * `draw` also branch on these positions (1, 5, 6 and above, 9, 10, 11), so reordering entries
     * changes behaviour.
     */
    private static final String[] STYLE = {"cumulus","cirrus","cumulus_towers","stratocumulus","cumulonimbus","altocumulus","pixel_cumulus","pixel_softblocks","pixel_billows","pixel_terraces","pixel_painted","pixel_ink"};
    private static CompiledRenderPipeline volume;
    private static CompiledRenderPipeline edge;
    /**
     * Caches one composite pipeline per destination color format, because the composite writes
     * straight into the caller's target and its color target state must match that format.
     */
    private static final Map<GpuFormat, CompiledRenderPipeline> composites = new EnumMap<>(GpuFormat.class);
    private static GpuTexture noise;
    private static GpuTexture sky;
    private static GpuTexture color;
    private static GpuTexture distance;
    private static GpuTexture resolvedColor;
    private static GpuTexture resolvedDistance;
    private static GpuTextureView noiseView;
    private static GpuTextureView skyView;
    private static GpuTextureView colorView;
    private static GpuTextureView distanceView;
    private static GpuTextureView resolvedColorView;
    private static GpuTextureView resolvedDistanceView;
    private static GpuSampler repeat;
    private static GpuSampler mips;
    private static GpuSampler nearest;
    /**
     * Current size of the four low-resolution targets; zero for both means none are allocated, so
     * the next `resize` always allocates.
     */
    private static int lowWidth;
    private static int lowHeight;
    /**
     * Set by a failed `render` and checked before any work, so one error disables this renderer
     * for every later frame until `close` clears it.
     */
    private static boolean failed;
    /**
     * Limits the activation log line to once per set of resources; `closeResources` clears it so
     * the line appears again after a rebuild.
     */
    private static boolean reported;
    private static long renders;
    private static long allocations;
    private CloudRenderer() {}
    /**
     * `reversedDepth` is derived only from the sign of `depthScale`.
     */
    public record Scene(Matrix4f inverseVP, Vec3 camera, Vec3 cloud, Vec3 sky, Vec3 sun, float time, float rain, float thunder, float altitude, float height, float depthScale, float depthBias) { public boolean reversedDepth() { return depthScale < 0.0f; } }
    /**
     * `width` and `height` are the low-resolution target size, not the destination size.
     */
    public record Output(GpuTexture color, GpuTexture distance, int width, int height) {}
    /**
     * Linear search over `STYLE`; an unknown or null id throws, which `render` turns into a
     * disabled renderer.
     */
    public static int styleIndex(String id) { for (int i = 0; i < STYLE.length; i++) if (STYLE[i].equals(id)) return i; throw new IllegalArgumentException("Unknown cloud style: " + id); }
    /**
     * Loads shader text from the classpath. For example, `cynevo:core/cloud_vert` as a vertex
     * shader resolves to `/assets/cynevo/shaders/core/cloud_vert.vsh`. Every failure, including a
     * missing file, comes out as an `IllegalStateException`.
     */
    private static String source(Identifier id, ShaderType type) {
        String suffix = type == ShaderType.VERTEX ? "vsh" : "fsh";
        String path = "/assets/" + id.getNamespace() + "/shaders/" + id.getPath() + "." + suffix;
        try (InputStream in = CloudRenderer.class.getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing " + path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception exception) { throw new IllegalStateException(exception); }
    }
    /**
     * Only the composite pipeline asks for premultiplied-alpha blending; the other targets are
     * overwritten.
     */
    private static ColorTargetState target(GpuFormat format, boolean blend) { return new ColorTargetState(blend ? Optional.of(BlendFunction.TRANSLUCENT_PREMULTIPLIED_ALPHA) : Optional.empty(), format, 15); }
    /**
     * Builds and synchronously compiles one pipeline. The name selects both the fragment shader
     * `cloud_<name>` and the uniform layout: `frag` is the volume pass, `edgeaa` is the edge pass,
     * and any other name gets the composite layout.
     */
    private static CompiledRenderPipeline pipeline(String name, GpuFormat format) {
        BindGroupLayout.Builder layout = BindGroupLayout.builder();
        if (name.equals("frag")) layout.withUniform("sceneDepth", UniformType.COMBINED_IMAGE_SAMPLER).withUniform("noiseVolume", UniformType.COMBINED_IMAGE_SAMPLER).withUniform("skyNoise", UniformType.COMBINED_IMAGE_SAMPLER).withUniform("CloudScene", UniformType.UNIFORM_BUFFER);
        else if (name.equals("edgeaa")) layout.withUniform("currentClouds", UniformType.COMBINED_IMAGE_SAMPLER).withUniform("currentDistance", UniformType.COMBINED_IMAGE_SAMPLER);
        else layout.withUniform("clouds", UniformType.COMBINED_IMAGE_SAMPLER).withUniform("cloudDistanceTexture", UniformType.COMBINED_IMAGE_SAMPLER).withUniform("sceneDepth", UniformType.COMBINED_IMAGE_SAMPLER).withUniform("CloudScene", UniformType.UNIFORM_BUFFER);
        RenderPipeline.Builder builder = RenderPipeline.builder()
                .withLocation(Identifier.fromNamespaceAndPath("cynevo", "pipeline/" + name + "_" + format.name().toLowerCase(Locale.ROOT)))
                .withVertexShader(Identifier.fromNamespaceAndPath("cynevo", "core/cloud_vert"))
                .withFragmentShader(Identifier.fromNamespaceAndPath("cynevo", "core/cloud_" + name))
                .withBindGroupLayout(layout.build())
                .withDepthStencilState(Optional.empty())
                .withCull(false).withPrimitiveTopology(PrimitiveTopology.TRIANGLES)
                .withColorTargetState(0, target(format, name.equals("composite")));
        // Lets the shaders branch on the Vulkan backend through a define.
        if (RenderSystem.getDevice().getDeviceInfo().backendName().equals("Vulkan")) builder.withShaderDefine("AETHER_VULKAN");
        // The volume and edge passes write a second R32 float target holding cloud distance; the
        // composite writes color only.
        if (!name.equals("composite")) builder.withColorTargetState(1, target(GpuFormat.R32_FLOAT, false));
        // Serves every shader from `source` and rejects includes, so the cloud shaders must be
        // self-contained.
        ShaderSource source = new ShaderSource() { public String getShader(Identifier id, ShaderType type) { return CloudRenderer.source(id, type); } public ShaderSource.CachedIncludeSource getInclude(Identifier id) { throw new IllegalArgumentException("Unexpected cloud shader include " + id); } public void close() {} };
        // `Runnable::run` runs compilation on the calling thread, and `join` blocks until it
        // completes, so the pipeline is ready before the first pass records.
        CompiledRenderPipeline compiled = RenderSystem.getDevice().compilePipeline(builder.build(), source, Runnable::run).join().finishCompile();
        if (compiled == null) throw new IllegalStateException("Invalid cloud pipeline " + name);
        return compiled;
    }
    private static GpuTexture texture(String label, GpuFormat format, int w, int h, int layers, int levels) { return RenderSystem.getDevice().createTexture(label, 15, format, w, h, layers, levels); }
    /**
     * Creates the samplers, the two fixed pipelines and both noise textures on the first call;
     * uploads go through one encoder submitted at the end.
     */
    private static void initialize() throws Exception {
        // `noise` is assigned only after both pipelines have compiled and the atlas has loaded, so
        // it serves as the "already initialized" guard.
        if (noise != null) return;
        GpuDevice device = RenderSystem.getDevice();
        repeat = device.createSampler(AddressMode.REPEAT, AddressMode.REPEAT, FilterMode.LINEAR, FilterMode.LINEAR, 1, OptionalDouble.of(0));
        mips = device.createSampler(AddressMode.REPEAT, AddressMode.REPEAT, FilterMode.LINEAR, FilterMode.LINEAR, 1, OptionalDouble.of(0));
        nearest = device.createSampler(AddressMode.CLAMP_TO_EDGE, AddressMode.CLAMP_TO_EDGE, FilterMode.NEAREST, FilterMode.NEAREST, 1, OptionalDouble.of(0));
        volume = pipeline("frag", GpuFormat.RGBA16_FLOAT);
        edge = pipeline("edgeaa", GpuFormat.RGBA16_FLOAT);
        CommandEncoder encoder = device.createCommandEncoder();
        try (InputStream in = CloudRenderer.class.getResourceAsStream("/assets/cynevo/textures/noise.png")) {
            if (in == null) throw new IllegalStateException("Missing noise.png");
            // `NoiseMipChain` turns the image into layers and then into one flat RGBA8 atlas of
            // `ATLAS_WIDTH` by `ATLAS_HEIGHT`.
            byte[] layers = NoiseMipChain.decode(ImageIO.read(in));
            byte[] atlas = NoiseMipChain.atlas(layers);
            ByteBuffer data = BufferUtils.createByteBuffer(atlas.length); data.put(atlas).flip();
            noise = texture("Aether cloud noise atlas", GpuFormat.RGBA8_UNORM, NoiseMipChain.ATLAS_WIDTH, NoiseMipChain.ATLAS_HEIGHT, 1, 1);
            encoder.writeToTexture(noise, data, 0, 0, 0, 0, NoiseMipChain.ATLAS_WIDTH, NoiseMipChain.ATLAS_HEIGHT);
            noiseView = device.createTextureView(noise);
        }
        try (InputStream in = CloudRenderer.class.getResourceAsStream("/assets/cynevo/textures/skyblocks/noise.png")) {
            if (in == null) throw new IllegalStateException("Missing Sky Blocks noise.png");
            BufferedImage image = ImageIO.read(in);
            // Rejects an unreadable image (`ImageIO.read` returns null) or any size other than 512
            // by 512, because the loop and the upload below hard-code that size.
            if (image == null || image.getWidth() != 512 || image.getHeight() != 512) throw new IllegalStateException("Invalid Sky Blocks texture");
            ByteBuffer data = BufferUtils.createByteBuffer(512 * 512 * 4);
            // Splits each ARGB pixel into R, G and B bytes and forces alpha to 255, giving 512 ×
            // 512 × 4 = 1,048,576 bytes.
            for (int y = 0; y < 512; y++) for (int x = 0; x < 512; x++) { int p = image.getRGB(x, y); data.put((byte)(p >> 16)).put((byte)(p >> 8)).put((byte)p).put((byte)0xff); }
            data.flip();
            sky = texture("Aether Sky Blocks noise", GpuFormat.RGBA8_UNORM, 512, 512, 1, 1);
            encoder.writeToTexture(sky, data, 0, 0, 0, 0, 512, 512);
            skyView = device.createTextureView(sky);
        }
        encoder.submit();
        LOG.info("Cloud pipelines initialized using {}", device.getDeviceInfo().backendName());
    }
    /**
     * Closes views before the textures they were made from, then zeroes the size so `resize` will
     * reallocate.
     */
    private static void releaseTargets() {
        for (GpuTextureView view : new GpuTextureView[]{colorView, distanceView, resolvedColorView, resolvedDistanceView}) if (view != null) view.close();
        for (GpuTexture texture : new GpuTexture[]{color, distance, resolvedColor, resolvedDistance}) if (texture != null) texture.close();
        colorView = distanceView = resolvedColorView = resolvedDistanceView = null; color = distance = resolvedColor = resolvedDistance = null; lowWidth = lowHeight = 0;
    }
    private static void resize(int w, int h) {
        // An unchanged size keeps the existing targets, so steady frames allocate nothing;
        // `allocations` counts only real rebuilds.
        if (w == lowWidth && h == lowHeight) return;
        releaseTargets();
        GpuDevice device = RenderSystem.getDevice();
        color = texture("Aether cloud color", GpuFormat.RGBA16_FLOAT, w, h, 1, 1);
        distance = texture("Aether cloud distance", GpuFormat.R32_FLOAT, w, h, 1, 1);
        resolvedColor = texture("Aether edge color", GpuFormat.RGBA16_FLOAT, w, h, 1, 1);
        resolvedDistance = texture("Aether edge distance", GpuFormat.R32_FLOAT, w, h, 1, 1);
        colorView = device.createTextureView(color);
        distanceView = device.createTextureView(distance);
        resolvedColorView = device.createTextureView(resolvedColor);
        resolvedDistanceView = device.createTextureView(resolvedDistance);
        lowWidth = w; lowHeight = h; allocations++;
    }
    /**
     * Packs a `Vec3` plus one extra float into a 16-byte vec4 slot.
     */
    private static void vector(ByteBuffer b, Vec3 v, float w) { b.putFloat((float)v.x).putFloat((float)v.y).putFloat((float)v.z).putFloat(w); }
    /**
     * Builds the 192-byte `CloudScene` block: a 64-byte matrix, four vec4s (to byte 128), three
     * float vec4s (to byte 176), and four ints. The shaders read this exact order, so any change
     * here must be mirrored there.
     */
    private static GpuBufferSlice uniforms(CommandEncoder encoder, Scene s, CloudConfig.StyleSettings settings, int style) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            ByteBuffer b = stack.malloc(192).order(ByteOrder.nativeOrder());
            // The matrix is written at an absolute index, which leaves the buffer position at
            // zero, so the position is moved past its 64 bytes by hand.
            s.inverseVP.get(0, b); b.position(64);
            vector(b, s.camera, s.time); vector(b, s.cloud, s.rain); vector(b, s.sky, s.thunder); vector(b, s.sun, s.height);
            b.putFloat(settings.thickness).putFloat(settings.scale).putFloat(settings.coverage).putFloat(settings.opacity);
            // `coverage` and `opacity` are written a second time in this slot.
            b.putFloat(settings.coverage).putFloat(settings.opacity).putFloat(24.0f).putFloat(settings.edgeSoftness);
            b.putFloat(s.altitude).putFloat(s.depthScale).putFloat(s.depthBias).putFloat(0.0f);
            // The third int is 1 only for style 11; the last is the reversed-depth flag derived
            // from `depthScale`.
            b.putInt(settings.steps).putInt(style).putInt(style == 11 ? 1 : 0).putInt(s.reversedDepth() ? 1 : 0);
            b.flip();
            // The block goes into transient encoder memory at the device's minimum uniform offset
            // alignment, and the same slice serves the volume and composite passes.
            return encoder.transientMemory().uploadGpu(b, RenderSystem.getDevice().getDeviceInfo().limits().minUniformOffsetAlignment(), 128);
        }
    }
    /**
     * Records all passes on one encoder and submits once, so a pass that throws means nothing from
     * this call is submitted.
     */
    public static Output draw(Scene scene, String style, CloudConfig.StyleSettings settings, int width, int height, GpuTextureView depth, RenderTarget destination) throws Exception {
        initialize();
        int styleId = styleIndex(style);
        // The edge pass runs only when enabled and the style index is 6 or higher.
        boolean aa = settings.edgeAA && styleId >= 6;
        // The edge pass caps the divisor at 2; for example, a divisor of 4 becomes 2. A divisor of
        // zero makes the divisions below throw.
        int divisor = aa ? Math.min(2, settings.resolutionDivisor) : settings.resolutionDivisor;
        // Uses ceiling division clamped to at least 1; for example, a width of 1921 with divisor 2
        // gives (1921 + 1) / 2 = 961.
        resize(Math.max(1, (width + divisor - 1) / divisor), Math.max(1, (height + divisor - 1) / divisor));
        CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
        GpuBufferSlice block = uniforms(encoder, scene, settings, styleId);
        // The volume pass draws three vertices with no vertex buffer bound, writing color and
        // distance into the low-resolution targets.
        try (RenderPass pass = encoder.createRenderPass(RenderPassDescriptor.builder(() -> "Aether volume").withColorAttachment(colorView).withColorAttachment(distanceView).withRenderArea(new RenderPass.RenderArea(0, 0, lowWidth, lowHeight)).build())) {
            pass.setPipeline(volume); pass.setUniform("CloudScene", block); pass.setUniform("sceneDepth", depth, nearest); pass.setUniform("noiseVolume", noiseView, mips); pass.setUniform("skyNoise", skyView, repeat); pass.draw(3, 1, 0, 0);
        }
        GpuTextureView currentColor = colorView; GpuTextureView currentDistance = distanceView;
        // Reads the raw targets and writes the separate resolved pair, because a pass cannot
        // sample the textures it is rendering into.
        if (aa) {
            try (RenderPass pass = encoder.createRenderPass(RenderPassDescriptor.builder(() -> "Aether edges").withColorAttachment(resolvedColorView).withColorAttachment(resolvedDistanceView).withRenderArea(new RenderPass.RenderArea(0, 0, lowWidth, lowHeight)).build())) {
                pass.setPipeline(edge); pass.setUniform("currentClouds", colorView, nearest); pass.setUniform("currentDistance", distanceView, nearest); pass.draw(3, 1, 0, 0);
            }
            currentColor = resolvedColorView; currentDistance = resolvedDistanceView;
        }
        // A null destination skips compositing, leaving the caller only the returned textures.
        if (destination != null) {
            // Compiles a composite pipeline the first time each destination format appears.
            CompiledRenderPipeline pipeline = composites.computeIfAbsent(destination.getColorTexture().getFormat(), format -> pipeline("composite", format));
            try (RenderPass pass = encoder.createRenderPass(RenderPassDescriptor.builder(() -> "Aether composite").withColorAttachment(destination.getColorTextureView()).withRenderArea(new RenderPass.RenderArea(0, 0, destination.width, destination.height)).build())) {
                pass.setPipeline(pipeline); pass.setUniform("CloudScene", block); pass.setUniform("clouds", currentColor, nearest); pass.setUniform("cloudDistanceTexture", currentDistance, nearest); pass.setUniform("sceneDepth", depth, nearest); pass.draw(3, 1, 0, 0);
            }
        }
        encoder.submit();
        renders++;
        // Returns whichever textures the last low-resolution pass wrote.
        return new Output(aa ? resolvedColor : color, aa ? resolvedDistance : distance, lowWidth, lowHeight);
    }
    private static Vec3 rgb(Vector3fc color) { return new Vec3(color.x(), color.y(), color.z()); }
    private static Vec3 rgb(Vector4fc color) { return new Vec3(color.x(), color.y(), color.z()); }
    public static boolean render(Matrix4f view, Matrix4f projection, float delta, double x, double y, double z, RenderTarget target, GpuTextureView depth) {
        Minecraft client = Minecraft.getInstance(); CloudConfig config = CloudConfig.get(); CloudConfig.StyleSettings settings = config.current();
        // Returns false without touching the GPU when clouds are off, after a failure, with no
        // level or depth view, or when the `iris` mod is loaded.
        if (!settings.enabled || failed || client.level == null || ModList.get().isLoaded("iris") || depth == null) return false;
        Vec3 pos = new Vec3(x, y, z);
        EnvironmentAttributeSystem env = client.level.environmentAttributes();
        float height = env.getValue(EnvironmentAttributes.CLOUD_HEIGHT, pos);
        // A NaN cloud height stops this frame without marking a failure.
        if (Float.isNaN(height)) return false;
        try {
            int style = styleIndex(config.cloudStyle); // validate before allocating or drawing
            // Styles 9, 10 and 11 and the other pixel styles (index 6 and up) use fixed heights;
            // style 1 adds 140 and style 5 adds 90 to the world height. For example, style 1 with
            // a world height of 192 gives 332.
            height = style == 11 ? 200.0f : style == 10 ? 196.0f : style == 9 ? 188.0f : style >= 6 ? 176.0f : height + (style == 1 ? 140 : style == 5 ? 90 : 0);
            // Converts degrees to radians. `sign` flips the light vector whenever cos(angle) is
            // negative, so its y component is never negative; at 180° it becomes roughly (0, 1,
            // 0). `altitude` keeps the raw cosine.
            float angle = env.getValue(EnvironmentAttributes.SUN_ANGLE, pos) * 0.017453292f; float sign = Math.cos(angle) >= 0.0 ? 1.0f : -1.0f;
            boolean zeroToOne = RenderSystem.getDevice().getDeviceInfo().isZZeroToOne();
            // Camera x and z are wrapped to ±40,000, keeping the sign: -45,000 becomes -5,000.
            // Time is game ticks modulo 240,000 plus the partial tick, divided by 20: a game time
            // of 240,050 with a delta of 0.5 gives 2.525. Depth scale is -1 on zero-to-one depth
            // devices and -2 otherwise.
            Scene scene = new Scene(new Matrix4f(projection).mul(view).invert(), new Vec3(x % 40_000.0, y, z % 40_000.0), rgb(env.getValue(EnvironmentAttributes.CLOUD_COLOR, pos)), rgb(env.getValue(EnvironmentAttributes.SKY_COLOR, pos)), new Vec3(-Math.sin(angle) * sign, Math.cos(angle) * sign, 0.0), (client.level.getGameTime() % 240_000L + delta) / 20.0f, client.level.getRainLevel(delta), client.level.getThunderLevel(delta), (float)Math.cos(angle), height, zeroToOne ? -1.0f : -2.0f, 1.0f);
            draw(scene, config.cloudStyle, settings, target.width, target.height, depth, target);
            if (!reported) { LOG.info("Texture clouds active: style={}, {}x{}, {} steps, noise.png loaded", config.cloudStyle, lowWidth, lowHeight, settings.steps); reported = true; }
            return true;
        } catch (Exception exception) {
            // Any exception from initialization, compilation or drawing disables the renderer and
            // releases all GPU objects. The false return value is how the caller learns this frame
            // drew nothing.
            failed = true;
            LOG.error("Cloud renderer disabled; vanilla clouds restored", exception);
            closeResources();
            return false;
        }
    }
    public static long renderCount() { return renders; }
    public static long allocationCount() { return allocations; }
    public static boolean hasFailed() { return failed; }
    /**
     * Releases the targets, textures, samplers and every pipeline, and nulls the fields so the
     * next `initialize` rebuilds them all; it leaves `failed` untouched.
     */
    private static void closeResources() {
        releaseTargets();
        for (GpuTextureView view : new GpuTextureView[]{noiseView, skyView}) if (view != null) view.close(); for (GpuTexture texture : new GpuTexture[]{noise, sky}) if (texture != null) texture.close();
        for (GpuSampler sampler : new GpuSampler[]{repeat, mips, nearest}) if (sampler != null) sampler.close();
        noiseView = skyView = null; noise = sky = null; repeat = mips = nearest = null;
        for (CompiledRenderPipeline pipeline : new CompiledRenderPipeline[]{volume, edge}) if (pipeline != null) pipeline.close();
        for (CompiledRenderPipeline pipeline : composites.values()) pipeline.close();
        volume = edge = null; composites.clear(); reported = false;
    }
    /**
     * Unlike the error path, this also clears `failed`, so the next `render` may try to initialize
     * again.
     */
    public static void close() { closeResources(); failed = false; }
}
