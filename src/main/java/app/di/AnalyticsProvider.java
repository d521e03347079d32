package app.di;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AnalyticsProvider implements s7.a_2<FirebaseAnalytics> {
  /**
   * ActivityComponentImpl.getAnalytics calls this on every request, and nothing caches the result
   * here.
   */
  public static FirebaseAnalytics proxyProvideAnalytics(AnalyticsModule instance) {
    return (FirebaseAnalytics) q7.b_2.d(instance.provideAnalytics());
  }
}
