package app.sync;

import v8.e0_2;

public abstract class MutexKt {

	private static final e0_2 noOwner = new e0_2("NO_OWNER");
	private static final e0_2 alreadyLockedByOwner = new e0_2("ALREADY_LOCKED_BY_OWNER");

	/**
	 * Creates a [Mutex] instance.
	 *
	 * @param locked whether the mutex starts in the locked state
	 */

	public static final Mutex createMutex(boolean locked) {
		return new MutexImpl(locked);
	}

	public static Mutex createMutex(boolean locked, int mask, Object marker) {
		// Bit 0 means locked was omitted, so the mutex starts unlocked.
		if ((mask & 1) != 0) locked = false;
		return createMutex(locked);
	}

	public static final e0_2 getNoOwner() { return noOwner; }
}
