// Stand-in for Minecraft 26.3's options: the clouds option.
package net.minecraft.client;

public class Options {
    private final OptionInstance<CloudStatus> cloudStatus = new OptionInstance<>(CloudStatus.FANCY);

    public OptionInstance<CloudStatus> cloudStatus() { return cloudStatus; }
}
