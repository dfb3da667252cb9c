// Stand-in for the game's player on the client.
package net.minecraft.client.player;

import io.github.lorrenor.weathercore.client.WeatherAmbientSoundsHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.sounds.AmbientSoundHandler;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /**
     * Holds only the weather handler, whereas the game's LocalPlayer also registers its
     * underwater, bubble column and biome ambient handlers.
     */
    private final List<AmbientSoundHandler> ambientSoundHandlers = new ArrayList<>();

    public LocalPlayer(Minecraft minecraft, ClientLevel clientLevel, ClientPacketListener connection, StatsCounter stats,
                       ClientRecipeBook recipeBook, boolean lastSneaking, boolean wasSprinting) {
        super(clientLevel);
        // Mixins can't be woven here: this line is LocalPlayerMixin's injection at TAIL.
        this.ambientSoundHandlers.add(new WeatherAmbientSoundsHandler(this, minecraft.getSoundManager()));
    }

    public void tick() {
        this.ambientSoundHandlers.forEach(AmbientSoundHandler::tick);
    }
}
