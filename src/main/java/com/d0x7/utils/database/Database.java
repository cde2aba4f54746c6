package com.d0x7.utils.database;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Executors;

/**
 * Holds the single instance of a {@link java.util.concurrent.ExecutorService}
 * to handle all Database related async operations.
 */
public class Database {
    /**
     * @return The single instance of the {@link java.util.concurrent.ExecutorService}
     */
    public static ListeningExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * A cached pool starts threads on demand with no upper bound and reuses idle ones. Threads are
     * named Database-0, Database-1 and so on.
     */
    private static ListeningExecutorService executorService = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat("Database-%d").build()));
}
