package app.sync;

import kotlin.coroutines.Continuation;

/**
 * Counting permits: each successful acquire takes one and each release returns one.
 */
public interface LockHandle {
    /**
     * Returns the number of available permits.
     */
    int getAvailablePermits();
    /**
     * Acquires a permit, suspending until one is available.
     */
    Object acquire( Continuation completion);

    /**
     * Releases a permit.
     */
    void release();
}
