/*
 * Sets BaseFragment's datastore and analyticsUtils fields from two providers. injectMembers takes
 * one value from each provider per call, datastore first. The static inject methods each set a
 * single field directly.
 */
package org.obdarex.frontpages.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.obdarex.frontpages.app.Datastore;
import org.obdarex.frontpages.utils.AnalyticsUtils;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<Datastore> datastoreProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public BaseFragment_MembersInjector(Provider<Datastore> datastoreProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.datastoreProvider = datastoreProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<Datastore> datastoreProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new BaseFragment_MembersInjector(datastoreProvider, analyticsUtilsProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Each call asks the providers again, so whether fragments share instances depends on how the
    // providers are scoped.
    injectDatastore(instance, datastoreProvider.get());
    injectAnalyticsUtils(instance, analyticsUtilsProvider.get());
  }

  public static void injectDatastore(BaseFragment instance, Datastore datastore) {
    instance.datastore = datastore;
  }

  public static void injectAnalyticsUtils(BaseFragment instance, AnalyticsUtils analyticsUtils) {
    instance.analyticsUtils = analyticsUtils;
  }
}
