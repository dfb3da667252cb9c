package io.github.lorrenor.weathercore.api;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The client side of a weather; a weather's own createRenderer may give it fog.
 */
@OnlyIn(Dist.CLIENT)
public class WeatherRenderer<T extends Weather> {
    /**
     * This is fixed at construction, while fog stays open for createRenderer to set.
     */
    protected final T weather;
    /**
     * Null for a weather without fog of its own.
     */
    public Fog fog = null;

    public WeatherRenderer(T weather) {
        this.weather = weather;
    }

    /**
     * Fog distances in blocks and fog colour channels from 0 to 1.
     */
    public static class Fog {
        /**
         * Both are plain block distances. At a Distant Horizons distance of 2 chunks, start 4
         * becomes 0.125.
         */
        public float start;
        public float end;
        public float r;
        public float g;
        public float b;

        public Fog(float start, float end, float r, float g, float b) {
            this.start = start;
            this.end = end;
            this.r = r;
            this.g = g;
            this.b = b;
        }
    }
}
