package org.obdarex.frontpages.provider.base;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a WHERE clause and its arguments for one table. Every value travels as a selection
 * argument; several values given to one clause match any of them, and clauses AND together.
 */
public abstract class AbstractSelection<T extends AbstractSelection<?>> {
    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<>();

    protected abstract Uri baseUri();

    /**
     * A null value becomes "col IS NULL" with no argument, since "=?" never matches a NULL in SQL.
     */
    protected void addEquals(String column, Object[] value) {
        addAny(column, "=?", " IS NULL", value, "", "");
    }

    protected void addNotEquals(String column, Object[] value) {
        // AND joins these, so the column must differ from every value; a null value adds "IS NOT
        // NULL".
        addAll(column, "<>?", " IS NOT NULL", value);
    }

    protected void addLike(String column, String[] values) {
        // Values go in as patterns unchanged, so any % or _ in them act as wildcards.
        addAny(column, " LIKE ?", null, values, "", "");
    }

    protected void addContains(String column, String[] values) {
        // Each value is wrapped in %, e.g. "york" is bound as "%york%".
        addAny(column, " LIKE ?", null, values, "%", "%");
    }

    protected void addStartsWith(String column, String[] values) {
        addAny(column, " LIKE ?", null, values, "", "%");
    }

    protected void addEndsWith(String column, String[] values) {
        addAny(column, " LIKE ?", null, values, "%", "");
    }

    protected void addGreaterThan(String column, Object value) {
        addAny(column, ">?", null, new Object[] {value}, "", "");
    }

    protected void addGreaterThanOrEquals(String column, Object value) {
        addAny(column, ">=?", null, new Object[] {value}, "", "");
    }

    protected void addLessThan(String column, Object value) {
        addAny(column, "<?", null, new Object[] {value}, "", "");
    }

    protected void addLessThanOrEquals(String column, Object value) {
        addAny(column, "<=?", null, new Object[] {value}, "", "");
    }

    /** One OR group: "(col=? OR col=?)"; a null value compares with nullTest instead. */
    private void addAny(String column, String operator, String nullTest, Object[] values, String prefix, String suffix) {
        addGroup(column, operator, nullTest, values, prefix, suffix, " OR ");
    }

    /** A value that must differ from every given value: "(col<>? AND col<>?)". */
    private void addAll(String column, String operator, String nullTest, Object[] values) {
        addGroup(column, operator, nullTest, values, "", "", " AND ");
    }

    private void addGroup(String column, String operator, String nullTest, Object[] values,
                          String prefix, String suffix, String joiner) {
        // Groups always AND together. E.g. addEquals on id with 1 and 2, then addGreaterThan on x
        // with 5, gives "(id=? OR id=?) AND (x>?)" with args "1", "2", "5".
        if (mSelection.length() > 0) mSelection.append(" AND ");
        mSelection.append('(');
        for (int i = 0; i < values.length; i++) {
            if (i > 0) mSelection.append(joiner);
            mSelection.append(column);
            // Only this branch skips an argument, so the ?s in the clause and the entries in
            // mSelectionArgs stay equal in number and order.
            if (values[i] == null && nullTest != null) {
                mSelection.append(nullTest);
            } else {
                mSelection.append(operator);
                // Every value is bound as a String made by concatenation.
                mSelectionArgs.add(prefix + values[i] + suffix);
            }
        }
        mSelection.append(')');
    }

    /**
     * Boxes each long so that id lists can go to addEquals or addNotEquals.
     */
    protected Object[] toObjectArray(long... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            res[i] = array[i];
        }
        return res;
    }

    /** The WHERE clause, or null when nothing was added. */
    public String sel() {
        return mSelection.length() == 0 ? null : mSelection.toString();
    }

    /** The clause's arguments in order, or null when there are none. */
    public String[] args() {
        // null rather than an empty array, as sel() is null when nothing was added.
        return mSelectionArgs.isEmpty() ? null : mSelectionArgs.toArray(new String[0]);
    }

    public Uri uri() {
        return baseUri();
    }
}
