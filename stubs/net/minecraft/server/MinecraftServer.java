// Stand-in for the game's server: an overworld and a nether, their ticks, joining players and saving.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Commands commands = new Commands();

    /**
     * Opens the world in the given folder, loading each dimension's saved data.
     */
    public MinecraftServer(Path worldFolder) {
        // Only the overworld and the nether are opened here, while the game also opens the end,
        // with its data under DIM1/data.
        this.levels.put(Level.OVERWORLD, new ServerLevel(Level.OVERWORLD,
                dimensionType(BuiltinDimensionTypes.OVERWORLD, BuiltinDimensionTypes.OVERWORLD_EFFECTS), worldFolder.resolve("data")));
        this.levels.put(Level.NETHER, new ServerLevel(Level.NETHER,
                dimensionType(BuiltinDimensionTypes.NETHER, BuiltinDimensionTypes.NETHER_EFFECTS), worldFolder.resolve("DIM-1/data")));
        this.levels.values().forEach(level -> NeoForge.EVENT_BUS.post(new LevelEvent.Load(level)));
    }

    private static Holder<DimensionType> dimensionType(ResourceKey<DimensionType> key, ResourceLocation effects) {
        DimensionType type = new DimensionType(effects);
        return new Holder<>() {
            @Override
            public DimensionType value() {
                return type;
            }

            @Override
            public ResourceKey<DimensionType> getKey() {
                return key;
            }
        };
    }

    public Commands getCommands() {
        return this.commands;
    }

    public ServerLevel overworld() {
        return this.levels.get(Level.OVERWORLD);
    }

    public Collection<ServerLevel> getAllLevels() {
        return this.levels.values();
    }

    public void tickServer() {
        // A tick here only posts each level's post-tick event, while the game also posts the
        // pre-tick event and runs the level's own tick first.
        this.levels.values().forEach(level -> NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level)));
    }

    /**
     * A player joins the overworld at its spawn, from the given client (or none); the client gets
     * the level and its local player before the login event is posted.
     */
    public ServerPlayer placeNewPlayer(Minecraft client, int permissionLevel) {
        ServerLevel level = this.overworld();
        ServerPlayer player = new ServerPlayer(level, client, permissionLevel);
        level.players().add(player);
        if (client != null) {
            client.level = new ClientLevel(level.dimension(), level.dimensionTypeRegistration(), level.tickRateManager(), level.water());
            client.player = new LocalPlayer(client, client.level, null, null, null, false, false);
        }
        player.teleportTo(0.5, Level.SURFACE, 0.5);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * Saves every level's data, then unloads the levels.
     */
    public void stopServer() {
        for (ServerLevel level : this.levels.values()) {
            level.getChunkSource().getDataStorage().save();
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
    }
}
