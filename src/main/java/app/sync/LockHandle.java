package app.sync;

import x7.e_2;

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
    Object acquire( e_2 completion);

    /**
     * Releases a permit.
     */
    void release();
}
