#version 330

uniform sampler2D currentClouds;
uniform sampler2D currentDistance;

in vec2 texCoord;
layout(location = 0) out vec4 fragColor;
layout(location = 1) out float fragDistance;

// Blends block edges with their four neighbours, where coverage changes.
void main() {
    vec2 texel = 1.0 / vec2(textureSize(currentClouds, 0));
    vec4 center = texture(currentClouds, texCoord);
    vec4 sum = vec4(0.0);
    float edge = 0.0;
    fragDistance = texture(currentDistance, texCoord).r;
    for (int i = 0; i < 4; i++) {
        vec2 offset = texel * vec2(i == 0 ? 1.0 : i == 1 ? -1.0 : 0.0, i == 2 ? 1.0 : i == 3 ? -1.0 : 0.0);
        vec4 neighbour = texture(currentClouds, texCoord + offset);
        sum += neighbour;
        edge = max(edge, abs(neighbour.a - center.a));
        fragDistance = min(fragDistance, texture(currentDistance, texCoord + offset).r);
    }
    fragColor = mix(center, (center * 4.0 + sum) / 8.0, clamp(edge * 2.0, 0.0, 1.0));
}
