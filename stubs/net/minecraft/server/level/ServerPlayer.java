// Stand-in for the game's player on the server, joined from a client or from nowhere.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * The client this player plays from; null for one without a client.
     */
    public final Minecraft client;
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, Minecraft client, int permissionLevel) {
        super(level);
        this.client = client;
        this.permissionLevel = permissionLevel;
    }

    /**
     * The client's render distance in chunks; 10 without a client.
     */
    public int requestedViewDistance() {
        return this.client != null ? this.client.options.getEffectiveRenderDistance() : 10;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack((ServerLevel) this.level(), this.permissionLevel);
    }

    /**
     * Moves the player, and the client's player with it.
     */
    public void teleportTo(double x, double y, double z) {
        this.setPos(x, y, z);
        if (this.client != null && this.client.player != null) this.client.player.setPos(x, y, z);
    }
}
