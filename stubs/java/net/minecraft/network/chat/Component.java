// Stand-in for Minecraft 26.3's text component: a translation key resolved through the lang files of the game and the mods.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.ModList;

public final class Component {
    private static Map<String, String> language;
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) { this.key = key; this.args = args; }

    public static Component translatable(String key, Object... args) { return new Component(key, args); }
    public static Component empty() { return new Component("", new Object[0]); }

    /**
     * Arguments go through String.format, so a Component argument prints its object identity
     * instead of its text as in Minecraft, and a bad pattern throws.
     */
    public String getString() { return String.format(language().getOrDefault(key, key), args); }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        for (String namespace : ModList.get().ids) read(namespace);
        read("minecraft");
        return language;
    }

    private static void read(String namespace) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
        } catch (java.io.IOException exception) { throw new IllegalStateException(exception); }
    }
}
