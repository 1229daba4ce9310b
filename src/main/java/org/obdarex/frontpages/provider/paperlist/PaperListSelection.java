/*
 * Builds filters on the paper_list table through chained calls and runs them as ContentResolver
 * queries. Each filter method passes its column name and values to an inherited add method and
 * returns this, so calls chain. query then sends uri(), sel() and args() to ContentResolver.query
 * and wraps any cursor in a PaperListCursor. Because sel() and args() are read only when query
 * runs, every filter has to be added before that call to take part in it.
 */
package org.obdarex.frontpages.provider.paperlist;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.obdarex.frontpages.provider.base.AbstractSelection;

/**
 * Selection for the {@code paper_list} table.
 */
public class PaperListSelection extends AbstractSelection<PaperListSelection> {
    @Override
    protected Uri baseUri() {
        // Base Uri for the queries, shared with PaperListContentValues through PaperListColumns.
        return PaperListColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which
     *     is inefficient.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause
     *     (excluding the ORDER BY itself). Passing null will use the
     *     default sort order, which may be unordered.
     * @return A {@code PaperListCursor} object, which is positioned before the first entry, or null.
     */
    public PaperListCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // sel() is passed as the selection clause and args() as its arguments. A null sortOrder
        // leaves the row order to the provider.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null, for example when the provider fails, so null is
        // passed back instead of being wrapped.
        if (cursor == null) return null;
        return new PaperListCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public PaperListCursor query(ContentResolver contentResolver, String[] projection) {
        // Both shorter overloads route here, filling the missing arguments with null.
        return query(contentResolver, projection, null);
    }


    /**
     * Equivalent of calling {@code query(contentResolver, null, null)}.
     */
    public PaperListCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }

    public PaperListSelection id(long... value) {
        // DEFAULT_ORDER holds "paper_list._id", so this filters on the table-qualified primary
        // key; e.g. id(3, 7) passes the values 3 and 7 as one equality filter.
        addEquals(PaperListColumns.DEFAULT_ORDER, toObjectArray(value));
        return this;
    }

    public PaperListSelection paperListId(long... value) {
        // The long varargs go through toObjectArray before addEquals, while String filters below
        // pass their array unchanged.
        addEquals(PaperListColumns.PAPER_LIST_ID, toObjectArray(value));
        return this;
    }

    public PaperListSelection paperListIdNot(long... value) {
        // Same values as paperListId, but handed to addNotEquals.
        addNotEquals(PaperListColumns.PAPER_LIST_ID, toObjectArray(value));
        return this;
    }

    public PaperListSelection paperListIdGt(long value) {
        // Range filters take one long, passed to the add method without toObjectArray.
        addGreaterThan(PaperListColumns.PAPER_LIST_ID, value);
        return this;
    }

    public PaperListSelection paperListIdGtEq(long value) {
        addGreaterThanOrEquals(PaperListColumns.PAPER_LIST_ID, value);
        return this;
    }

    public PaperListSelection paperListIdLt(long value) {
        addLessThan(PaperListColumns.PAPER_LIST_ID, value);
        return this;
    }

    public PaperListSelection paperListIdLtEq(long value) {
        addLessThanOrEquals(PaperListColumns.PAPER_LIST_ID, value);
        return this;
    }

    public PaperListSelection paperListJson(String... value) {
        // Exact match on the stored JSON text; the String array goes in as given.
        addEquals(PaperListColumns.PAPER_LIST_JSON, value);
        return this;
    }

    public PaperListSelection paperListJsonNot(String... value) {
        addNotEquals(PaperListColumns.PAPER_LIST_JSON, value);
        return this;
    }

    public PaperListSelection paperListJsonLike(String... value) {
        // The values go to addLike as given, so the caller supplies the whole pattern.
        addLike(PaperListColumns.PAPER_LIST_JSON, value);
        return this;
    }

    public PaperListSelection paperListJsonContains(String... value) {
        // Contains, StartsWith and EndsWith hand the bare values to their inherited helpers, which
        // apply the matching themselves.
        addContains(PaperListColumns.PAPER_LIST_JSON, value);
        return this;
    }

    public PaperListSelection paperListJsonStartsWith(String... value) {
        addStartsWith(PaperListColumns.PAPER_LIST_JSON, value);
        return this;
    }

    public PaperListSelection paperListJsonEndsWith(String... value) {
        addEndsWith(PaperListColumns.PAPER_LIST_JSON, value);
        return this;
    }

    public PaperListSelection createTimestamp(long... value) {
        // The create_timestamp filters follow the same pattern as the paperListId filters, column
        // for column.
        addEquals(PaperListColumns.CREATE_TIMESTAMP, toObjectArray(value));
        return this;
    }

    public PaperListSelection createTimestampNot(long... value) {
        addNotEquals(PaperListColumns.CREATE_TIMESTAMP, toObjectArray(value));
        return this;
    }

    public PaperListSelection createTimestampGt(long value) {
        addGreaterThan(PaperListColumns.CREATE_TIMESTAMP, value);
        return this;
    }

    public PaperListSelection createTimestampGtEq(long value) {
        addGreaterThanOrEquals(PaperListColumns.CREATE_TIMESTAMP, value);
        return this;
    }

    public PaperListSelection createTimestampLt(long value) {
        addLessThan(PaperListColumns.CREATE_TIMESTAMP, value);
        return this;
    }

    public PaperListSelection createTimestampLtEq(long value) {
        addLessThanOrEquals(PaperListColumns.CREATE_TIMESTAMP, value);
        return this;
    }

    public PaperListSelection updateTimestamp(long... value) {
        // The update_timestamp filters repeat that pattern for the update_timestamp column.
        addEquals(PaperListColumns.UPDATE_TIMESTAMP, toObjectArray(value));
        return this;
    }

    public PaperListSelection updateTimestampNot(long... value) {
        addNotEquals(PaperListColumns.UPDATE_TIMESTAMP, toObjectArray(value));
        return this;
    }

    public PaperListSelection updateTimestampGt(long value) {
        addGreaterThan(PaperListColumns.UPDATE_TIMESTAMP, value);
        return this;
    }

    public PaperListSelection updateTimestampGtEq(long value) {
        addGreaterThanOrEquals(PaperListColumns.UPDATE_TIMESTAMP, value);
        return this;
    }

    public PaperListSelection updateTimestampLt(long value) {
        addLessThan(PaperListColumns.UPDATE_TIMESTAMP, value);
        return this;
    }

    public PaperListSelection updateTimestampLtEq(long value) {
        // Like every filter here, this returns this, so another filter or a query call can follow.
        addLessThanOrEquals(PaperListColumns.UPDATE_TIMESTAMP, value);
        return this;
    }
}
