// Plain stand-in of net.minecraft.server.packs.resources.ResourceManager (Minecraft 1.21.1): read access to the data files of all packs.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** The resource from the last (top) pack that has it. */
    Optional<Resource> getResource(ResourceLocation location);

    /** Every pack's copy of the resource, bottom pack first. */
    List<Resource> getResourceStack(ResourceLocation location);

    /** Files under data/<ns>/<path>/ (recursively) whose full location passes the filter; top pack wins. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);
}
