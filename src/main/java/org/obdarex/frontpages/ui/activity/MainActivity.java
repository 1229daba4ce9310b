package org.obdarex.frontpages.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.ButterKnife;

import org.obdarex.frontpages.MainNavGraphDirections;
import org.obdarex.frontpages.R;
import org.obdarex.frontpages.api.ObdarexService;

/**
 * The tabbed main screen: map, U.S., world, favorites and support, plus search over all papers.
 */
public class MainActivity extends BaseActivity {

    /**
     * The tab on show, one of the INDEX_* values; each tab's fragment sets it when created.
     */
    public static int currentTab = INDEX_MAP_VIEW;

    // Indexed by the INDEX_* values.
    private static final int[] TAB_VIEWS = {R.id.tab_map, R.id.tab_us, R.id.tab_world, R.id.tab_favorites, R.id.tab_support};
    /**
     * Must stay in step with TAB_VIEWS: entry i is the destination of tab i, and both follow the
     * INDEX_* order.
     */
    private static final int[] TAB_DESTINATIONS = {R.id.dest_map, R.id.dest_us, R.id.dest_world, R.id.dest_favorites, R.id.dest_support};

    private NavController navController;
    private View supportButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_nav_host)).getNavController();
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            // A final copy, because the lambda cannot capture the changing loop variable.
            final int tab = i;
            findViewById(TAB_VIEWS[i]).setOnClickListener(view -> showTab(tab));
        }
        // Selection follows the destination, not the click, so back presses and navigation from
        // elsewhere update it too.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            for (int i = 0; i < TAB_VIEWS.length; i++) {
                // On a destination that is not in TAB_DESTINATIONS, no tab shows as selected.
                findViewById(TAB_VIEWS[i]).setSelected(TAB_DESTINATIONS[i] == destination.getId());
            }
        });

        findViewById(R.id.btn_search).setOnClickListener(view ->
                navigateSafe(navController, MainNavGraphDirections.actionGlobalDestSearch(), null));
        supportButton = findViewById(R.id.btn_support);
        supportButton.setOnClickListener(view -> showTab(INDEX_SUPPORT_VIEW));

        doSync();
        // Set by the welcome screen: a first run fetches the data right away as well.
        if (datastore.getHasUpdate()) {
            // Cleared right after enqueueing so that this immediate fetch happens on one launch
            // only.
            ObdarexService.enqueueWorkService(this);
            datastore.setHasUpdate(false);
        }
    }

    public void showSupportButton(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        supportButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The map is the start destination; every other tab sits directly on top of it.
     */
    private void showTab(int tab) {
        if (tab == INDEX_MAP_VIEW) {
            // false keeps the map itself and drops whichever tab was on top of it.
            navController.popBackStack(R.id.dest_map, false);
        } else {
            // Single top avoids a second copy of a tab already on show; popping to the map keeps
            // the stack at the map plus at most one tab.
            NavOptions options = new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(R.id.dest_map, false)
                    .build();
            navController.navigate(TAB_DESTINATIONS[tab], null, options);
        }
    }
}
