// Stand-in for Minecraft 26.3's frame timing: the partial tick of this frame.
package net.minecraft.client;

public class DeltaTracker {
    public float partialTick;

    public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }
}
