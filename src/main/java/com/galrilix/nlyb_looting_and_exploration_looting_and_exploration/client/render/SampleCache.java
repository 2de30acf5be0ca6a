package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render;

import com.mojang.logging.LogUtils;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.ClientStructureSampleCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Client-side parsed structure-sample cache. Wires itself into
 * {@link ClientStructureSampleCache} on first need (lazily, thread-safe).
 * Falls back to {@link BuiltInSamples}, which are available even before the
 * server pushes anything.
 */
public final class SampleCache {
    private static final Logger LOG = LogUtils.getLogger();
    /** Hard cap on the block count of a parsed sample. */
    public static final int MAX_RENDER_BLOCKS = 2000;

    /**
     * A concurrent map lets listener callbacks write while the renderer reads, with no extra
     * locking.
     */
    private static final Map<ResourceLocation, StructureSample> parsed = new ConcurrentHashMap<>();
    private static volatile boolean listenerAttached;

    /**
     * This is double-checked on a volatile flag, so setListeners runs at most once however many
     * renderers are built.
     */
    public static void ensureListener() {
        if (listenerAttached) return;
        synchronized (SampleCache.class) {
            if (listenerAttached) return;
            // The clear listener drops every server sample, and get then falls back to the
            // built-ins until new samples arrive.
            ClientStructureSampleCache.setListeners(parsed::clear, SampleCache::parseOne);
            listenerAttached = true;
        }
    }

    private static void parseOne(ResourceLocation id, byte[] bytes) {
        try {
            // A sample that fails to parse is logged and skipped. Any earlier sample stored for
            // that id stays in use.
            parsed.put(id, StructureSample.cap(StructureSample.parse(bytes), MAX_RENDER_BLOCKS));
        } catch (Exception ex) {
            LOG.warn("Failed to parse structure sample {}: {}", id, ex.toString());
        }
    }

    @Nullable
    public static StructureSample get(ResourceLocation structureId) {
        // A server-pushed sample overrides the built-in one for the same id.
        StructureSample s = parsed.get(structureId);
        if (s != null) return s;
        return BuiltInSamples.get(structureId);
    }

    public static void clear() {
        parsed.clear();
    }

    private SampleCache() {}
}
