/*
 * Base for builders that gather column values in one shared ContentValues map and insert them at
 * the Uri a subclass's uri() supplies.
 */
package org.obdarex.frontpages.provider.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

public abstract class AbstractContentValues {
    protected final ContentValues mContentValues = new ContentValues();

    public abstract Uri uri();

    /**
     * Returns the live field itself, so values put after this call still show in the returned map.
     */
    public ContentValues values() {
        return mContentValues;
    }

    /** Shorthand for calling insert() on an appropriate ContentProvider. */
    public Uri insert(ContentResolver contentResolver) {
        return contentResolver.insert(uri(), values());
    }
}
