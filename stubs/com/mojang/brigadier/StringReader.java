// Stand-in for brigadier's reader over a typed command line, one space-separated word at a time.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() {
        return this.cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /**
     * Also skips the spaces before the cursor, whereas brigadier's canRead only checks the cursor
     * and leaves skipping to skipWhitespace.
     */
    public boolean canRead() {
        while (this.cursor < this.string.length() && this.string.charAt(this.cursor) == ' ') this.cursor++;
        return this.cursor < this.string.length();
    }

    public String readWord() throws CommandSyntaxException {
        if (!this.canRead()) throw new CommandSyntaxException("Expected a value");
        int start = this.cursor;
        while (this.cursor < this.string.length() && this.string.charAt(this.cursor) != ' ') this.cursor++;
        return this.string.substring(start, this.cursor);
    }

    public int readInt() throws CommandSyntaxException {
        String word = this.readWord();
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + word + "'");
        }
    }
}
