/*
 * Runs a background sync that fetches the current status from the API. When the server's refreshed
 * date is newer than the stored one, it fetches the paper list, writes it, and then writes the
 * status. Each is kept as a single JSON row under a fixed id. Writes try an update first and
 * insert only when no row changed, so the row is created on the first sync and overwritten after
 * that. Exceptions are recorded to Crashlytics and swallowed, and syncResult is never touched.
 */
package org.obdarex.frontpages.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;

import org.obdarex.frontpages.api.ObdarexApi;
import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.models.Status;
import org.obdarex.frontpages.provider.paperlist.PaperListContentValues;
import org.obdarex.frontpages.provider.paperlist.PaperListSelection;
import org.obdarex.frontpages.provider.status.StatusContentValues;
import org.obdarex.frontpages.provider.status.StatusCursor;
import org.obdarex.frontpages.provider.status.StatusSelection;

/**
 * Syncs a single status row and the paper list, storing the papers first. Both are stored as JSON
 * blobs under fixed ids through the content provider.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {
    /**
     * Both constructors call init, so neither field is null by the time a sync runs.
     */
    private ObdarexApi api;
    private ContentResolver contentResolver;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        init(context);
    }

    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        init(context);
    }

    private void init(Context context){
        api = new ObdarexApi(context);
        contentResolver = context.getContentResolver();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // Only getStatus is called here; getPapers runs from inside it, so the paper list is
        // refreshed only when the status is newer.
        getStatus();
    }

    /**
     * Manual plus expedited extras ask the sync framework to run the request now rather than on
     * its own schedule; BaseActivity.doSync passes this bundle to requestSync.
     */
    public static Bundle getSyncBundle(){
        Bundle settingsBundle = new Bundle();
        settingsBundle.putBoolean( ContentResolver.SYNC_EXTRAS_MANUAL, true );
        settingsBundle.putBoolean( ContentResolver.SYNC_EXTRAS_EXPEDITED, true );
        return settingsBundle;
    }

    private void getStatus(){
        try{
            Status curStatus = api.getStatus();

            if(curStatus != null) {
                StatusSelection sel = new StatusSelection();
                // The same selection both reads the stored status and later targets the update, so
                // both steps touch the row with the fixed status id.
                sel.statusId(ObdarexApplication.STATUS_DB_ID);

                // A null refreshedDate throws here, before a cursor is open, and is reported below.
                long refreshedTime = curStatus.refreshedDate.getTime();
                // Defaults to true so that a null cursor or an empty table leads to a first write.
                boolean needsUpdate = true;
                StatusCursor c = sel.query(contentResolver);

                if (c != null) {
                    if (c.moveToFirst()) {
                        // The comparison is strict: stored 1000 and refreshed 1000 give false and
                        // skip the fetch, while refreshed 1001 gives true.
                        needsUpdate = (c.getUpdateTimestamp() < refreshedTime);
                    }
                    // The cursor is closed before getPapers does any network work, so it is not
                    // held open during the fetch.
                    c.close();
                }

                // Papers are fetched first, and the status is stored only once they are, so a
                // failed or empty fetch leaves the old status and the next sync tries again.
                if(needsUpdate && getPapers()) {
                    StatusContentValues cv = new StatusContentValues();
                    cv.putStatusId(ObdarexApplication.STATUS_DB_ID);
                    cv.putStatusJson(ObdarexApi.getGson().toJson(curStatus));
                    cv.putUpdateTimestamp(refreshedTime);

                    // update returns the number of rows changed, and zero means no status row
                    // exists yet. The create time is added only on that path, so later updates
                    // keep the original one.
                    if (cv.update(getContext().getContentResolver(), sel) == 0) {
                        cv.putCreateTimestamp( (new Date()).getTime() );
                        cv.insert(getContext().getContentResolver());
                    }
                }
            }
        }catch(Exception e){
            // Any failure in fetching, serializing or writing lands here and is recorded; the sync
            // still ends normally.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns true only when a non-empty list was stored.
     */
    private boolean getPapers(){
        try{
            PaperList paperList = api.getPapers();

            // A null or empty list falls through to return false, which makes getStatus skip the
            // status write.
            if(paperList != null && paperList.size() > 0){
                Date currentDate = new Date();

                PaperListSelection sel = new PaperListSelection();
                sel.paperListId(ObdarexApplication.PAPER_LIST_DB_ID);

                PaperListContentValues cv = new PaperListContentValues();
                cv.putPaperListId(ObdarexApplication.PAPER_LIST_DB_ID);
                cv.putPaperListJson(ObdarexApi.getGson().toJson(paperList));
                // Unlike the status row, the paper list's update time is the local time of this
                // write.
                cv.putUpdateTimestamp(currentDate.getTime());

                // On a first insert the create and update times are the same value, taken from
                // currentDate.
                if (cv.update(getContext().getContentResolver(), sel) == 0) {
                    cv.putCreateTimestamp(currentDate.getTime());
                    cv.insert(getContext().getContentResolver());
                }
                return true;
            }
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Also reached when the fetch or a write throws, so the status row stays unchanged.
        return false;
    }
}
