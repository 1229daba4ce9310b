package org.obdarex.frontpages;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.provider.ObdarexSQLiteOpenHelper;

/**
 * The app under Robolectric. On a device FirebaseInitProvider starts Firebase before
 * Application.onCreate; Robolectric installs providers only after it, so this does that part.
 * Each test is a new process start, so statics that a process would begin without are cleared.
 */
public class HostApplication extends ObdarexApplication {
    @Override
    public void onCreate() {
        set(ObdarexSQLiteOpenHelper.class, "sInstance", null);
        set(DebouncingOnClickListener.class, "enabled", true);
        // The map's kept camera must not carry from one test into the next.
        sLatitude = null;
        sLongitude = null;
        sZoom = null;
        // Firebase is started before super.onCreate, as on a device.
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the run rather than leaving a prior test's state in place.
            throw new IllegalStateException(e);
        }
    }
}
