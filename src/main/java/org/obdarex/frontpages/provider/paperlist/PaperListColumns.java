/*
 * Names the paper_list table, its content Uri and its columns as constants that the builder,
 * cursor and selection classes use. ALL_COLUMNS lists every column, including the BaseColumns key.
 * hasColumns reports whether a projection asks for any column besides _id, whether bare or
 * qualified with a table prefix.
 */
package org.obdarex.frontpages.provider.paperlist;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the {@code paper_list} table.
 */
public class PaperListColumns implements BaseColumns {
    public static final String TABLE_NAME = "paper_list";
    /**
     * Built once from the fixed authority plus TABLE_NAME, so it always ends in "/paper_list".
     */
    public static final Uri CONTENT_URI = Uri.parse("content://org.obdarex.frontpages.provider/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = BaseColumns._ID;

    public static final String PAPER_LIST_ID = "paper_list_id";

    public static final String PAPER_LIST_JSON = "paper_list_json";

    public static final String CREATE_TIMESTAMP = "create_timestamp";

    public static final String UPDATE_TIMESTAMP = "update_timestamp";

    /**
     * Evaluates to "paper_list._id", the primary key qualified by table name.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." + BaseColumns._ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            PAPER_LIST_ID,
            PAPER_LIST_JSON,
            CREATE_TIMESTAMP,
            UPDATE_TIMESTAMP
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection stands for all columns, so it counts as containing them; an empty
        // array skips the loop and returns false.
        if (projection == null) return true;
        for (String c : projection) {
            // Matching ".name" as well accepts qualified forms, e.g. "paper_list.paper_list_id"
            // returns true. _id is never checked, so {"_id"} alone returns false.
            if (c.equals(PAPER_LIST_ID) || c.contains("." + PAPER_LIST_ID)) return true;
            if (c.equals(PAPER_LIST_JSON) || c.contains("." + PAPER_LIST_JSON)) return true;
            if (c.equals(CREATE_TIMESTAMP) || c.contains("." + CREATE_TIMESTAMP)) return true;
            if (c.equals(UPDATE_TIMESTAMP) || c.contains("." + UPDATE_TIMESTAMP)) return true;
        }
        return false;
    }

}
