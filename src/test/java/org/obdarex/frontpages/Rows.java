/*
 * Shared helpers for the Robolectric tests. They build papers and statuses through the app's own
 * Gson and write them into the content provider as a sync would. They also run the main looper
 * until a condition holds, start the front-page viewer and wait for the API server to listen.
 * Tests call store before building an activity, so its queries find rows. Every UI helper below
 * waits through until.
 */
package org.obdarex.frontpages;

import android.content.ContentResolver;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.obdarex.frontpages.api.ObdarexApi;
import org.obdarex.frontpages.models.Paper;
import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.models.Status;
import org.obdarex.frontpages.provider.paperlist.PaperListContentValues;
import org.obdarex.frontpages.provider.paperlist.PaperListColumns;
import org.obdarex.frontpages.provider.status.StatusColumns;
import org.obdarex.frontpages.provider.status.StatusContentValues;
import org.obdarex.frontpages.ui.activity.FrontPageActivity;
import org.robolectric.Robolectric;

/** Test helper: rows in the app's provider, as a sync leaves them, and the stand-in server. */
public final class Rows {
    private Rows() {
    }

    /** A paper as the API sends it; its website is www.<id>.example. */
    public static Paper paper(String id, String title, String city, String state, String country, double lat, double lng) {
        String json = String.format(java.util.Locale.ROOT, "{\"paperId\":\"%s\",\"title\":\"%s\",\"city\":\"%s\",\"state\":\"%s\","
                + "\"country\":\"%s\",\"latitude\":%f,\"longitude\":%f,\"website\":\"www.%s.example\"}",
                id, title, city, state, country, lat, lng, id.toLowerCase());
        // Going through ObdarexApi's Gson instead of setting fields means the JSON names above
        // must match that Gson's mapping for Paper.
        return ObdarexApi.getGson().fromJson(json, Paper.class);
    }

    /** Six U.S. papers and two world papers; "X_GONE" is not in today's status. */
    public static PaperList papers() {
        // Papers are stored in this order, not sorted; the search list starts with Bay State
        // Ledger though it is added fifth, so any sorting happens in the view.
        PaperList list = new PaperList();
        list.add(paper("NY_DLY", "Harbor Daily", "New York", "NY", "USA", 40.71, -74.0));
        // X_GONE is missing from today(), so screens limited to today's papers show seven of these
        // eight.
        list.add(paper("X_GONE", "Absent Gazette", "Albany", "AK", "USA", 42.65, -73.75));
        list.add(paper("DC_HER", "The Capital Herald", "Washington", "DC", "USA", 38.9, -77.03));
        list.add(paper("IL_LAK", "Lakefront Tribune", "Chicago", "IL", "USA", 41.87, -87.62));
        list.add(paper("MA_LED", "Bay State Ledger", "Boston", "MA", "USA", 42.36, -71.05));
        list.add(paper("WA_RAI", "Rain City Times", "Seattle", "WA", "USA", 47.6, -122.33));
        list.add(paper("UK_OBS", "The Thames Observer", "London", "England", "UK", 51.5, -0.12));
        list.add(paper("FR_MAT", "Matin de Seine", "Paris", "Ile-de-France", "France", 48.85, 2.35));
        return list;
    }

    /**
     * Every status made here is for day 12. Its refreshedDate is fixed at 1000 ms after the epoch,
     * and store copies that into the status row's update stamp.
     */
    public static Status status(String... ids) {
        Status status = new Status();
        status.dayNumber = 12;
        status.availableIds = Arrays.asList(ids);
        status.refreshedDate = new java.util.Date(1000L);
        return status;
    }

    /**
     * Every id from papers() except X_GONE, seven in all.
     */
    public static Status today() {
        return status("NY_DLY", "DC_HER", "IL_LAK", "MA_LED", "WA_RAI", "UK_OBS", "FR_MAT");
    }

    /** Stores the status and paper list rows under their fixed ids. */
    public static void store(PaperList papers, Status status) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Both tables are emptied first, so each fixed id holds exactly one row after store,
        // whatever was stored before.
        resolver.delete(PaperListColumns.CONTENT_URI, null, null);
        resolver.delete(StatusColumns.CONTENT_URI, null, null);
        // 5341 and 412 are the row ids that SyncTest's selections read. Create and update stamps
        // of 1 ms make the list row as old as possible.
        new PaperListContentValues().putPaperListId(5341L).putPaperListJson(ObdarexApi.getGson().toJson(papers))
                .putCreateTimestamp(1L).putUpdateTimestamp(1L).insert(resolver);
        // The status row's update stamp is the status's refreshedDate, 1000 for today(); SyncTest
        // shows a sync replaces a stored status whose stamp is older than the server's.
        new StatusContentValues().putStatusId(412L).putStatusJson(ObdarexApi.getGson().toJson(status))
                .putCreateTimestamp(1L).putUpdateTimestamp(status.refreshedDate.getTime()).insert(resolver);
    }

    /** Runs the main looper until the condition holds, while loaders and other threads work. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle then a 10 ms sleep, about five seconds plus idling time,
        // before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling runs posted main-thread work such as callbacks. The check comes after it, so
            // even a condition that already holds costs one idle; until(() -> true) is therefore a
            // single idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep gives work on other threads, which idling the main looper does not run,
            // time to post its results.
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** Starts the front-page viewer with this intent and waits until its pages are bound. */
    public static FrontPageActivity viewer(Intent intent) throws InterruptedException {
        // The pager's adapter may still be unset when setup returns, so the wait ends only once it
        // is set; shownPaper relies on that.
        FrontPageActivity viewer = Robolectric.buildActivity(FrontPageActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.content_view_pager);
        until(() -> pager.getAdapter() != null);
        return viewer;
    }

    /** The title of the paper the viewer shows. */
    public static CharSequence shownPaper(FrontPageActivity viewer) {
        ViewPager pager = viewer.findViewById(R.id.content_view_pager);
        // The title of the page at the current index tells which paper the intent selected.
        return pager.getAdapter().getPageTitle(pager.getCurrentItem());
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits for the stand-in API server that the test command starts beside the tests. */
    public static void awaitServer() throws Exception {
        int port = Integer.parseInt(System.getProperty("obdarex.api.endpoint").replaceAll(".*:", ""));
        // 300 tries 100 ms apart, about thirty seconds.
        for (int i = 0; i < 300; i++) {
            // A plain TCP connect is enough: success means something listens on the port, and the
            // socket closes at once.
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stand-in API server not running on port " + port);
    }
}
