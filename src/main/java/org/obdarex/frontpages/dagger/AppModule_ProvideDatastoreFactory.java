/*
 * Wraps the module's datastore binding for Dagger. The component calls the static method, so each
 * injected field gets a Datastore freshly built by the module, and a null result throws instead of
 * reaching the caller.
 */
package org.obdarex.frontpages.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.obdarex.frontpages.app.Datastore;

public final class AppModule_ProvideDatastoreFactory implements Factory<Datastore> {
  private final AppModule module;

  public AppModule_ProvideDatastoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Datastore get() {
    return provideDatastore(module);
  }

  public static AppModule_ProvideDatastoreFactory create(AppModule module) {
    return new AppModule_ProvideDatastoreFactory(module);
  }

  public static Datastore provideDatastore(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDatastore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
