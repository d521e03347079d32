/*
 * Provider that returns AppModule.provideMbtaApi, building a fresh client on each get and failing
 * with NullPointerException on a null result; AppComponentImpl caches it.
 */
package app.di;

import app.predictions.MbtaApi;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class MbtaApiProvider implements Provider<MbtaApi> {
  private final AppModule module;

  public MbtaApiProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public MbtaApi get() {
    return proxyProvideMbtaApi(module);
  }

  public static MbtaApiProvider create(AppModule module) {
    return new MbtaApiProvider(module);
  }

  public static MbtaApi proxyProvideMbtaApi(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMbtaApi());
  }
}
