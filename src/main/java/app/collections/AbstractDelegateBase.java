/*
 * Adds nothing to `SizedCollection`; subclasses still implement `computeSize` and `iterator`.
 */
package app.collections;

public abstract class AbstractDelegateBase extends SizedCollection {
}
