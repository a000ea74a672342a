#version 330

out vec2 texCoord;

// One triangle that covers the screen, from the vertex index alone.
void main() {
    texCoord = vec2((gl_VertexID << 1) & 2, gl_VertexID & 2);
    gl_Position = vec4(texCoord * 2.0 - 1.0, 0.0, 1.0);
#ifdef AETHER_VULKAN
    gl_Position.y = -gl_Position.y;
#endif
}
