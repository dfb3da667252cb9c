// Stand-in for the game's id argument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument {
    public static ArgumentType<ResourceLocation> id() {
        return reader -> {
            String word = reader.readWord();
            try {
                return ResourceLocation.parse(word);
            } catch (IllegalArgumentException e) {
                throw new CommandSyntaxException("Invalid id '" + word + "'");
            }
        };
    }

    public static ResourceLocation getId(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }
}
