package app.di;

import app.util2.LocationTracker;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class FavoritesManagerProvider implements Provider<LocationTracker> {
  private final AppModule module;

  public FavoritesManagerProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public LocationTracker get() {
    return proxyProvideFavoritesManager(module);
  }

  public static FavoritesManagerProvider create(AppModule module) {
    return new FavoritesManagerProvider(module);
  }

  /**
   * The module builds a new LocationTracker from the application on each call. This class adds no
   * caching of its own.
   */
  public static LocationTracker proxyProvideFavoritesManager(AppModule instance) {
    return (LocationTracker) Preconditions.checkNotNullFromProvides(instance.provideFavoritesManager());
  }
}
