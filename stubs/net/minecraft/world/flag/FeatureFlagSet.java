// Plain stand-in of net.minecraft.world.flag.FeatureFlagSet (Minecraft 1.21.1): the enabled feature flags; always empty here, every feature is on.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

    private FeatureFlagSet() {}

    public static FeatureFlagSet of() { return EMPTY; }
}
