package app.sync;

import g8.q_2;

/**
 * Function wrapper that forwards select results to the mutex.
 *
 * @see MutexImpl#onSelectUnlock
 */
public final class SelectLockClause implements q_2 {
    public final MutexImpl mutex;

    public SelectLockClause( MutexImpl mutex) { this.mutex = mutex; }

    @Override
    public final Object d( Object clauseObject, Object param, Object select) {
        MutexImpl mutex = this.mutex;
        androidx.appcompat.widget.h_2.a(clauseObject);
        // Always passes a null owner, whatever the clause object holds.
        return MutexImpl.onSelectUnlock(mutex, null, param, select);
    }
}
