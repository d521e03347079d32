/*
 * Set base whose final `size()` forwards to `computeSize`, implemented by subclasses with
 * `iterator`.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedSet<E> extends AbstractSet<E> {

    protected SizedSet() {}

    public abstract int computeSize();

    @Override
    public final int size() {
        return computeSize();
    }

}
