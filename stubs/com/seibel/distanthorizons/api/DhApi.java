// Stand-in for the Distant Horizons API: its event binding, its LOD render distance and its far fog.
package com.seibel.distanthorizons.api;

import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBeforeFogRenderEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiCancelableEventParam;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiMutableFogRenderParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DhApi {
    public static final Events events = new Events();
    /**
     * The far fog of the last frame rendered.
     */
    public static DhApiMutableFogRenderParam lastFog;

    /**
     * Renders DH's far fog for one frame: its default percents, as the bound before-fog-render
     * handlers leave them.
     */
    public static void renderFog() {
        DhApiMutableFogRenderParam fog = new DhApiMutableFogRenderParam(0.4F, 1F);
        // Handlers run in bind order and none can cancel, since this stub's parameter has no
        // cancel call, unlike the Distant Horizons one.
        for (Object handler : events.handlers.getOrDefault(DhApiBeforeFogRenderEvent.class, List.of())) {
            ((DhApiBeforeFogRenderEvent) handler).beforeRender(new DhApiCancelableEventParam<>(new DhApiBeforeFogRenderEvent.EventParam(fog)));
        }
        lastFog = fog;
    }

    public static class Events {
        private final Map<Class<?>, List<Object>> handlers = new HashMap<>();

        public <T> void bind(Class<T> eventType, T handler) {
            this.handlers.computeIfAbsent(eventType, t -> new ArrayList<>()).add(handler);
        }
    }

    public static class Delayed {
        public static final Configs configs = new Configs();
    }

    public static class Configs {
        private final Graphics graphics = new Graphics();

        public Graphics graphics() {
            return this.graphics;
        }
    }

    public static class Graphics {
        private final ConfigValue<Integer> chunkRenderDistance = new ConfigValue<>(128);

        public ConfigValue<Integer> chunkRenderDistance() {
            return this.chunkRenderDistance;
        }
    }

    public static class ConfigValue<T> {
        private T value;

        ConfigValue(T value) {
            this.value = value;
        }

        public T getValue() {
            return this.value;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }
}
