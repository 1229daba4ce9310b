/*
 * Shows one filtered set of paper front pages as horizontally paged grid pages, with a page
 * counter and, for the favorites filter, an empty-state view. The filter value comes from the
 * navigation arguments or saved state, and it sets the toolbar title, the shared
 * MainActivity.currentTab and the logged screen name. Two cursor loaders read the stored status
 * and paper list as JSON. Each result is parsed into a field, and setPaperList acts once both are
 * present: it filters the list and hands it to the adapter. Selecting a paper forwards its
 * position and the filter to the hosting BaseActivity.
 */
package org.obdarex.frontpages.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Set;

import org.obdarex.frontpages.R;
import org.obdarex.frontpages.api.ObdarexApi;
import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.models.Status;
import org.obdarex.frontpages.provider.paperlist.PaperListColumns;
import org.obdarex.frontpages.provider.paperlist.PaperListSelection;
import org.obdarex.frontpages.provider.status.StatusColumns;
import org.obdarex.frontpages.provider.status.StatusSelection;
import org.obdarex.frontpages.ui.activity.BaseActivity;
import org.obdarex.frontpages.ui.activity.MainActivity;
import org.obdarex.frontpages.ui.adapter.PaperGridAdapter;
import org.obdarex.frontpages.ui.adapter.PaperGridContainerAdapter;

/**
 * Fragment containing the grid of paper front pages.
 */
public class PaperGridFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Bundle key under which gridType survives recreation; onCreate reads it after the arguments,
     * so a saved value wins.
     */
    private static final String STATE_GRID_TYPE = "Obdarex:GridType";
    /**
     * Loader ids within this fragment's own loader manager.
     */
    private static final int STATUS_LOAD_ID = 100;
    private static final int PAPER_LIST_LOAD_ID = 101;

    /**
     * ButterKnife binds these in onCreateView. They are null before binding and after the
     * binding's unbind runs, which is why later code checks some of them for null.
     */
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.favorite_explanation) TextView favoriteExplanation;
    @BindView(R.id.page_counter) TextView pageCounter;
    @BindView(R.id.empty_view) RelativeLayout emptyView;

    /**
     * Filter value for this grid, compared with PaperList.FILTER_US, FILTER_WORLD and
     * FILTER_FAVORITES; any other value shows the whole status-filtered list.
     */
    private int gridType;
    /**
     * Both are parsed from loader cursors, in whichever order those arrive; setPaperList does
     * nothing until both are non-null.
     */
    private Status paperStatus;
    private PaperList paperList;
    /**
     * Favorite keys read from datastore in onCreate and again in onResume; only the favorites
     * filter uses them.
     */
    private Set<String> favorites;
    /**
     * Shown in place of the favorites result when that result is empty, so the adapter gets this
     * list instead.
     */
    private PaperList noFavoritesList = new PaperList();

    /**
     * List last chosen by setPaperList and read by populatePaperList.
     */
    private PaperList displayList;
    private PaperGridContainerAdapter recyclerAdapter;
    private LinearLayoutManager layoutManager;
    private LoaderManager loaderManager;

    /**
     * Sets the field and the navigation argument that onCreate reads it back from.
     */
    public static final PaperGridFragment newInstance(final int gridType) {
        PaperGridFragment instance = new PaperGridFragment();
        instance.gridType = gridType;
        instance.setArguments(new PaperGridFragmentArgs.Builder().setFilterId(gridType).build().toBundle());

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here so favorites are ready before any loader result triggers setPaperList.
        favorites = datastore.getFavorites();
        // fromBundle falls back to 3 when the arguments carry no filterId.
        gridType = PaperGridFragmentArgs.fromBundle(getArguments()).getFilterId();

        // After recreation the saved gridType replaces the argument value, and a missing key reads
        // as 0.
        if (savedInstanceState != null) {
            gridType = savedInstanceState.getInt(STATE_GRID_TYPE, 0);
        }

        // Uses this fragment's loader manager, so loaders and their cached cursors outlive this
        // fragment's view, deliver only while it is started and end with it.
        loaderManager = LoaderManager.getInstance(this);

        // Any gridType not matched below keeps this screen name and the default title, and leaves
        // MainActivity.currentTab as it was.
        String screenName = "locate";
        switch (gridType) {
        case PaperList.FILTER_US:
            toolbarTitleRes = R.string.toolbar_us;
            // currentTab is static, so it records the tab of the most recently created grid.
            MainActivity.currentTab = BaseActivity.INDEX_US_VIEW;
            screenName = "us";
            break;
        case PaperList.FILTER_WORLD:
            toolbarTitleRes = R.string.toolbar_world;
            MainActivity.currentTab = BaseActivity.INDEX_WORLD_VIEW;
            screenName = "world";
            break;
        case PaperList.FILTER_FAVORITES:
            toolbarTitleRes = R.string.toolbar_fav;
            MainActivity.currentTab = BaseActivity.INDEX_FAVORITES_VIEW;
            screenName = "favorites";
            break;
        default:
            toolbarTitleRes = R.string.toolbar_title;
            break;
        }

        // Runs in every onCreate, so the screen is logged again whenever the fragment is
        // recreated.
        analyticsUtils.logScreen(getActivity(), screenName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the value is in the bundle that gets saved.
        outState.putInt(STATE_GRID_TYPE, gridType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read so favorites changed while paused reach the next setPaperList, which runs only
        // when a loader delivers.
        favorites = datastore.getFavorites();

        // initLoader reuses a loader that already exists under the id instead of creating a new
        // query; the two results arrive independently and in either order.
        loaderManager.initLoader(STATUS_LOAD_ID, null, this);
        loaderManager.initLoader(PAPER_LIST_LOAD_ID, null, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_paper_grid, container, false);
        v.setId(gridType);

        unbinder = ButterKnife.bind(this, v);

        // The column count comes from resources, so it can differ by screen configuration; it is
        // passed to the container adapter together with paperSelector.
        int columns = getResources().getInteger(R.integer.grid_column_count);
        // Horizontal list in which each adapter item is one grid page; the PagerSnapHelper below
        // settles scrolling on a single page.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerAdapter = new PaperGridContainerAdapter(columns, paperSelector);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapter);

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Refreshes the counter on every scroll callback.
                updatePageDisplay();
            }
        });


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Width and height are zero until a layout pass has run. This listener waits for a pass
        // where both are non-zero, removes itself so it acts only once, and then gives the adapter
        // the measured size.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The view may already be unbound when a layout pass fires.
                if (recyclerView != null) {
                    int recyclerHeight = recyclerView.getHeight();
                    int recyclerWidth = recyclerView.getWidth();

                    Log.d("ROWAN", recyclerHeight + " " + recyclerWidth);

                    // A zero size keeps the listener registered for the next pass.
                    if (recyclerHeight == 0 || recyclerWidth == 0) {
                        return;
                    }

                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    recyclerAdapter.setDimens(recyclerWidth, recyclerHeight);
                }
            }
        });
    }

    /**
     * Created with the instance, so it exists before onCreateView passes it to the adapter.
     * onPaperSelected forwards the position together with gridType and a null third argument, and
     * it does nothing while the fragment is detached from an activity.
     */
    public PaperGridAdapter.PaperSelector paperSelector = new PaperGridAdapter.PaperSelector() {
        @Override
        public void onPaperSelected(final int paperPosition) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).gotoPaperFrontPage(paperPosition, gridType, null);
            }
        }

        @Override
        public void onGridItemSelected(final int gridItemPosition) {
        }

    };

    /**
     * Page numbers are one-based: with five pages and first visible index 2, the counter shows
     * page 3 of 5. Nothing changes while the list is empty.
     */
    private void updatePageDisplay() {
        if (layoutManager.getItemCount() > 0) {
            int position = layoutManager.findFirstVisibleItemPosition() + 1;
            int pageTotal = recyclerAdapter.getItemCount();

            pageCounter.setText(getActivity().getString(R.string.page_number, position, pageTotal));
        }
    }

    private void populatePaperList() {
        // All three must exist: the adapter only after onCreateView, and the list and status only
        // after both loaders have delivered.
        if (recyclerAdapter != null && displayList != null && paperStatus != null) {
            recyclerAdapter.setItems(displayList, paperStatus);
        }
    }

    /**
     * Public, and it returns early until both loader results are present, so the call from
     * whichever result arrives first does nothing.
     */
    public void setPaperList() {
        if (paperList == null || paperStatus == null) {
            return;
        }

        // The loaded paperList is kept whole, so each call filters it for the current status.
        PaperList todayList = PaperList.filterForStatus(paperList, paperStatus);

        boolean noFavorites = false;

        // Only the favorites filter switches between the empty view and the list. For example, a
        // status-filtered list holding no favorites shows emptyView and the explanation, and hides
        // the recycler and the counter.
        if (gridType == PaperList.FILTER_FAVORITES) {
            displayList = todayList.getFavorites(favorites);

            if (displayList.isEmpty()) {
                displayList = noFavoritesList;
                noFavorites = true;
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

        } else {
            // The U.S. and world filters take their subsets of today's list; every other value
            // keeps it whole.
            if (gridType == PaperList.FILTER_US) {
                displayList = todayList.getUsPapers();
            } else if (gridType == PaperList.FILTER_WORLD) {
                displayList = todayList.getWorldPapers();
            } else {
                displayList = todayList;
            }

        }

        // Null checks cover a call made while the view is not bound.
        if (favoriteExplanation != null) {
            favoriteExplanation.setVisibility(noFavorites ? View.VISIBLE : View.GONE);
        }

        if (pageCounter != null) {
            // The counter appears only for a non-empty list that is not the no-favorites
            // placeholder.
            pageCounter.setVisibility(!noFavorites && !displayList.isEmpty() ? View.VISIBLE : View.GONE);
        }

        populatePaperList();
    }

    /**
     * Each id builds a query for the single row selected by an application-wide id; any other id
     * leaves the result null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Loader<Cursor> loader = null;

        switch (id) {
        case STATUS_LOAD_ID:
            StatusSelection statusSelection = new StatusSelection();
            statusSelection.statusId(ObdarexApplication.STATUS_DB_ID);
            loader =
                    new CursorLoader(getActivity(), StatusColumns.CONTENT_URI, StatusColumns.ALL_COLUMNS, statusSelection.sel(),
                            statusSelection.args(), null);
            break;
        case PAPER_LIST_LOAD_ID:
            PaperListSelection paperListSelection = new PaperListSelection();
            paperListSelection.paperListId(ObdarexApplication.PAPER_LIST_DB_ID);
            loader =
                    new CursorLoader(getActivity(), PaperListColumns.CONTENT_URI, PaperListColumns.ALL_COLUMNS, paperListSelection.sel(),
                            paperListSelection.args(), null);
            break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
        case STATUS_LOAD_ID:
            // An empty cursor fails moveToFirst and leaves the previous status in place; only the
            // first row's status_json column is parsed.
            if (data != null && data.moveToFirst()) {
                paperStatus =
                        ObdarexApi
                                .getGson()
                                .fromJson(data.getString(data.getColumnIndex("status_json")), Status.class);

                // setPaperList returns early until the paper list has also arrived.
                setPaperList();
            }
            break;
        case PAPER_LIST_LOAD_ID:
            if (data != null && data.moveToFirst()) {
                // As with status, only the first row is parsed, here from paper_list_json, and an
                // empty cursor keeps the old list.
                paperList =
                        ObdarexApi
                                .getGson()
                                .fromJson(data.getString(data.getColumnIndex("paper_list_json")),
                                        PaperList.class);

                setPaperList();
            }
            break;
        }
    }

    /**
     * Cursors are read only inside onLoadFinished and never stored, so there is nothing to
     * release.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

}
