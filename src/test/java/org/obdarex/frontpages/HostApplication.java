package org.obdarex.frontpages;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;

import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.provider.ObdarexSQLiteOpenHelper;

/**
 * The app under Robolectric. On a device FirebaseInitProvider starts Firebase before
 * Application.onCreate; Robolectric installs providers only after it, so this does that part.
 */
public class HostApplication extends ObdarexApplication {
    @Override
    public void onCreate() {
        // Each test is a new process start: no database helper survives from the last one.
        try {
            Field helper = ObdarexSQLiteOpenHelper.class.getDeclaredField("sInstance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
