#version 330

uniform sampler2D sceneDepth;
uniform sampler2D noiseVolume;
uniform sampler2D skyNoise;

layout(std140) uniform CloudScene {
    mat4 InverseViewProjection;
    vec4 CameraTime;      // camera, time
    vec4 CloudColorRain;  // cloud colour, rain
    vec4 SkyColorThunder; // sky colour, thunder
    vec4 SunHeight;       // sun direction, cloud height
    vec4 Volume;          // thickness, scale, coverage, opacity
    vec4 Pixel;           // coverage, opacity, cell size, edge softness
    vec4 Depth;           // sun altitude, depth scale, depth bias
    ivec4 Params;         // steps, style, ink, reversed depth
};

in vec2 texCoord;
layout(location = 0) out vec4 fragColor;
layout(location = 1) out float fragDistance;

vec3 viewAt(float depth) {
    vec4 p = InverseViewProjection * vec4(texCoord * 2.0 - 1.0, depth * Depth.y + Depth.z, 1.0);
    return p.xyz / p.w;
}

// Slice z of the 64^3 volume in level 0 of the noise atlas, past its one-texel border.
vec2 slice(vec2 xy, float z) {
    return (vec2(mod(z, 8.0), floor(z / 8.0)) * 66.0 + 1.0 + xy) / vec2(528.0, 723.0);
}

float noise(vec3 p) {
    p = fract(p) * 64.0;
    float z = floor(p.z);
    return mix(texture(noiseVolume, slice(p.xy, z)).r, texture(noiseVolume, slice(p.xy, mod(z + 1.0, 64.0))).r, p.z - z);
}

float density(vec3 p) {
    float h = clamp((p.y - SunHeight.w) / Volume.x, 0.0, 1.0);
    if (Params.y < 6) {
        float n = noise(vec3(p.x + CameraTime.w * 2.0, p.y, p.z) * Volume.y / 256.0);
        return smoothstep(1.0 - Volume.z, 1.0, n) * sin(h * 3.14159) * Volume.w;
    }
    vec2 cells = (p.xz + vec2(CameraTime.w * 2.0, 0.0)) / Pixel.z;
    vec2 f = fract(cells);
    if (texture(skyNoise, (floor(cells) + 0.5) / 512.0).r < 1.0 - Pixel.x) return 0.0;
    float edge = min(min(f.x, 1.0 - f.x), min(f.y, 1.0 - f.y)) * Pixel.z;
    return (Pixel.w > 0.0 ? smoothstep(0.0, Pixel.w, edge) : 1.0) * Pixel.y;
}

void main() {
    float depth = texture(sceneDepth, texCoord).r;
    bool sky = Params.w == 1 ? depth <= 0.0 : depth >= 1.0;
    float scene = sky ? 1.0e30 : length(viewAt(depth));
    vec3 dir = normalize(viewAt(Params.w == 1 ? 0.0 : 1.0) - viewAt(Params.w == 1 ? 1.0 : 0.0));
    vec3 camera = CameraTime.xyz;
    float bottom = (SunHeight.w - camera.y) / dir.y, top = (SunHeight.w + Volume.x - camera.y) / dir.y;
    float near = max(min(bottom, top), 0.0), far = min(max(bottom, top), min(scene, 4096.0));
    fragColor = vec4(0.0);
    fragDistance = 1.0e30;
    if (abs(dir.y) < 1.0e-4 || far <= near) return;
    vec3 light = CloudColorRain.rgb * (0.45 + 0.55 * clamp(Depth.x + max(SunHeight.y, 0.0), 0.0, 1.0)) + SkyColorThunder.rgb * 0.2;
    light *= 1.0 - 0.4 * max(CloudColorRain.w, SkyColorThunder.w);
    if (Params.z == 1) light = vec3(dot(light, vec3(0.3, 0.59, 0.11)));
    float stepLength = (far - near) / float(Params.x);
    for (int i = 0; i < Params.x && fragColor.a < 0.99; i++) {
        float t = near + (float(i) + 0.5) * stepLength;
        float d = density(camera + dir * t);
        if (d <= 0.0) continue;
        if (fragDistance > 1.0e29) fragDistance = t;
        float a = Params.y < 6 ? 1.0 - exp(-d * stepLength * 0.08) : d;
        fragColor += vec4(light * a, a) * (1.0 - fragColor.a);
    }
}
