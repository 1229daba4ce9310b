package org.obdarex.frontpages.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends screen views and events to Firebase Analytics.
 */
public class AnalyticsUtils {

    private final FirebaseAnalytics firebaseAnalytics;

    public AnalyticsUtils(Application application) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    public void logScreen(Activity activity, String screenName) {
        // With no paper id, the screen view carries no ITEM_ID.
        logScreen(activity, screenName, null);
    }

    /**
     * The paper id, when given, goes with the screen view as its item id.
     */
    public void logScreen(Activity activity, String screenName, String paperId) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        // All screens of one activity share this class name; SCREEN_NAME tells them apart.
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        if (paperId != null) {
            params.putString(FirebaseAnalytics.Param.ITEM_ID, paperId);
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /**
     * The category names the event ("press", "favourite"); action and label describe it.
     */
    public void logEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        firebaseAnalytics.logEvent(category, params);
    }

    /**
     * Records a stored paper list: how many papers it held and when it was fetched.
     */
    public void logEvent(int paperCount, long fetchTime) {
        Bundle params = new Bundle();
        // putLong widens the int count, so both values are sent as longs.
        params.putLong("paper_count", paperCount);
        params.putLong("fetch_time", fetchTime);
        firebaseAnalytics.logEvent("papers_synced", params);
    }
}
