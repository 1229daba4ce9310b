/*
 * Fills BaseActivity's injected fields. injectMembers takes a Datastore and an AnalyticsUtils from
 * their providers and assigns them straight to the fields, which is why those fields cannot be
 * private. The static inject methods set one field at a time without an injector instance.
 */
package org.obdarex.frontpages.ui.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.obdarex.frontpages.app.Datastore;
import org.obdarex.frontpages.utils.AnalyticsUtils;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<Datastore> datastoreProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public BaseActivity_MembersInjector(
      Provider<Datastore> datastoreProvider, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.datastoreProvider = datastoreProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<Datastore> datastoreProvider, Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new BaseActivity_MembersInjector(datastoreProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // get() is called on every injection, so whether activities share one instance depends on how
    // each provider is scoped.
    injectDatastore(instance, datastoreProvider.get());
    injectAnalyticsUtils(instance, analyticsUtilsProvider.get());
  }

  public static void injectDatastore(BaseActivity instance, Datastore datastore) {
    instance.datastore = datastore;
  }

  public static void injectAnalyticsUtils(BaseActivity instance, AnalyticsUtils analyticsUtils) {
    instance.analyticsUtils = analyticsUtils;
  }
}
