// Stand-in for FML's mod loader: constructs the @Mod classes and posts the loading events on their buses.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    /**
     * Loads the given mods on one side; the other mod ids count as present without code.
     */
    public static List<ModContainer> load(Dist dist, Set<String> otherMods, Class<?>... modClasses) throws ReflectiveOperationException {
        FMLEnvironment.dist = dist;
        Set<String> modIds = new HashSet<>(otherMods);
        for (Class<?> modClass : modClasses) modIds.add(modClass.getAnnotation(Mod.class).value());
        ModList.set(modIds);

        List<ModContainer> containers = new ArrayList<>();
        for (Class<?> modClass : modClasses) {
            ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value());
            Constructor<?> constructor = modClass.getConstructors()[0];
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? container.getEventBus() : type == Dist.class ? dist : container)
                    .toArray());
            containers.add(container);
        }

        // Only these events are posted, one bus after another; the game's loader also posts others
        // such as FMLCommonSetupEvent, which no mod receives here.
        NewRegistryEvent registries = post(containers, new NewRegistryEvent());
        for (Registry<?> registry : registries.getRegistries()) post(containers, new RegisterEvent(registry));
        post(containers, new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) post(containers, new FMLClientSetupEvent());
        return containers;
    }

    private static <T extends Event> T post(List<ModContainer> containers, T event) {
        containers.forEach(container -> container.getEventBus().post(event));
        return event;
    }
}
