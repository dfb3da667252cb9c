/*
 * Sends a list of weather registry ids from server to client, and on arrival hands them to the
 * client weather state as a task on the main game thread. Unlike the centered packet, it carries
 * only ids, with no positions or NBT.
 */
package io.github.lorrenor.weathercore.packets;

import io.github.lorrenor.weathercore.WeatherCoreClient;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record UpdateWeathersPacket(Collection<ResourceLocation> ids) implements CustomPacketPayload {

    public static final Type<UpdateWeathersPacket> ID = new Type<>(ResourceLocation.fromNamespaceAndPath("weathercore", "update_weather"));
    /**
     * The ids are written as a count followed by each ResourceLocation and rebuilt into an
     * ArrayList, so their order is kept.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateWeathersPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.collection(ArrayList::new, ResourceLocation.STREAM_CODEC), UpdateWeathersPacket::ids,
            UpdateWeathersPacket::new);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    public static void handle(UpdateWeathersPacket message, IPayloadContext ctx) {
        ctx.enqueueWork(() -> WeatherCoreClient.updateWeather(message.ids));
    }
}
