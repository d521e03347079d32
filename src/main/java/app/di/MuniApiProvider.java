package app.di;

import app.predictions.MuniApi;

public final class MuniApiProvider implements s7.a_2<MuniApi> {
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

  /**
   * Each module call rebuilds the Gson and the client. This class keeps no instance of its own.
   */
  public static MuniApi proxyProvideMuniApi(AppModule instance) {
    return (MuniApi) q7.b_2.d(instance.provideMuniApi());
  }
}
