/*
 * Runs the content provider, its generated selection and cursor wrappers, the app's Gson date
 * handling and PaperList's filtering and sorting against a Robolectric database. Row counts assume
 * that a test begins with only the seeded paper-list row, id 5341, so a test that bulk-inserts
 * gets its own rows plus that one. Papers and statuses come from the Rows fixtures, whose ids fix
 * the expected lists below. The date test swaps the process-wide default time zone and puts it
 * back in a finally block, so later tests still see the zone they started with.
 */
package org.obdarex.frontpages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obdarex.frontpages.api.ObdarexApi;
import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.models.Status;
import org.obdarex.frontpages.provider.paperlist.PaperListColumns;
import org.obdarex.frontpages.provider.paperlist.PaperListCursor;
import org.obdarex.frontpages.provider.paperlist.PaperListSelection;
import org.obdarex.frontpages.provider.status.StatusColumns;
import org.obdarex.frontpages.provider.status.StatusContentValues;
import org.obdarex.frontpages.provider.status.StatusCursor;
import org.obdarex.frontpages.provider.status.StatusSelection;
import org.robolectric.RobolectricTestRunner;

/** The provider, its selection and cursor wrappers, the date adapter and PaperList's rules. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Every call goes through the ContentResolver, so URIs pass the provider's own matching, as
     * the unknown-path check relies on.
     */
    private final ContentResolver resolver = Rows.context().getContentResolver();

    @Test
    public void newDatabaseHoldsTheSeedPaperList() {
        // The seed is found by its paper_list_id column, not by _id, and exactly one row must
        // match.
        PaperListCursor cursor = new PaperListSelection().paperListId(5341L).query(resolver);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // The row keeps the list as JSON text, read back with the app's Gson so its registered
        // adapters apply.
        PaperList seed = ObdarexApi.getGson().fromJson(cursor.getPaperListJson(), PaperList.class);
        assertEquals(6, seed.size());
        assertEquals(4, seed.getUsPapers().size());
    }

    @Test
    public void providerCrudByTableAndById() {
        // insert returns the new row's URI, whose last segment is the generated _id; that id URI
        // then addresses one row for query, update, delete and getType.
        Uri row = new StatusContentValues().putStatusId(412L).putStatusJson("{}")
                .putCreateTimestamp(1L).putUpdateTimestamp(2L).insert(resolver);
        long id = Long.parseLong(row.getLastPathSegment());

        // resolver.query gives a plain Cursor, which is wrapped so typed getters such as
        // getStatusId read the columns.
        StatusCursor byId = new StatusCursor(resolver.query(row, null, null, null, null));
        assertTrue(byId.moveToFirst());
        assertEquals(id, byId.getId());
        assertEquals(412L, byId.getStatusId());

        ContentValues values = new ContentValues();
        values.put(StatusColumns.STATUS_JSON, "{\"dayNumber\":3}");
        // An update through the id URI still applies the extra where clause: status_id 412 matches
        // the row and returns 1, while 9 matches nothing and returns 0.
        assertEquals(1, resolver.update(row, values, StatusColumns.STATUS_ID + "=?", new String[] {"412"}));
        assertEquals(0, resolver.update(row, values, StatusColumns.STATUS_ID + "=?", new String[] {"9"}));
        StatusCursor updated = new StatusSelection().statusId(412L).query(resolver);
        updated.moveToFirst();
        assertEquals("{\"dayNumber\":3}", updated.getStatusJson());

        // bulkInsert returns the number of rows written; the count after it is 4 because the
        // seeded paper-list row is there too.
        assertEquals(3, resolver.bulkInsert(PaperListColumns.CONTENT_URI, new ContentValues[] {paperRow(7), paperRow(8), paperRow(9)}));
        assertEquals(4, resolver.query(PaperListColumns.CONTENT_URI, null, null, null, null).getCount());
        // Deleting by id removes the only status row, which leaves that table empty.
        assertEquals(1, resolver.delete(row, null, null));
        assertEquals(0, resolver.query(StatusColumns.CONTENT_URI, null, null, null, null).getCount());
        // An id URI reports the single-item MIME type built from the table name.
        assertEquals("vnd.android.cursor.item/status", resolver.getType(row));

        try {
            // A path the provider doesn't match must throw IllegalArgumentException, and its
            // message must name that path.
            resolver.query(Uri.parse("content://org.obdarex.frontpages.provider/unknown"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("unknown"));
        }
    }

    /**
     * Builds a paper-list row holding an empty JSON array; the ids used with it differ from the
     * seed's 5341 so selections can tell the rows apart.
     */
    private static ContentValues paperRow(long paperListId) {
        ContentValues values = new ContentValues();
        values.put(PaperListColumns.PAPER_LIST_ID, paperListId);
        values.put(PaperListColumns.PAPER_LIST_JSON, "[]");
        values.put(PaperListColumns.CREATE_TIMESTAMP, 1L);
        values.put(PaperListColumns.UPDATE_TIMESTAMP, 1L);
        return values;
    }

    @Test
    public void selectionClausesTravelAsArguments() {
        // Clauses join with AND, each in parentheses; several values for one column become an OR
        // group for equality and an AND group for <>.
        PaperListSelection selection = new PaperListSelection().paperListId(1L, 2L).paperListJsonContains("x'y")
                .updateTimestampGt(5L).paperListIdNot(3L, 4L);
        assertEquals("(paper_list_id=? OR paper_list_id=?) AND (paper_list_json LIKE ?) AND (update_timestamp>?)"
                + " AND (paper_list_id<>? AND paper_list_id<>?)", selection.sel());
        // Each value is passed as a bind argument in clause order, so the quote in x'y needs no
        // escaping; Contains wraps its text in % signs.
        assertArrayEquals(new String[] {"1", "2", "%x'y%", "5", "3", "4"}, selection.args());
        // An empty selection yields null for both clause and arguments, which a resolver call
        // reads as no where clause.
        assertNull(new StatusSelection().sel());
        assertNull(new StatusSelection().args());

        resolver.bulkInsert(PaperListColumns.CONTENT_URI, new ContentValues[] {paperRow(7), paperRow(8)});
        assertEquals(2, new PaperListSelection().paperListId(7L, 8L).query(resolver).getCount());
        // Excluding 5341 and 7 leaves only row 8 of the three present.
        assertEquals(1, new PaperListSelection().paperListIdNot(5341L, 7L).query(resolver).getCount());
        // Like passes its pattern unchanged; the two inserted rows hold "[]", so the one match is
        // the seed.
        assertEquals(1, new PaperListSelection().paperListJsonLike("[%Herald%").query(resolver).getCount());
        // StartsWith appends %, so both inserted "[]" rows match.
        assertEquals(2, new PaperListSelection().paperListJsonStartsWith("[]").query(resolver).getCount());
        // EndsWith prepends %; only the seed's JSON ends in a bracket followed by a newline.
        assertEquals(1, new PaperListSelection().paperListJsonEndsWith("]\n").query(resolver).getCount());
    }

    @Test
    public void dateAdapterReadsEachFormatAndWritesUtc() throws Exception {
        // Read back on a device outside UTC, a date means the same instant.
        TimeZone zone = TimeZone.getDefault();
        // A zone behind UTC makes any parse or format done in local time land on a different
        // instant, which the equal-instant checks would catch.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            dateAdapterFormats();
        } finally {
            // Restored in finally because the default zone is shared by the whole process.
            TimeZone.setDefault(zone);
        }
    }

    private static void dateAdapterFormats() {
        // ISO with and without milliseconds and the slash form with and without AM/PM all name the
        // same second.
        String[] inputs = {"\"2026-12-12T10:20:30.400Z\"", "\"2026-12-12T10:20:30Z\"", "\"12/12/2026 10:20:30\"",
                "\"12/12/2026 10:20:30 AM\""};
        for (String input : inputs) {
            Date date = ObdarexApi.getGson().fromJson(input, Date.class);
            // Dividing and multiplying by 1000 drops milliseconds, so the .400 of the first input
            // doesn't count; the input itself is the failure message.
            assertEquals(input, 1797070830000L, date.getTime() / 1000 * 1000);
        }
        // An ISO midnight and a bare date both read as midnight UTC of that day.
        assertEquals(1797033600000L, ObdarexApi.getGson().fromJson("\"2026-12-12T00:00:00.000Z\"", Date.class).getTime());
        assertEquals(1797033600000L, ObdarexApi.getGson().fromJson("\"2026-12-12\"", Date.class).getTime());
        assertNull(ObdarexApi.getGson().fromJson("null", Date.class));
        long before = System.currentTimeMillis();
        // An unreadable string yields a time no earlier than the moment just before the call, so
        // the adapter falls back to the current time instead of throwing.
        assertTrue(ObdarexApi.getGson().fromJson("\"not a date\"", Date.class).getTime() >= before);
        // Writing uses the slash form with AM/PM in UTC, so the instant read above prints as
        // 10:20:30 AM whatever the default zone is.
        assertEquals("\"12/12/2026 10:20:30 AM\"", ObdarexApi.getGson().toJson(new Date(1797070830000L)));
    }

    @Test
    public void paperListFiltersKeepOnlyTodaysPapers() {
        PaperList papers = Rows.papers();
        Status status = Rows.today();

        // filterForStatus keeps only papers named in today's status; the asserted ids give the
        // expected result and its order.
        PaperList today = PaperList.filterForStatus(papers, status);
        assertEquals(Arrays.asList("NY_DLY", "DC_HER", "IL_LAK", "MA_LED", "WA_RAI", "UK_OBS", "FR_MAT"), ids(today));
        // A status naming none of the papers, and a null list, both give an empty list rather than
        // null.
        assertTrue(PaperList.filterForStatus(papers, Rows.status()).isEmpty());
        assertTrue(PaperList.filterForStatus(null, status).isEmpty());

        // FILTER_US returns the five U.S. papers in its own order, starting with DC_HER, and
        // FILTER_WORLD the other two.
        assertEquals(Arrays.asList("DC_HER", "IL_LAK", "MA_LED", "NY_DLY", "WA_RAI"),
                ids(papers.filterPapers(PaperList.FILTER_US, status, null)));
        assertEquals(Arrays.asList("UK_OBS", "FR_MAT"), ids(papers.filterPapers(PaperList.FILTER_WORLD, status, null)));
        // Favorites keep only ids that are both saved and out today: X_GONE is saved but not out,
        // so FR_MAT alone remains.
        assertEquals(Collections.singletonList("FR_MAT"),
                ids(papers.filterPapers(PaperList.FILTER_FAVORITES, status, new HashSet<>(Arrays.asList("FR_MAT", "X_GONE")))));
        assertEquals(ids(today), ids(papers.filterPapers(PaperList.FILTER_NONE, status, null)));

        // Text search is not by name alone: "the" finds nothing although a name begins with The,
        // while "fra" finds Matin de Seine.
        assertTrue(today.filterPapers("the").isEmpty());
        assertEquals(Collections.singletonList("FR_MAT"), ids(today.filterPapers("fra")));
        assertEquals(Collections.singletonList("DC_HER"), ids(today.filterPapers("Capital")));
        assertEquals(Collections.singletonList("NY_DLY"), ids(today.filterPapers("new y")));
        // Both name and location must match in full; 1 is DC_HER's place in today's list, and a
        // shortened name gives -1.
        assertEquals(1, today.getPaperIndexForNameAndLocation("The Capital Herald", "Washington, DC USA"));
        assertEquals(-1, today.getPaperIndexForNameAndLocation("Capital Herald", "Washington, DC USA"));

        // sort reorders the list itself, into an order unlike both the status order and the U.S.
        // filter order.
        today.sort();
        assertEquals(Arrays.asList("MA_LED", "DC_HER", "NY_DLY", "IL_LAK", "FR_MAT", "WA_RAI", "UK_OBS"), ids(today));
    }

    private static java.util.List<String> ids(PaperList list) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (org.obdarex.frontpages.models.Paper paper : list) {
            ids.add(paper.paperId);
        }
        return ids;
    }
}
