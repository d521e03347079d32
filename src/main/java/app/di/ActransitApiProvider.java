package app.di;

import app.predictions.ActransitApi;

public final class ActransitApiProvider implements s7.a_2<ActransitApi> {
  private final AppModule module;

  public ActransitApiProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Calls the module on every get(), and the module builds a fresh Gson and client each time. This
   * class keeps no instance of its own.
   */
  @Override
  public ActransitApi get() {
    return proxyProvideActransitApi(module);
  }

  public static ActransitApiProvider create(AppModule module) {
    return new ActransitApiProvider(module);
  }

  public static ActransitApi proxyProvideActransitApi(AppModule instance) {
    return (ActransitApi) q7.b_2.d(instance.provideActransitApi());
  }
}
