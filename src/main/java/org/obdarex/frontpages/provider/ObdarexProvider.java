/*
 * Exposes the paper_list and status tables through a content provider under one authority, each
 * reachable as a whole table or as a single row by numeric id. The URI matcher drives both the
 * MIME type answer and getQueryParams, which turns a URI plus the caller's selection into the
 * table, id column, ordering and final WHERE clause. The insert, update, delete and query
 * overrides pass straight through to the base provider. The database comes from the shared
 * ObdarexSQLiteOpenHelper instance.
 */
package org.obdarex.frontpages.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.obdarex.frontpages.provider.base.BaseContentProvider;

/*
 * Use the following URIs to access data in this ContentProvider:
 *   --------------------------------------------------------------------------------------------------------------------------------
 *   | URI                                                        | Operation | Description (Alter / Query / All)                   |
 *   --------------------------------------------------------------------------------------------------------------------------------
 *   | content://org.obdarex.frontpages.provider/paper_list           | ---       | all paper_list                                          |
 *   | content://org.obdarex.frontpages.provider/paper_list/8             | ---       | a particular paper_list                                 |
 *   | content://org.obdarex.frontpages.provider/status               | ---       | all status                                          |
 *   | content://org.obdarex.frontpages.provider/status/8                 | ---       | a particular status                                 |
 *   --------------------------------------------------------------------------------------------------------------------------------
 */
public class ObdarexProvider extends BaseContentProvider {

    private static final String TAG = "ObdarexProvider";
    private static final boolean DEBUG = false;

    private static final String TYPE_CURSOR_ITEM = "vnd.android.cursor.item/";
    private static final String TYPE_CURSOR_DIR = "vnd.android.cursor.dir/";

    public static final String AUTHORITY = "org.obdarex.frontpages.provider";
    public static final String CONTENT_URI_BASE = "content://" + AUTHORITY;

    private static final int URI_TYPE_PAPER_LIST = 0;
    private static final int URI_TYPE_PAPER_LIST_ID = 1;
    private static final int URI_TYPE_STATUS = 2;
    private static final int URI_TYPE_STATUS_ID = 3;

    /**
     * NO_MATCH is returned for unregistered URIs; the "#" patterns accept only a numeric last
     * segment, which getQueryParams relies on when it splices the id into SQL.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URI_MATCHER.addURI(AUTHORITY, "paper_list", URI_TYPE_PAPER_LIST);
        URI_MATCHER.addURI(AUTHORITY, "paper_list/#", URI_TYPE_PAPER_LIST_ID);
        URI_MATCHER.addURI(AUTHORITY, "status", URI_TYPE_STATUS);
        URI_MATCHER.addURI(AUTHORITY, "status/#", URI_TYPE_STATUS_ID);
    }

    @Override
    protected SQLiteOpenHelper createSqLiteOpenHelper() {
        // Returns the process-wide singleton, so every provider call shares one helper.
        return ObdarexSQLiteOpenHelper.getInstance(getContext());
    }

    @Override
    protected boolean hasDebug() {
        return DEBUG;
    }

    @Override
    public String getType(Uri uri) {
        // Table URIs answer with the cursor dir type and id URIs with the item type, e.g. status/8
        // gives "vnd.android.cursor.item/status"; unmatched URIs give null.
        switch(URI_MATCHER.match(uri)) {
            case URI_TYPE_PAPER_LIST:
                return TYPE_CURSOR_DIR + "paper_list";
            case URI_TYPE_PAPER_LIST_ID:
                return TYPE_CURSOR_ITEM + "paper_list";
            case URI_TYPE_STATUS:
                return TYPE_CURSOR_DIR + "status";
            case URI_TYPE_STATUS_ID:
                return TYPE_CURSOR_ITEM + "status";
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return super.insert(uri, values);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return super.bulkInsert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return super.update(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return super.delete(uri, selection, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Overrides the base hook that supplies table settings for a URI; unsupported URIs throw
     * IllegalArgumentException rather than getting defaults.
     */
    @Override
    protected QueryParams getQueryParams(Uri uri, String selection, String[] selectionArgs) {
        QueryParams res = new QueryParams();
        String id = null;
        int matchedId = URI_MATCHER.match(uri);
        // List and id URIs share one table setup; only the second switch tells them apart.
        switch (matchedId) {
            case URI_TYPE_PAPER_LIST:
            case URI_TYPE_PAPER_LIST_ID:
                res.table = "paper_list";
                res.idColumn = "_id";
                res.tablesWithJoins = "paper_list";
                res.orderBy = "paper_list._id";
                break;
            case URI_TYPE_STATUS:
            case URI_TYPE_STATUS_ID:
                res.table = "status";
                res.idColumn = "_id";
                res.tablesWithJoins = "status";
                res.orderBy = "status._id";
                break;
            default:
                throw new IllegalArgumentException("The uri '" + uri + "' is not supported by this ContentProvider");
        }

        // No break is needed because the switch ends here; only id URIs set id, and all others
        // leave it null.
        switch (matchedId) {
            case URI_TYPE_PAPER_LIST_ID:
            case URI_TYPE_STATUS_ID:
                id = uri.getLastPathSegment();
        }
        if (id != null) {
            if (selection != null) {
                // The caller's clause is wrapped in parentheses so an OR inside it cannot escape
                // the id test, e.g. status/8 with "a=1 or b=2" becomes "status._id=8 and (a=1 or
                // b=2)".
                res.selection = res.table + "." + res.idColumn + "=" + id + " and (" + selection + ")";
            } else {
                res.selection = res.table + "." + res.idColumn + "=" + id;
            }
        } else {
            // Without an id, the caller's selection, possibly null, passes through unchanged.
            res.selection = selection;
        }
        return res;
    }
}
