/*
 * Collection base whose final `size()` delegates to `computeSize`, so subclasses supply the count
 * there.
 */
package app.collections;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class SizedCollection<E> extends AbstractCollection<E> {
    protected SizedCollection() {}

    public abstract int computeSize();

    @Override
    public final int size() {
        return computeSize();
    }
}
