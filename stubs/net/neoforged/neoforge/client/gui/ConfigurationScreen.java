// Stand-in for NeoForge's config screen: lists a mod's config values by their English names.
package net.neoforged.neoforge.client.gui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Builds no widgets and ignores the parent screen, unlike NeoForge's screen, which draws the mod's
 * config sections; here it only maps each value to its en_us.json name.
 */
public class ConfigurationScreen extends Screen {
    /**
     * Each value under its name from assets/<modid>/lang/en_us.json, or its translation key where
     * the file has none.
     */
    public final Map<String, ModConfigSpec.ConfigValue<?>> entries = new LinkedHashMap<>();

    public ConfigurationScreen(ModContainer container, Screen parent) {
        JsonObject lang = new JsonObject();
        try (InputStream in = ConfigurationScreen.class.getClassLoader().getResourceAsStream("assets/" + container.getModId() + "/lang/en_us.json")) {
            if (in != null) lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ModConfig config : container.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                this.entries.put(lang.has(value.getTranslation()) ? lang.get(value.getTranslation()).getAsString() : value.getTranslation(), value);
            }
        }
    }
}
