/*
 * Sets the application's datastore field. injectMembers takes a value from the held provider on
 * each call, while the static method takes a value passed in directly, as the generated component
 * does.
 */
package org.obdarex.frontpages.app;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ObdarexApplication_MembersInjector
    implements MembersInjector<ObdarexApplication> {
  private final Provider<Datastore> datastoreProvider;

  public ObdarexApplication_MembersInjector(Provider<Datastore> datastoreProvider) {
    this.datastoreProvider = datastoreProvider;
  }

  public static MembersInjector<ObdarexApplication> create(Provider<Datastore> datastoreProvider) {
    return new ObdarexApplication_MembersInjector(datastoreProvider);
  }

  @Override
  public void injectMembers(ObdarexApplication instance) {
    injectDatastore(instance, datastoreProvider.get());
  }

  public static void injectDatastore(ObdarexApplication instance, Datastore datastore) {
    instance.datastore = datastore;
  }
}
