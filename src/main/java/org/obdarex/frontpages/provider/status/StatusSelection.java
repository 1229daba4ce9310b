/*
 * Builds a WHERE clause for the status table through chained calls, each adding one condition
 * through the base selection class and returning this. The built selection is then run against the
 * content provider and its cursor wrapped in a StatusCursor. The same object can also be handed to
 * StatusContentValues.update, which reads sel() and args() the same way query does, so one
 * selection can both read and target a row.
 */
package org.obdarex.frontpages.provider.status;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.obdarex.frontpages.provider.base.AbstractSelection;

/**
 * Selection for the {@code status} table.
 */
public class StatusSelection extends AbstractSelection<StatusSelection> {
    @Override
    protected Uri baseUri() {
        // Supplies the table's content URI to the base class, which query reaches through uri().
        return StatusColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code StatusCursor} object, which is positioned before the first entry, or null.
     */
    public StatusCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The clause and its arguments come from the conditions added so far through the add*
        // calls, so the filters must be set before query is called.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null, so null is passed on rather than wrapped, and
        // callers such as SyncAdapter must check for it.
        if (cursor == null) return null;
        return new StatusCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public StatusCursor query(ContentResolver contentResolver, String[] projection) {
        // A null sort order leaves ordering to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, null, null)}.
     */
    public StatusCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }

    public StatusSelection id(long... value) {
        // Only the id column is qualified with the table name, which keeps the condition
        // unambiguous if the query spans another table that also has an _id column; DEFAULT_ORDER
        // uses the same qualified form.
        addEquals("status." + StatusColumns._ID, toObjectArray(value));
        return this;
    }

    public StatusSelection statusId(long... value) {
        // Primitive longs are boxed into an Object array through toObjectArray because the base
        // helpers take objects; each given value is passed along.
        addEquals(StatusColumns.STATUS_ID, toObjectArray(value));
        return this;
    }

    public StatusSelection statusIdNot(long... value) {
        addNotEquals(StatusColumns.STATUS_ID, toObjectArray(value));
        return this;
    }

    public StatusSelection statusIdGt(long value) {
        // Range bounds take one value, so no array is built here.
        addGreaterThan(StatusColumns.STATUS_ID, value);
        return this;
    }

    public StatusSelection statusIdGtEq(long value) {
        addGreaterThanOrEquals(StatusColumns.STATUS_ID, value);
        return this;
    }

    public StatusSelection statusIdLt(long value) {
        addLessThan(StatusColumns.STATUS_ID, value);
        return this;
    }

    public StatusSelection statusIdLtEq(long value) {
        addLessThanOrEquals(StatusColumns.STATUS_ID, value);
        return this;
    }

    /**
     * String values are already objects, so they are handed to the base class without
     * toObjectArray.
     */
    public StatusSelection statusJson(String... value) {
        addEquals(StatusColumns.STATUS_JSON, value);
        return this;
    }

    public StatusSelection statusJsonNot(String... value) {
        addNotEquals(StatusColumns.STATUS_JSON, value);
        return this;
    }

    public StatusSelection statusJsonLike(String... value) {
        addLike(StatusColumns.STATUS_JSON, value);
        return this;
    }

    public StatusSelection statusJsonContains(String... value) {
        addContains(StatusColumns.STATUS_JSON, value);
        return this;
    }

    public StatusSelection statusJsonStartsWith(String... value) {
        addStartsWith(StatusColumns.STATUS_JSON, value);
        return this;
    }

    public StatusSelection statusJsonEndsWith(String... value) {
        addEndsWith(StatusColumns.STATUS_JSON, value);
        return this;
    }

    /**
     * Timestamp filters mirror the status_id ones; SyncAdapter stores these columns as epoch
     * milliseconds from Date.getTime(), so compare against values in that unit.
     */
    public StatusSelection createTimestamp(long... value) {
        addEquals(StatusColumns.CREATE_TIMESTAMP, toObjectArray(value));
        return this;
    }

    public StatusSelection createTimestampNot(long... value) {
        addNotEquals(StatusColumns.CREATE_TIMESTAMP, toObjectArray(value));
        return this;
    }

    public StatusSelection createTimestampGt(long value) {
        addGreaterThan(StatusColumns.CREATE_TIMESTAMP, value);
        return this;
    }

    public StatusSelection createTimestampGtEq(long value) {
        addGreaterThanOrEquals(StatusColumns.CREATE_TIMESTAMP, value);
        return this;
    }

    public StatusSelection createTimestampLt(long value) {
        addLessThan(StatusColumns.CREATE_TIMESTAMP, value);
        return this;
    }

    public StatusSelection createTimestampLtEq(long value) {
        addLessThanOrEquals(StatusColumns.CREATE_TIMESTAMP, value);
        return this;
    }

    /**
     * In rows written by SyncAdapter this column holds the server's refreshed date, not the local
     * time of the write.
     */
    public StatusSelection updateTimestamp(long... value) {
        addEquals(StatusColumns.UPDATE_TIMESTAMP, toObjectArray(value));
        return this;
    }

    public StatusSelection updateTimestampNot(long... value) {
        addNotEquals(StatusColumns.UPDATE_TIMESTAMP, toObjectArray(value));
        return this;
    }

    public StatusSelection updateTimestampGt(long value) {
        addGreaterThan(StatusColumns.UPDATE_TIMESTAMP, value);
        return this;
    }

    public StatusSelection updateTimestampGtEq(long value) {
        addGreaterThanOrEquals(StatusColumns.UPDATE_TIMESTAMP, value);
        return this;
    }

    public StatusSelection updateTimestampLt(long value) {
        addLessThan(StatusColumns.UPDATE_TIMESTAMP, value);
        return this;
    }

    public StatusSelection updateTimestampLtEq(long value) {
        addLessThanOrEquals(StatusColumns.UPDATE_TIMESTAMP, value);
        return this;
    }
}
