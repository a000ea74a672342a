/*
 * Writes a config file before the first CloudConfig.get(). It checks that each style keeps its own
 * saved values, that unset fields keep their defaults, and how selectCategory(true) picks a style.
 */
package dev.cynevo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigFileTest {
    @Test
    void theFileWrittenBeforeStartIsWhatGetGivesPerStyle() throws IOException {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config", "cynevo.json"), "{\"cloudStyle\":\"pixel_ink\",\"styles\":{\"pixel_ink\":{\"opacity\":0.4,\"edgeAA\":false},\"cirrus\":{\"coverage\":0.7}}}");
        CloudConfig config = CloudConfig.get();
        assertEquals("pixel_ink", config.cloudStyle);
        assertEquals(.4f, config.current().opacity);
        assertFalse(config.current().edgeAA);
        assertTrue(config.current().enabled);
        config.selectCategory(true);
        assertEquals("pixel_ink", config.cloudStyle);
        config.selectStyle("cirrus");
        assertEquals(.7f, config.current().coverage);
        // From cirrus the same call is expected to move to pixel_cumulus, whose opacity is the
        // default 0.85 and not pixel_ink's 0.4.
        config.selectCategory(true);
        assertEquals("pixel_cumulus", config.cloudStyle);
        assertEquals(.85f, config.current().opacity);
    }
}
