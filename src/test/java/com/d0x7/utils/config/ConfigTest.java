/*
 * Checks Config loading through two small subclasses: Shop, which has defaults, a transient flag
 * set in postProcess and version 1.1, and Loose, whose constructor passes false as a second
 * argument. Each test writes or expects JSON files in a JUnit temporary directory and loads them
 * with Config.load. The tests then assert on the loaded fields, the file on disk, the stored
 * version and the instance Config.get returns. A last test pins the results of
 * ConfigUtils.versionCompare.
 */
package com.d0x7.utils.config;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

public class ConfigTest {

    public static class Shop extends Config {
        String name;
        Integer slots;
        /**
         * Gson leaves transient fields out of its JSON by default, so a true value after loading
         * can only come from postProcess.
         */
        transient boolean processed;

        public Shop() {
            super("1.1");
        }

        @Override
        public void createDefaults() {
            name = "shop";
            slots = 3;
        }

        @Override
        public void postProcess() {
            processed = true;
        }
    }

    public static class Loose extends Config {
        public Loose() {
            super("1.0", false);
        }
    }

    @Test
    void missingFileIsCreatedFromDefaultsThenReadBack(@TempDir Path dir) throws Exception {
        File file = dir.resolve("shop.json").toFile();
        Shop created = Config.load(file, Shop.class);
        assertEquals("shop", created.name);
        assertTrue(created.processed);
        assertTrue(file.exists());

        // Changes the stored name in the written file, so the second load must read the file
        // rather than apply the defaults again.
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("\"shop\"", "\"corner\""));
        assertEquals("corner", Config.load(file, Shop.class).name);
    }

    @Test
    void missingFileWithoutDefaultsIsRefused(@TempDir Path dir) {
        File file = dir.resolve("none.json").toFile();
        assertThrows(IllegalStateException.class, () -> Config.load(file, Shop.class, false));
        assertFalse(file.exists());
    }

    @Test
    void olderFileIsUpgradedAndNewerRefused(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("shop.json");
        // A version 1.0 file that holds only name; the test expects slots filled from the defaults
        // and the version raised to 1.1, both in memory and in the rewritten file.
        Files.writeString(file, "{\"Config Version (DO NOT TOUCH!)\": \"1.0\", \"name\": \"mine\"}");
        Shop upgraded = Config.load(file.toFile(), Shop.class);
        assertEquals("mine", upgraded.name);
        assertEquals(3, upgraded.slots);
        assertEquals("1.1", upgraded.getCurrentVersion());
        Shop reread = ConfigUtils.getPrettyGson().fromJson(Files.readString(file), Shop.class);
        assertEquals("1.1", reread.getCurrentVersion());
        assertEquals(3, reread.slots);

        Files.writeString(file, "{\"Config Version (DO NOT TOUCH!)\": \"2.0\"}");
        assertThrows(InvalidVersionException.class, () -> Config.load(file.toFile(), Shop.class));
    }

    @Test
    void onlySingleInstanceConfigsAreKept(@TempDir Path dir) {
        Shop shop = Config.load(dir.resolve("shop.json").toFile(), Shop.class);
        assertSame(shop, Config.get(Shop.class));
        Config.load(dir.resolve("loose.json").toFile(), Loose.class);
        // Loose was built with false as its second argument, and the test expects no instance of
        // it to be kept.
        assertNull(Config.get(Loose.class));
    }

    @Test
    void versionsCompareBySegment() {
        // Segments compare as numbers, so 10 beats 9 even though "1.10" sorts before "1.9" as
        // text, and "1.2" ranks below "1.2.0".
        assertEquals(1, ConfigUtils.versionCompare("1.10", "1.9"));
        assertEquals(0, ConfigUtils.versionCompare("2.0", "2.0"));
        assertEquals(-1, ConfigUtils.versionCompare("1.2", "1.2.0"));
    }
}
