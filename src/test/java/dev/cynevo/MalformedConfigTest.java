/*
 * A truncated JSON file must not break loading: CloudConfig.get() is expected to fall back to the
 * default cumulus style at opacity 0.85.
 */
package dev.cynevo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class MalformedConfigTest {
    @Test
    void aMalformedFileGivesTheDefaults() throws IOException {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config", "cynevo.json"), "{\"cloudStyle\":");
        assertEquals("cumulus", CloudConfig.get().cloudStyle);
        assertEquals(.85f, CloudConfig.get().current().opacity);
    }
}
