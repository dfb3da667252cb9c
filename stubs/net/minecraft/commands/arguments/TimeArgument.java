// Stand-in for the game's duration argument: a number of days (d), seconds (s) or ticks (t, the default), read as ticks.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class TimeArgument {
    public static ArgumentType<Integer> time(int minimum) {
        return reader -> {
            String word = reader.readWord();
            int unit = switch (word.charAt(word.length() - 1)) {
                case 'd' -> 24000;
                case 's' -> 20;
                case 't' -> 1;
                // Here "2f" parses as 2 ticks; the game rejects unknown units.
                default -> 0;
            };
            try {
                float amount = Float.parseFloat(unit == 0 ? word : word.substring(0, word.length() - 1));
                int ticks = Math.round(amount * Math.max(unit, 1));
                if (ticks < minimum) throw new CommandSyntaxException("Tick count must not be less than " + minimum + ", found " + ticks);
                return ticks;
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid time '" + word + "'");
            }
        };
    }
}
