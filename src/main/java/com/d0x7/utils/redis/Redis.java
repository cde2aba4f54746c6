package com.d0x7.utils.redis;

import com.d0x7.utils.config.Config;
import com.d0x7.utils.config.ConfigUtils;
import com.d0x7.utils.database.Database;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Contains all methods needed to build and interact with redis.
 */
public class Redis {

	private static JedisPool jedisPool;
	private static boolean initialized = false;
	private static ListenableFuture<Boolean> setupFuture;

	/**
	 * Sets up the {@link JedisPool} using the {@link RedisConfiguration}
	 *
	 * @return A future indicating completion of the setup
	 */
	public static ListenableFuture<Boolean> setup() {
		// A single-instance config loaded earlier takes precedence over the default file.
		RedisConfiguration redisConfiguration = Config.get(RedisConfiguration.class);

		if (redisConfiguration == null) {
			try {
				// Falls back to redis.database.json in the user's home directory, created with
				// defaults if missing.
				redisConfiguration = ConfigUtils.loadConfigurationFile(new File(System.getProperty("user.home"), "redis.database.json"), RedisConfiguration.class);
			} catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | InstantiationException | IOException e) {
				return Futures.immediateFailedFuture(e);
			}
		}

		return setup(redisConfiguration);
	}

	/**
	 * Sets up the {@link JedisPool} using the given {@link RedisConfiguration}
	 *
	 * @param redisConfiguration The redis configuration
	 * @return A future indicating completion of the setup
	 */
	public static synchronized ListenableFuture<Boolean> setup(RedisConfiguration redisConfiguration) {
		// Only the first call builds the pool. Later calls get that first setup's future, so they
		// complete with its result once it is done.
		if (initialized)
			return setupFuture;

		initialized = true;
		return setupFuture = Database.getExecutorService().submit(() -> {
			final JedisPoolConfig jedisPoolConfig = new JedisPoolConfig();
			jedisPoolConfig.setJmxEnabled(false);
			// The pool hands out at most 8 connections at a time.
			jedisPoolConfig.setMaxTotal(8);

			// A null or empty password connects without authentication.
			if (redisConfiguration.getPassword() != null && !redisConfiguration.getPassword().isEmpty())
				jedisPool = new JedisPool(jedisPoolConfig, redisConfiguration.getHostname(), redisConfiguration.getPort(), redisConfiguration.getTimeout(), redisConfiguration.getPassword(), redisConfiguration.getDatabase());
			else
				jedisPool = new JedisPool(jedisPoolConfig, redisConfiguration.getHostname(), redisConfiguration.getPort(), redisConfiguration.getTimeout(), null, redisConfiguration.getDatabase());

			try(Jedis jedis = jedisPool.getResource()) {
				// The future is true only on a PONG reply; connection errors fail it.
				return jedis.ping().equals("PONG");
			}
		});
	}

	/**
	 * Returns a connection from the {@link JedisPool}
	 *
	 * @return A redis connection
	 */
	public static Jedis get() {
		// jedisPool stays null until the setup task has run, so this and the methods below need a
		// completed setup.
		return jedisPool.getResource();
	}

	/**
	 * Closes the {@link JedisPool}
	 */
	public static void shutdown() {
		jedisPool.close();
	}

	/**
	 * Returns whether the {@link JedisPool} is closed (not connected)
	 *
	 * @return Whether the connection is still open
	 */
	public static boolean isConnected() {
		return !jedisPool.isClosed();
	}

	/**
	 * @return The jedis pool instance
	 */
	public static JedisPool getJedisPool() {
		return jedisPool;
	}

	/**
	 * Returns whether a setup has been started once
	 *
	 * @return Whether redis has been initialized
	 */
	public static boolean isInitialized() {
		return initialized;
	}
}
