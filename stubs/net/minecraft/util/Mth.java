// Stand-in for the game's math helpers.
package net.minecraft.util;

import java.util.UUID;

public class Mth {
    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Unlike the game, sets no UUID version or variant bits.
     */
    public static UUID createInsecureUUID(RandomSource random) {
        return new UUID(random.nextLong(), random.nextLong());
    }
}
