/*
 * Serves as the base for the app's screens. It injects the analytics and data store dependencies
 * in onCreate, wraps the base context with ViewPump, and gives subclasses shared helpers for the
 * toolbar title, a progress overlay, starting a sync, opening the front page screen and guarded
 * navigation. The bound views may be missing from a given layout, so the helpers that use them
 * check for null first.
 */
package org.obdarex.frontpages.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentNavigator;

import butterknife.BindView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import javax.inject.Inject;

import org.obdarex.frontpages.R;
import org.obdarex.frontpages.app.Datastore;
import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.sync.SyncAdapter;
import org.obdarex.frontpages.utils.AnalyticsUtils;

public class BaseActivity extends AppCompatActivity {

    // Static fields
    public static final int INDEX_MAP_VIEW = 0;
    public static final int INDEX_US_VIEW = 1;
    public static final int INDEX_WORLD_VIEW = 2;
    public static final int INDEX_FAVORITES_VIEW = 3;
    public static final int INDEX_SUPPORT_VIEW = 4;

    // Views
    @BindView(R.id.main_toolbar) Toolbar toolbar;
    @BindView(R.id.main_toolbar_title) TextView toolbarTitle;
    @BindView(R.id.obdarex_progress) FrameLayout obdarexProgress;

    // Dependencies
    @Inject protected AnalyticsUtils analyticsUtils;
    @Inject protected Datastore datastore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dependency injection
        ((ObdarexApplication) getApplication()).getAppComponent().injectActivity(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // ViewPump has to wrap the context here, before any view is inflated, for its inflation
        // hooks to apply to this activity's layouts.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void doSync(){
        Bundle settingsBundle = SyncAdapter.getSyncBundle();
        // createSyncAccount supplies the account the sync runs under. With the manual and
        // expedited extras, this asks the framework to run SyncAdapter.onPerformSync promptly.
        ContentResolver.requestSync(ObdarexApplication.createSyncAccount(this),
                ObdarexApplication.OBDAREX_AUTHORITY, settingsBundle);
    }

    public void gotoPaperFrontPage(int selectedIndex, int filterType, String filterString){
        // The extras are built by FrontPageActivity.getExtras, so the keys match what that
        // activity reads.
        Bundle bundle = FrontPageActivity.getExtras(selectedIndex, filterType, filterString, false);

        Intent i = new Intent(BaseActivity.this, FrontPageActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    public void setToolbarTitle(int stringResourceId){
        if(toolbarTitle != null) toolbarTitle.setText(stringResourceId);
    }

    public void setToolbarTitle(String title){
        if(toolbarTitle != null) toolbarTitle.setText(title);
    }

    public void toggleProgress(boolean visible){
        if(obdarexProgress == null) return;
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        obdarexProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Navigates only when the action exists and would lead somewhere other than the current
     * screen. NavController.navigate throws for an action unknown at the current destination, and
     * a repeated tap would otherwise open the same screen again.
     */
    void navigateSafe(NavController navController, NavDirections navDirections, FragmentNavigator.Extras extras){
       int id = navDirections.getActionId();
       // Zero is not a valid resource id, so no lookup is attempted.
       if (id == 0) return;

       NavAction action = navController.getCurrentDestination().getAction(id);
       // Global actions are declared on the graph rather than on a destination, so the graph is
       // checked when the current destination has no match.
       if (action == null) action = navController.getGraph().getAction(id);

       if (action != null && navController.getCurrentDestination().getId() != action.getDestinationId()) {
           navController.navigate(navDirections, extras);
       }
    }
}
