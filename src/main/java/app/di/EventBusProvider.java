/*
 * Hands out the EventBus that AppModule provides: get and the static proxy both call
 * provideEventBus on the held module, once per call.
 */
package app.di;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import org.greenrobot.eventbus.EventBus;

public final class EventBusProvider implements Provider<EventBus> {
  private final AppModule module;

  public EventBusProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return proxyProvideEventBus(module);
  }

  public static EventBusProvider create(AppModule module) {
    return new EventBusProvider(module);
  }

  /**
   * A null from the module fails Dagger's not-null check here.
   */
  public static EventBus proxyProvideEventBus(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventBus());
  }
}
