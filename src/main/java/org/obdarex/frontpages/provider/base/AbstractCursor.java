package org.obdarex.frontpages.provider.base;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Reads the wrapped cursor's columns by name; a SQL NULL comes back as a Java null.
 */
public abstract class AbstractCursor extends CursorWrapper {

    public AbstractCursor(Cursor cursor) {
        super(cursor);
    }

    public abstract long getId();

    public String getStringOrNull(String colName) {
        // Throws IllegalArgumentException when the cursor has no such column; an absent column
        // never reads as null.
        int index = getColumnIndexOrThrow(colName);
        // Checked first because getString or getLong alone cannot tell a NULL from a stored value
        // such as 0.
        return isNull(index) ? null : getString(index);
    }

    public Long getLongOrNull(String colName) {
        int index = getColumnIndexOrThrow(colName);
        return isNull(index) ? null : getLong(index);
    }
}
