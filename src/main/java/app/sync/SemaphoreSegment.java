/*
 * Keeps one block of atomically updated slots, its length taken from SemaphoreKt.getSegmentSize(),
 * and passes id, prev and pointers to its superclass. The overridden s(...) overwrites a slot with
 * SemaphoreKt's taken marker and then calls t(); cause and context are ignored.
 */
package app.sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import v8.b0_2;
import v8.e0_2;

import x7.i_2;

final class SemaphoreSegment extends b0_2 {
    /**
     * One slot per position of this segment; a cancelled slot is overwritten with a marker.
     */

    private final AtomicReferenceArray slots = new AtomicReferenceArray<>(SemaphoreKt
            .getSegmentSize());

    public SemaphoreSegment( long id,  SemaphoreSegment prev,  int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public int r() { return SemaphoreKt.getSegmentSize(); }

    @Override
    public void s(int index,  Throwable cause,  i_2 context) {
        e0_2 takenMarker = SemaphoreKt.getTakenMarker();

        getSlots().set(index, takenMarker);
        t();
    }

    @Override
    public String toString(){
        return "SemaphoreSegment[id=" + c + ", hashCode=" + hashCode() + ']';
    }

    public final AtomicReferenceArray getSlots() {
        return slots;
    }
}
