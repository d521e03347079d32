/*
 * Supplies the LocationTracker from AppModule to whatever injects it; create and the constructor
 * only store the module, and nothing is built until get runs.
 */
package app.di;

import app.util2.LocationTracker;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class LocationTrackerProvider implements Provider<LocationTracker> {
  private final AppModule module;

  public LocationTrackerProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public LocationTracker get() {
    return proxyProvideLocationTracker(module);
  }

  public static LocationTrackerProvider create(AppModule module) {
    return new LocationTrackerProvider(module);
  }

  /**
   * Each call asks the module anew; a null result throws.
   */
  public static LocationTracker proxyProvideLocationTracker(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationTracker());
  }
}
