/*
 * Creates one SyncAdapter for the whole process on the first onCreate, guarded by LOCK so that
 * concurrent creations build it only once. Every bind returns that adapter's binder.
 */
package org.obdarex.frontpages.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands Android's sync manager the binder of one process-wide SyncAdapter.
 */
public class SyncService extends Service {

    private static final Object LOCK = new Object();
    private static SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (LOCK) {
            if (syncAdapter == null) {
                // Uses the application context, so the shared adapter holds no reference to any
                // one service instance.
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
