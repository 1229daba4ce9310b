package org.obdarex.frontpages.provider.paperlist;

import android.database.Cursor;

import org.obdarex.frontpages.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code paper_list} table.
 */
public class PaperListCursor extends AbstractCursor implements PaperListModel {
    /**
     * Wraps the given cursor; column access goes through the base class by column name.
     */
    public PaperListCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // A null _id breaks the model contract, so it is turned into an exception instead of being
        // unboxed silently.
        Long res = getLongOrNull(PaperListColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code paper_list_id} value.
     * Cannot be {@code null}.
     */
    @Override
    public long getPaperListId() {
        // All getters below follow the same rule: a null column value throws NullPointerException,
        // because every column is declared non-null in the model.
        Long res = getLongOrNull(PaperListColumns.PAPER_LIST_ID);
        if (res == null)
            throw new NullPointerException("The value of 'paper_list_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code paper_list_json} value.
     * Cannot be {@code null}.
     */
    @Override
    public String getPaperListJson() {
        // Unlike the long getters, this one has no unboxing step, so the explicit check is the
        // only guard against returning null.
        String res = getStringOrNull(PaperListColumns.PAPER_LIST_JSON);
        if (res == null)
            throw new NullPointerException("The value of 'paper_list_json' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code create_timestamp} value.
     * Cannot be {@code null}.
     */
    @Override
    public long getCreateTimestamp() {
        Long res = getLongOrNull(PaperListColumns.CREATE_TIMESTAMP);
        if (res == null)
            throw new NullPointerException("The value of 'create_timestamp' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code update_timestamp} value.
     * Cannot be {@code null}.
     */
    @Override
    public long getUpdateTimestamp() {
        Long res = getLongOrNull(PaperListColumns.UPDATE_TIMESTAMP);
        if (res == null)
            throw new NullPointerException("The value of 'update_timestamp' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
