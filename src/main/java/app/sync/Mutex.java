package app.sync;

import kotlin.coroutines.Continuation;

/**
 * Suspending mutual-exclusion lock with an optional owner token.
 */
public interface Mutex {
    /**
     * Returns `true` when this mutex is locked.
     */
    boolean isLocked();

    /**
     * Tries to lock this mutex, returning `false` if this mutex is already locked.
     *
     * @param owner Optional owner token.
     */
    boolean tryLock( Object owner);

    /**
     * Locks this mutex, suspending caller while the mutex is locked.
     *
     * @param owner Optional owner token.
     */

    Object lock( Object owner,  Continuation completion);

    /**
     * Unlocks this mutex.
     *
     * @param owner Optional owner token.
     */
    void unlock( Object owner);

    /**
     * Helpers for calls with default arguments. Bit 0 of mask means the owner argument was
     * omitted.
     */
    abstract class MutexDefaults {
        /**
         * Calls [tryLock], passing `null` as owner when bit 0 of `mask` is set.
         */
        public static boolean tryLock( Mutex mutex, Object owner, int mask, Object marker) {
            // Any non-null marker is rejected with UnsupportedOperationException.
            if (marker != null)
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, " +
                                "function: tryLock"
                );
            // An omitted owner becomes null.
            return mutex.tryLock(
                    (mask & 1) != 0 ? null : owner
            );
        }

        /**
         * Calls [unlock], passing `null` as owner when bit 0 of `mask` is set.
         */
        public static void unlock( Mutex mutex, Object owner, int mask, Object marker) {
            // Same marker rule as tryLock.
            if (marker != null)
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, " +
                                "function: unlock"
                );
            mutex.unlock(
                    (mask & 1) != 0 ? null : owner
            );
        }
    }
}
