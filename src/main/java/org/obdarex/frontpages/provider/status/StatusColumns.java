/*
 * Names the status table, its columns and its content URI as shared string constants, so the
 * selection, values and cursor classes and the provider all use the same names. It also decides
 * whether a projection asks for any of this table's data columns.
 */
package org.obdarex.frontpages.provider.status;

import android.net.Uri;
import android.provider.BaseColumns;

// Columns for the status table

public class StatusColumns implements BaseColumns {

    public static final String TABLE_NAME = "status";

    public static final String _ID = BaseColumns._ID;

    public static final String STATUS_ID = "status_id";
    public static final String STATUS_JSON = "status_json";
    public static final String CREATE_TIMESTAMP = "create_timestamp";
    public static final String UPDATE_TIMESTAMP = "update_timestamp";

    public static final String[] ALL_COLUMNS = new String[]{
            _ID,
            STATUS_ID,
            STATUS_JSON,
            CREATE_TIMESTAMP,
            UPDATE_TIMESTAMP
    };

    /**
     * A null projection returns true, since null asks for every column, while an empty array
     * returns false. Otherwise a column matches if it equals a name or contains it after a dot, so
     * "status.status_json" counts. _ID is not in the checks, so a projection of only "_id" returns
     * false.
     */
    public static boolean hasColumns(final String[] projection) {
        if (projection == null) return true;
        for (final String c : projection) {
            if (c.equals(StatusColumns.STATUS_ID) || c.contains("." + StatusColumns.STATUS_ID))
                return true;
            if (c.equals(StatusColumns.STATUS_JSON) || c.contains("." + StatusColumns.STATUS_JSON))
                return true;
            if (c.equals(StatusColumns.CREATE_TIMESTAMP) || c.contains("." + StatusColumns.CREATE_TIMESTAMP))
                return true;
            if (c.equals(StatusColumns.UPDATE_TIMESTAMP) || c.contains("." + StatusColumns.UPDATE_TIMESTAMP))
                return true;
        }
        return false;
    }

    public static final Uri CONTENT_URI = Uri.parse("content://org.obdarex.frontpages.provider/status");

    /**
     * Orders by the primary key.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID;
}
