/*
 * Base for the app's fragments. On attach it records the window's decor-view size. On create it
 * injects the analytics and datastore fields through the application's component. On view creation
 * inside MainActivity it sets the toolbar title when toolbarTitleRes is non-zero and always hides
 * the support button. Subclasses that keep a ButterKnife Unbinder in unbinder get their views
 * released in onDestroyView.
 */
package org.obdarex.frontpages.ui.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.Unbinder;

import javax.inject.Inject;

import org.obdarex.frontpages.app.Datastore;
import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.ui.activity.MainActivity;
import org.obdarex.frontpages.utils.AnalyticsUtils;

public class BaseFragment extends Fragment {

    /**
     * 0 means no title; subclasses set a string resource before onViewCreated runs.
     */
    protected int toolbarTitleRes = 0;
    protected int screenWidth;
    protected int screenHeight;

    @Inject
    protected AnalyticsUtils analyticsUtils;

    @Inject
    protected Datastore datastore;

    /**
     * Left null unless a subclass stores the result of ButterKnife.bind; onDestroyView skips it
     * when null.
     */
    protected Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection needs the hosting activity's application to be ObdarexApplication, and must
        // happen before subclasses use the injected fields.
        ObdarexApplication application = (ObdarexApplication) getActivity().getApplication();
        application.getAppComponent().injectFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            if (toolbarTitleRes != 0) {
                ((MainActivity) activity).setToolbarTitle(toolbarTitleRes);
            }
            ((MainActivity) activity).showSupportButton(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // set Size
        Rect rect = new Rect();
        Window window = activity.getWindow();
        // Sizes come from the decor view's drawing rect at attach time and are not updated later.
        window.getDecorView().getDrawingRect(rect);
        screenWidth = rect.width();
        screenHeight = rect.height();

    }

    /**
     * True when the device API level is at least api, for example api 21 on an API 23 device.
     */
    public boolean isMinSdk(int api) {
        return Build.VERSION.SDK_INT >= api;
    }
}
