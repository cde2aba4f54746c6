package com.d0x7.utils.redis;

import com.d0x7.utils.database.Repository;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import redis.clients.jedis.Jedis;

/**
 * Defines functionality to interact with redis.
 */
public abstract class RedisRepository extends Repository {

    /**
     * Creates repository and sets up redis connection
     */
    public RedisRepository() {
        // If setup has already run, the future is done and initialize() runs before this
        // constructor returns, ahead of subclass field initialization.
        Futures.addCallback(Redis.setup(), new FutureCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                // This exception is thrown on the thread completing the future, not to the code
                // constructing the repository.
                if (success)
                    initialize();
                else
                    throw new RuntimeException();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure initialize() is never called; the error is only printed.
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Returns a new jedis instance that
     * has to be closed after use.
     * <p>
     * The usual setup should look like the following:
     * <pre>
     *     try (Jedis jedis = getJedis()) {
     *         //...
     *     }
     * </pre>
     *
     * @return A new jedis instance.
     */
    public Jedis getJedis() {
        return Redis.getJedisPool().getResource();
    }

}
