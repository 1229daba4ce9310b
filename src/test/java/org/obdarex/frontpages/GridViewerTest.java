/*
 * Drives MainActivity's paper grids and FrontPageActivity's pager under Robolectric, each test
 * starting from the paper list and status that Rows.store writes before it. Grid tests click a
 * tab, idle the main looper and then poll with Rows.until, because the grids fill from work that
 * finishes later. Viewer tests open the activity at an index through FrontPageActivity.getIntent
 * and reach the shown FrontPageFragment through the pager's adapter. The share tests call the
 * popup menu's listener directly and read back started intents, toasts and the files written under
 * the public Pictures folder and the cache.
 */
package org.obdarex.frontpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.bumptech.glide.Glide;

import org.obdarex.frontpages.app.Datastore;
import org.obdarex.frontpages.app.GlideRequests;
import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.ui.activity.FrontPageActivity;
import org.obdarex.frontpages.ui.activity.MainActivity;
import org.obdarex.frontpages.ui.fragment.FrontPageFragment;
import org.obdarex.frontpages.ui.fragment.PaperGridFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The paper grids and the front-page viewer. */
@RunWith(RobolectricTestRunner.class)
public class GridViewerTest {

    @Before
    public void rows() {
        // Stored before each test, so every activity built here reads the same papers and status.
        Rows.store(Rows.papers(), Rows.today());
    }

    /**
     * Builds MainActivity through its whole start-up, selects a tab by clicking its view, then
     * drains the main looper so the tab's fragment is in place before the caller looks.
     */
    private MainActivity mainOnTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void usGridShowsPagesOfFourAndATapOpensThatPaper() throws Exception {
        MainActivity main = mainOnTab(R.id.tab_us);
        RecyclerView pages = main.findViewById(R.id.recycler_view);
        // Waits for two pages in the outer list, each page an inner RecyclerView whose first page
        // has laid out four cells: five U.S. papers at four per page make two pages.
        Rows.until(() -> pages.getAdapter().getItemCount() == 2 && pages.getChildCount() > 0
                && ((RecyclerView) pages.getChildAt(0)).getChildCount() == 4);
        TextView counter = main.findViewById(R.id.page_counter);
        // A one-pixel scroll, too small to change page, comes before the counter is read; the
        // counter counts from 1, as in "1 of 2".
        pages.scrollBy(1, 0);
        assertEquals("1 of 2", counter.getText().toString());

        // The second U.S. paper of today, by state: Chicago. The Alaskan paper is not out today.
        View second = ((RecyclerView) pages.getChildAt(0)).getChildAt(1);
        // The cell shows the paper name in capitals, while the viewer's title keeps the stored
        // case.
        assertEquals("LAKEFRONT TRIBUNE", ((TextView) second.findViewById(R.id.paper_name)).getText().toString());
        second.performClick();
        // Rows.viewer launches FrontPageActivity from the intent the cell's click started.
        FrontPageActivity viewer = Rows.viewer(shadowOf(main).getNextStartedActivity());
        assertEquals("Lakefront Tribune", Rows.shownPaper(viewer));
        // The viewer pages through only the five U.S. papers, the list of the tab it was opened
        // from.
        assertEquals(5, ((ViewPager) viewer.findViewById(R.id.content_view_pager)).getAdapter().getCount());
        // Glide loads the pages through the app's module and request types.
        assertTrue(Glide.with(viewer) instanceof GlideRequests);
    }

    @Test
    public void favoritesWithNoneShowTheEmptyView() throws Exception {
        // With no favorites saved, the empty view and its explanation show while the list and the
        // page counter are gone.
        MainActivity main = mainOnTab(R.id.tab_favorites);
        Rows.until(() -> main.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.favorite_explanation).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.page_counter).getVisibility());

        // Once the map tab has replaced the favorites, new rows no longer reach their gone views.
        main.findViewById(R.id.tab_map).performClick();
        Rows.store(Rows.papers(), Rows.today());
        // There is no state to poll here, so the wait is a fixed second; the test fails only if
        // the late rows cause an exception.
        long settled = System.currentTimeMillis() + 1000;
        Rows.until(() -> System.currentTimeMillis() > settled);
    }

    @Test
    public void gridMadeByItsFactoryShowsThatType() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow adds the fragment at once, so the toolbar title set from the factory's filter
        // argument can be read on the next line.
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PaperGridFragment.newInstance(PaperList.FILTER_WORLD)).commitNow();
        assertEquals(main.getString(R.string.toolbar_world), ((TextView) main.findViewById(R.id.main_toolbar_title)).getText().toString());
    }

    private FrontPageActivity viewer(int index) throws Exception {
        // Uses the activity's own intent factory; only the starting index changes between these
        // tests.
        return Rows.viewer(FrontPageActivity.getIntent(Rows.context(), index, 1, null, false));
    }

    private static FrontPageFragment page(FrontPageActivity viewer) {
        ViewPager pager = viewer.findViewById(R.id.content_view_pager);
        // instantiateItem on a FragmentStatePagerAdapter returns the fragment already made for
        // that position, so this reaches the page on screen rather than a new one.
        return (FrontPageFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
    }

    private static void share(FrontPageActivity viewer, int item) {
        // Idles first so pending layout and posts are done before the share button is clicked; the
        // popup's item listener is then called directly instead of clicking a menu row.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        viewer.findViewById(R.id.btn_share).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void viewerPagesAndKeepsFavorites() throws Exception {
        FrontPageActivity viewer = viewer(0);
        ViewPager pager = viewer.findViewById(R.id.content_view_pager);
        assertEquals("The Thames Observer", pager.getAdapter().getPageTitle(0));
        // At the first page a left click leaves the pager at 0.
        viewer.findViewById(R.id.btn_left).performClick();
        assertEquals(0, pager.getCurrentItem());
        // The second right click comes before the main looper runs and the pager ends one page on,
        // so only one click counts; the favorite clicks below are separated by an idle for the
        // same reason.
        viewer.findViewById(R.id.btn_right).performClick();
        viewer.findViewById(R.id.btn_right).performClick();
        assertEquals(1, pager.getCurrentItem());

        // The page image can't be had here: once its load has failed, the spinner is gone.
        View spinner = page(viewer).getView().findViewById(R.id.obdarex_progress);
        Rows.until(() -> spinner.getVisibility() == View.GONE);

        ImageView favorite = viewer.findViewById(R.id.btn_favorite);
        // A click saves FR_MAT, the paper at index 1, in the Datastore and switches the button to
        // the filled icon; the second click removes it again.
        favorite.performClick();
        assertTrue(new Datastore(Rows.context()).getFavorites().contains("FR_MAT"));
        assertEquals(R.drawable.ic_favorite, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        favorite.performClick();
        assertFalse(new Datastore(Rows.context()).getFavorites().contains("FR_MAT"));

        // A tap on the page slides the bottom bar out of sight, and the next one back.
        View bar = viewer.findViewById(R.id.front_page_toolbar);
        // The bar needs a laid-out height first, since the hidden position is measured by that
        // height.
        assertTrue(bar.getHeight() > 0);
        viewer.toggleToolbar();
        // One second of looper time lets the slide animation finish before its end value is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Hidden means moved down by exactly the bar's own height, and shown means no translation.
        assertEquals(bar.getHeight(), bar.getTranslationY(), 0f);
        viewer.toggleToolbar();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0f, bar.getTranslationY(), 0f);

        // Made anew from its saved state after paging on, as when its process comes back, the
        // viewer shows the page it showed, not the one it was launched at.
        Bundle saved = new Bundle();
        // The state is saved after paging to index 1 while the intent still names index 0, so a
        // remade viewer showing index 1 proves saved state wins over the intent.
        viewer.onSaveInstanceState(saved);
        FrontPageActivity again = Robolectric.buildActivity(FrontPageActivity.class, viewer.getIntent()).setup(saved).get();
        // Polls until the remade viewer has set its pager adapter before reading the shown paper.
        Rows.until(() -> ((ViewPager) again.findViewById(R.id.content_view_pager)).getAdapter() != null);
        assertEquals("Matin de Seine", Rows.shownPaper(again));
    }

    @Test
    public void shareMenuOpensPdfAndWebsiteAndSavesAndSharesTheImage() throws Exception {
        FrontPageActivity viewer = viewer(0);
        share(viewer, R.id.menu_pdf);
        Intent pdf = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The paper shown at index 0 is the seventh entry of Rows.papers(); the opened data must
        // equal its PDF URL for that day number.
        assertEquals(Rows.papers().get(6).getPdfUrl(12), pdf.getDataString());
        share(viewer, R.id.menu_website);
        // The website item opens that paper's site as a view intent.
        assertEquals("http://www.uk_obs.example", shadowOf(viewer).getNextStartedActivity().getDataString());

        // No page image has arrived: saving fails and says so.
        share(viewer, R.id.menu_save);
        // The image view holds nothing yet, so saving reports failure by toast.
        assertEquals(viewer.getString(R.string.err_msg_save_failed), ShadowToast.getTextOfLatestToast());

        // Once the page image is in place, as Glide would put it, it is saved and shared; but not
        // while a file stands where its folder goes.
        ((ImageView) page(viewer).getView().findViewById(R.id.front_page_image))
                .setImageBitmap(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
        // The save writes into a Front Pages directory under public Pictures; a plain file at that
        // path makes the directory impossible to create.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Front Pages");
        folder.getParentFile().mkdirs();
        // createNewFile returning true also shows nothing stood at that path before.
        assertTrue(folder.createNewFile());
        share(viewer, R.id.menu_save);
        assertEquals(viewer.getString(R.string.err_msg_save_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(folder.delete());
        share(viewer, R.id.menu_save);
        // With the file gone, the save creates the folder and writes exactly one image, named from
        // the paper's title followed by a space.
        assertEquals(1, folder.listFiles().length);
        assertTrue(folder.listFiles()[0].getName().startsWith("The Thames Observer "));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("The Thames Observer"));

        // Share wraps an ACTION_SEND in a chooser whose stream is a content URI under the app's
        // FileProvider authority; the PNG behind it is written to images/share_image.png in the
        // cache.
        share(viewer, R.id.menu_share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("org.obdarex.frontpages.fileprovider", image.getAuthority());
        assertTrue(new File(new File(viewer.getCacheDir(), "images"), "share_image.png").length() > 0);
    }
}
