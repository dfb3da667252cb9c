/*
 * Mod entry point. It builds the synced weather type registry, and its constructor wires every
 * listener: registry and packet registration on the mod bus, and level load, unload and tick
 * routed to GlobalWeatherManager. Player login and potential spawn events go to the level's
 * WeatherManager. It also registers the configs, and on the client it adds the client event
 * handlers, the config screen and the deferred Distant Horizons fog binding.
 */
package io.github.lorrenor.weathercore;

import com.mojang.logging.LogUtils;

import io.github.lorrenor.weathercore.api.WeatherManager;
import io.github.lorrenor.weathercore.api.WeatherType;
import io.github.lorrenor.weathercore.compat.Addons;
import io.github.lorrenor.weathercore.compat.DhCustomFogRenderEvent;
import io.github.lorrenor.weathercore.init.CommandsRegistry;
import io.github.lorrenor.weathercore.init.PacketsRegistry;
import io.github.lorrenor.weathercore.init.VanillaWeatherRegistry;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegistryBuilder;

import org.slf4j.Logger;

@Mod(WeatherCore.MODID)
public class WeatherCore {
    public static final String MODID = "weathercore";
    public static final Logger LOGGER = LogUtils.getLogger();
    private static final ResourceKey<Registry<WeatherType<?>>> WEATHER_REGISTRY_KEY = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath(MODID, "weather"));
    /**
     * Keyed weathercore:weather and synced to clients, so the client can resolve type ids sent in
     * packets through this same registry; lookups of unknown keys fall back to weathercore:clear,
     * and ids are capped by maxId(256).
     */
    public static final Registry<WeatherType<?>> WEATHER_REGISTRY = new RegistryBuilder<>(WEATHER_REGISTRY_KEY)
            .sync(true)
            .defaultKey(ResourceLocation.fromNamespaceAndPath(MODID, "clear"))
            .maxId(256)
            .create();

    public WeatherCore(IEventBus bus, ModContainer container) {
        // The registry object is created statically but only becomes live when NewRegistryEvent
        // fires and newRegistryEvent registers it.
        bus.addListener(WeatherCore::newRegistryEvent);
        bus.addListener(PacketsRegistry::register);
        NeoForge.EVENT_BUS.addListener(CommandsRegistry::register);
        VanillaWeatherRegistry.WEATHER.register(bus);
        NeoForge.EVENT_BUS.addListener((LevelEvent.Load event) -> GlobalWeatherManager.onLevelLoaded(event.getLevel()));
        NeoForge.EVENT_BUS.addListener((LevelEvent.Unload event) -> GlobalWeatherManager.onLevelUnloaded(event.getLevel()));
        NeoForge.EVENT_BUS.addListener((LevelTickEvent.Post event) -> GlobalWeatherManager.onTick(event.getLevel()));
        // Login fires on the server, so the player's level is cast to ServerLevel and the player
        // is handed to that level's manager.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> WeatherManager.get((ServerLevel)event.getEntity().level()).playerAdded(event.getEntity()));
        NeoForge.EVENT_BUS.addListener(WeatherCore::potentialSpawns);

        Addons.register();

        container.registerConfig(ModConfig.Type.SERVER, Config.SERVER_SPEC);
        // Client-only setup is guarded by the dist check so a dedicated server never touches
        // WeatherCoreClient or the GUI classes.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            NeoForge.EVENT_BUS.register(WeatherCoreClient.class);
            container.registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);
            container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
            // The option is read once, so changing it takes a restart.
            bus.addListener((FMLClientSetupEvent event) -> {
                // Binding happens only when Distant Horizons is present and the option is on at
                // setup time.
                if (Addons.DISTANT_HORIZONS.isLoaded() && Config.DH_INTEGRATION_ENABLED.get()) DhCustomFogRenderEvent.bind();
            });
        }
    }

    /**
     * Lets every weather acting at the spawn position adjust the spawn list. Positions below y 50
     * are skipped, which is the same height cutoff the client fog check uses. Example: y 49 leaves
     * the list unchanged; y 64 asks weathersAt for the block centre and calls evalSpawnData on
     * each type found.
     */
    public static void potentialSpawns(LevelEvent.PotentialSpawns potentialSpawns) {
        if (potentialSpawns.getPos().getY() < 50) return;
        WeatherManager.get((ServerLevel) potentialSpawns.getLevel()).weathersAt(potentialSpawns.getPos().getCenter()).forEach(w -> w.type().evalSpawnData(potentialSpawns));
    }

    private static void newRegistryEvent(NewRegistryEvent event) {
        event.register(WEATHER_REGISTRY);
    }
}
