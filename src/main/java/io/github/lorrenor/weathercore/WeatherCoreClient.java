/*
 * Client-side mirror of the server's weathers. updateWeather (global weathers, keyed by registry
 * id) and updateCenteredWeathers (centered weathers, keyed by UUID) create Weather objects and
 * their renderers, and mark absent ones as fading out. Each client tick moves every fade toward 1
 * or 0 by 1/80 and removes fully faded weathers from both maps. The fog, fog color and music
 * handlers read these shared maps and blend each weather by fade times its intensity at the
 * player. Logging out empties both maps.
 */
package io.github.lorrenor.weathercore;

import com.mojang.blaze3d.shaders.FogShape;
import com.seibel.distanthorizons.api.DhApi;

import io.github.lorrenor.weathercore.api.Scope;
import io.github.lorrenor.weathercore.api.Weather;
import io.github.lorrenor.weathercore.api.WeatherRenderer;
import io.github.lorrenor.weathercore.api.WeatherType;
import io.github.lorrenor.weathercore.compat.Addons;
import io.github.lorrenor.weathercore.packets.UpdateCenteredWeathersPacket;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Musics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.SelectMusicEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

public class WeatherCoreClient {

    private static ResourceLocation rainLocation = ResourceLocation.withDefaultNamespace("textures/environment/rain.png");
    private static ResourceLocation snowLocation = ResourceLocation.withDefaultNamespace("textures/environment/snow.png");

    /**
     * The two key kinds keep global weathers (one per type id) apart from centered ones (one per
     * server UUID), so both kinds of the same type can exist at once.
     */
    private static final HashMap<WeatherKey, Weather> weathers = new HashMap<>();
    /**
     * The fog handlers iterate this map; addRenderer adds the entry, and the tick and centered
     * update remove it together with or before the weather, keeping the two maps' weather sets in
     * step.
     */
    private static final HashMap<Weather, WeatherRenderer<?>> renderers = new HashMap<>();

    public static Stream<Weather> getWeathers() {
        return weathers.values().stream();
    }

    /**
     * True only while the most recent fog event found at least one weather with fog and positive
     * intensity at the player.
     */
    public static boolean doesFogBlockSky(){return blockSkyRendering;}

    private static boolean blockSkyRendering = false;

    /**
     * Blended fog distances as fractions of the Distant Horizons LOD distance in blocks; -1 until
     * first computed. Example: near 32 and 64 LOD chunks give 32 / 1024 = 0.03125.
     */
    public static float fogStartPercent = -1F;
    public static float fogEndPercent = -1F;

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onSelectMusic(SelectMusicEvent event){
        // Only the regular game and creative music is replaced. The first weather found with its
        // own music and positive intensity at the player wins, and HashMap order decides between
        // several.
        if(event.getOriginalMusic() == Musics.GAME || event.getOriginalMusic() == Musics.CREATIVE){
           LocalPlayer player = Minecraft.getInstance().player;

           if(player == null) return;

           weathers.values().stream()
                   .filter(w -> w.type().getMusic() != null && w.scope().intensityAt(player.position()) > 0)
                   .findAny()
                   .ifPresent(w -> event.setMusic(w.type().getMusic()));
        }
    }

    /**
     * Weather fog applies only when the camera block holds no fluid and sits at y 50 or above;
     * underwater or at y 40 the vanilla fog is kept.
     */
    private static boolean fogCheck() {
        BlockPos cameraPos = Minecraft.getInstance().gameRenderer.getMainCamera().getBlockPosition();
        Entity player = Objects.requireNonNull(Minecraft.getInstance().getCameraEntity());
        FluidState fluidState = player.level().getFluidState(cameraPos);

        if (!fluidState.isEmpty()) return false;

        if (cameraPos.getY() < 50) return false;

        return true;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onFog(ViewportEvent.RenderFog event) {

        // Clearing the flag on each early exit keeps doesFogBlockSky from reporting an earlier
        // frame's fog.
        if (!Config.ENABLE_FOG_COMPUTE.get()){
            WeatherCoreClient.blockSkyRendering = false;
            return;
        }
        if (!WeatherCoreClient.fogCheck()) {
            WeatherCoreClient.blockSkyRendering = false;
            return;
        }

        float targetNear = event.getNearPlaneDistance();
        float targetFar = event.getFarPlaneDistance();

        LocalPlayer player = Minecraft.getInstance().player;

        if (player == null) return;
        boolean fogChanged = false;
        for (Map.Entry<Weather, WeatherRenderer<?>> entry : renderers.entrySet()) {
            Weather weather = entry.getKey();
            WeatherRenderer<?> renderer = entry.getValue();

            float intensity = weather.scope().intensityAt(player.position());

            WeatherRenderer.Fog fog = renderer.fog;
            // Each matching weather lerps from the running result, so several weathers compound in
            // map order. Example: far 192, fog end 32, fade 1, intensity 0.5 gives 192 + 0.5 * (32
            // - 192) = 112.
            if (fog != null && intensity > 0) {
                targetNear = Mth.lerp(weather.fade * intensity, targetNear, fog.start);
                targetFar = Mth.lerp(weather.fade * intensity, targetFar, fog.end);
                event.setFogShape(FogShape.SPHERE);
                event.setCanceled(true);
                blockSkyRendering = true;
                fogChanged = true;
            }
        }
        if(!fogChanged)blockSkyRendering = false;
        // The LOD render distance is in chunks, so multiplying by 16 turns it into blocks before
        // dividing.
        if (Addons.DISTANT_HORIZONS.isLoaded() && blockSkyRendering && Config.DH_INTEGRATION_ENABLED.get()) {
            Integer lodChunks = DhApi.Delayed.configs.graphics().chunkRenderDistance().getValue();
            fogStartPercent = targetNear / (lodChunks * 16);
            fogEndPercent = targetFar / (lodChunks * 16);
        }
        event.setNearPlaneDistance(targetNear);
        event.setFarPlaneDistance(targetFar);
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (!Config.ENABLE_FOG_COLOR.get())return;
        if (!WeatherCoreClient.fogCheck()) return;

        float targetRed = event.getRed();
        float targetGreen = event.getGreen();
        float targetBlue = event.getBlue();

        LocalPlayer player = Minecraft.getInstance().player;

        if (player == null) return;

        for (Map.Entry<Weather, WeatherRenderer<?>> entry : renderers.entrySet()) {
            Weather weather = entry.getKey();
            WeatherRenderer<?> renderer = entry.getValue();

            WeatherRenderer.Fog fog = renderer.fog;
            float intensity = weather.scope().intensityAt(player.position());

            // Unlike onFog, intensity is not tested here; at intensity 0 the lerp factor is 0 and
            // the color stays unchanged.
            if (fog != null) {
                targetRed = Mth.lerp(weather.fade * intensity, targetRed, fog.r);
                targetGreen = Mth.lerp(weather.fade * intensity, targetGreen, fog.g);
                targetBlue = Mth.lerp(weather.fade * intensity, targetBlue, fog.b);
            }
        }
        // Channels are clamped to 0..1 only on the Distant Horizons path.
        if (Addons.DISTANT_HORIZONS.isLoaded() && blockSkyRendering && Config.DH_INTEGRATION_ENABLED.get()){
            targetRed = Math.clamp(targetRed, 0F, 1F);
            targetGreen = Math.clamp(targetGreen, 0F, 1F);
            targetBlue = Math.clamp(targetBlue, 0F, 1F);}

        event.setRed(targetRed);
        event.setGreen(targetGreen);
        event.setBlue(targetBlue);
    }


    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        var world = Minecraft.getInstance().level;
        if (world == null) return;
        // Frozen tick rate or a paused game skips the tick, so fades hold still.
        if (!world.tickRateManager().runsNormally()) return;
        if(Minecraft.getInstance().isPaused()) return;
        Minecraft.getInstance().getProfiler().push("weathercore_tick");
        tickWeathers(weathers.values().iterator());
        Minecraft.getInstance().getProfiler().pop();
    }

    /**
     * Fades move 1/80 per client tick, so a full fade in or out takes 80 ticks, or 4 seconds at 20
     * ticks per second.
     */
    private static void tickWeathers(Iterator<Weather> iterator) {
        ClientLevel world = Minecraft.getInstance().level;
        if(world == null) return;

        while (iterator.hasNext()) {
            Weather weather = iterator.next();
            weather.onClientTick(world);

            if (!weather.isFadingOut) {
                weather.fade = Mth.clamp(weather.fade + 1 / 80F, 0.0F, 1.0F);
            } else {
                weather.fade = Mth.clamp(weather.fade - 1 / 80F, 0.0F, 1.0F);
                if (weather.fade <= 0F) {
                    // Removing through the iterator edits weathers while it is being iterated
                    // without a ConcurrentModificationException; the renderer is dropped
                    // alongside.
                    iterator.remove();
                    renderers.remove(weather);
                }
            }
        }
    }


    /**
     * keys is the full set of active global weather ids. Missing ones are created with a global
     * scope, present ones are revived, and any global entry not in keys starts fading out.
     */
    public static void updateWeather(Collection<ResourceLocation> keys) {
        for (ResourceLocation key : keys) {
            var weatherKey = new WeatherKey.Global(key);

            if (!weathers.containsKey(weatherKey)) {
                // Throws if the id is unknown to the synced registry.
                WeatherType<?> weatherType = Objects.requireNonNull(WeatherCore.WEATHER_REGISTRY.get(key));
                ClientLevel level = Minecraft.getInstance().level;
                // Without a level nothing can be created, so the remaining keys and the fading
                // pass are skipped.
                if(level == null) return;

                Weather weather = weatherType.create(level, new Scope.Global());
                weathers.put(weatherKey, weather);
                addRenderer(weather);
            }
            // A weather that was fading out is revived and fades back in from its current fade
            // value.
            weathers.get(weatherKey).isFadingOut = false;
        }
        for (Map.Entry<WeatherKey, Weather> entry : weathers.entrySet()) {
            if (entry.getKey() instanceof WeatherKey.Global(ResourceLocation id) && !keys.contains(id)) {
                entry.getValue().isFadingOut = true;
            }
        }
    }

    public static void updateCenteredWeathers(Collection<UpdateCenteredWeathersPacket.CenteredWeatherData> updates) {
        ClientLevel level = Minecraft.getInstance().level;
        if(level == null) return;

        HashSet<UUID> active = new HashSet<>();

        for (var update : updates) {
            active.add(update.uuid());

            var weatherKey = new WeatherKey.Centered(update.uuid());

            Weather weather = WeatherCoreClient.weathers.get(weatherKey);

            // A UUID whose type id changed is rebuilt: the old renderer is removed and the new
            // weather replaces the old one under the same key.
            if(weather == null || !Objects.equals(WeatherCore.WEATHER_REGISTRY.getKey(weather.type()), update.id())){
                if(weather != null) renderers.remove(weather);

                WeatherType<?> weatherType = Objects.requireNonNull(WeatherCore.WEATHER_REGISTRY.get(update.id()));

                var scope = new Scope.Centered(update.center(), update.radius());
                scope.setDirection(update.direction());
                weather = weatherType.create(level, scope);
                weather.setSyncUuid(update.uuid());
                weathers.put(weatherKey, weather);
                addRenderer(weather);
            }else{
                // Same type: the existing weather is kept and only its scope is updated in place,
                // so its fade carries on.
                if(weather.scope() instanceof Scope.Centered scope){
                    scope.setCenter(update.center());
                    scope.setDirection(update.direction());
                    scope.setRadius(update.radius());
                }
            }

            weather.isFadingOut = false;
            // NBT data is applied on every update, both to new and to existing weathers.
            weather.loadNbt(update.data());
        }

        // Centered weathers whose UUID was not in this update start fading out.
        for (Map.Entry<WeatherKey, Weather> entry : weathers.entrySet()) {
            if (entry.getKey() instanceof WeatherKey.Centered(UUID uuid) && !active.contains(uuid))
                entry.getValue().isFadingOut = true;
        }
    }

    /**
     * The renderer is stored both on the weather and in the map that the fog handlers iterate.
     */
    private static void addRenderer(Weather weather) {
        WeatherRenderer<?> renderer = weather.createRenderer();
        weather.renderer = renderer;
        renderers.put(weather, renderer);
    }

    private static void clear() {
        weathers.clear();
        renderers.clear();
    }

    /**
     * Leaving a world forgets its weathers, so they never show in the next one.
     */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }

    /**
     * Records compare by value, so a key rebuilt from the same id or UUID finds the existing
     * entry.
     */
    private sealed interface WeatherKey permits WeatherKey.Global, WeatherKey.Centered {
        record Global(ResourceLocation id) implements WeatherKey {}

        record Centered(UUID uuid) implements WeatherKey {}
    }
}
