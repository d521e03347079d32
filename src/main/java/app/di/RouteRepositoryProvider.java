package app.di;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import org.greenrobot.eventbus.EventBus;

public final class RouteRepositoryProvider implements Provider<EventBus> {
  private final AppModule module;

  public RouteRepositoryProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Delegates to the module on every call. Any reuse comes from how AppComponentImpl wraps this
   * provider.
   */
  @Override
  public EventBus get() {
    return proxyProvideRouteRepository(module);
  }

  public static RouteRepositoryProvider create(AppModule module) {
    return new RouteRepositoryProvider(module);
  }

  public static EventBus proxyProvideRouteRepository(AppModule instance) {
    return (EventBus) Preconditions.checkNotNullFromProvides(instance.provideRouteRepository());
  }
}
