/*
 * Exercises weathercore's client half against a real server and client: each test opens a server
 * in a fresh JUnit folder, joins a client as an operator and then changes weathers through the
 * server's WeatherManager or by sending centered-weather packets by hand. The ticks helper
 * advances only the client, one tick and one frame at a time, since the server's changes reach the
 * client without server ticks. Mods are loaded once with Distant Horizons present, so FOG_STORM,
 * the config screen and the far-fog hook exist. Disconnecting after each test empties the client's
 * weather list, while FogStorm's static counters carry over, so particle checks compare against a
 * value read just before.
 */
package io.github.lorrenor.weathercore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.shaders.FogShape;
import com.seibel.distanthorizons.api.DhApi;

import example.ExampleMod;

import io.github.lorrenor.weathercore.api.Scope;
import io.github.lorrenor.weathercore.api.Weather;
import io.github.lorrenor.weathercore.api.WeatherManager;
import io.github.lorrenor.weathercore.api.WeatherType;
import io.github.lorrenor.weathercore.init.VanillaWeatherRegistry;
import io.github.lorrenor.weathercore.packets.UpdateCenteredWeathersPacket;
import io.github.lorrenor.weathercore.packets.UpdateCenteredWeathersPacket.CenteredWeatherData;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.SelectMusicEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeatherClientTest {
    /**
     * Id for the storm in hand-built packets, the same one ExampleMod registers.
     */
    private static final ResourceLocation FOG_STORM = ResourceLocation.fromNamespaceAndPath("example", "fog_storm");
    private static ModContainer weathercore;
    private MinecraftServer server;
    private WeatherManager manager;
    private Minecraft client;
    private ServerPlayer player;

    @BeforeAll
    static void load() throws Exception {
        weathercore = ModLoader.load(Dist.CLIENT, Set.of("distanthorizons"), WeatherCore.class, ExampleMod.class).getFirst();
    }

    /**
     * JUnit gives an empty folder for each test, so no saved weather is loaded from an earlier
     * one.
     */
    @BeforeEach
    void join(@TempDir Path world) {
        this.server = new MinecraftServer(world);
        this.manager = WeatherManager.get(this.server.overworld());
        this.client = new Minecraft();
        this.player = this.server.placeNewPlayer(this.client, 4);
    }

    @AfterEach
    void leave() {
        // The client's weather list is read through static calls; without this disconnect it would
        // carry into the next test.
        this.client.disconnect();
    }

    /**
     * Fades move by one eightieth per tick, while fog, music and the far fog are set in frames;
     * that is why some checks call renderFrame alone after a teleport.
     */
    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            this.client.tick();
            this.client.renderFrame();
        }
    }

    /**
     * Types in the client's list order.
     */
    private static List<WeatherType<?>> clientTypes() {
        return WeatherCoreClient.getWeathers().<WeatherType<?>>map(Weather::type).toList();
    }

    /**
     * The centre's height is 0; intensity ignores height, so only x and the radius matter.
     */
    private void addStorm(double x, float radius) {
        this.manager.addCenteredWeather(ExampleMod.FOG_STORM.get(), new Scope.Centered(new Vec3(x, 0, 0), radius));
    }

    /**
     * Sends the full centered list and lets the client handle it in one tick; with no arguments it
     * sends an empty list, which fades out every centered weather the client has.
     */
    private void sendCentered(CenteredWeatherData... weathers) {
        PacketDistributor.sendToPlayer(this.player, new UpdateCenteredWeathersPacket(List.of(weathers)));
        this.ticks(1);
    }

    /**
     * Same path as the host's option word: a new screen from the factory, and the entry looked up
     * by its shown name and set.
     */
    @SuppressWarnings("unchecked")
    private static void option(String name, boolean value) {
        ConfigurationScreen screen = (ConfigurationScreen) weathercore.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(weathercore, null);
        ((ModConfigSpec.ConfigValue<Boolean>) screen.entries.get(name)).set(value);
    }

    @Test
    void globalWeathersFadeInAndOutAndHaltWhilePausedOrFrozen() {
        // The first tick after the override gives fade 1/80, so a full fade-in is 80 ticks. Five
        // paused and five frozen ticks leave it at 1/80, and 79 more bring it to exactly 1.
        this.manager.overrideWeather(VanillaWeatherRegistry.RAIN.get());
        this.ticks(1);
        Weather rain = WeatherCoreClient.getWeathers().findFirst().orElseThrow();
        assertEquals(1 / 80F, rain.fade, 1e-6);
        this.client.pauseGame(true);
        this.ticks(5);
        this.client.pauseGame(false);
        this.server.overworld().tickRateManager().setFrozen(true);
        this.ticks(5);
        this.server.overworld().tickRateManager().setFrozen(false);
        assertEquals(1 / 80F, rain.fade, 1e-6);
        this.ticks(79);
        assertEquals(1F, rain.fade, 1e-6);

        // Clearing makes rain fade out: after one tick it is marked and down to 79/80, and 80
        // ticks later it is gone, leaving clear alone.
        this.manager.overrideWeather(VanillaWeatherRegistry.CLEAR.get());
        this.ticks(1);
        assertTrue(rain.isFadingOut);
        assertEquals(79 / 80F, rain.fade, 1e-6);
        this.ticks(80);
        assertEquals(List.of(VanillaWeatherRegistry.CLEAR.get()), clientTypes());
    }

    @Test
    void aGlobalWeatherListedAgainWhileFadingOutIsKept() {
        // Rain fades in for 10 ticks and out for 5, then is listed again before its fade ends; 100
        // ticks later a single rain remains and it is no longer fading out.
        this.manager.overrideWeather(VanillaWeatherRegistry.RAIN.get());
        this.ticks(10);
        this.manager.overrideWeather(VanillaWeatherRegistry.CLEAR.get());
        this.ticks(5);
        this.manager.overrideWeather(VanillaWeatherRegistry.RAIN.get());
        this.ticks(100);
        assertEquals(List.of(VanillaWeatherRegistry.RAIN.get()), clientTypes());
        assertFalse(WeatherCoreClient.getWeathers().findFirst().orElseThrow().isFadingOut);
    }

    @Test
    void centeredWeatherIsUpdatedInPlaceOrReplacedWhenItsTypeChanges() {
        // The same uuid with the same type updates the object the client already holds
        // (assertSame), taking the new centre, direction and radius. The same uuid with another
        // type builds a new object, and the storm leaves the list at once instead of fading, as
        // only rain is listed after.
        UUID uuid = UUID.randomUUID();
        this.sendCentered(new CenteredWeatherData(uuid, FOG_STORM, Vec3.ZERO, Vec3.ZERO, 100, new CompoundTag()));
        Weather storm = WeatherCoreClient.getWeathers().findFirst().orElseThrow();
        this.sendCentered(new CenteredWeatherData(uuid, FOG_STORM, new Vec3(30, 0, 0), new Vec3(1, 0, 0), 50, new CompoundTag()));
        assertSame(storm, WeatherCoreClient.getWeathers().findFirst().orElseThrow());
        Scope.Centered scope = (Scope.Centered) storm.scope();
        assertEquals(List.of(30.0, 1.0, 50F), List.of(scope.getCenter().x, scope.getDirection().x, scope.getRadius()));

        this.sendCentered(new CenteredWeatherData(uuid, ResourceLocation.withDefaultNamespace("rain"), new Vec3(30, 0, 0), Vec3.ZERO, 50, new CompoundTag()));
        Weather rain = WeatherCoreClient.getWeathers().findFirst().orElseThrow();
        assertNotSame(storm, rain);
        assertEquals(List.of(VanillaWeatherRegistry.RAIN.get()), clientTypes());
        // An empty list marks the remaining rain as fading out.
        this.sendCentered();
        assertTrue(rain.isFadingOut);
    }

    @Test
    void particlesFallUnderOpenSkyWithinReachOfThePlayer() {
        // Under a radius-100 storm one tick draws between 1 and 20 particles; with the player
        // moved to 0.5, 0, 0.5, five ticks draw none.
        this.addStorm(0, 100);
        int before = ExampleMod.FogStorm.particles;
        this.ticks(1);
        assertTrue(ExampleMod.FogStorm.particles - before > 0 && ExampleMod.FogStorm.particles - before <= 20);

        this.player.teleportTo(0.5, 0, 0.5);
        before = ExampleMod.FogStorm.particles;
        this.ticks(5);
        assertEquals(before, ExampleMod.FogStorm.particles);

        // 50 blocks outside: only the tripled range of 96 reaches in, and only while the render
        // distance allows it.
        this.player.teleportTo(150, 64, 0);
        before = ExampleMod.FogStorm.particles;
        this.ticks(20);
        assertTrue(ExampleMod.FogStorm.particles > before);
        // A render distance of 2 stops the particles that reached 50 blocks outside the storm.
        this.client.options.renderDistance = 2;
        before = ExampleMod.FogStorm.particles;
        this.ticks(20);
        assertEquals(before, ExampleMod.FogStorm.particles);
    }

    @Test
    void centeredSamplingYieldsAmountPointsAndEndsWhenDrawsAreSpent() {
        // Asked for 7 points near the storm's centre, all 7 come back; 100000 blocks out every
        // draw falls outside the radius-1000 storm, so the draws run out with none.
        Scope.Centered scope = new Scope.Centered(Vec3.ZERO, 1000);
        assertEquals(7, StreamSupport.stream(scope.getRandomPointsAround(this.client.level, new BlockPos(0, 64, 0), 10, 7).spliterator(), false).count());
        assertEquals(0, StreamSupport.stream(scope.getRandomPointsAround(this.client.level, new BlockPos(100000, 64, 0), 10, 7).spliterator(), false).count());
    }

    @Test
    void fogMovesTowardTheWeatherFogUnlessOffInWaterOrLow() {
        this.addStorm(0, 100);
        this.ticks(40);
        assertEquals(FogShape.SPHERE, this.client.fogShape);
        // After 40 ticks the fade is 0.5, so near moves halfway from the default 172.8, seen below
        // with fog compute off, toward the storm's 4: 172.8 − 168.8 × 0.5 = 88.4.
        assertEquals(88.4F, this.client.fogNear, 1e-3);
        assertEquals(120F, this.client.fogFar, 1e-3);
        // Intensity 0.5 at 84 blocks halves the pull again.
        this.player.teleportTo(84, 64, 0);
        this.client.renderFrame();
        // With the pull at 0.25: 172.8 − 168.8 × 0.25 = 130.6.
        assertEquals(130.6F, this.client.fogNear, 1e-3);

        this.server.overworld().water().add(new BlockPos(84, 64, 0));
        this.client.renderFrame();
        // In water the shape turns cylindrical; at y 49 the fog keeps the cylinder shape as well,
        // while y 50 is high enough for the storm fog again.
        assertEquals(FogShape.CYLINDER, this.client.fogShape);
        this.player.teleportTo(0.5, 49, 0.5);
        this.client.renderFrame();
        assertEquals(FogShape.CYLINDER, this.client.fogShape);
        this.player.teleportTo(0.5, 50, 0.5);
        // Turning fog compute off gives the default near of 172.8 on the next frame; turning it on
        // restores 88.4.
        option("Enable fog compute", false);
        this.client.renderFrame();
        assertEquals(172.8F, this.client.fogNear, 1e-3);
        option("Enable fog compute", true);
        this.client.renderFrame();
        assertEquals(88.4F, this.client.fogNear, 1e-3);
    }

    @Test
    void fogColourBlendsUntilTurnedOffOnTheConfigScreen() {
        this.addStorm(0, 100);
        this.ticks(40);
        // Halfway through the fade-in the colour is midway between the default 0.75, 0.85, 1 and
        // the storm's 0.55, 0.55, 0.6, giving 0.65, 0.7, 0.8 once rounded to three places.
        assertEquals(List.of(0.65F, 0.7F, 0.8F), List.of(round(this.client.fogColor[0]), round(this.client.fogColor[1]), round(this.client.fogColor[2])));
        option("Enable fog color", false);
        this.client.renderFrame();
        // Turned back on with no frame after it, so the colours still read the defaults set by the
        // frame with the option off.
        option("Enable fog color", true);
        assertEquals(List.of(0.75F, 0.85F, 1F), List.of(this.client.fogColor[0], this.client.fogColor[1], this.client.fogColor[2]));
    }

    private static float round(float value) {
        // Rounds to three decimals so blended floats can be compared exactly.
        return Math.round(value * 1000) / 1000F;
    }

    @Test
    void weatherMusicReplacesGameAndCreativeMusicOnly() {
        // Without weather the first tick chooses the usual game music.
        this.ticks(1);
        assertSame(Musics.GAME, this.client.music);
        this.addStorm(0, 100);
        this.ticks(1);
        assertSame(ExampleMod.FOG_STORM.get().getMusic(), this.client.music);
        // The storm's music also replaces creative music posted through the select event, while
        // menu music passes through unchanged.
        assertSame(ExampleMod.FOG_STORM.get().getMusic(), NeoForge.EVENT_BUS.post(new SelectMusicEvent(Musics.CREATIVE)).getMusic());
        Music menu = new Music(Holder.direct(SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("music.menu"))), 20, 600, true);
        assertSame(menu, NeoForge.EVENT_BUS.post(new SelectMusicEvent(menu)).getMusic());
        // 500 blocks away the storm is out of reach and one frame gives game music back.
        this.player.teleportTo(500, 64, 0);
        this.client.renderFrame();
        assertSame(Musics.GAME, this.client.music);
    }

    @Test
    void oneAmbientLoopPerTypeFadesWithHeightAndStopsOutOfReach() {
        // Two storms of one type share a single loop. At 40 ticks its volume is the fade, 0.5; at
        // y 55 it is halved, 41/80 × 0.5, and at y 50 it is 0.
        this.addStorm(0, 100);
        this.addStorm(20, 100);
        this.ticks(40);
        List<AbstractTickableSoundInstance> playing = this.client.getSoundManager().getPlaying();
        assertEquals(1, playing.size());
        assertEquals(ResourceLocation.fromNamespaceAndPath("example", "ambient.fog_storm"), playing.getFirst().getSound().getLocation());
        assertEquals(0.5F, playing.getFirst().getVolume(), 1e-6);
        this.player.teleportTo(0.5, 55, 0.5);
        this.ticks(1);
        assertEquals(41 / 80F * 0.5F, playing.getFirst().getVolume(), 1e-6);
        this.player.teleportTo(0.5, 50, 0.5);
        this.ticks(1);
        assertEquals(0F, playing.getFirst().getVolume());

        // Out of reach the fade falls again: from 42/80 to 41/80 after one tick at full height; 41
        // more ticks reach 0, and by 43 the loop is gone from the list, the same live list object
        // read earlier.
        this.player.teleportTo(500, 64, 0);
        this.ticks(1);
        assertEquals(41 / 80F, playing.getFirst().getVolume(), 1e-6);
        this.ticks(43);
        assertEquals(List.of(), playing);
    }

    @Test
    void distantHorizonsFarFogFollowsTheWeatherFog() {
        // Frames without weather fog bring DH's own far fog back.
        this.ticks(80);
        assertEquals(0.4F, DhApi.lastFog.getFarFogStartPercent(), 1e-5);
        assertEquals(1F, DhApi.lastFog.getFarFogEndPercent(), 1e-5);
        // Chunk render distance 2 is 32 blocks, so the storm's 4 and 48 become 4/32 and 48/32 of
        // it.
        DhApi.Delayed.configs.graphics().chunkRenderDistance().setValue(2);
        this.addStorm(0, 100);
        this.ticks(80);
        assertEquals(4F / 32, WeatherCoreClient.fogStartPercent, 1e-4);
        assertEquals(48F / 32, WeatherCoreClient.fogEndPercent, 1e-4);
        this.ticks(20);
        // Another 20 frames bring the Distant Horizons start to the storm's 0.125, while the end
        // reads 1 rather than 1.5.
        assertEquals(0.125F, DhApi.lastFog.getFarFogStartPercent(), 1e-4);
        assertEquals(1F, DhApi.lastFog.getFarFogEndPercent());

        this.player.teleportTo(500, 64, 0);
        this.ticks(40);
        // 40 ticks away from the storm bring the start halfway back toward the default: 0.125 +
        // (0.4 − 0.125) × 0.5 = 0.2625.
        assertEquals(0.2625F, DhApi.lastFog.getFarFogStartPercent(), 1e-4);
        // Set to 128 since the Distant Horizons setting outlives this test.
        DhApi.Delayed.configs.graphics().chunkRenderDistance().setValue(128);
    }

    @Test
    void leavingAWorldForgetsItsWeathers(@TempDir Path other) {
        // Thunder plus the storm give two client types; disconnecting empties the list, and
        // joining another server brings only that server's rain.
        this.manager.overrideWeather(VanillaWeatherRegistry.THUNDER.get());
        this.addStorm(0, 100);
        this.ticks(1);
        assertEquals(2, clientTypes().size());
        this.client.disconnect();
        assertEquals(List.of(), clientTypes());

        MinecraftServer next = new MinecraftServer(other);
        WeatherManager.get(next.overworld()).overrideWeather(VanillaWeatherRegistry.RAIN.get());
        this.player = next.placeNewPlayer(this.client, 4);
        this.ticks(1);
        assertEquals(List.of(VanillaWeatherRegistry.RAIN.get()), clientTypes());
    }
}
