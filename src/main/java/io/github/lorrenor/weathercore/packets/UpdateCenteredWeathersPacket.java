/*
 * Carries the state of centered weathers from server to client. fromWeather flattens each weather
 * into its UUID, registry id, center, direction, radius and saved NBT, and the codec writes these
 * field by field. On receipt, the whole list is passed to the client weather code as a task on the
 * main game thread. The decode side must read fields in exactly the order the encode side writes
 * them.
 */
package io.github.lorrenor.weathercore.packets;

import io.github.lorrenor.weathercore.WeatherCore;
import io.github.lorrenor.weathercore.WeatherCoreClient;
import io.github.lorrenor.weathercore.api.Scope;
import io.github.lorrenor.weathercore.api.Weather;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record UpdateCenteredWeathersPacket(Collection<CenteredWeatherData> weathers) implements CustomPacketPayload {

    public static final Type<UpdateCenteredWeathersPacket> ID = new Type<>(ResourceLocation.fromNamespaceAndPath("weathercore", "update_centered_weathers"));
    /**
     * The collection is written with its size first and decoded into an ArrayList, so an empty
     * collection arrives as an empty list.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateCenteredWeathersPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.collection(ArrayList::new, CenteredWeatherData.STREAM_CODEC), UpdateCenteredWeathersPacket::weathers,
            UpdateCenteredWeathersPacket::new);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    public static void handle(UpdateCenteredWeathersPacket message, IPayloadContext ctx) {
        // enqueueWork schedules the update as a task on the main game thread instead of running it
        // inline in the handler.
        ctx.enqueueWork(() -> WeatherCoreClient.updateCenteredWeathers(message.weathers));
    }

    /**
     * A snapshot of one centered weather. radius travels as a float, while center and direction
     * travel as three doubles each.
     */
    public record CenteredWeatherData(UUID uuid, ResourceLocation id, Vec3 center, Vec3 direction, float radius,
                                      CompoundTag data) {
        public static final StreamCodec<RegistryFriendlyByteBuf, CenteredWeatherData> STREAM_CODEC = StreamCodec.of(
                (buf, data) -> {
                    // The write order is uuid, id, center, direction, radius, tag, and the decode
                    // lambda must match it; swapping two writes would misread every later field.
                    UUIDUtil.STREAM_CODEC.encode(buf, data.uuid);
                    ResourceLocation.STREAM_CODEC.encode(buf, data.id);
                    writeVec3(buf, data.center);
                    writeVec3(buf, data.direction);
                    ByteBufCodecs.FLOAT.encode(buf, data.radius);
                    ByteBufCodecs.TRUSTED_COMPOUND_TAG.encode(buf, data.data);
                },
                buf -> new CenteredWeatherData(
                        UUIDUtil.STREAM_CODEC.decode(buf),
                        ResourceLocation.STREAM_CODEC.decode(buf),
                        readVec3(buf),
                        readVec3(buf),
                        ByteBufCodecs.FLOAT.decode(buf),
                        ByteBufCodecs.TRUSTED_COMPOUND_TAG.decode(buf)
                )
        );


        public static CenteredWeatherData fromWeather(Weather weather) {
            // Only weathers with a Scope.Centered scope can be converted; any other scope throws
            // IllegalArgumentException, so callers must filter first.
            if (weather.scope() instanceof Scope.Centered scope) {
                return new CenteredWeatherData(weather.uuid(), WeatherCore.WEATHER_REGISTRY.getKey(weather.type()),
                        scope.getCenter(), scope.getDirection(), scope.getRadius(), weather.saveNbt());
            }
            throw new IllegalArgumentException("Tried to sync a non-centered weather as centered");
        }

        private static Vec3 readVec3(RegistryFriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right, so the three reads return x, y
            // and z in the order writeVec3 wrote them, 24 bytes per vector.
            return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        }

        private static void writeVec3(RegistryFriendlyByteBuf buf, Vec3 vec) {
            buf.writeDouble(vec.x());
            buf.writeDouble(vec.y());
            buf.writeDouble(vec.z());
        }
    }
}
