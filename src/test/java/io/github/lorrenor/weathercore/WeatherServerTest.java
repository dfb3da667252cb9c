/*
 * Tests weathercore's server side with the example addon loaded: each test starts a server in a
 * JUnit folder and checks how levels pick and count down global weathers, the weather,
 * toggledownfall and centered_weather commands, centered intensity, saving and reloading, what a
 * joining client receives, spawn edits and the addon API. One RandomWeatherSelectEvent listener is
 * added for the whole class and forwards to the static selector, which a test sets to read or
 * reshape a pick and which is cleared after every test.
 */
package io.github.lorrenor.weathercore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleMod;

import io.github.lorrenor.weathercore.api.Scope;
import io.github.lorrenor.weathercore.api.Weather;
import io.github.lorrenor.weathercore.api.WeatherManager;
import io.github.lorrenor.weathercore.api.WeatherTags;
import io.github.lorrenor.weathercore.api.WeatherType;
import io.github.lorrenor.weathercore.api.events.RandomWeatherSelectEvent;
import io.github.lorrenor.weathercore.init.VanillaWeatherRegistry;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeatherServerTest {
    /**
     * Null between tests, so the listener lets picks through unchanged.
     */
    private static Consumer<RandomWeatherSelectEvent> selector;

    /**
     * A new folder per test, so each server starts without saved weathers unless a test reopens
     * its own folder.
     */
    @TempDir
    Path world;

    @BeforeAll
    static void load() throws Exception {
        ModLoader.load(Dist.CLIENT, Set.of(), WeatherCore.class, ExampleMod.class);
        // Added once, since the event bus outlives each test and listeners added per test would
        // pile up.
        NeoForge.EVENT_BUS.addListener((RandomWeatherSelectEvent event) -> {
            if (selector != null) selector.accept(event);
        });
    }

    @AfterEach
    void noSelector() {
        selector = null;
    }

    /**
     * Exactly one weather with a global scope is expected at any spot; the assertion fails the
     * test otherwise.
     */
    private static Weather global(ServerLevel level) {
        List<Weather> globals = WeatherManager.get(level).weathersAt(Vec3.ZERO).filter(w -> w.scope() instanceof Scope.Global).toList();
        assertEquals(1, globals.size());
        return globals.getFirst();
    }

    /**
     * Runs a command as the overworld with the given permission level; the result is the command's
     * return, 1 for the successes here and 0 when refused or failing.
     */
    private static int run(MinecraftServer server, int permissionLevel, String command) {
        return server.getCommands().performPrefixedCommand(new CommandSourceStack(server.overworld(), permissionLevel), command);
    }

    private static List<Weather> centered(WeatherManager manager, double x) {
        // Only centered weathers covering x at height 64, z 0.
        return manager.weathersAt(new Vec3(x, 64, 0)).filter(w -> w.scope() instanceof Scope.Centered).toList();
    }

    /**
     * The spawn entries at x, y, z 0, reduced to their mob types in list order.
     */
    private static List<EntityType<?>> mobs(ServerLevel level, MobCategory category, int x, int y) {
        return level.mobsAt(category, new BlockPos(x, y, 0)).stream().<EntityType<?>>map(d -> d.type).toList();
    }

    @Test
    void eachDimensionPicksAnAllowedWeatherAndListenersShapeThePick() {
        MinecraftServer server = new MinecraftServer(this.world);
        List<Set<WeatherType<?>>> offered = new ArrayList<>();
        // The first tick makes each level pick: offered.get(0) is the overworld's choice of all
        // four types and get(1) the next level's, which only offers clear; the overworld then
        // holds exactly one global weather.
        selector = e -> offered.add(Set.copyOf(e.getWeights().keySet()));
        server.tickServer();
        ServerLevel overworld = server.overworld();
        assertEquals(Set.of(VanillaWeatherRegistry.RAIN.get(), VanillaWeatherRegistry.THUNDER.get(), VanillaWeatherRegistry.CLEAR.get(),
                ExampleMod.FOG_STORM.get()), offered.get(0));
        assertEquals(Set.of(VanillaWeatherRegistry.CLEAR.get()), offered.get(1));
        global(overworld);
        assertEquals(VanillaWeatherRegistry.CLEAR.get(), global(server.getAllLevels().stream().toList().get(1)).type());

        // Only thunder keeps a weight; the callback hears the pick.
        List<Optional<WeatherType<?>>> heard = new ArrayList<>();
        WeatherManager manager = WeatherManager.get(overworld);
        manager.overrideWeather(VanillaWeatherRegistry.CLEAR.get());
        // Every weight but thunder's goes to 0, so the pick must be thunder, which sets the level
        // thundering and raining.
        selector = e -> {
            e.getWeights().keySet().forEach(k -> e.change(k, w -> k == VanillaWeatherRegistry.THUNDER.get() ? w : 0));
            e.callback(heard::add);
        };
        assertEquals(VanillaWeatherRegistry.THUNDER.get(), manager.setRandomGlobalWeather().type());
        assertTrue(overworld.isThundering() && overworld.isRaining());
        // Thunder is active, so nothing is left to draw: clear, and an empty result.
        assertEquals(VanillaWeatherRegistry.CLEAR.get(), manager.setRandomGlobalWeather().type());
        assertFalse(overworld.isRaining());
        // The callback gets each pick in order, empty when no weather was drawn.
        assertEquals(List.of(Optional.of(VanillaWeatherRegistry.THUNDER.get()), Optional.empty()), heard);

        manager.overrideWeather(VanillaWeatherRegistry.RAIN.get());
        heard.clear();
        selector = e -> {
            // A canceled event still runs its callback, with an empty pick, and the level falls
            // back to clear.
            e.setCanceled(true);
            e.callback(heard::add);
        };
        assertEquals(VanillaWeatherRegistry.CLEAR.get(), manager.setRandomGlobalWeather().type());
        assertEquals(List.of(Optional.empty()), heard);
    }

    @Test
    void timeLeftCountsDownUnlessFrozenThenANewWeatherIsPicked() {
        MinecraftServer server = new MinecraftServer(this.world);
        ServerLevel overworld = server.overworld();
        // 2 ticks left: one tick leaves 1, a frozen tick leaves it at 1, and the next normal tick
        // ends it. With rain, clear and the fog storm weighted 0, the new pick can only be
        // thunder.
        WeatherManager.get(overworld).overrideWeather(VanillaWeatherRegistry.RAIN.get()).setTimeLeft(2);
        server.tickServer();
        assertEquals(1, global(overworld).getTimeLeft());
        overworld.tickRateManager().setFrozen(true);
        server.tickServer();
        assertEquals(1, global(overworld).getTimeLeft());
        overworld.tickRateManager().setFrozen(false);
        selector = e -> e.change(VanillaWeatherRegistry.RAIN.get(), w -> 0).change(VanillaWeatherRegistry.CLEAR.get(), w -> 0)
                .change(ExampleMod.FOG_STORM.get(), w -> 0);
        server.tickServer();
        assertEquals(VanillaWeatherRegistry.THUNDER.get(), global(overworld).type());
        assertTrue(overworld.isThundering());
    }

    @Test
    void weatherAndToggleDownfallCommandsSetTheGlobalWeather() {
        MinecraftServer server = new MinecraftServer(this.world);
        ServerLevel overworld = server.overworld();
        // With an id and a duration the command sets that weather for 600 ticks; an unknown id
        // returns 0 and keeps rain; the fog storm with no duration gets one from its 600 to 1200
        // range.
        assertEquals(1, run(server, 4, "weather minecraft:rain 600"));
        assertEquals(VanillaWeatherRegistry.RAIN.get(), global(overworld).type());
        assertEquals(600, global(overworld).getTimeLeft());
        assertEquals(0, run(server, 4, "weather nothing:here"));
        assertEquals(VanillaWeatherRegistry.RAIN.get(), global(overworld).type());
        assertEquals(1, run(server, 4, "weather example:fog_storm"));
        assertTrue(global(overworld).getTimeLeft() >= 600 && global(overworld).getTimeLeft() <= 1200);

        // toggledownfall is refused at permission 0; as an operator it swaps the fog storm for
        // another weather.
        assertEquals(0, run(server, 0, "toggledownfall"));
        assertEquals(1, run(server, 4, "toggledownfall"));
        assertNotEquals(ExampleMod.FOG_STORM.get(), global(overworld).type());
    }

    @Test
    void centeredWeatherCommandAddsAnAddonWeatherOnly() {
        MinecraftServer server = new MinecraftServer(this.world);
        WeatherManager manager = WeatherManager.get(server.overworld());
        // Arguments are id, x, y, z, radius and an optional duration: 400 given, 500 when left
        // out. Vanilla rain is refused as not an addon weather, and permission 0 is refused;
        // neither adds anything.
        assertEquals(1, run(server, 4, "centered_weather summon example:fog_storm 0 64 0 100 400"));
        assertEquals(1, run(server, 4, "centered_weather summon example:fog_storm 1000 64 0 10"));
        assertEquals(0, run(server, 4, "centered_weather summon minecraft:rain 2000 64 0 100"));
        assertEquals(0, run(server, 0, "centered_weather summon example:fog_storm 3000 64 0 100"));

        assertEquals(400, centered(manager, 0).getFirst().getTimeLeft());
        assertEquals(ExampleMod.FOG_STORM.get(), centered(manager, 0).getFirst().type());
        assertEquals(500, centered(manager, 1000).getFirst().getTimeLeft());
        assertEquals(List.of(), centered(manager, 2000));
        assertEquals(List.of(), centered(manager, 3000));
    }

    @Test
    void centeredIntensityFallsOverTheOuterBandAndIgnoresHeight() {
        // For radius 100 intensity is 1 out to 68 blocks and 0 at 100, and 84, halfway between,
        // gives 0.5; height plays no part, as y 300 and −40 show. For radius 10, (3, 4) is 5
        // blocks out and gives 0.5.
        Scope.Centered wide = new Scope.Centered(new Vec3(0, 64, 0), 100);
        assertEquals(1F, wide.intensityAt(new Vec3(68, 300, 0)));
        assertEquals(0.5F, wide.intensityAt(new Vec3(84, -40, 0)), 1e-6);
        assertEquals(0F, wide.intensityAt(new Vec3(0, 64, 100)));
        Scope.Centered small = new Scope.Centered(new Vec3(0, 64, 0), 10);
        assertEquals(0.5F, small.intensityAt(new Vec3(3, 64, 4)), 1e-6);
    }

    @Test
    void weathersAreSavedAndRestoredSkippingUnknownTypes() throws Exception {
        MinecraftServer server = new MinecraftServer(this.world);
        WeatherManager manager = WeatherManager.get(server.overworld());
        Weather thunder = manager.overrideWeather(VanillaWeatherRegistry.THUNDER.get());
        thunder.setTimeLeft(1234);
        Weather storm = manager.addCenteredWeather(ExampleMod.FOG_STORM.get(), new Scope.Centered(new Vec3(40, 64, 0), 70));
        ((Scope.Centered) storm.scope()).setDirection(new Vec3(1, 0, 2));
        // Stopping the server writes data/weathercore.dat; an entry with an unknown id is then put
        // first in its list to check that loading skips it and keeps the rest.
        server.stopServer();

        Path file = this.world.resolve("data/weathercore.dat");
        CompoundTag root = NbtIo.readCompressed(file);
        CompoundTag gone = new CompoundTag();
        gone.putString("id", "gone:weather");
        root.getCompound("data").getList("weathers", Tag.TAG_COMPOUND).addFirst(gone);
        NbtIo.writeCompressed(root, file);

        // A new server on the same folder brings back thunder with its uuid and 1234 ticks, and
        // the storm with its uuid, time left, radius 70, centre x 40 and y 0 and direction z 2;
        // the level is thundering again.
        ServerLevel overworld = new MinecraftServer(this.world).overworld();
        assertEquals(thunder.uuid(), global(overworld).uuid());
        assertEquals(1234, global(overworld).getTimeLeft());
        Weather restored = centered(WeatherManager.get(overworld), 40).getFirst();
        Scope.Centered scope = (Scope.Centered) restored.scope();
        assertEquals(List.of(storm.uuid(), storm.getTimeLeft(), 70F, 40.0, 0.0, 2.0),
                List.of(restored.uuid(), restored.getTimeLeft(), scope.getRadius(), scope.getCenter().x, scope.getCenter().y, scope.getDirection().z));
        assertTrue(overworld.isThundering());
    }

    @Test
    void playersGetBothListsOnJoiningAndOnceMoreWhenAWeatherExpires() {
        MinecraftServer server = new MinecraftServer(this.world);
        WeatherManager manager = WeatherManager.get(server.overworld());
        Weather thunder = manager.overrideWeather(VanillaWeatherRegistry.THUNDER.get());
        manager.addWeather(VanillaWeatherRegistry.CLEAR.get());
        Weather storm = manager.addCenteredWeather(ExampleMod.FOG_STORM.get(), new Scope.Centered(Vec3.ZERO, 50));
        Minecraft client = new Minecraft();
        // Joining as a non-operator still delivers both the global list (thunder and clear) and
        // the centered list (the storm) on the first client tick.
        server.placeNewPlayer(client, 0);
        client.tick();
        assertEquals(Set.of(VanillaWeatherRegistry.THUNDER.get(), VanillaWeatherRegistry.CLEAR.get(), ExampleMod.FOG_STORM.get()),
                WeatherCoreClient.getWeathers().map(Weather::type).collect(Collectors.toSet()));
        // The last centered weather's expiry is sent too.
        storm.setTimeLeft(1);
        // With 1 tick left, one server tick ends the storm, and after a client tick no storm is
        // left that isn't fading out.
        server.tickServer();
        client.tick();
        assertTrue(WeatherCoreClient.getWeathers().noneMatch(w -> w.type() == ExampleMod.FOG_STORM.get() && !w.isFadingOut));
        // So is a global weather's expiry while another remains, and the level stops raining.
        thunder.setTimeLeft(1);
        // One tick ends thunder; the client then holds no thunder that isn't fading out.
        server.tickServer();
        client.tick();
        assertFalse(server.overworld().isRaining());
        assertTrue(WeatherCoreClient.getWeathers().noneMatch(w -> w.type() == VanillaWeatherRegistry.THUNDER.get() && !w.isFadingOut));
    }

    @Test
    void weathersChangeSpawnsAboveY50Only() {
        MinecraftServer server = new MinecraftServer(this.world);
        ServerLevel overworld = server.overworld();
        // The storm covers x 0 with radius 100; at y 64 the monster list becomes two zombies, the
        // last one the added weight-50 entry, and creatures stay cows. At y 49 or x 500 the list
        // is the unchanged zombie and spider.
        WeatherManager.get(overworld).addCenteredWeather(ExampleMod.FOG_STORM.get(), new Scope.Centered(Vec3.ZERO, 100));
        assertEquals(List.of(EntityType.ZOMBIE, EntityType.ZOMBIE), mobs(overworld, MobCategory.MONSTER, 0, 64));
        List<SpawnerData> added = overworld.mobsAt(MobCategory.MONSTER, new BlockPos(0, 64, 0));
        assertEquals(50, added.getLast().weight);
        assertEquals(List.of(EntityType.COW), mobs(overworld, MobCategory.CREATURE, 0, 64));
        assertEquals(List.of(EntityType.ZOMBIE, EntityType.SPIDER), mobs(overworld, MobCategory.MONSTER, 0, 49));
        assertEquals(List.of(EntityType.ZOMBIE, EntityType.SPIDER), mobs(overworld, MobCategory.MONSTER, 500, 64));
    }

    @Test
    void addonApiAnswersTagsPointsExposureAndSuggestions() throws Exception {
        MinecraftServer server = new MinecraftServer(this.world);
        ServerLevel overworld = server.overworld();
        Weather rain = WeatherManager.get(overworld).overrideWeather(VanillaWeatherRegistry.RAIN.get());
        // Rain carries the vanilla rain tag and not the thunder one.
        assertTrue(rain.is(WeatherTags.VANILLA_RAIN));
        assertFalse(rain.is(WeatherTags.VANILLA_THUNDER));

        Scope.Global global = new Scope.Global();
        // With no players the global scope yields no points; with one player at x 1000, all 5
        // points fall within 160 blocks of it in x and z.
        assertFalse(global.getRandomPoints(overworld, 5).iterator().hasNext());
        server.placeNewPlayer(null, 0).teleportTo(1000, 64, 0);
        List<BlockPos> points = StreamSupport.stream(global.getRandomPoints(overworld, 5).spliterator(), false).toList();
        assertEquals(5, points.size());
        assertTrue(points.stream().allMatch(p -> Math.abs(p.getX() - 1000) <= 160 && Math.abs(p.getZ()) <= 160), points.toString());

        WeatherManager.get(overworld).addCenteredWeather(ExampleMod.FOG_STORM.get(), new Scope.Centered(new Vec3(1000, 0, 0), 50));
        // Three plain entities: one inside the storm at y 70, one inside at y 40 and one far away
        // at x 0.
        for (double[] at : new double[][]{{1010, 70}, {1010, 40}, {0, 70}}) {
            Entity entity = new Entity(overworld);
            entity.setPos(at[0], at[1], 0);
            overworld.addFreshEntity(entity);
        }
        // The fog storm's weight is set to 0 for any random global pick during the 20 ticks.
        selector = e -> e.change(ExampleMod.FOG_STORM.get(), w -> 0);
        for (int i = 0; i < 20; i++) server.tickServer();
        // The player and the entity at 1010 70 stand under open sky inside the storm.
        assertEquals(2, ExampleMod.FogStorm.exposed);

        CommandSourceStack operator = new CommandSourceStack(overworld, 4);
        // Summon suggests only addon weathers, so the fog storm alone; the weather command
        // suggests all four types.
        assertEquals(List.of("example:fog_storm"), server.getCommands().getDispatcher().getCompletionSuggestions("centered_weather summon ", operator).getList());
        assertEquals(Set.of("minecraft:rain", "minecraft:thunder", "minecraft:clear", "example:fog_storm"),
                Set.copyOf(server.getCommands().getDispatcher().getCompletionSuggestions("weather ", operator).getList()));
    }
}
