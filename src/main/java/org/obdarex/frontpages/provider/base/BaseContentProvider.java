/*
 * Implements a ContentProvider over one SQLite database. Subclasses supply the helper, a debug
 * flag and getQueryParams, which maps a URI and selection to the target table, the join source,
 * the WHERE clause and a default order. onCreate must run first, because every operation reads
 * mSqLiteOpenHelper. Writes use the writable database and notify the URI. Queries use the readable
 * database over the joined tables and register the URI on the cursor.
 */
package org.obdarex.frontpages.provider.base;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

/**
 * Runs each operation on the table that getQueryParams maps the URI to, and notifies the URI after
 * a change so that cursors queried from it (CursorLoaders among them) reload.
 */
public abstract class BaseContentProvider extends ContentProvider {
    private static final String TAG = "BaseContentProvider";

    /**
     * Filled per request by getQueryParams. table is the target of inserts, updates and deletes,
     * and tablesWithJoins is the source for queries. orderBy is the sort used when the caller
     * gives none, and selection is the WHERE clause as adjusted for the URI.
     */
    public static class QueryParams {
        public String table;
        public String idColumn;
        public String tablesWithJoins;
        public String orderBy;
        public String selection;
    }

    /**
     * Set in onCreate; SQLiteOpenHelper opens the database only on the first getWritableDatabase
     * or getReadableDatabase call.
     */
    protected SQLiteOpenHelper mSqLiteOpenHelper;

    protected abstract QueryParams getQueryParams(Uri uri, String selection, String[] selectionArgs);

    protected abstract boolean hasDebug();

    protected abstract SQLiteOpenHelper createSqLiteOpenHelper();

    @Override
    public boolean onCreate() {
        mSqLiteOpenHelper = createSqLiteOpenHelper();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getQueryParams(uri, null, null).table;
        if (hasDebug()) Log.d(TAG, "insert uri=" + uri + " values=" + values);
        // insertOrThrow throws SQLException on a failed row instead of returning -1, so a failure
        // skips both notifyChange and the returned URI.
        long rowId = mSqLiteOpenHelper.getWritableDatabase().insertOrThrow(table, null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getQueryParams(uri, null, null).table;
        SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();
        // One transaction covers the whole array. If any row throws, endTransaction runs without
        // setTransactionSuccessful and rolls back every row, and the exception escapes before
        // notifyChange. values.length is the row count, because each insertOrThrow either adds a
        // row or throws.
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                db.insertOrThrow(table, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QueryParams params = getQueryParams(uri, selection, selectionArgs);
        if (hasDebug()) Log.d(TAG, "update uri=" + uri + " where=" + params.selection);
        // The caller's selectionArgs pass through unchanged, so params.selection must keep the
        // caller's ? placeholders in their original order.
        int res = mSqLiteOpenHelper.getWritableDatabase().update(params.table, values, params.selection, selectionArgs);
        // When no rows changed, no notification is sent, so observers are not made to reload.
        if (res != 0) notifyChange(uri);
        return res;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryParams params = getQueryParams(uri, selection, selectionArgs);
        if (hasDebug()) Log.d(TAG, "delete uri=" + uri + " where=" + params.selection);
        int res = mSqLiteOpenHelper.getWritableDatabase().delete(params.table, params.selection, selectionArgs);
        if (res != 0) notifyChange(uri);
        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        QueryParams params = getQueryParams(uri, selection, selectionArgs);
        if (hasDebug()) Log.d(TAG, "query uri=" + uri + " where=" + params.selection);
        Cursor res = mSqLiteOpenHelper.getReadableDatabase().query(params.tablesWithJoins, projection,
                params.selection, selectionArgs, null, null, sortOrder == null ? params.orderBy : sortOrder);
        // A later insert, update or delete that notifies this same URI marks the cursor for
        // reload.
        res.setNotificationUri(getContext().getContentResolver(), uri);
        return res;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
