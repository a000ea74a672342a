// Stand-in for Minecraft 26.3's client world: its time, weather and environment attributes.
package net.minecraft.client.multiplayer;

import net.minecraft.world.attribute.EnvironmentAttributeSystem;

public class ClientLevel {
    public long gameTime;
    public float rainLevel, thunderLevel;
    private final EnvironmentAttributeSystem environmentAttributes = new EnvironmentAttributeSystem();

    public EnvironmentAttributeSystem environmentAttributes() { return environmentAttributes; }
    public long getGameTime() { return gameTime; }
    /**
     * Ignores delta, whereas Minecraft interpolates between the previous and current rain level by
     * it.
     */
    public float getRainLevel(float delta) { return rainLevel; }
    public float getThunderLevel(float delta) { return thunderLevel; }
}
