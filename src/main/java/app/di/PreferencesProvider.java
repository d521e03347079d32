package app.di;

import android.content.SharedPreferences;

public final class PreferencesProvider implements s7.a_2<SharedPreferences> {
  private final AppModule module;

  public PreferencesProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return proxyProvidePreferences(module);
  }

  public static PreferencesProvider create(AppModule module) {
    return new PreferencesProvider(module);
  }

  /**
   * getSharedPreferences runs on every request, and Android returns the same object for the same
   * file name.
   */
  public static SharedPreferences proxyProvidePreferences(AppModule instance) {
    return (SharedPreferences) q7.b_2.d(instance.providePreferences());
  }
}
