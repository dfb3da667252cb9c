// Stand-in for the game's profiler: keeps the stack of sections entered.
package net.minecraft.util.profiling;

import java.util.ArrayDeque;
import java.util.Deque;

public class ProfilerFiller {
    private final Deque<String> sections = new ArrayDeque<>();

    public void push(String name) {
        this.sections.push(name);
    }

    public void pop() {
        this.sections.pop();
    }
}
