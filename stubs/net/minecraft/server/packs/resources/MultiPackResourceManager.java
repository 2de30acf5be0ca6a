// Plain stand-in of net.minecraft.server.packs.resources.MultiPackResourceManager (Minecraft 1.21.1): server data read from pack roots, each holding a data/<ns>/... tree.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class MultiPackResourceManager implements ResourceManager {
    // Pack roots in priority order, lowest first (a root is a folder or jar root with a "data" folder).
    private final List<Path> roots;

    /**
     * Takes plain folder or jar roots; the game's manager is built from a pack type and pack
     * objects, and also applies pack filter sections.
     */
    public MultiPackResourceManager(List<Path> roots) {
        this.roots = List.copyOf(roots);
    }

    private static Path file(Path root, ResourceLocation location) {
        return root.resolve("data").resolve(location.getNamespace()).resolve(location.getPath());
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        List<Resource> stack = getResourceStack(location);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack.get(stack.size() - 1));
    }

    @Override
    public List<Resource> getResourceStack(ResourceLocation location) {
        List<Resource> out = new ArrayList<>();
        for (Path root : roots) {
            Path p = file(root, location);
            if (Files.isRegularFile(p)) out.add(new Resource(p));
        }
        return out;
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path nsDir : namespaces.toList()) {
                    String ns = nsDir.getFileName().toString().replace("/", "");
                    Path base = nsDir.resolve(path);
                    if (!Files.isDirectory(base)) continue;
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path f : files.filter(Files::isRegularFile).toList()) {
                            String rel = nsDir.relativize(f).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.tryBuild(ns, rel);
                            if (id != null && filter.test(id)) out.put(id, new Resource(f));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }
}
