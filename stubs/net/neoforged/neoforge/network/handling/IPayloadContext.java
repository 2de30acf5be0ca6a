// Plain stand-in of net.neoforged.neoforge.network.handling.IPayloadContext (NeoForge): what a payload handler gets besides the payload.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    /** Runs the task at once: the stand-in has no separate main thread. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
