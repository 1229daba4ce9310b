/*
 * Runs ObdarexService's work directly, with an empty intent, against the API server. It then
 * checks that the status row and paper-list row SyncTest reads each hold the server's twelve
 * papers.
 */
package org.obdarex.frontpages.api;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obdarex.frontpages.Rows;
import org.obdarex.frontpages.SyncTest;
import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.models.Status;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service's work fetches and stores as the sync adapter does. */
@RunWith(RobolectricTestRunner.class)
public class ObdarexServiceTest {

    @Test
    public void workStoresStatusAndPapers() throws Exception {
        Rows.awaitServer();
        ContentResolver resolver = Rows.context().getContentResolver();
        // onHandleWork is called on the test thread, and the rows are read as soon as it returns,
        // with no wait.
        Robolectric.buildService(ObdarexService.class).create().get().onHandleWork(new Intent());

        Status status = ObdarexApi.getGson().fromJson(SyncTest.statusRow(resolver).getStatusJson(), Status.class);
        assertEquals(12, status.availableIds.size());
        assertEquals(12, ObdarexApi.getGson().fromJson(SyncTest.paperRow(resolver).getPaperListJson(), PaperList.class).size());
    }
}
