package app.di;

public final class RouteRepositoryProvider implements s7.a_2<aa.c_2> {
  private final AppModule module;

  public RouteRepositoryProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Delegates to the module on every call. Any reuse comes from how AppComponentImpl wraps this
   * provider.
   */
  @Override
  public aa.c_2 get() {
    return proxyProvideRouteRepository(module);
  }

  public static RouteRepositoryProvider create(AppModule module) {
    return new RouteRepositoryProvider(module);
  }

  public static aa.c_2 proxyProvideRouteRepository(AppModule instance) {
    return (aa.c_2) q7.b_2.d(instance.provideRouteRepository());
  }
}
