/*
 * Builds a weather override command under a name chosen by the caller. The weather argument
 * suggests every key of the weather registry; the chosen type is looked up and the level's
 * GlobalWeatherManager overrides its weather with it, optionally setting the remaining time.
 */
package io.github.lorrenor.weathercore.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import io.github.lorrenor.weathercore.GlobalWeatherManager;
import io.github.lorrenor.weathercore.WeatherCore;
import io.github.lorrenor.weathercore.api.WeatherType;

import java.util.Objects;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.TimeArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public class CustomWeatherCommand {
    public static LiteralArgumentBuilder<CommandSourceStack> register(String literal) {
        // The optional second argument, duration, is a time span read as ticks
        return Commands.literal(literal)
                .then(Commands.argument("weather", ResourceLocationArgument.id()).suggests((provider, builder) ->
                        SharedSuggestionProvider.suggestResource(WeatherCore.WEATHER_REGISTRY.keySet().stream(), builder)).
                        executes(ctx -> {
                            ServerLevel level = ctx.getSource().getLevel();
                            ResourceLocation id = ResourceLocationArgument.getId(ctx, "weather");
                            // If the registry lookup yields null for the id, requireNonNull throws
                            // NullPointerException and the command fails instead of overriding
                            // with nothing.
                            WeatherType<?> weatherType = Objects.requireNonNull(WeatherCore.WEATHER_REGISTRY.get(id));
                            // In this form the time left is whatever overrideWeather gives the
                            // returned weather.
                            GlobalWeatherManager.getManager(level).overrideWeather(weatherType);

                            ctx.getSource().sendSuccess(() -> Component.literal(String.format("Set weather to %s", id)), true);
                            return Command.SINGLE_SUCCESS;
                        })
                        .then(Commands.argument("duration", TimeArgument.time(1)).executes(
                           ctx -> {
                               ServerLevel level = ctx.getSource().getLevel();
                               ResourceLocation id = ResourceLocationArgument.getId(ctx, "weather");
                               // TimeArgument stores its result as an int tick count, which is why
                               // IntegerArgumentType can read it. For example, 5s arrives as 100,
                               // and the minimum of 1 rejects 0.
                               int duration = IntegerArgumentType.getInteger(ctx, "duration");
                               WeatherType<?> weatherType = Objects.requireNonNull(WeatherCore.WEATHER_REGISTRY.get(id));
                               // overrideWeather returns a weather object, so its time left is set
                               // in the same statement.
                               GlobalWeatherManager.getManager(level).overrideWeather(weatherType).setTimeLeft(duration);

                               ctx.getSource().sendSuccess(() -> Component.literal(String.format("Set weather to %s", id)), true);
                               return Command.SINGLE_SUCCESS;
                           }
                        )));
    }
}
