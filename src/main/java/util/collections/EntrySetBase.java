package util.collections;

import app.collections.SizedSet;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

/**
 * Implements the common functionality of entry sets of maps.
 */
public abstract class EntrySetBase extends SizedSet {

  /**
   * null and non-entry objects return false before hasEntry is reached, so subclasses only ever
   * receive a Map.Entry.
   */
  @Override
  public final boolean contains(Object element) {
    if (!(element instanceof Map.Entry)) return false;
    return containsEntry((Map.Entry) element);
  }

  @Override
  public final boolean remove(Object element) {
    if (!(element instanceof Map.Entry)) return false;
    return removeEntry((Map.Entry) element);
  }

  /**
   * Returns information whether the specified [element] is present in this set.
   */
  public abstract boolean hasEntry(Map.Entry element);

  /**
   * Unlike contains(null), which returns false, containsEntry(null) goes through
   * Intrinsics.checkNotNullParameter before hasEntry.
   */
  public final boolean containsEntry(Map.Entry element) {
    Intrinsics.checkNotNullParameter(element, "element");
    return hasEntry(element);
  }

  /**
   * Removes the specified [element] from this set.
   *
   * @return `true` if this set was changed (if the element was present).
   */
  public abstract boolean removeEntry(Map.Entry element);

}
