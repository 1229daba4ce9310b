/*
 * Robolectric tests of the app's start. They cover the splash screen's choice between the welcome
 * page and the main screen, and the main screen's sync request and tab navigation. They also check
 * the Datastore's preference rules. The shown helper, also used by the other UI tests, returns a
 * navigation host's top fragment after running pending main-thread work. Each test starts with
 * fresh preferences; datastoreRules relies on this, since its first read must report a new
 * install.
 */
package org.obdarex.frontpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obdarex.frontpages.app.Datastore;
import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.ui.activity.MainActivity;
import org.obdarex.frontpages.ui.activity.SplashActivity;
import org.obdarex.frontpages.ui.fragment.LocateFragment;
import org.obdarex.frontpages.ui.fragment.PaperGridFragment;
import org.obdarex.frontpages.ui.fragment.PlaceholderFragment;
import org.obdarex.frontpages.ui.fragment.SearchDialogFragment;
import org.obdarex.frontpages.ui.fragment.WelcomeFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** Start, welcome, the main screen's tabs and search, and the Datastore. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Idles first so navigation queued by a click has happened. The top fragment is the last in
     * the child manager's list, so an empty list throws.
     */
    static Fragment shown(androidx.fragment.app.FragmentActivity activity, int hostId) {
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(hostId);
        return host.getChildFragmentManager().getFragments().get(host.getChildFragmentManager().getFragments().size() - 1);
    }

    @Test
    public void firstStartShowsWelcomeAndLetsGoOpensMain() {
        // The application builds its component at start, before any activity exists.
        assertNotNull(((ObdarexApplication) Rows.context()).getAppComponent());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With fresh preferences the splash shows the welcome page and does not go on.
        assertTrue(shown(splash, R.id.splash_nav_host) instanceof WelcomeFragment);
        assertEquals("1.0.27.258", ((TextView) splash.findViewById(R.id.text_version)).getText().toString());

        splash.findViewById(R.id.tv_terms_of_service).performClick();
        // The terms link starts a view intent for its address, not an activity of the app.
        Intent terms = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://www.publisher.example/TFP-APP-TOS", terms.getDataString());

        splash.findViewById(R.id.btn_lets_go).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Let's go starts the main screen, finishes the splash and sets the has-update flag. The
        // next test shows the main screen acting on that flag.
        assertTrue(new Datastore(Rows.context()).getHasUpdate());
    }

    @Test
    public void laterStartGoesStraightToMain() {
        // The first getIsNewInstall call returns true and records the install, as datastoreRules
        // shows, so the splash then sees a later start.
        new Datastore(Rows.context()).getIsNewInstall();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainSyncsAndEachTabShowsItsFragmentAndTitle() {
        Datastore datastore = new Datastore(Rows.context());
        // With the flag set, building the main screen requests one sync and schedules one job,
        // then clears the flag.
        datastore.setHasUpdate(true);
        // Stored rows give the tabs papers to show without a sync having run.
        Rows.store(Rows.papers(), Rows.today());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Account account = new Account("Obdarex Frontpages", "obdarex.org");
        assertEquals(1, ShadowContentResolver.getStatus(account, "org.obdarex.frontpages.provider").syncRequests);
        assertEquals(1, Rows.context().getSystemService(JobScheduler.class).getAllPendingJobs().size());
        assertFalse(datastore.getHasUpdate());

        TextView title = main.findViewById(R.id.main_toolbar_title);
        assertTrue(shown(main, R.id.main_nav_host) instanceof LocateFragment);
        assertEquals("Today's Front Pages", title.getText().toString());

        int[] tabs = {R.id.tab_us, R.id.tab_world, R.id.tab_favorites};
        String[] titles = {"U.S.", "World", "Favorites"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertTrue(shown(main, R.id.main_nav_host) instanceof PaperGridFragment);
            assertEquals(titles[i], title.getText().toString());
            // currentTab is static and follows the loop: U.S. is 1, World 2, Favorites 3.
            assertEquals(i + 1, MainActivity.currentTab);
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
        main.findViewById(R.id.tab_support).performClick();
        assertTrue(shown(main, R.id.main_nav_host) instanceof PlaceholderFragment);
        main.findViewById(R.id.tab_map).performClick();
        assertTrue(shown(main, R.id.main_nav_host) instanceof LocateFragment);

        main.findViewById(R.id.btn_search).performClick();
        assertTrue(shown(main, R.id.main_nav_host) instanceof SearchDialogFragment);
    }

    @Test
    public void datastoreRules() {
        Datastore datastore = new Datastore(Rows.context());
        // Only the first call reports a new install, so reading the flag also records the install.
        assertTrue(datastore.getIsNewInstall());
        assertFalse(datastore.getIsNewInstall());

        // Adding the same id twice keeps one entry, and removing an id not present changes
        // nothing.
        datastore.addFavorite("A");
        datastore.addFavorite("A");
        datastore.removeFavorite("B");
        assertEquals(1, datastore.getFavorites().size());
        datastore.removeFavorite("A");
        assertTrue(datastore.getFavorites().isEmpty());

        // Asking for location is on until set off.
        assertTrue(datastore.getAskLocation());
        datastore.setAskLocation(false);
        assertFalse(datastore.getAskLocation());
        datastore.setOpenCount(3);
        assertEquals(3, datastore.getOpenCount());
        assertFalse(datastore.getHasReviewed());
        datastore.setHasReviewed();
        assertTrue(datastore.getHasReviewed());
    }
}
