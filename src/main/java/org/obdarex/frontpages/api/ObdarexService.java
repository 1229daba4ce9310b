package org.obdarex.frontpages.api;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;

import javax.inject.Inject;

import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.models.Status;
import org.obdarex.frontpages.provider.paperlist.PaperListContentValues;
import org.obdarex.frontpages.provider.paperlist.PaperListSelection;
import org.obdarex.frontpages.provider.status.StatusContentValues;
import org.obdarex.frontpages.provider.status.StatusCursor;
import org.obdarex.frontpages.provider.status.StatusSelection;
import org.obdarex.frontpages.utils.AnalyticsUtils;

/**
 * Background job that fetches the status and, only when the server's refresh time is newer than
 * the stored one, fetches and stores the paper list.
 */
public class ObdarexService extends JobIntentService {

    /**
     * All work for this service is enqueued under this one id.
     */
    private static final int JOB_ID = 1;

    private ObdarexApi api;
    private ContentResolver contentResolver;

    @Inject
    AnalyticsUtils analyticsUtils;

    /**
     * Injection must happen before onHandleWork, which reads analyticsUtils.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        ((ObdarexApplication) getApplication()).getAppComponent().injectService(this);

        api = new ObdarexApi(getApplicationContext());
        contentResolver = getContentResolver();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        getStatus();

    }

    /**
     * Starts a sync; the intent carries no extras because onHandleWork ignores it.
     */
    public static void enqueueWorkService(Context context) {
        enqueueWork(context, ObdarexService.class, JOB_ID, new Intent());
    }

    private void getStatus() {
        try {
            Status result = api.getStatus();
            if (result != null) {
                // The status is stored in a single row with a fixed id
                StatusSelection where = new StatusSelection();
                where.statusId(ObdarexApplication.STATUS_DB_ID);

                // A null refreshedDate throws here, before a cursor is open, and is reported below.
                long refreshedTime = result.refreshedDate.getTime();
                // With no stored row, or no cursor, the status is treated as new.
                boolean updateStatus = true;
                StatusCursor cursor = where.query(contentResolver);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Skips the update when the stored timestamp is equal or newer.
                        updateStatus = cursor.getUpdateTimestamp() < refreshedTime;
                    }
                    cursor.close();
                }
                // Papers are fetched first, and the status is stored only once they are, so a
                // failed or empty fetch leaves the old status and the next sync tries again.
                if (updateStatus && getPapers()) {
                    StatusContentValues values = new StatusContentValues();
                    values.putStatusId(ObdarexApplication.STATUS_DB_ID);
                    values.putStatusJson(ObdarexApi.getGson().toJson(result));
                    values.putUpdateTimestamp(refreshedTime);
                    // Update first and insert only when no row matched, so the fixed id stays a
                    // single row; the create time is set only on insert.
                    int updated = values.update(getContentResolver(), where);
                    if (updated == 0) {
                        values.putCreateTimestamp(new Date().getTime());
                        values.insert(getContentResolver());
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns true only when a non-empty list was stored.
     */
    private boolean getPapers() {
        try {
            PaperList result = api.getPapers();
            // An empty list, which is what getPapers returns on failure, leaves the stored row
            // untouched.
            if (result != null && result.size() > 0) {
                Date now = new Date();

                // The paper list is stored in a single row with a fixed id
                PaperListSelection where = new PaperListSelection();
                where.paperListId(ObdarexApplication.PAPER_LIST_DB_ID);

                PaperListContentValues values = new PaperListContentValues();
                values.putPaperListId(ObdarexApplication.PAPER_LIST_DB_ID);
                values.putPaperListJson(ObdarexApi.getGson().toJson(result));
                // Unlike the status row, this timestamp is the local time of the fetch, not a
                // server time.
                values.putUpdateTimestamp(now.getTime());
                int updated = values.update(getContentResolver(), where);
                if (updated == 0) {
                    values.putCreateTimestamp(now.getTime());
                    values.insert(getContentResolver());
                }

                analyticsUtils.logEvent(result.size(), now.getTime());
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }
}
