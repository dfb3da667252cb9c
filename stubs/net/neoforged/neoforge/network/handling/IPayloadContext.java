// Stand-in for NeoForge's context of a received payload.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadContext {
    /**
     * Runs the work on the receiving side's main thread.
     */
    void enqueueWork(Runnable work);
}
