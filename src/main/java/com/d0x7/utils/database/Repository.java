package com.d0x7.utils.database;

import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines methods and operations needed in every repository
 */
public abstract class Repository {
    /**
     * Holds one instance per concrete class; constructing a second of the same class replaces the
     * first.
     */
    private static Map<Class<? extends Repository>, Repository> repositories = new HashMap<>();

    /**
     * Registers the repository on creation
     */
    protected Repository() {
        // Runs before the subclass constructor body, so the instance is registered before it is
        // fully built.
        repositories.put(getClass(), this);
    }

    /**
     * Returns the repository with the given type
     *
     * @param repositoryClass The type of the repository
     * @param <T>             The type to return
     * @return The given repository
     */
    public static <T extends Repository> T getRepository(Class<T> repositoryClass) {
        // Returns null if no repository of exactly this class was constructed.
        return (T) repositories.get(repositoryClass);
    }

    /**
     * Initializes the repository after registration
     */
    public void initialize() {

    }

    /**
     * Returns an {@link ListeningExecutorService} to handle
     * asynchronous operations.
     *
     * @return The single instance of the {@link java.util.concurrent.ExecutorService}
     */
    public ListeningExecutorService getExecutorService() {
        return Database.getExecutorService();
    }

}
