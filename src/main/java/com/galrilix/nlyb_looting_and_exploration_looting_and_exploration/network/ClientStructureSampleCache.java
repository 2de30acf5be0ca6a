package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side cache of compressed structure samples.
 * Populated by {@link SyncStructureSamplesPayload} in batches at login.
 */
public final class ClientStructureSampleCache {
    /**
     * ConcurrentHashMap rejects null keys and values, so addOne must never receive null bytes. The
     * network handler filters them out.
     */
    private static final ConcurrentHashMap<ResourceLocation, byte[]> raw = new ConcurrentHashMap<>();
    private static volatile @Nullable Runnable resetListener;
    private static volatile @Nullable BiConsumer<ResourceLocation, byte[]> addListener;

    private ClientStructureSampleCache() {}

    /** Called by the network handler for each incoming sample. */
    public static void addOne(ResourceLocation id, byte[] bytes) {
        // The array is stored and passed on as is. The cache and the listener share the same
        // instance.
        raw.put(id, bytes);
        BiConsumer<ResourceLocation, byte[]> listener = addListener;
        if (listener != null) listener.accept(id, bytes);
    }

    /** Called at the start of a fresh login sync — wipes the cache and notifies listeners. */
    public static void resetForLogin() {
        // Cleared before the listener runs, so the listener sees an empty cache.
        raw.clear();
        Runnable listener = resetListener;
        if (listener != null) listener.run();
    }

    /**
     * Returns null when no sample exists for the id.
     */
    public static byte[] getSampleBytes(ResourceLocation structureId) {
        return raw.get(structureId);
    }

    /**
     * Bind listeners. If samples already arrived before the listeners were bound,
     * replay the current cache contents to {@code onAdd}.
     */
    public static void setListeners(Runnable onReset, BiConsumer<ResourceLocation, byte[]> onAdd) {
        // Listeners are set before the replay. A sample arriving during the replay can reach onAdd
        // twice, so onAdd must tolerate duplicate ids.
        resetListener = onReset;
        addListener = onAdd;
        if (!raw.isEmpty()) {
            for (var e : raw.entrySet()) {
                onAdd.accept(e.getKey(), e.getValue());
            }
        }
    }
}
