/*
 * Presents an array of enum constants as a list, where membership and index lookups use each
 * constant's ordinal as its position and match only when that position holds the very same
 * constant, instead of scanning the array.
 */
package app.enums;

import h8.n_2;

import java.io.Serializable;

import app.collections.c_2;
import app.collections.i_2;

final class EnumEntriesList extends c_2 implements EnumEntries, Serializable {
    private final Enum[] entries;

    public EnumEntriesList(Enum[] entries) {
        super();
        n_2.e(entries, "entries");
        this.entries = entries;
    }

    // number of elements in the list
    @Override
    public int b() { return entries.length; }

    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Enum))
            return false;
        return containsElement((Enum) element);
    }

    public boolean containsElement(Enum element) {
        n_2.e(element, "element");
        // Identity check at the ordinal's slot: with entries [A, B, C], contains(B) looks at index
        // 1 and finds B.
        return i_2.x(entries, element.ordinal()) == element;
    }

    @Override
    public Enum get(int index) {
        c_2.a.b(index, entries.length);
        return entries[index];
    }

    public int indexOfElement(Enum element) {
        n_2.e(element, "element");
        int ordinal = element.ordinal();
        return i_2.x(entries, ordinal) == element ? ordinal : -1;
    }

    public int lastIndexOfElement(Enum element) {
        n_2.e(element, "element");
        // Gives the same answer as indexOfElement, because only the ordinal's position is checked.
        return indexOfElement(element);
    }

    @Override
    public final int indexOf(Object element) {
        // Null and non-enum arguments return -1 here.
        if (!(element instanceof Enum))
            return -1;
        return indexOfElement((Enum) element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum))
            return -1;
        return lastIndexOfElement((Enum) element);
    }
}
