package com.d0x7.utils.example;

import com.d0x7.utils.config.Config;
import com.d0x7.utils.database.Database;
import com.d0x7.utils.database.Repository;
import com.d0x7.utils.redis.Redis;
import com.d0x7.utils.redis.RedisRepository;
import redis.clients.jedis.Jedis;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Loads a config of its own, then stores and reads its greeting in Redis through a repository.
 * Run it with {@code mvn -B -q test-compile exec:java} against a Redis server on localhost.
 */
public class Example {

    static final CountDownLatch ready = new CountDownLatch(1);

    /**
     * The example's own config, written to target/example.json on the first run
     */
    public static class ExampleConfig extends Config {
        String greeting;

        public ExampleConfig() {
            super("1.0");
        }

        @Override
        public void createDefaults() {
            greeting = "Hello from d0x7 utils";
        }
    }

    /**
     * Writes the configured greeting to Redis once the connection answers and reads it back
     */
    public static class GreetingRepository extends RedisRepository {
        String stored;

        @Override
        public void initialize() {
            try (Jedis jedis = getJedis()) {
                jedis.set("example:greeting", Config.get(ExampleConfig.class).greeting);
                stored = jedis.get("example:greeting");
            }
            ready.countDown();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ExampleConfig config = Config.load("target/example.json", ExampleConfig.class);
        System.out.println("Config greeting: " + config.greeting);

        new GreetingRepository();
        if (ready.await(10, TimeUnit.SECONDS))
            System.out.println("Read back from Redis: " + Repository.getRepository(GreetingRepository.class).stored);
        else
            System.out.println("Redis did not answer on the configured host");

        Redis.shutdown();
        Database.getExecutorService().shutdown();
    }
}
