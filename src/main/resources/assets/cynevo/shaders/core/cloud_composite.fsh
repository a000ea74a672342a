#version 330

uniform sampler2D clouds;
uniform sampler2D cloudDistanceTexture;
uniform sampler2D sceneDepth;

layout(std140) uniform CloudScene {
    mat4 InverseViewProjection;
    vec4 CameraTime;
    vec4 CloudColorRain;
    vec4 SkyColorThunder;
    vec4 SunHeight;
    vec4 Volume;
    vec4 Pixel;
    vec4 Depth;
    ivec4 Params;
};

in vec2 texCoord;
out vec4 fragColor;

// The clouds, premultiplied, where they are nearer than the scene.
void main() {
    float depth = texture(sceneDepth, texCoord).r;
    vec4 p = InverseViewProjection * vec4(texCoord * 2.0 - 1.0, depth * Depth.y + Depth.z, 1.0);
    float scene = (Params.w == 1 ? depth <= 0.0 : depth >= 1.0) ? 1.0e30 : length(p.xyz / p.w);
    fragColor = texture(cloudDistanceTexture, texCoord).r < scene ? texture(clouds, texCoord) : vec4(0.0);
}
