/*
 * Loads cloud settings once from config/cynevo.json with Gson into a shared instance, falling back
 * to defaults when reading fails, and writes the whole object back pretty-printed on save.
 * Settings are kept per style id, and current() creates default settings for the selected style
 * the first time it is asked for.
 */
package dev.cynevo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Cloud settings, kept per style in config/cynevo.json. */
public final class CloudConfig {
    private static final Logger LOG = LoggerFactory.getLogger("CyneVo");
    private static final Path FILE = Path.of("config", "cynevo.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static CloudConfig instance;
    public String cloudStyle = "cumulus";
    private final Map<String, StyleSettings> styles = new HashMap<>();

    public static CloudConfig get() {
        if (instance == null) {
            try (Reader in = Files.newBufferedReader(FILE)) { instance = GSON.fromJson(in, CloudConfig.class); }
            catch (Exception exception) { LOG.warn("Using default cloud settings: {}", exception.toString()); }
            // This also covers an empty file, for which Gson returns null rather than throwing.
            if (instance == null) instance = new CloudConfig();
        }
        return instance;
    }

    public StyleSettings current() { return styles.computeIfAbsent(cloudStyle, id -> new StyleSettings()); }

    public void selectStyle(String id) { cloudStyle = id; }

    /**
     * The style changes only when it lies in the other category: "cumulus" with pixel true becomes
     * "pixel_cumulus", while any "pixel_" style with pixel true stays as it is.
     */
    public void selectCategory(boolean pixel) { if (cloudStyle.startsWith("pixel_") != pixel) cloudStyle = pixel ? "pixel_cumulus" : "cumulus"; }

    public boolean save() {
        try {
            Files.createDirectories(FILE.getParent());
            // Gson skips static fields, so only cloudStyle and the styles map are written.
            Files.writeString(FILE, GSON.toJson(this));
            return true;
        } catch (Exception exception) {
            LOG.error("Could not save cloud settings", exception);
            return false;
        }
    }

    public static class StyleSettings {
        public boolean enabled = true, edgeAA = true;
        public float thickness = 64, scale = 1, coverage = .5f, opacity = .85f, edgeSoftness = 1;
        public int steps = 48, resolutionDivisor = 2;
    }
}
