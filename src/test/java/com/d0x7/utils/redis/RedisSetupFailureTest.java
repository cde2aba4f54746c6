/*
 * Checks that Redis.setup fails when the configured port has no listener, and that a later setup
 * call without a configuration fails the same way.
 */
package com.d0x7.utils.redis;

import com.d0x7.utils.config.Config;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

public class RedisSetupFailureTest {

	@Test
	void setupFailsWhereNothingListensAndLaterCallsShareThatFailure(@TempDir Path dir) throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port, and closing the socket right away
		// leaves nothing listening on it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		File file = dir.resolve("redis.json").toFile();
		// A 500 ms timeout keeps the failing connection attempt well inside the 10 second wait.
		Files.writeString(file.toPath(), "{\"hostname\": \"localhost\", \"port\": " + port + ", \"timeout\": 500, \"database\": 0}");

		assertThrows(ExecutionException.class, () -> Redis.setup(Config.load(file, RedisConfiguration.class)).get(10, TimeUnit.SECONDS));
		assertThrows(ExecutionException.class, () -> Redis.setup().get(10, TimeUnit.SECONDS));
	}
}
