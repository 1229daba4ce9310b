package org.obdarex.frontpages.provider.status;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.obdarex.frontpages.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code status} table.
 */
public class StatusContentValues extends AbstractContentValues {
    /**
     * Every write made through this wrapper targets the status table URI.
     */
    @Override
    public Uri uri() {
        return StatusColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, @Nullable StatusSelection where) {
        // A null selection passes null clause and args, which updates every row in the table.
        // Returns the provider's count of changed rows.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }


    /**
     * Each put returns this so calls can be chained, and a repeated put on the same column
     * replaces the earlier value.
     */
    public StatusContentValues putStatusId(long value) {
        mContentValues.put(StatusColumns.STATUS_ID, value);
        return this;
    }


    public StatusContentValues putStatusJson(@NonNull String value) {
        // Checked at runtime because the annotation alone does not stop a null caller, and the
        // cursor rejects a null status_json when it reads it back.
        if (value == null) {
            throw new IllegalArgumentException("statusJson must not be null");
        }
        mContentValues.put(StatusColumns.STATUS_JSON, value);
        return this;
    }


    public StatusContentValues putCreateTimestamp(long value) {
        mContentValues.put(StatusColumns.CREATE_TIMESTAMP, value);
        return this;
    }


    public StatusContentValues putUpdateTimestamp(long value) {
        mContentValues.put(StatusColumns.UPDATE_TIMESTAMP, value);
        return this;
    }

}
