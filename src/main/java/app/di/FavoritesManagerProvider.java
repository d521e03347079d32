package app.di;

import app.util2.LocationTracker;

public final class FavoritesManagerProvider implements s7.a_2<LocationTracker> {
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
    return (LocationTracker) q7.b_2.d(instance.provideFavoritesManager());
  }
}
