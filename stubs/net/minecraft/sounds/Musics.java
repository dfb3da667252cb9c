// Stand-in for the game's music choices.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class Musics {
    public static final Music GAME = create("music.game");
    public static final Music CREATIVE = create("music.creative");

    private static Music create(String path) {
        return new Music(Holder.direct(SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path))), 12000, 24000, false);
    }
}
