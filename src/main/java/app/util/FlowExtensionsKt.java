package app.util;

import wrapping.Wrappable;

import wrappers.Wrapper;

public abstract class FlowExtensionsKt {

    // Returns the instance itself when it already reports the flag, otherwise wraps it.
    public static final Wrappable wrapIfNeeded(Wrappable wrappable) {
        return wrappable.getProperties().isWrapped() ? wrappable : new Wrapper(wrappable);
    }
}
