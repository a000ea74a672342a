// Stand-in for Minecraft 26.3's environment attribute: a name and its default value.
package net.minecraft.world.attribute;

public record EnvironmentAttribute<T>(String name, T defaultValue) {}
