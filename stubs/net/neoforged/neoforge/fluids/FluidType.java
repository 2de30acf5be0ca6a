// Plain stand-in of net.neoforged.neoforge.fluids.FluidType (NeoForge): only the volume of one bucket, in mB.
package net.neoforged.neoforge.fluids;

public class FluidType {
    public static final int BUCKET_VOLUME = 1000;
}
