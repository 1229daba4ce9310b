/*
 * Builds AppModule for Dagger. get() reads the application from the provider at call time and
 * makes a new module, while newInstance takes an application already at hand.
 */
package org.obdarex.frontpages.dagger;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_Factory implements Factory<AppModule> {
  private final Provider<Application> applicationProvider;

  public AppModule_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppModule get() {
    return new AppModule(applicationProvider.get());
  }

  public static AppModule_Factory create(Provider<Application> applicationProvider) {
    return new AppModule_Factory(applicationProvider);
  }

  public static AppModule newInstance(Application application) {
    return new AppModule(application);
  }
}
