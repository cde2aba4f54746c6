/*
 * Checks that Redis.setup with no arguments writes default settings to redis.database.json in the
 * home directory and connects to Redis on localhost port 6379. It also checks that setup hands out
 * working Jedis connections and reports disconnected after shutdown.
 */
package com.d0x7.utils.redis;

import com.d0x7.utils.config.ConfigUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import redis.clients.jedis.Jedis;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

public class RedisTest {

	@Test
	void setupFromHomeConnectsToLocalRedis(@TempDir Path home) throws Exception {
		System.setProperty("user.home", home.toString());
		assertTrue(Redis.setup().get(10, TimeUnit.SECONDS));

		RedisConfiguration written = ConfigUtils.getPrettyGson().fromJson(Files.readString(home.resolve("redis.database.json")), RedisConfiguration.class);
		assertEquals("localhost", written.getHostname());
		assertEquals(6379, written.getPort());

		// try-with-resources closes the connection before isConnected and shutdown are checked.
		try (Jedis jedis = Redis.get()) {
			jedis.set("d0x7:redis-test", "value");
			assertEquals("value", jedis.get("d0x7:redis-test"));
		}
		assertTrue(Redis.isConnected());
		Redis.shutdown();
		assertFalse(Redis.isConnected());
	}
}
