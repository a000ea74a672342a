// Stand-in for Mojang's render API render pass description.
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public record RenderPassDescriptor(String label, List<GpuTextureView> colorAttachments, RenderPass.RenderArea area) {
    public static Builder builder(Supplier<String> label) { return new Builder(label.get()); }

    public static final class Builder {
        private final String label;
        private final List<GpuTextureView> attachments = new ArrayList<>();
        private RenderPass.RenderArea area;

        Builder(String label) { this.label = label; }

        public Builder withColorAttachment(GpuTextureView view) { attachments.add(view); return this; }
        public Builder withRenderArea(RenderPass.RenderArea area) { this.area = area; return this; }
        public RenderPassDescriptor build() { return new RenderPassDescriptor(label, attachments, area); }
    }
}
