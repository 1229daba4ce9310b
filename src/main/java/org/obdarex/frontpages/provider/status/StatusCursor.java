package org.obdarex.frontpages.provider.status;

import android.database.Cursor;

import androidx.annotation.NonNull;

import org.obdarex.frontpages.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code status} table.
 */
public class StatusCursor extends AbstractCursor implements StatusModel {
    /**
     * Reads go through the wrapped cursor. Each getter throws if the projection lacks its column
     * or if the stored value is null.
     */
    public StatusCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code _id} value.
     * Cannot be {@code null}.
     */
    @NonNull
    public long getId() {
        // The boxed Long is checked before unboxing, so a null value gives a clear message instead
        // of a bare unboxing failure.
        Long res = getLongOrNull(StatusColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code status_id} value.
     * Cannot be {@code null}.
     */
    @NonNull
    public long getStatusId() {
        Long res = getLongOrNull(StatusColumns.STATUS_ID);
        if (res == null)
            throw new NullPointerException("The value of 'status_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code status_json} value. Cannot be {@code null}.
     */
    @NonNull
    public String getStatusJson() {
        // A row written with putStatusJson cannot hold null here, but rows from other writers
        // could.
        String res = getStringOrNull(StatusColumns.STATUS_JSON);
        if (res == null)
            throw new NullPointerException("The value of 'status_json' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code create_timestamp} value.
     * Cannot be {@code null}.
     */
    @NonNull
    public long getCreateTimestamp() {
        Long res = getLongOrNull(StatusColumns.CREATE_TIMESTAMP);
        if (res == null)
            throw new NullPointerException("The value of 'create_timestamp' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code update_timestamp} value.
     * Cannot be {@code null}.
     */
    @NonNull
    public long getUpdateTimestamp() {
        Long res = getLongOrNull(StatusColumns.UPDATE_TIMESTAMP);
        if (res == null)
            throw new NullPointerException("The value of 'update_timestamp' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
