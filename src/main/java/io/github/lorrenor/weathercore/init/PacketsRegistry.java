/*
 * Registers the two weather sync payloads under network version "1" as play-phase packets sent
 * from server to client. Each payload type is paired with its stream codec and its static handler.
 */
package io.github.lorrenor.weathercore.init;

import io.github.lorrenor.weathercore.packets.UpdateCenteredWeathersPacket;
import io.github.lorrenor.weathercore.packets.UpdateWeathersPacket;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketsRegistry {

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        // Each payload ID must match the one the packet's type() returns, or outgoing payloads of
        // that type have no registered codec.
        registrar.playToClient(
                UpdateWeathersPacket.ID,
                UpdateWeathersPacket.CODEC,
                (payload, context) -> UpdateWeathersPacket.handle(payload, context)
        );
        registrar.playToClient(
                UpdateCenteredWeathersPacket.ID,
                UpdateCenteredWeathersPacket.CODEC,
                (payload, context) -> UpdateCenteredWeathersPacket.handle(payload, context)
        );
    }

}
