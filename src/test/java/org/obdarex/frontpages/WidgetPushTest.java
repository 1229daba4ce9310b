/*
 * Robolectric tests of the home-screen widget provider's pick of a paper and of the push messaging
 * service's notifications. The widget test reads the provider's private paperIndex by reflection
 * to learn which of the server's twelve papers it picked. It checks this first with no favorites,
 * then with favorites, which it takes in turn in the server file's order. The push test feeds
 * messages built from Bundles and inspects what the notification manager holds.
 */
package org.obdarex.frontpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obdarex.frontpages.app.Datastore;
import org.obdarex.frontpages.app.FreedomForumMessagingService;
import org.obdarex.frontpages.ui.activity.SplashActivity;
import org.obdarex.frontpages.widget.FFWidgetProvider;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home-screen widget and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPushTest {

    /** The index among today's papers of the paper whose thumbnail the provider last requested. */
    /** Waits for the provider's pick: its paperIndex leaves -1, where each new provider starts. */
    private static int requested(FFWidgetProvider provider) throws Exception {
        Field index = FFWidgetProvider.class.getDeclaredField("paperIndex");
        // Reflection ties this helper to the field's name; renaming it makes getDeclaredField
        // throw.
        index.setAccessible(true);
        // A one-element holder, since the lambda cannot assign a local.
        int[] seen = {-1};
        Rows.until(() -> {
            try {
                seen[0] = index.getInt(provider);
            } catch (IllegalAccessException e) {
                // The lambda cannot throw the checked exception, so it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return seen[0] != -1;
        });
        return seen[0];
    }

    @Test
    public void updateShowsFavoritesInTurnElseARandomPaperOfToday() throws Exception {
        // The provider picks from the server's papers, so the server must be listening first.
        Rows.awaitServer();
        AppWidgetManager manager = AppWidgetManager.getInstance(Rows.context());
        FFWidgetProvider provider = new FFWidgetProvider();

        provider.onUpdate(Rows.context(), manager, new int[] {1});
        int random = requested(provider);
        // Twelve is the server file's paper count, so any index within it passes.
        assertTrue(random >= 0 && random < 12);

        // Favorites, in the server file's order: CA_SUN (2), then FR_MAT (5), then CA_SUN again,
        // each update through a provider of its own, as each broadcast gets.
        Datastore datastore = new Datastore(Rows.context());
        datastore.addFavorite("FR_MAT");
        datastore.addFavorite("CA_SUN");
        // NOT_TODAY is not in the server file and is skipped, so the turn covers two favorites and
        // wraps back to CA_SUN on the third update.
        datastore.addFavorite("NOT_TODAY");
        for (int expected : new int[] {2, 5, 2}) {
            // Each update uses a fresh provider, so the turn must be kept outside the provider for
            // the third pick to wrap back to 2.
            provider = new FFWidgetProvider();
            provider.onUpdate(Rows.context(), manager, new int[] {1});
            assertEquals(expected, requested(provider));
        }

        assertEquals(SplashActivity.class.getName(),
                shadowOf(provider.getPendingIntent(Rows.context())).getSavedIntent().getComponent().getClassName());
    }

    private static Bundle message(String title, String body) {
        Bundle data = new Bundle();
        // The gcm.n keys make RemoteMessage see a notification part with this title and body.
        data.putString("gcm.n.e", "1");
        // A null title leaves the key out, for the untitled case below.
        if (title != null) data.putString("gcm.n.title", title);
        data.putString("gcm.n.body", body);
        return data;
    }

    @Test
    public void notificationMessageIsPostedAndOpensTheApp() {
        FreedomForumMessagingService service = Robolectric.buildService(FreedomForumMessagingService.class).create().get();
        NotificationManager notifications = Rows.context().getSystemService(NotificationManager.class);

        Bundle dataOnly = new Bundle();
        dataOnly.putString("paper", "DC_HER");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        // A message with data only and no notification part posts nothing.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        service.onMessageReceived(new RemoteMessage(message("Extra!", "New front pages are in.")));
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("FreedomForum:Push", posted.getChannelId());
        assertEquals("Extra!", shadowOf(posted).getContentTitle().toString());
        assertEquals("New front pages are in.", shadowOf(posted).getContentText().toString());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        service.onMessageReceived(new RemoteMessage(message(null, "Untitled")));
        // Index 0 is read again after the untitled message, and a missing title falls back to
        // "Front Pages".
        assertEquals("Front Pages", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
    }
}
