/*
 * Provider that returns AppModule.provideActransitApi; each get builds a new Retrofit client, so
 * AppComponentImpl wraps it to cache one. A null from the module throws NullPointerException.
 */
package app.di;

import app.predictions.ActransitApi;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ActransitApiProvider implements Provider<ActransitApi> {
  private final AppModule module;

  public ActransitApiProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public ActransitApi get() {
    return proxyProvideActransitApi(module);
  }

  public static ActransitApiProvider create(AppModule module) {
    return new ActransitApiProvider(module);
  }

  public static ActransitApi proxyProvideActransitApi(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideActransitApi());
  }
}
