/*
 * Tests LocateFragment, the map tab, against MapHost, whose map object is handed to onMapReady and
 * whose markers, camera, tap and info-window methods the tests query. Each test stores today's
 * fixtures and sets up MainActivity; mapReady then finds the shown fragment and gives it a fresh
 * host, and must be called again whenever a tab change or recreate remakes the fragment. Marker
 * clustering renders on threads of its own, so marker checks go through titles(count), which
 * alternates main-looper idling with real sleeps until the count holds steady.
 */
package org.obdarex.frontpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obdarex.frontpages.api.ObdarexApi;
import org.obdarex.frontpages.app.Datastore;
import org.obdarex.frontpages.maphost.MapHost;
import org.obdarex.frontpages.provider.status.StatusContentValues;
import org.obdarex.frontpages.provider.status.StatusSelection;
import org.obdarex.frontpages.ui.activity.MainActivity;
import org.obdarex.frontpages.ui.fragment.LocateFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The map of today's papers, with the map host played by MapHost. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Kept so a test can recreate the same activity and find its fragment afterwards.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Replaced by each mapReady call, so it always belongs to the latest fragment.
     */
    private MapHost host;

    @Before
    public void rows() {
        Rows.store(Rows.papers(), Rows.today());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private LocateFragment mapReady() throws Exception {
        LocateFragment map = (LocateFragment) StartTest.shown(controller.get(), R.id.main_nav_host);
        host = new MapHost();
        map.onMapReady(host.map);
        return map;
    }

    /** Waits for the cluster renderer, which works on threads of its own, to settle on count markers. */
    private List<String> titles(int count) throws Exception {
        // settled counts consecutive polls at the expected count and drops to 0 on any miss; ten
        // in a row, about a second, ends the wait. tries never resets, so at about 100 ms a round
        // the whole wait is capped near 20 seconds.
        for (int settled = 0, tries = 0; settled < 10; settled++, tries++) {
            if (tries > 200) throw new AssertionError(host.markers().size() + " markers, not " + count);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            if (host.markers().size() != count) settled = 0;
        }
        List<String> titles = new ArrayList<>();
        for (Marker marker : host.markers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private Marker marker(String title) {
        for (Marker marker : host.markers()) {
            // Objects.equals lets a null title be looked up, which is how a cluster marker is
            // found.
            if (java.util.Objects.equals(title, marker.getTitle())) return marker;
        }
        throw new AssertionError(title);
    }

    @Test
    public void markersForTodaysPapersAndATapOpensThatPaper() throws Exception {
        mapReady();
        // Seven markers, one per paper out today; Absent Gazette is not in today's status and gets
        // none.
        List<String> titles = titles(7);
        assertTrue(titles.contains("The Capital Herald"));
        assertFalse(titles.contains("Absent Gazette"));
        // HostApplication clears the kept camera fields, so this target and zoom 7 are the
        // starting view.
        assertEquals(new LatLng(38.8931999206543, -77.01920318603516), host.camera().target);
        assertEquals(7f, host.camera().zoom, 0f);

        Marker chicago = marker("Lakefront Tribune");
        // Tapping a marker opens its info window with the paper's location and centres the camera
        // on it at zoom 12.
        host.tap(chicago);
        assertEquals("Chicago, IL USA", ((TextView) host.infoWindow().findViewById(R.id.info_snippet)).getText().toString());
        assertEquals(chicago.getPosition(), host.camera().target);
        assertEquals(12f, host.camera().zoom, 0f);

        // A tap on the info window opens the viewer on that marker's paper.
        host.tapInfoWindow(chicago);
        assertEquals("Lakefront Tribune", Rows.shownPaper(Rows.viewer(shadowOf(controller.get()).getNextStartedActivity())));
    }

    @Test
    public void markersFollowANewStatusAndComeBackWithTheMapTab() throws Exception {
        mapReady();
        titles(7);
        // Only the status changes: the Albany paper is out today, the New York one is not.
        new StatusContentValues().putStatusJson(ObdarexApi.getGson().toJson(Rows.status("X_GONE", "DC_HER", "IL_LAK",
                "MA_LED", "WA_RAI", "UK_OBS", "FR_MAT"))).update(Rows.context().getContentResolver(), new StatusSelection());
        List<String> titles = titles(7);
        assertTrue(titles.contains("Absent Gazette"));
        assertFalse(titles.contains("Harbor Daily"));

        // Another tab and back: the map is made anew, and gets its markers again.
        controller.get().findViewById(R.id.tab_us).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.tab_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mapReady();
        assertTrue(titles(7).contains("Absent Gazette"));
    }

    @Test
    public void clusterTapZoomsToItsPapersAndTheCameraIsKept() throws Exception {
        mapReady();
        titles(7);
        // Zoomed out all the way, the five U.S. papers make one cluster; London and Paris stay apart.
        host.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40, -80), 0));
        assertTrue(titles(3).contains(null));
        // A cluster tap moves the camera to bounds around its items: two U.S. points lie inside
        // and a European one outside.
        host.tap(marker(null));
        assertTrue(host.lastBounds().contains(new LatLng(47.6, -122.33)));
        assertTrue(host.lastBounds().contains(new LatLng(42.36, -71.05)));
        assertFalse(host.lastBounds().contains(new LatLng(48.85, 2.35)));

        host.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(45, 10), 5));
        // The camera moved before recreate comes back after it, so the position survives the
        // activity being remade; a new host is needed for the new fragment.
        controller.recreate();
        mapReady();
        assertEquals(new LatLng(45, 10), host.camera().target);
        assertEquals(5f, host.camera().zoom, 0f);
    }

    @Test
    public void locationIsExplainedOnceUntilNo() throws Exception {
        LocateFragment map = mapReady();
        // Without location permission, onConnected first shows an explaining dialog, and its
        // positive button asks for fine location.
        map.onConnected(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);

        map.onConnected(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new Datastore(Rows.context()).getAskLocation());
        // Clearing the latest dialog first means a null afterwards proves onConnected showed no
        // dialog at all.
        ShadowDialog.reset();
        map.onConnected(null);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
