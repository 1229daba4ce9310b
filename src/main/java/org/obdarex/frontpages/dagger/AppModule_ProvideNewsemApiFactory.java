package org.obdarex.frontpages.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.obdarex.frontpages.api.ObdarexApi;

public final class AppModule_ProvideNewsemApiFactory implements Factory<ObdarexApi> {
  private final AppModule module;

  public AppModule_ProvideNewsemApiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ObdarexApi get() {
    return provideNewsemApi(module);
  }

  public static AppModule_ProvideNewsemApiFactory create(AppModule module) {
    return new AppModule_ProvideNewsemApiFactory(module);
  }

  public static ObdarexApi provideNewsemApi(AppModule instance) {
    // Null results fail fast; each call here makes a new ObdarexApi, so the @Singleton scope is
    // not kept by this static path.
    return Preconditions.checkNotNull(instance.provideNewsemApi(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
