/*
 * ActivityComponentImpl.getAnalytics calls the static method here, which fails with
 * NullPointerException when the module returns null.
 */
package app.di;

import com.google.firebase.analytics.FirebaseAnalytics;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public abstract class AnalyticsProvider implements Provider<FirebaseAnalytics> {
  public static FirebaseAnalytics proxyProvideAnalytics(AnalyticsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalytics());
  }
}
