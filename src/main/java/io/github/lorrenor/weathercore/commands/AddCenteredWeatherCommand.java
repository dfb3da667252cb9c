/*
 * Registers /centered_weather summon <id> <pos> <radius> [duration] for gamemaster-level sources.
 * On execution it asks the level's WeatherManager to add a weather of that id centered on the
 * block position, then sets the weather's remaining time.
 */
package io.github.lorrenor.weathercore.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.lorrenor.weathercore.api.Weather;
import io.github.lorrenor.weathercore.api.WeatherManager;
import io.github.lorrenor.weathercore.init.CommandsRegistry;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public class AddCenteredWeatherCommand {
    public static LiteralArgumentBuilder<CommandSourceStack> register() {
        return LiteralArgumentBuilder.<CommandSourceStack>literal("centered_weather")
                .requires(cs -> cs.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("summon")
                .then(Commands.argument("id", ResourceLocationArgument.id()).suggests(CommandsRegistry::getSuggestions)
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                .then(
                    Commands.argument("radius", IntegerArgumentType.integer())
                        .executes((ctx) -> addCenteredWeather(ctx, 500))
                        .then(Commands.argument("duration", IntegerArgumentType.integer())
                            .executes((ctx) -> addCenteredWeather(ctx, IntegerArgumentType.getInteger(ctx, "duration")))
                        )
                ))));
    }


    /**
     * Shared by both branches; the duration is passed in because the short form has no duration
     * argument to read.
     */
    private static int addCenteredWeather(CommandContext<CommandSourceStack> ctx, int duration) throws CommandSyntaxException {
        ServerLevel world = ctx.getSource().getLevel();

        ResourceLocation id = ResourceLocationArgument.getId(ctx, "id");
        BlockPos pos = BlockPosArgument.getBlockPos(ctx, "pos");
        int radius = IntegerArgumentType.getInteger(ctx, "radius");

        // pos.getCenter() moves to the middle of the block, so 10 64 -3 becomes 10.5, 64.5, -2.5.
        Weather weather = WeatherManager.get(world).addCenteredWeather(id, pos.getCenter(), radius);
        weather.setTimeLeft(duration);
        // The true flag also broadcasts the message to other operators.
        ctx.getSource().sendSuccess(() -> Component.literal(String.format("Summoned %s", id)), true);

        return Command.SINGLE_SUCCESS;
    }
}
