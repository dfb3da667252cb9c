/*
 * Registers /toggledownfall for sources at permission level 2. Running it asks the level's
 * WeatherManager to set a random global weather and reports the chosen type's registry key.
 */
package io.github.lorrenor.weathercore.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.lorrenor.weathercore.api.Weather;
import io.github.lorrenor.weathercore.api.WeatherManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class ToggleDownfallCommand {
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return LiteralArgumentBuilder.<CommandSourceStack>literal("toggledownfall")
                .requires(cs -> cs.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(ToggleDownfallCommand::toggleDownfall);
    }


    private static int toggleDownfall(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerLevel world = ctx.getSource().getLevel();
        // The returned weather is read only for its type, so the feedback can name it.
        Weather weather = WeatherManager.get(world).setRandomGlobalWeather();

        ctx.getSource().sendSuccess(() -> Component.literal(String.format("Summoned %s", weather.type().getRegistryKey())), true);

        return Command.SINGLE_SUCCESS;
    }
}
