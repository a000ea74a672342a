// Stand-in for Minecraft 26.3's environment attribute system: the values the world set, else each attribute's default.
package net.minecraft.world.attribute;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

public class EnvironmentAttributeSystem {
    private final Map<EnvironmentAttribute<?>, Object> values = new HashMap<>();

    public <T> void setValue(EnvironmentAttribute<T> attribute, T value) { values.put(attribute, value); }

    /**
     * Ignores pos in this stub, unlike Minecraft, which varies values by position.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(EnvironmentAttribute<T> attribute, Vec3 pos) { return (T) values.getOrDefault(attribute, attribute.defaultValue()); }
}
