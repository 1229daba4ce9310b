/*
 * Robolectric tests that run the sync adapter against the API server, whose status lists twelve
 * papers. They read back the two rows it writes, the status under id 412 and the paper list under
 * id 5341. The main test shows the rule: the status and papers are stored only when the server's
 * status is newer than the stored status row's update stamp; otherwise both rows stay as they are.
 */
package org.obdarex.frontpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obdarex.frontpages.api.ObdarexApi;
import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.models.Status;
import org.obdarex.frontpages.provider.paperlist.PaperListContentValues;
import org.obdarex.frontpages.provider.paperlist.PaperListCursor;
import org.obdarex.frontpages.provider.paperlist.PaperListSelection;
import org.obdarex.frontpages.provider.status.StatusContentValues;
import org.obdarex.frontpages.provider.status.StatusCursor;
import org.obdarex.frontpages.provider.status.StatusSelection;
import org.obdarex.frontpages.sync.SyncAdapter;
import org.obdarex.frontpages.sync.SyncService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A sync against the stand-in API server stores a newer status and then the papers. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {


    private final ContentResolver resolver = Rows.context().getContentResolver();

    @Before
    public void server() throws Exception {
        // Every test here needs the server listening before it starts.
        Rows.awaitServer();
    }

    private void sync() {
        // Calls onPerformSync directly, bypassing the binder, with any account name and a null
        // provider client.
        new SyncAdapter(Rows.context(), true).onPerformSync(new Account("a", "obdarex.org"), new Bundle(),
                "org.obdarex.frontpages.provider", null, new SyncResult());
    }

    /**
     * Fails the test when no row holds id 412, and otherwise returns the cursor placed on that
     * row; paperRow does the same for id 5341.
     */
    public static StatusCursor statusRow(ContentResolver resolver) {
        StatusCursor cursor = new StatusSelection().statusId(412L).query(resolver);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    public static PaperListCursor paperRow(ContentResolver resolver) {
        PaperListCursor cursor = new PaperListSelection().paperListId(5341L).query(resolver);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    @Test
    public void syncStoresStatusAndPapersOnlyWhenNewer() {
        sync();
        Status status = ObdarexApi.getGson().fromJson(statusRow(resolver).getStatusJson(), Status.class);
        assertEquals(12, status.availableIds.size());
        long stamp = statusRow(resolver).getUpdateTimestamp();
        // The later check needs this stamp above 5, so that back-dating the row to 5 makes the
        // server's status newer.
        assertTrue(stamp > 5L);
        PaperList papers = ObdarexApi.getGson().fromJson(paperRow(resolver).getPaperListJson(), PaperList.class);
        assertEquals(12, papers.size());
        // The stored list keeps the server file's order, in which The Capital Herald comes first.
        assertEquals("The Capital Herald", papers.get(0).title);

        // The same refreshedDate again: neither row is touched.
        long paperStamp = paperRow(resolver).getUpdateTimestamp();
        PaperListContentValues mark = new PaperListContentValues();
        // A marker: "[]" survives the next sync only if that sync leaves the paper row alone.
        mark.putPaperListJson("[]");
        mark.update(resolver, new PaperListSelection().paperListId(5341L));
        sync();
        assertEquals("[]", paperRow(resolver).getPaperListJson());
        assertEquals(paperStamp, paperRow(resolver).getUpdateTimestamp());

        // An older stored status is replaced, and the papers come again.
        StatusContentValues older = new StatusContentValues();
        // Back-dating the status to 5 makes the server's status newer. The sync then writes the
        // server's stamp back and fetches the papers again, replacing "[]".
        older.putUpdateTimestamp(5L);
        older.update(resolver, new StatusSelection().statusId(412L));
        sync();
        assertEquals(stamp, statusRow(resolver).getUpdateTimestamp());
        assertEquals(12, ObdarexApi.getGson().fromJson(paperRow(resolver).getPaperListJson(), PaperList.class).size());
        // Both writes replace rows rather than adding them, leaving one row per id.
        assertEquals(1, statusRow(resolver).getCount());
        assertEquals(1, paperRow(resolver).getCount());
    }

    @Test
    public void syncServiceHandsOnTheAdapterBinder() {
        // The service hands out its binder even for an empty intent.
        assertNotNull(Robolectric.buildService(SyncService.class).create().get().onBind(new Intent()));
    }
}
