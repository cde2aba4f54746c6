/*
 * Checks that every RedisRepository subclass has initialize called once Redis answers. Each of the
 * two subclasses writes a key named after its simple class name and counts down a shared latch of
 * two, so the wait succeeds only if both run.
 */
package com.d0x7.utils.redis;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import redis.clients.jedis.Jedis;

import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

public class RedisRepositoryTest {

	static final CountDownLatch initialized = new CountDownLatch(2);

	public static class KeyRepository extends RedisRepository {
		@Override
		public void initialize() {
			try (Jedis jedis = getJedis()) {
				jedis.set("d0x7:" + getClass().getSimpleName(), "initialized");
			}
			initialized.countDown();
		}
	}

	public static class First extends KeyRepository {
	}

	public static class Second extends KeyRepository {
	}

	@Test
	void everyRepositoryIsInitializedOnceRedisAnswers(@TempDir Path home) throws Exception {
		// Moves user.home into the temporary directory, where RedisTest shows the Redis settings
		// file is written.
		System.setProperty("user.home", home.toString());
		new First();
		new Second();
		assertTrue(initialized.await(10, TimeUnit.SECONDS));
	}
}
