// Plain stand-in of net.neoforged.api.distmarker.Dist (NeoForge): the physical side.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
