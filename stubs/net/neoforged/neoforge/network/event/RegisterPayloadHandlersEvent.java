// Stand-in for NeoForge's event that registers the payloads.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    /**
     * Client and server run the same code here, so their versions always agree.
     */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
