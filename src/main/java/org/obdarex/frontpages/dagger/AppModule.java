/*
 * Supplies the API client, datastore and analytics helper, each built on the application passed
 * in. Only the API binding is marked @Singleton; the other two methods build a new object on every
 * call.
 */
package org.obdarex.frontpages.dagger;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.obdarex.frontpages.api.ObdarexApi;
import org.obdarex.frontpages.app.Datastore;
import org.obdarex.frontpages.utils.AnalyticsUtils;

@Module public class AppModule {

  private final Application application;

  @Inject public AppModule(Application application) {
    this.application = application;
  }

  @Provides @Singleton ObdarexApi provideNewsemApi() {
    return new ObdarexApi(application);
  }

  @Provides Datastore provideDatastore() {
    return new Datastore(application);
  }

  @Provides AnalyticsUtils provideAnalytics() {
    return new AnalyticsUtils(application);
  }

}
