// Plain stand-in of net.neoforged.fml.ModContainer (NeoForge): names the loaded mod; the host makes one per mod.
package net.neoforged.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) { this.modId = modId; }
}
