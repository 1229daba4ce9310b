/*
 * Shows a swipeable pager of newspaper front pages with a bottom bar for paging, favoriting and
 * sharing. Two cursor loaders each read one JSON row, a status and a paper list, and every
 * finished load calls bindPostLoader, which waits until both are parsed, then sorts, filters,
 * clamps the selected index and installs a fresh adapter. The filter type, filter text, sort flag
 * and page index come from the launch extras on first creation and from the saved state
 * afterwards, using the same keys. Share and save render the current page's image into a bitmap;
 * below Android 11 they first ask for the write permission and are resumed from
 * onRequestPermissionsResult by request code.
 */
package org.obdarex.frontpages.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import org.obdarex.frontpages.R;
import org.obdarex.frontpages.api.ObdarexApi;
import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.models.Paper;
import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.models.Status;
import org.obdarex.frontpages.provider.paperlist.PaperListColumns;
import org.obdarex.frontpages.provider.paperlist.PaperListSelection;
import org.obdarex.frontpages.provider.status.StatusColumns;
import org.obdarex.frontpages.provider.status.StatusSelection;
import org.obdarex.frontpages.ui.fragment.FrontPageFragment;
import org.obdarex.frontpages.utils.ObdarexUtils;
import org.obdarex.frontpages.widget.PhotoViewViewPagerFixed;
import org.obdarex.frontpages.widget.TopCropImageView;

/**
 * Implements the loader callbacks for both the status and the paper-list cursors; either may
 * finish first.
 */
public class FrontPageActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    @BindView(R.id.front_page_toolbar)
    RelativeLayout bottomBar;

    @BindView(R.id.content_container)
    FrameLayout contentContainer;

    @BindView(R.id.content_view_pager)
    PhotoViewViewPagerFixed viewPager;
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.btn_right)
    ImageView btnRight;
    @BindView(R.id.btn_favorite)
    ImageView btnFav;
    @BindView(R.id.btn_share)
    ImageView btnShare;

    /**
     * These keys are shared by getExtras, onCreate and onSaveInstanceState, so an intent bundle
     * and a saved-state bundle are read the same way.
     */
    private static final String EXTRA_SORT_ALPHA = "Obdarex:SortAlpha";
    private static final String EXTRA_FILTER_STRING = "Obdarex:FilterString";
    /**
     * The loader IDs tell onCreateLoader and onLoadFinished which query a loader belongs to.
     */
    private static final int PAPER_LIST_LOAD_ID = 301;
    private static final int STATUS_LOAD_ID = 300;

    /**
     * The request codes tell onRequestPermissionsResult whether to resume a share or a save once
     * the permission is granted.
     */
    private static final int RC_WRITE_EXTERNAL_STORAGE = 1234;
    private static final int RC_WRITE_EXTERNAL_STORAGE_SAVE = 1235;

    static final String EXTRA_FILTER_TYPE = "Obdarex:FilterType";

    public static final String EXTRA_SELECTED_INDEX = "Obdarex:SelectedIndex";

    /**
     * True while the bottom bar is translated down by its own height.
     */
    private boolean toolbarUp;
    /**
     * Set and cleared by the animator listener in toggleToolbar so that a second toggle cannot
     * start mid-animation.
     */
    private boolean isAnimating = false;
    /**
     * Position in the filtered paperList, not in the unfiltered one; clamped in bindPostLoader and
     * updated whenever the pager selects a page.
     */
    private int selectedIndex;

    private int filterType;
    private String filterString;
    private boolean sortAlpha;

    /**
     * Paper IDs loaded from the datastore; favoriteClick keeps this set and the datastore in step,
     * and it is passed to filterPapers.
     */
    private Set<String> favorites;

    /**
     * paperList is the filtered, possibly sorted view that the adapter shows; it stays null until
     * both loads have been bound.
     */
    private PaperList paperList;
    private PaperList unfilteredPaperList;
    private Status status;

    Drawable favoriteIcon;
    Drawable notFavoriteIcon;

    /**
     * Null until bindPostLoader runs, which replaces it with a new adapter on every complete pass.
     */
    FrontPageAdapter pagerAdapter;

    /**
     * Omits an empty or null filter string and a null sort flag, so the reader's defaults apply, a
     * null string and false respectively.
     */
    public static Bundle getExtras(int selectedIndex, int filterType, String filterString, Boolean sortAlpha) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_SELECTED_INDEX, selectedIndex);
        extras.putInt(EXTRA_FILTER_TYPE, filterType);
        if (!TextUtils.isEmpty(filterString)) {
            extras.putString(EXTRA_FILTER_STRING, filterString);
        }
        if (sortAlpha != null) {
            extras.putBoolean(EXTRA_SORT_ALPHA, sortAlpha);
        }
        return extras;
    }

    /**
     * The selected index is a position in the list after filtering with the same type, text and
     * sort flag.
     */
    public static Intent getIntent(Context context, int selectedIndex, int filterType, String filterString, Boolean sortAlpha) {
        Bundle extras = getExtras(selectedIndex, filterType, filterString, sortAlpha);

        Intent intent = new Intent(context, FrontPageActivity.class);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launch intent keeps its extras across recreation, so they are read only on the
        // first creation; a recreated activity goes back to the page saved in its state.
        if (savedInstanceState == null && getIntent().getExtras() != null) {
            // A missing index reads as 0 here.
            selectedIndex = getIntent().getExtras().getInt(EXTRA_SELECTED_INDEX);
            // A missing filter type reads as FILTER_NONE on this path.
            filterType = getIntent().getExtras().getInt(EXTRA_FILTER_TYPE, PaperList.FILTER_NONE);
            filterString = getIntent().getExtras().getString(EXTRA_FILTER_STRING, null);
            sortAlpha = getIntent().getExtras().getBoolean(EXTRA_SORT_ALPHA, false);
        } else if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt(EXTRA_SELECTED_INDEX);
            // onSaveInstanceState always writes the filter type, so no default is passed here.
            filterType = savedInstanceState.getInt(EXTRA_FILTER_TYPE);
            filterString = savedInstanceState.getString(EXTRA_FILTER_STRING, null);
            sortAlpha = savedInstanceState.getBoolean(EXTRA_SORT_ALPHA, false);
        }

        // The bar starts in its resting position, matching a translation of 0.
        toolbarUp = false;

        // Inflate the layout for this activity
        setContentView(R.layout.activity_front_page);

        // Use ButterKnife
        ButterKnife.bind(this);

        // Load local user info
        favorites = datastore.getFavorites();
        // Both icons are cached so updateToolbar and favoriteClick can swap them without
        // reloading.
        favoriteIcon = getDrawable(R.drawable.ic_favorite);
        notFavoriteIcon = getDrawable(R.drawable.ic_favorite_inactive);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false); //hide the title
        }

        // initLoader reuses a loader that survived recreation and redelivers its last cursor, so
        // the data need not be queried again.
        LoaderManager loaderManager = getSupportLoaderManager();
        loaderManager.initLoader(STATUS_LOAD_ID, null, this);
        loaderManager.initLoader(PAPER_LIST_LOAD_ID, null, this);

        // The progress indicator stays on until bindPostLoader has both results.
        toggleProgress(true);

        // With paperList still null this hides the favorite and share buttons until the data is
        // bound.
        updateToolbar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, from an interrupted request, is ignored. Only a grant
        // resumes the share or the save that asked for it.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == RC_WRITE_EXTERNAL_STORAGE && granted) {
            handleShare();
        } else if (requestCode == RC_WRITE_EXTERNAL_STORAGE_SAVE && granted) {
            handleSave();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved with the same keys as the launch extras so the same reads in onCreate work for
        // both.
        outState.putInt(EXTRA_SELECTED_INDEX, selectedIndex);
        outState.putInt(EXTRA_FILTER_TYPE, filterType);
        // An empty filter is not stored, so it reads back as null.
        if (!TextUtils.isEmpty(filterString)) {
            outState.putString(EXTRA_FILTER_STRING, filterString);
        }
        outState.putBoolean(EXTRA_SORT_ALPHA, sortAlpha);
    }

    /**
     * Builds the pager from the two parsed results; it returns early until both the paper list and
     * the status are set, so the order in which the loaders finish does not matter.
     */
    private void bindPostLoader() {
        if (unfilteredPaperList == null || status == null) {
            return;
        }

        // Sorts the unfiltered list in place before filtering, so the filtered list keeps that
        // order.
        if (sortAlpha) {
            unfilteredPaperList.sort();
        }

        // The result depends on favorites, so favorites changed later in favoriteClick only affect
        // the list on the next pass.
        paperList = unfilteredPaperList.filterPapers(filterType, status, favorites);

        if (!TextUtils.isEmpty(filterString)) {
            // Text filtering narrows the already type-filtered list further.
            paperList = paperList.filterPapers(filterString);
        }

        // Keeps the index in range of the new list: with 5 papers an index of 7 becomes 4; with an
        // empty list it ends at -1, and updateToolbar then hides the buttons.
        if (selectedIndex < 0) {
            selectedIndex = 0;
        } else if (selectedIndex >= paperList.size()) {
            selectedIndex = paperList.size() - 1;
        }

        toggleProgress(false);

        // Moves one page back with animation and does nothing on the first page.
        btnLeft.setOnClickListener((view) -> {
            int currItem = viewPager.getCurrentItem();
            if (currItem > 0) {
                viewPager.setCurrentItem((currItem - 1), true);
            }

        });

        // pagerAdapter is assigned below in this same call, before any click can be handled, so
        // the count is read from the current adapter.
        btnRight.setOnClickListener((view) -> {
            int currItem = viewPager.getCurrentItem();
            if (currItem < pagerAdapter.getCount() - 1) {
                viewPager.setCurrentItem((currItem + 1), true);
            }
        });

        // The adapter gets the filtered list and the status; each page fragment is built from one
        // paper and the status day number.
        pagerAdapter = new FrontPageAdapter(getSupportFragmentManager(), this, paperList, status);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter so the index points into the pages of the new adapter.
        viewPager.setCurrentItem(selectedIndex);
        // Keeps selectedIndex equal to the pager's page so toolbar, favorite, share and save all
        // act on the visible paper.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                // Logs the screen with the paper ID when a paper comes back for the position,
                // otherwise without it.
                Paper selectedPaper = paperList.get(selectedIndex);
                if (selectedPaper != null) {
                    analyticsUtils.logScreen(FrontPageActivity.this, "front page", selectedPaper.paperId);
                } else {
                    analyticsUtils.logScreen(FrontPageActivity.this, "front page");
                }
                updateToolbar();
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Refreshes the favorite icon for the restored or clamped index.
        updateToolbar();
    }
    /**
     * Hides the favorite and share buttons while there is no list, the list is empty or the index
     * is out of range; otherwise shows them and picks the icon by whether the selected paper's ID
     * is in favorites.
     */
    private void updateToolbar() {
        if (paperList == null || paperList.isEmpty() || selectedIndex < 0 || selectedIndex > paperList.size()) {
            btnFav.setVisibility(View.INVISIBLE);
            btnShare.setVisibility(View.INVISIBLE);
            return;
        }

        btnFav.setVisibility(View.VISIBLE);
        btnShare.setVisibility(View.VISIBLE);

        Paper paper = paperList.get(selectedIndex);

        if (favorites.contains(paper.paperId)) {
            btnFav.setImageDrawable(favoriteIcon);
        } else {
            btnFav.setImageDrawable(notFavoriteIcon);
        }
    }

    /**
     * Toggles the selected paper as a favorite, writing both the datastore and the in-memory set
     * so updateToolbar reflects the change at once; does nothing before the list is loaded.
     */
    @OnClick(R.id.btn_favorite)
    public void favoriteClick() {
        if (paperList == null) {
            return;
        }
        Paper paper = paperList.get(selectedIndex);
        if (favorites.contains(paper.paperId)) {
            analyticsUtils.logEvent("unfavourite", "favorite", paper.paperId);
            datastore.removeFavorite(paper.paperId);
            favorites.remove(paper.paperId);
            btnFav.setImageDrawable(notFavoriteIcon);
        } else {
            analyticsUtils.logEvent("favourite", "favorite", paper.paperId);
            datastore.addFavorite(paper.paperId);
            favorites.add(paper.paperId);
            btnFav.setImageDrawable(favoriteIcon);
        }
    }

    /**
     * The menu is anchored to the given view, here the share button.
     */
    private PopupMenu initPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.inflate(R.menu.menu_share);

        return popup;
    }

    @OnClick(R.id.btn_share)
    public void shareClick() {
        PopupMenu popup = initPopupMenu(btnShare);
        // Returns true for every item, marking the click as handled even for an ID not listed.
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_pdf:
                    handlePdf();
                    break;
                case R.id.menu_website:
                    handleWebsite();
                    break;
                case R.id.menu_save:
                    handleSave();
                    break;
                case R.id.menu_share:
                    handleShare();
                    break;
            }
            return true;
        });

        popup.show();
    }

    /**
     * Opens the PDF address the paper builds from the status day number in an external viewer;
     * runs only when the selected paper has a non-empty website.
     */
    private void handlePdf() {
        Paper selectedPaper = paperList.get(selectedIndex);
        if (selectedPaper != null && !TextUtils.isEmpty(selectedPaper.getWebsite())) {
            analyticsUtils.logEvent("press", "front page pdf", selectedPaper.paperId);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(selectedPaper.getPdfUrl(status.dayNumber)));
            startActivity(i);
        }
    }

    /**
     * Opens the selected paper's website in an external viewer via ACTION_VIEW.
     */
    private void handleWebsite() {
        Paper selectedPaper = paperList.get(selectedIndex);
        if (selectedPaper != null && !TextUtils.isEmpty(selectedPaper.getWebsite())) {
            analyticsUtils.logEvent("press", "front page link", selectedPaper.paperId);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(selectedPaper.getWebsite()));
            startActivity(i);
        }
    }

    /**
     * Renders the current page into the share layout, writes it into the app cache, exposes it
     * through the FileProvider and offers it in a send chooser.
     */
    private void handleShare() {
        if (paperList == null) {
            return;
        }

        // Below Android 11 the write permission has to be granted at runtime first
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, perms, RC_WRITE_EXTERNAL_STORAGE);
            return;
        }

        // On a FragmentStatePagerAdapter this returns the fragment already shown for the current
        // page, so its loaded image is used.
        FrontPageFragment selectedFragment = (FrontPageFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
        Drawable drawable = selectedFragment.getPaperDrawable();

        // configure path
        File imagePath = new File(getCacheDir(), "images");
        // start sharing
        Uri uri;
        try {
            Bitmap bitmap = drawToBitmap(this,
                    R.layout.dialog_fragment_share,
                    getResources().getDimensionPixelSize(R.dimen.share_dialog_width),
                    getResources().getDimensionPixelSize(R.dimen.share_dialog_height),
                    drawable
            );

            if (!imagePath.exists()) {
                imagePath.mkdir();
            }

            // A fixed file name, so each share overwrites the image of the previous one.
            File newFile = new File(imagePath, "share_image.png");

            FileOutputStream stream = new FileOutputStream(newFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();

            // getting URI of the file
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", newFile);
        } catch (Exception e) {
            ObdarexApplication.logThrowable(e);

            Toast.makeText(this, R.string.err_msg_share_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // creating an intent for implicit action; ACTION_SEND
        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_STREAM carries the content URI so the receiving app reads the image through the
        // provider.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Saves the current page's image into the public pictures folder, named after the paper title
     * and the current date, after the same permission check as share but with its own request
     * code.
     */
    private void handleSave() {
        if (paperList == null) {
            return;
        }

        // Below Android 11 the write permission has to be granted at runtime first
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, perms, RC_WRITE_EXTERNAL_STORAGE_SAVE);
            return;
        }

        FrontPageFragment selectedFragment = (FrontPageFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
        Drawable drawable = selectedFragment.getPaperDrawable();
        Paper paper = selectedFragment.getPaper();

        try {
            Bitmap bitmap = drawableToBitmap(drawable);

            // The date uses the default-locale format, so saving the same paper twice on one day
            // produces the same name and replaces the earlier file.
            String imageName = paper.title + " " + SimpleDateFormat.getDateInstance().format(new Date());

            saveImage(bitmap, imageName);

            Toast.makeText(this, getString(R.string.msg_image_saved, imageName), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            ObdarexApplication.logThrowable(e);

            Toast.makeText(this, R.string.err_msg_save_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lays out the given layout off-screen at exactly the bitmap size and draws it into the
     * bitmap; without the measure and layout steps a detached view has no size and draws nothing.
     */
    private Bitmap drawToBitmap(Context context, int resId, int newWidth, int newHeight, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the view is sized only by the exact measure specs below.
        View linearLayout = inflater.inflate(resId, null);

        TopCropImageView shareImageView = linearLayout.findViewById(R.id.share_dialog_paper);
        shareImageView.setImageDrawable(drawable);

        TextView dateText = linearLayout.findViewById(R.id.date_text_view);
        dateText.setText(ObdarexUtils.getHumanDateString());

        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight());
        linearLayout.draw(canvas);

        return bitmap;
    }

    /**
     * Returns a BitmapDrawable's own bitmap when it has one; otherwise draws the drawable into a
     * new ARGB bitmap of its intrinsic size, or into a 1 by 1 bitmap when it reports no positive
     * size, as a plain colour drawable does.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;

        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Writes a JPEG at quality 90 into Pictures/<save_image_folder>. An existing file with the
     * same name is deleted first. The media scanner is then told about the path. A failed write
     * is thrown to the caller.
     */
    private void saveImage(Bitmap finalBitmap, String image_name) throws Exception {

        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/" + getString(R.string.save_image_folder));
        myDir.mkdirs();
        // Any existing file of the same name in the folder is deleted below before the write.
        String fname = image_name + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so handleSave shows its failure toast instead of the success message.
            throw e;
        }

        // Tell the media scanner about the new file so that it is immediately available to the user.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, null);
    }

    /**
     * Slides the bottom bar down by its height to hide it, or back to 0 to show it, over 400 ms;
     * ignored while an animation runs or before the bar has been measured.
     */
    public void toggleToolbar() {
        if (bottomBar != null && !isAnimating) {
            int height = bottomBar.getHeight();

            if (height > 0) {
                ArrayList<ObjectAnimator> animList = new ArrayList<>();

                if (toolbarUp) {
                    // For a bar 120 pixels high, hiding animates translationY from 0 to 120 and
                    // showing animates it from 120 back to 0.
                    animList.add(ObjectAnimator.ofFloat(bottomBar, "translationY", height, 0));
                    toolbarUp = false;
                } else {
                    animList.add(ObjectAnimator.ofFloat(bottomBar, "translationY", 0, height));
                    toolbarUp = true;
                }

                // The list holds exactly one animator, whose listener keeps isAnimating accurate.
                animList.get(0).addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                for (ObjectAnimator animator : animList) {
                    animator.setDuration(400);
                    animator.start();
                }
            }
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Each loader queries a single row, the status row or the paper-list row, by its fixed
        // database ID; any other ID yields null.
        switch (id) {
            case STATUS_LOAD_ID:
                StatusSelection statusSelection = new StatusSelection();
                statusSelection.statusId(ObdarexApplication.STATUS_DB_ID);
                return new CursorLoader(this,
                        StatusColumns.CONTENT_URI, StatusColumns.ALL_COLUMNS,
                        statusSelection.sel(), statusSelection.args(),
                        null);
            case PAPER_LIST_LOAD_ID:
                PaperListSelection paperListSelection = new PaperListSelection();
                paperListSelection.paperListId(ObdarexApplication.PAPER_LIST_DB_ID);
                return new CursorLoader(this,
                        PaperListColumns.CONTENT_URI, PaperListColumns.ALL_COLUMNS,
                        paperListSelection.sel(), paperListSelection.args(),
                        null);
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Each branch reads one JSON text column, parses it with the shared Gson instance and
        // tries to bind; an empty cursor leaves the field unchanged and the progress indicator
        // stays on.
        int i;
        switch (loader.getId()) {
            case STATUS_LOAD_ID:
                if (data != null && data.moveToFirst()) {
                    // getColumnIndex returns -1 when the column is missing, which getString does
                    // not accept.
                    i = data.getColumnIndex("status_json");
                    status = ObdarexApi.getGson().fromJson(data.getString(i), Status.class);
                    bindPostLoader();
                }
                break;
            case PAPER_LIST_LOAD_ID:
                if (data != null && data.moveToFirst()) {
                    i = data.getColumnIndex("paper_list_json");
                    unfilteredPaperList = ObdarexApi.getGson().fromJson(data.getString(i), PaperList.class);
                    bindPostLoader();
                }
                break;
        }
    }

    /**
     * The parsed objects do not reference the cursor, so nothing has to be released here.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    /**
     * Pages the filtered paper list passed in at construction; FragmentStatePagerAdapter keeps
     * only fragment state for pages off screen and calls getItem again to rebuild them.
     */
    class FrontPageAdapter extends FragmentStatePagerAdapter {
        Context context;
        private Status status;
        private PaperList paperList;

        public FrontPageAdapter(@NonNull FragmentManager fm, Context context, PaperList paperList, Status status) {
            super(fm);
            this.context = context;
            this.paperList = paperList;
            this.status = status;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page fragment gets its paper and the status day number.
            return FrontPageFragment.newInstance(paperList.get(position), status.dayNumber);
        }

        @Override
        public int getCount() {
            return paperList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return paperList.get(position).title;
        }
    }
}
