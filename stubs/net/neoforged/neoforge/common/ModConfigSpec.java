// Stand-in for NeoForge's config spec: the values defined on a builder; each is its default until set.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps values only in memory, unlike NeoForge's spec, which backs them with a config file.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public List<ConfigValue<?>> getValues() {
        return this.values;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String translation;

        public Builder translation(String key) {
            this.translation = key;
            return this;
        }

        /**
         * Drops the comment, unlike NeoForge, which writes it into the config file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            ConfigValue<T> value = new ConfigValue<>(this.translation, defaultValue);
            this.values.add(value);
            this.translation = null;
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(this.values));
        }
    }

    public static class ConfigValue<T> {
        private final String translation;
        private final T defaultValue;
        private T value;

        private ConfigValue(String translation, T defaultValue) {
            this.translation = translation;
            this.defaultValue = defaultValue;
        }

        public T get() {
            return this.value != null ? this.value : this.defaultValue;
        }

        public void set(T value) {
            this.value = value;
        }

        public String getTranslation() {
            return this.translation;
        }
    }
}
