// The library's example: an addon with a weather of its own, and the host that runs the mod as a
// client with its integrated server, reading commands from standard input.
package example;

import com.seibel.distanthorizons.api.DhApi;

import io.github.lorrenor.weathercore.WeatherCore;
import io.github.lorrenor.weathercore.WeatherCoreClient;
import io.github.lorrenor.weathercore.api.Weather;
import io.github.lorrenor.weathercore.api.WeatherManager;
import io.github.lorrenor.weathercore.api.WeatherRenderer;
import io.github.lorrenor.weathercore.api.WeatherSpawnData;
import io.github.lorrenor.weathercore.api.WeatherType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The loader constructs this class with the mod event bus; MODID is both the mod id and the
 * namespace of example:fog_storm and of its sound ids.
 */
@Mod(ExampleMod.MODID)
public class ExampleMod {
    public static final String MODID = "example";
    /**
     * Entries of the weathercore registry under the "example" namespace; they exist only after the
     * constructor below has hooked this register to the bus, so FOG_STORM must not be read before
     * the mods are loaded.
     */
    public static final DeferredRegister<WeatherType<?>> WEATHER = DeferredRegister.create(WeatherCore.WEATHER_REGISTRY, MODID);
    /**
     * Registered as example:fog_storm, the id the commands and tests use. Weight 50 is its share
     * in random global picks, and a pick lasts 600 to 1200 ticks, the range the server test
     * expects when the weather command gives no duration. The builder also sets particle numbers,
     * music with delays 20 and 600, a looping ambient sound and a spawn edit.
     */
    public static final DeferredHolder<WeatherType<?>, WeatherType<FogStorm>> FOG_STORM = WEATHER.register("fog_storm", () ->
            WeatherType.Builder.of(FogStorm::new)
                    .weight(50)
                    .duration(600, 1200)
                    .particle(32, 20)
                    .music(MODID, "music.fog_storm", 20, 600)
                    .ambientLoop(Holder.direct(SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MODID, "ambient.fog_storm"))))
                    .spawnData(new WeatherSpawnData(data -> {
                        // Applied to the spawn list of a place the storm covers: spiders are taken
                        // out and zombies added with weight 50. The server test reads this as two
                        // zombie entries at y 64 inside the storm, with the added one last, and as
                        // the unchanged zombie and spider list below y 50 or outside.
                        data.remove(EntityType.SPIDER);
                        data.add(EntityType.ZOMBIE, 50, 1, 2);
                    }))
                    .build());

    /**
     * Without this call the register never fills the weathercore registry and FOG_STORM cannot
     * resolve.
     */
    public ExampleMod(IEventBus bus) {
        WEATHER.register(bus);
    }

    /**
     * A thick grey fog; its particles are only counted, and so are the entities it catches under
     * open sky, once a second.
     */
    public static class FogStorm extends Weather {
        /**
         * Static, so every FogStorm instance and client and server code alike share them.
         * particles only ever grows, so callers compare it with a value read just before; exposed
         * keeps the last count taken, even after the storm ends.
         */
        public static int particles = 0;
        public static int exposed = 0;

        @Override
        public void onServerTick(ServerLevel world) {
            // The base tick still runs first, so the per-tick work of Weather itself is kept and
            // this override only adds the count.
            super.onServerTick(world);
            // Counts only when the tick counter is a multiple of 20 (0, 20, 40 and so on); the
            // server test runs 20 server ticks and then expects 2, the player and one entity under
            // open sky inside the storm.
            if (this.getTickCounter() % 20 == 0) exposed = this.getExposedEntities().size();
        }

        @Override
        public WeatherRenderer<?> createRenderer() {
            // A new renderer per call, bound to this storm. Its fog asks for 4 to 48 blocks in a
            // grey of 0.55, 0.55, 0.6; the client blends toward it, so halfway through the fade-in
            // the fog colour sits halfway between the default and this grey.
            WeatherRenderer<FogStorm> renderer = new WeatherRenderer<>(this);
            renderer.fog = new WeatherRenderer.Fog(4F, 48F, 0.55F, 0.55F, 0.6F);
            return renderer;
        }

        @Override
        public void drawParticle(LevelAccessor world, BlockPos pos) {
            // Draws nothing: each call only raises the counter, which is how the client test sees
            // where and how many particles fall.
            particles++;
        }
    }

    /**
     * Runs a game command as an operator, or a host word: "wait N" (ticks and frames), "tp X Y Z",
     * "spawns X Y Z" (the mobs that may spawn there), "complete COMMAND" (what Tab suggests),
     * "pause" or "freeze" (toggle the game's pause or the overworld's tick rate), "water X Y Z"
     * (puts a water block), "option NAME=VALUE" (on the mod's config screen) or "join FOLDER"
     * (leaves the world for another); prints the state after each line. The world folder is the
     * first argument.
     */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        // Loads weathercore and this mod for the client with Distant Horizons marked present; the
        // first container in the result is kept as weathercore for the option word's config
        // screen.
        ModContainer weathercore = ModLoader.load(Dist.CLIENT, Set.of("distanthorizons"), WeatherCore.class, ExampleMod.class).getFirst();
        Minecraft client = new Minecraft();
        // An existing folder brings back the weathers saved there, since stopping a server writes
        // them to its data folder.
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "target/example-world"));
        // Permission level 4, so every line is run with operator rights, which the weather
        // commands need.
        ServerPlayer player = server.placeNewPlayer(client, 4);
        // One tick and one frame before the first status, so the client already holds the weather
        // lists and has set fog and music to print.
        client.tick();
        client.renderFrame();
        printStatus(server, client);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Ends at end of input, when readLine gives null; the client then leaves and the server
        // stops below.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Trimming and splitting on runs of spaces; a blank line gives a single empty word and
            // is skipped. A word missing its numbers, or a number that does not parse, throws out
            // of main and ends the host.
            String[] words = line.trim().split(" +");
            if (words[0].isEmpty()) continue;
            System.out.println("> " + line.trim());
            if (words[0].equals("wait")) {
                // Each round ticks the server, then the client, then draws a frame, so the client
                // sees the server's changes in the same round; N of 0 or less does nothing.
                for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                    server.tickServer();
                    client.tick();
                    client.renderFrame();
                }
            } else if (words[0].equals("tp")) {
                player.teleportTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            } else if (words[0].equals("spawns")) {
                BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                // Every category is listed, so the fog storm's spawn edit shows up as a changed
                // MONSTER line at a spot it covers.
                for (MobCategory category : MobCategory.values()) {
                    System.out.println("  " + category + ": " + ((ServerLevel) player.level()).mobsAt(category, pos));
                }
            } else if (words[0].equals("pause")) {
                // Passing the negated state flips pause; while paused, client fades hold still.
                client.pauseGame(!client.isPaused());
            } else if (words[0].equals("freeze")) {
                // Freezes while the level runs normally and unfreezes otherwise; a frozen level
                // holds server countdowns and client fades alike.
                server.overworld().tickRateManager().setFrozen(server.overworld().tickRateManager().runsNormally());
            } else if (words[0].equals("water")) {
                // Water at that block turns the client fog cylindrical while the player stands in
                // it, as the client test checks.
                server.overworld().water().add(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
            } else if (words[0].equals("option")) {
                // substring(7) removes "option" and exactly one space from the trimmed line,
                // keeping names with spaces such as "Enable fog compute" whole. The value is the
                // text after "=", and anything but "true" in any letter case sets false.
                String[] option = line.trim().substring(7).split("=");
                // A fresh config screen from weathercore's screen factory, with no parent since
                // nothing is shown; its entries are keyed by the names shown on the screen.
                ConfigurationScreen screen = (ConfigurationScreen) weathercore.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                        .createScreen(weathercore, null);
                ((ModConfigSpec.ConfigValue<Boolean>) screen.entries.get(option[0])).set(Boolean.parseBoolean(option[1]));
                // Every entry is printed with its value after the change, so the whole config
                // state is visible at once.
                screen.entries.forEach((name, value) -> System.out.println("  " + name + ": " + value.get()));
            } else if (words[0].equals("join")) {
                // Order matters: the client leaves first, which empties its weather list, the old
                // server then stops and saves, and only then does a new server open the named
                // folder for the same client to join as an operator again.
                client.disconnect();
                server.stopServer();
                server = new MinecraftServer(Path.of(words[1]));
                player = server.placeNewPlayer(client, 4);
            } else if (words[0].equals("complete")) {
                // indexOf plus 9 skips "complete" and one space in the raw line, so a trailing
                // space stays: "complete weather " asks for the next argument and lists the
                // weather ids, as the server test does with "weather ".
                System.out.println("  " + server.getCommands().getDispatcher()
                        .getCompletionSuggestions(line.substring(line.indexOf("complete") + 9), player.createCommandSourceStack()).getList());
            } else {
                // Any other line is a command; a leading slash is accepted, as
                // performPrefixedCommand strips it.
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
            }
            // State is printed after every line that was not blank.
            printStatus(server, client);
        }
        // Same order as the join word: the client leaves before the server stops.
        client.disconnect();
        server.stopServer();
    }

    /**
     * Reads each level's weathers from what WeatherManager saves rather than from live objects, so
     * it prints what a save would hold: id, duration in ticks and, for centered weathers, x, z and
     * radius. Then the client side: weathers with their fades, fog, music, particle count, playing
     * loops and the far fog last handed to Distant Horizons.
     */
    private static void printStatus(MinecraftServer server, Minecraft client) {
        for (ServerLevel level : server.getAllLevels()) {
            StringBuilder status = new StringBuilder("  server " + level.dimension().location() + ":");
            // Only the compound entries under "weathers"; each carries "id", "duration" and a
            // "scope" compound.
            for (Tag tag : WeatherManager.get(level).save(new CompoundTag(), null).getList("weathers", Tag.TAG_COMPOUND)) {
                CompoundTag weather = (CompoundTag) tag;
                CompoundTag scope = weather.getCompound("scope");
                status.append(" ").append(weather.getString("id")).append(" ").append(weather.getInt("duration")).append("t");
                // Only centered scopes get a position; any other scope prints id and duration
                // alone.
                if (scope.getString("scope_type").equals("centered")) {
                    status.append(String.format(" at %.1f %.1f r%.0f", scope.getDouble("x"), scope.getDouble("z"), scope.getFloat("radius")));
                }
                status.append(";");
            }
            System.out.println(status.append(" raining=").append(level.isRaining()).append(" thundering=").append(level.isThundering()));
        }
        System.out.println("  entities under the fog storm: " + FogStorm.exposed);
        // client.player must exist, so this is only called after placeNewPlayer.
        StringBuilder weathers = new StringBuilder("  client at " + client.player.blockPosition() + ":");
        // fade runs from 0 to 1; a weather the server dropped stays listed with "(fading out)"
        // until its fade has run down.
        WeatherCoreClient.getWeathers().forEach(w -> weathers.append(String.format(" %s fade %.3f%s;",
                w.type().getRegistryKey(), w.fade, w.isFadingOut ? " (fading out)" : "")));
        System.out.println(weathers);
        System.out.printf("  fog %s near %.1f far %.1f colour %.3f %.3f %.3f; music %s; particles drawn %d%n", client.fogShape,
                client.fogNear, client.fogFar, client.fogColor[0], client.fogColor[1], client.fogColor[2],
                client.music.getEvent().value().getLocation(), FogStorm.particles);
        StringBuilder loops = new StringBuilder("  loops:");
        // The sounds the client has playing; one ambient loop per weather type, with a volume that
        // follows fade and height.
        for (AbstractTickableSoundInstance sound : client.getSoundManager().getPlaying()) {
            loops.append(String.format(" %s volume %.3f;", sound.getSound().getLocation(), sound.getVolume()));
        }
        System.out.println(loops);
        // Fractions of the Distant Horizons render distance, such as the 0.4 to 1 seen without
        // weather fog.
        System.out.printf("  distant horizons far fog %.3f to %.3f%n", DhApi.lastFog.getFarFogStartPercent(), DhApi.lastFog.getFarFogEndPercent());
    }
}
