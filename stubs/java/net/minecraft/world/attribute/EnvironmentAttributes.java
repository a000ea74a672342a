// Stand-in for Minecraft 26.3's environment attributes that the clouds read.
package net.minecraft.world.attribute;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.joml.Vector4fc;

public final class EnvironmentAttributes {
    public static final EnvironmentAttribute<Float> CLOUD_HEIGHT = new EnvironmentAttribute<>("cloud_height", 192.33f);
    public static final EnvironmentAttribute<Float> SUN_ANGLE = new EnvironmentAttribute<>("sun_angle", 0f);
    public static final EnvironmentAttribute<Vector4fc> CLOUD_COLOR = new EnvironmentAttribute<>("cloud_color", new Vector4f(1, 1, 1, .8f));
    public static final EnvironmentAttribute<Vector3fc> SKY_COLOR = new EnvironmentAttribute<>("sky_color", new Vector3f(.47f, .65f, 1));
}
