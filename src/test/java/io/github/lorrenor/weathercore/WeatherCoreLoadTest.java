/*
 * Checks that weathercore loaded on its own, without the example addon or Distant Horizons, gives
 * a server the vanilla clear, rain and thunder types, the centered_weather and toggledownfall
 * commands and both client-bound packet ids.
 */
package io.github.lorrenor.weathercore;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import io.github.lorrenor.weathercore.packets.UpdateCenteredWeathersPacket;
import io.github.lorrenor.weathercore.packets.UpdateWeathersPacket;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeatherCoreLoadTest {
    @Test
    void hostLoadsTheMod(@TempDir Path world) throws Exception {
        // An empty set and only WeatherCore.class, so nothing checked here comes from the example
        // addon.
        ModLoader.load(Dist.CLIENT, Set.of(), WeatherCore.class);
        MinecraftServer server = new MinecraftServer(world);

        assertTrue(WeatherCore.WEATHER_REGISTRY.keySet().containsAll(List.of(ResourceLocation.withDefaultNamespace("clear"),
                ResourceLocation.withDefaultNamespace("rain"), ResourceLocation.withDefaultNamespace("thunder"))));
        // Root command nodes are read as literal builders to list their names; the list is shown
        // if the check fails.
        List<String> commands = server.getCommands().getDispatcher().getRoot().getArguments().stream()
                .map(node -> ((LiteralArgumentBuilder<?>) node).getLiteral()).toList();
        assertTrue(commands.containsAll(List.of("centered_weather", "toggledownfall")), commands.toString());
        assertTrue(PayloadRegistrar.PLAY_TO_CLIENT.keySet().containsAll(List.of(UpdateWeathersPacket.ID.id(), UpdateCenteredWeathersPacket.ID.id())));
    }
}
