/*
 * Robolectric tests of the main screen's search dialog. Each test stores the eight papers, seven
 * of them in today's status, and opens the dialog. The tests check the list's order and letter
 * headers, filtering by name or place, the clear and close buttons, and that a tapped row starts
 * the viewer on that paper. The helpers index laid-out children, not adapter positions, and the
 * tall h1200dp screen gives the list room to lay out every row.
 */
package org.obdarex.frontpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obdarex.frontpages.ui.activity.BaseActivity;
import org.obdarex.frontpages.ui.activity.MainActivity;
import org.obdarex.frontpages.ui.adapter.SearchPaperAdapter;
import org.obdarex.frontpages.ui.fragment.SearchDialogFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search dialog over today's papers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SearchTest {

    /**
     * These are fields, not locals, because openSearch's wait lambda assigns them and a Java
     * lambda cannot assign enclosing locals.
     */
    private MainActivity main;
    private SearchDialogFragment search;
    private View dialog;
    private RecyclerView list;

    private void openSearch() throws Exception {
        Rows.store(Rows.papers(), Rows.today());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_search).performClick();
        // Each poll reads the top fragment, its view and the list again, since they appear only
        // after the click's work has run. Seven is today's papers without X_GONE.
        Rows.until(() -> {
            search = (SearchDialogFragment) StartTest.shown(main, R.id.main_nav_host);
            dialog = search.getView();
            list = dialog == null ? null : dialog.findViewById(R.id.search_rv);
            return list != null && list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0;
        });
    }

    /**
     * Reads a laid-out child, so the index matches the list position only while every row is on
     * screen.
     */
    private String name(int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.nav_item_paper_name)).getText().toString();
    }

    private void type(String text, int expected) throws Exception {
        ((EditText) dialog.findViewById(R.id.search_text)).setText(text);
        // Waits on both counts, since the adapter's count can change before the list lays out the
        // matching children.
        Rows.until(() -> list.getAdapter().getItemCount() == expected && list.getChildCount() == expected);
    }

    private CharSequence tap(int child) throws Exception {
        list.getChildAt(child).performClick();
        // The click only records the started intent; the viewer is built from that intent to see
        // which paper it opens.
        return Rows.shownPaper(Rows.viewer(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void listsTodaysPapersByNameUnderLetterHeaders() throws Exception {
        openSearch();
        SearchPaperAdapter adapter = (SearchPaperAdapter) list.getAdapter();
        assertEquals("Bay State Ledger", name(0));
        assertEquals("The Capital Herald", name(1));
        // Header ids are first letters as chars, and The Capital Herald falls under 'C' right
        // after Bay State Ledger, so sorting and grouping skip a leading "The".
        assertEquals('B', adapter.getHeaderId(0));
        assertEquals('C', adapter.getHeaderId(1));
        assertEquals("C", adapter.getSectionTitle(1));
        // Each group's first item sits below room for its header.
        int headerRoom = list.getChildAt(1).getTop() - list.getChildAt(0).getBottom();
        assertTrue(headerRoom > 0);
        // The first child's top equals the same gap, so the first group also gets header room
        // above it.
        assertEquals(list.getChildAt(0).getTop(), headerRoom);

        // By name without "The", the order runs Bay State Ledger, The Capital Herald, Harbor
        // Daily, Lakefront Tribune, so child 3 is Lakefront Tribune.
        assertEquals("Lakefront Tribune", tap(3));
    }

    @Test
    public void typingFiltersByNameOrPlaceAndClearResets() throws Exception {
        openSearch();
        // Matching ignores case and covers place fields. "lon" matches only London and "chi" only
        // Chicago. "ma" matches Bay State Ledger through its state MA and Matin de Seine through
        // its title.
        type("lon", 1);
        assertEquals("The Thames Observer", name(0));
        type("chi", 1);
        assertEquals("Lakefront Tribune", name(0));
        type("ma", 2);
        assertEquals("Bay State Ledger", name(0));
        assertEquals("Matin de Seine", name(1));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_clear_search).getVisibility());

        // The tap opens the paper at filtered position 1, Matin de Seine, not whatever sits second
        // in the full list.
        assertEquals("Matin de Seine", tap(1));

        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_clear_search).performClick();
        // Clearing brings back all seven rows, and the clear button hides again once the text is
        // empty.
        Rows.until(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_clear_search).getVisibility());

        // From the World tab the text narrows the world papers alone, and a tap opens the one shown.
        search.setTab(BaseActivity.INDEX_WORLD_VIEW);
        // Among the world papers only Matin de Seine contains "ma"; Bay State Ledger, which
        // matched before, is a U.S. paper.
        type("ma", 1);
        assertEquals("Matin de Seine", tap(0));
    }

    @Test
    public void closeDismisses() throws Exception {
        openSearch();
        dialog.findViewById(R.id.btn_close_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must be gone both by its tag in the activity's fragment manager and from the
        // top of the nav host's child fragments.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(SearchDialogFragment.DIALOG_TAG));
        assertTrue(!(StartTest.shown(main, R.id.main_nav_host) instanceof SearchDialogFragment));
    }
}
