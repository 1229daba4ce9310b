package org.obdarex.frontpages.provider.paperlist;

import android.content.ContentResolver;
import android.net.Uri;

import org.obdarex.frontpages.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code paper_list} table.
 */
public class PaperListContentValues extends AbstractContentValues {
    /**
     * Inserts and updates always go to the paper_list content URI.
     */
    @Override
    public Uri uri() {
        return PaperListColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, PaperListSelection where) {
        // A null selection passes null clause and args, so every row in the table is updated.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }


    /**
     * Each put returns this so calls can be chained; a repeated put for the same column overwrites
     * the earlier value.
     */
    public PaperListContentValues putPaperListId(long value) {
        mContentValues.put(PaperListColumns.PAPER_LIST_ID, value);
        return this;
    }


    /**
     * The column is required to be non-null, so a null is rejected here rather than at the
     * provider.
     */
    public PaperListContentValues putPaperListJson(String value) {
        if (value == null) {
            throw new IllegalArgumentException("paperListJson must not be null");
        }
        mContentValues.put(PaperListColumns.PAPER_LIST_JSON, value);
        return this;
    }


    public PaperListContentValues putCreateTimestamp(long value) {
        mContentValues.put(PaperListColumns.CREATE_TIMESTAMP, value);
        return this;
    }


    public PaperListContentValues putUpdateTimestamp(long value) {
        mContentValues.put(PaperListColumns.UPDATE_TIMESTAMP, value);
        return this;
    }

}
