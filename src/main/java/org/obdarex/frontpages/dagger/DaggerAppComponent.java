/*
 * Implements the component by wiring fields from the single AppModule it holds. Each public inject
 * method hands its target to a private helper, which sets the fields and returns the same
 * instance. Values come from the static provide methods, which call the module anew each time, so
 * every injected Datastore and AnalyticsUtils is a separate object. Creation goes through
 * builder(), and appModule(...) must be called before build().
 */
package org.obdarex.frontpages.dagger;

import dagger.internal.Preconditions;

import org.obdarex.frontpages.api.ObdarexService;
import org.obdarex.frontpages.api.ObdarexService_MembersInjector;
import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.app.ObdarexApplication_MembersInjector;
import org.obdarex.frontpages.ui.activity.BaseActivity;
import org.obdarex.frontpages.ui.activity.BaseActivity_MembersInjector;
import org.obdarex.frontpages.ui.fragment.BaseFragment;
import org.obdarex.frontpages.ui.fragment.BaseFragment_MembersInjector;

public final class DaggerAppComponent implements AppComponent {
  private final AppModule appModule;

  private DaggerAppComponent(AppModule appModuleParam) {
    this.appModule = appModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public ObdarexApplication injectApplication(ObdarexApplication application) {
    return injectObdarexApplication(application);
  }

  @Override
  public BaseActivity injectActivity(BaseActivity activity) {
    return injectBaseActivity(activity);
  }

  @Override
  public BaseFragment injectFragment(BaseFragment fragment) {
    return injectBaseFragment(fragment);
  }

  @Override
  public ObdarexService injectService(ObdarexService service) {
    return injectObdarexService(service);
  }

  private ObdarexApplication injectObdarexApplication(ObdarexApplication instance) {
    // The application receives only a datastore, not the analytics helper.
    ObdarexApplication_MembersInjector.injectDatastore(instance,
        AppModule_ProvideDatastoreFactory.provideDatastore(appModule));
    return instance;
  }

  private BaseActivity injectBaseActivity(BaseActivity instance) {
    // Datastore is set before analytics. Each call builds its own objects, so an activity and the
    // application never share one Datastore.
    BaseActivity_MembersInjector.injectDatastore(instance,
        AppModule_ProvideDatastoreFactory.provideDatastore(appModule));
    BaseActivity_MembersInjector.injectAnalyticsUtils(instance,
        AppModule_ProvideAnalyticsFactory.provideAnalytics(appModule));
    return instance;
  }

  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectDatastore(instance,
        AppModule_ProvideDatastoreFactory.provideDatastore(appModule));
    BaseFragment_MembersInjector.injectAnalyticsUtils(instance,
        AppModule_ProvideAnalyticsFactory.provideAnalytics(appModule));
    return instance;
  }

  private ObdarexService injectObdarexService(ObdarexService instance) {
    // The service receives only the analytics helper.
    ObdarexService_MembersInjector.injectAnalyticsUtils(instance,
        AppModule_ProvideAnalyticsFactory.provideAnalytics(appModule));
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected here with a NullPointerException before build is reached.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException naming AppModule if appModule(...) was never called, because
      // the bindings cannot be supplied without a module.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
