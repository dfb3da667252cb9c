// Stand-in for the game's block position argument: three whole numbers, x y z.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument {
    public static ArgumentType<BlockPos> blockPos() {
        // The game also accepts ~ and ^ coordinates.
        return reader -> new BlockPos(reader.readInt(), reader.readInt(), reader.readInt());
    }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BlockPos.class);
    }
}
