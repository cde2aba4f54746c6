/*
 * Checks that constructing a Repository subclass registers it under its class, and that its
 * executor runs submitted work on a thread named Database followed by a number.
 */
package com.d0x7.utils.database;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class RepositoryTest {

    public static class Users extends Repository {
    }

    @Test
    void repositoryIsRegisteredAndRunsWorkOnTheDatabaseExecutor() throws Exception {
        Users users = new Users();
        assertSame(users, Repository.getRepository(Users.class));
        String thread = users.getExecutorService().submit(() -> Thread.currentThread().getName()).get();
        assertTrue(thread.matches("Database-\\d+"), thread);
    }
}
