/*
 * Launches the splash screen with a launcher intent and taps through to the main screen. It then
 * runs the sync the app requested and hands the map fragment a map. After that it visits each tab
 * and the search dialog, drawing every screen's decor view into a numbered PNG. Drawing uses
 * Robolectric's native graphics on a 360 by 720 dp screen. The sync needs the API server listening
 * at the endpoint property, and it runs before the map gets its map. The run then waits for
 * markers.
 */
package org.obdarex.frontpages;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obdarex.frontpages.maphost.MapHost;
import org.obdarex.frontpages.ui.activity.MainActivity;
import org.obdarex.frontpages.ui.activity.SplashActivity;
import org.obdarex.frontpages.ui.fragment.LocateFragment;
import org.obdarex.frontpages.sync.SyncService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Starts the app as a user would, from the launcher, against the stand-in API server, and writes
 * a screenshot of each screen to target/screens. Only the host's part is done here: the launcher's
 * start, the sync Android's sync manager runs after the app's requestSync, and the map callback
 * from the map stand-in. Run it with the README's start command; the normal test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    /**
     * The authority the app's sync request must name; runRequestedSync checks the request under it
     * and passes it to the adapter.
     */
    private static final String AUTHORITY = "org.obdarex.frontpages.provider";
    /**
     * A relative path, resolved against the directory the tests run in.
     */
    private final File screens = new File("target/screens");
    /**
     * Numbers the shots so file names keep their order: 1-welcome, 2-map, 3-us and on.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        screenshot("welcome", splash.getWindow().getDecorView());

        splash.findViewById(R.id.btn_lets_go).performClick();
        // The main screen is built from the intent the button started, as the launcher flow would
        // deliver it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Building the main screen requested the sync, so it can run only now; it completes before
        // the map is handed over.
        runRequestedSync();
        Fragment map = StartTest.shown(main, R.id.main_nav_host);
        MapHost mapHost = new MapHost();
        ((LocateFragment) map).onMapReady(mapHost.map);
        Rows.until(() -> mapHost.markers().size() > 0);
        System.out.println("Map: " + mapHost.markers().size() + " markers (drawn by the map host, which is a stand-in)");
        screenshot("map", main.getWindow().getDecorView());

        int[] tabs = {R.id.tab_us, R.id.tab_world, R.id.tab_favorites, R.id.tab_support};
        String[] names = {"us", "world", "favorites", "support"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // One idle, half a second for other threads, then another idle, so work finished off
            // the main thread is drawn in the shot.
            Rows.until(() -> true);
            Thread.sleep(500);
            Rows.until(() -> true);
            screenshot(names[i], main.getWindow().getDecorView());
        }

        main.findViewById(R.id.btn_search).performClick();
        Rows.until(() -> StartTest.shown(main, R.id.main_nav_host) instanceof DialogFragment);
        Thread.sleep(500);
        Rows.until(() -> true);
        DialogFragment search = (DialogFragment) StartTest.shown(main, R.id.main_nav_host);
        // The dialog has its own window, so its decor view is drawn and not the activity's.
        screenshot("search", search.getDialog().getWindow().getDecorView());
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** What Android's sync manager does for a requested sync: bind the sync service and start it. */
    private static void runRequestedSync() throws Exception {
        Account account = new Account("Obdarex Frontpages", "obdarex.org");
        // Fails unless the app itself asked for a sync for this account and authority, so the run
        // follows the app's own request.
        if (ShadowContentResolver.getStatus(account, AUTHORITY).syncRequests == 0) {
            throw new IllegalStateException("the app requested no sync");
        }
        Rows.awaitServer();
        // Released by onFinished and waited on below, as the sync's end is reported through the
        // sync context and not by startSync's return.
        CountDownLatch finished = new CountDownLatch(1);
        ISyncContext syncContext = new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.countDown();
            }
        };
        // The service's binder for the sync-adapter action is wrapped as the adapter interface,
        // the way a bound sync service is called.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(
                Robolectric.buildService(SyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter")));
        // The sync manager calls from the system's uid; the adapter ignores any other caller.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(syncContext, AUTHORITY, account, new Bundle());
        // Restores the calling uid so later binder calls are not seen as coming from the system.
        ShadowBinder.reset();
        Rows.until(() -> finished.getCount() == 0);
        System.out.println("Sync finished");
    }

    private void screenshot(String name, View root) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The root must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + name + ": " + file.getPath());
    }
}
