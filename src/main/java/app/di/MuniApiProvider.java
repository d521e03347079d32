/*
 * Provider that returns AppModule.provideMuniApi, building a fresh client on each get and failing
 * with NullPointerException on a null result; AppComponentImpl caches it.
 */
package app.di;

import app.predictions.MuniApi;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class MuniApiProvider implements Provider<MuniApi> {
  private final AppModule module;

  public MuniApiProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public MuniApi get() {
    return proxyProvideMuniApi(module);
  }

  public static MuniApiProvider create(AppModule module) {
    return new MuniApiProvider(module);
  }

  public static MuniApi proxyProvideMuniApi(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMuniApi());
  }
}
