package org.obdarex.frontpages;

import com.google.firebase.FirebaseApp;

import org.obdarex.frontpages.app.ObdarexApplication;

/**
 * The app under Robolectric. On a device FirebaseInitProvider starts Firebase before
 * Application.onCreate; Robolectric installs providers only after it, so this does that part.
 */
public class HostApplication extends ObdarexApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
