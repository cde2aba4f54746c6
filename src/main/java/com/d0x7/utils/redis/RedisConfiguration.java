package com.d0x7.utils.redis;

import com.d0x7.utils.config.Config;
import lombok.Getter;

/**
 * The connection settings that {@link Redis} builds its pool from.
 */
@Getter
public class RedisConfiguration extends Config {

	/**
	 * The host the redis server runs on
	 */
	private String hostname;
	/**
	 * The port the redis server listens on
	 */
	private Integer port;
	/**
	 * The connection and read timeout in milliseconds
	 */
	private Integer timeout;
	/**
	 * The password, empty to connect without authentication
	 */
	private String password;
	/**
	 * The index of the redis database to use
	 */
	private Integer database;

	/**
	 * Creates new redis configuration object
	 */
	public RedisConfiguration() {
		super("1.0");
	}

	/**
	 * Points the configuration at a redis server on this machine
	 */
	@Override
	public void createDefaults() {
		hostname = "localhost";
		port = 6379;
		timeout = 2000;
		password = "";
		database = 0;
	}
}
