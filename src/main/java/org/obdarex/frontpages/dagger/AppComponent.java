/*
 * Declares the injection entry points, all filled from AppModule. Each method returns the same
 * object it receives once its fields are set.
 */
package org.obdarex.frontpages.dagger;

import dagger.Component;

import org.obdarex.frontpages.api.ObdarexService;
import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.ui.activity.BaseActivity;
import org.obdarex.frontpages.ui.fragment.BaseFragment;

@Component(modules = AppModule.class)
public interface AppComponent {

  ObdarexApplication injectApplication(ObdarexApplication application);

  BaseActivity injectActivity(BaseActivity activity);

  BaseFragment injectFragment(BaseFragment fragment);

  ObdarexService injectService(ObdarexService service);

}
