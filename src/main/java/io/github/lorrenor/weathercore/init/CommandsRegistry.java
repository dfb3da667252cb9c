/*
 * Adds the mod's three command trees to the dispatcher and supplies tab-completion of weather ids.
 * The weather command is built from the name "weather". getSuggestions offers every key of the
 * weather registry outside the minecraft namespace.
 */
package io.github.lorrenor.weathercore.init;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.github.lorrenor.weathercore.WeatherCore;
import io.github.lorrenor.weathercore.commands.AddCenteredWeatherCommand;
import io.github.lorrenor.weathercore.commands.CustomWeatherCommand;
import io.github.lorrenor.weathercore.commands.ToggleDownfallCommand;

import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class CommandsRegistry {

    /**
     * The commands are registered on the same dispatcher, once per command registration event.
     */
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(CustomWeatherCommand.register("weather"));
        event.getDispatcher().register(AddCenteredWeatherCommand.register());
        event.getDispatcher().register(ToggleDownfallCommand.register());
    }

    public static CompletableFuture<Suggestions> getSuggestions(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        // Keys in the minecraft namespace, such as the rain, thunder and clear entries from
        // VanillaWeatherRegistry, are filtered out, so only weather types added outside that
        // namespace are suggested.
        return SharedSuggestionProvider.suggestResource(
                WeatherCore.WEATHER_REGISTRY.keySet().stream().filter(r -> !r.getNamespace().equals("minecraft")),
                builder);
    }

}
