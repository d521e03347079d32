/*
 * List base whose final `size()` and `remove(int)` forward to `computeSize` and `removeAt`, which
 * subclasses implement.
 */
package app.collections;

import java.util.AbstractList;
import java.util.List;

public abstract class SizedList<E> extends AbstractList<E> {
    protected SizedList() {}

    public abstract int computeSize();

    public abstract E removeAt(int index);

    @Override
    public final int size() {
        return computeSize();
    }

    @Override
    public final E remove(int index) {
        return removeAt(index);
    }
}
