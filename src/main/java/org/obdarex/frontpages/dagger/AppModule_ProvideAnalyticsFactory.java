/*
 * Exposes the module's analytics binding as a Dagger factory. get() and the static method both
 * call the module each time, so every request yields a new AnalyticsUtils, and a null result
 * throws a NullPointerException carrying the message below.
 */
package org.obdarex.frontpages.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.obdarex.frontpages.utils.AnalyticsUtils;

public final class AppModule_ProvideAnalyticsFactory implements Factory<AnalyticsUtils> {
  private final AppModule module;

  public AppModule_ProvideAnalyticsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsUtils get() {
    return provideAnalytics(module);
  }

  public static AppModule_ProvideAnalyticsFactory create(AppModule module) {
    return new AppModule_ProvideAnalyticsFactory(module);
  }

  public static AnalyticsUtils provideAnalytics(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAnalytics(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
