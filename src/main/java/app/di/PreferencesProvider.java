/*
 * Provider for the app's SharedPreferences from AppModule.providePreferences, throwing
 * NullPointerException if the module returns null; AppComponentImpl wraps it once and feeds it to
 * the billing store and purchase manager providers.
 */
package app.di;

import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class PreferencesProvider implements Provider<SharedPreferences> {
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

  public static SharedPreferences proxyProvidePreferences(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferences());
  }
}
