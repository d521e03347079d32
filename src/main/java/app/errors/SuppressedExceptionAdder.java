/*
 * Adds one throwable to another as suppressed by calling Throwable's addSuppressed through
 * reflection, resolved once in a nested holder class. When no matching method is found the add
 * does nothing, and reflective failures are rethrown unchanged through sneakyThrow.
 */
package app.errors;

import app.collections.ArrayUtils;
import app.logging.DefaultLogger;
import app.logging.Logger;
import app.runtime.Intrinsics;

import java.lang.reflect.Method;

public abstract class SuppressedExceptionAdder {
  /**
   * The static initializer runs only on first access to these fields, so the method lookup happens
   * once.
   */
  private static final class SuppressedMethods {
    public static final SuppressedMethods instance = new SuppressedMethods();
    
    public static final Method addSuppressedMethod;
    public static final Method getSuppressedMethod;
    static {
      Method[] methods = Throwable.class.getMethods();
      Intrinsics.checkNotNull(methods);

      Method addSuppressed = null;
      for (Method method : methods) {
        if (!Intrinsics.areEqual(method.getName(), "addSuppressed")) {
          continue;
        }

        Class<?>[] parameterTypes = method.getParameterTypes();
        Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
        // Keeps only the overload whose sole parameter type is Throwable.
        if (Intrinsics.areEqual(ArrayUtils.single(parameterTypes), Throwable.class)) {
          addSuppressed = method;
          break;
        }
      }
      
      // Stays null when nothing matched, which addSuppressed checks before invoking.
      addSuppressedMethod = addSuppressed;

      Method getSuppressed = null;
      for (Method method : methods) {
        if (!Intrinsics.areEqual(method.getName(), "getSuppressed")) {
          continue;
        }
        // The first method with this name is taken without checking its parameters.
        getSuppressed = method;
        break;
      }

      getSuppressedMethod = getSuppressed;
    }
  }

  public void addSuppressed(Throwable cause, Throwable exception) {
    Intrinsics.checkNotNullParameter(cause, "cause");
    Intrinsics.checkNotNullParameter(exception, "exception");

    Method method = SuppressedMethods.addSuppressedMethod;
    // A null here makes the call do nothing instead of failing.
    if (method != null) {
      try {
        method.invoke(cause, exception);
      } catch (ReflectiveOperationException e) {
        // Rethrows the reflective exception as-is, without wrapping it; the returned type only
        // lets the call follow throw.
        throw sneakyThrow(e);
      }
    }
  }

  public Logger createDefaultLogger() {
    return new DefaultLogger();
  }

  // Rethrows a checked exception unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
