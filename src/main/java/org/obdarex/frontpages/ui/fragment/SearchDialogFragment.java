/*
 * Full-screen dialog for searching the paper list. It loads the stored status and paper list
 * through two cursor loaders, filters the list by status, and shows it in a vertical list with
 * sticky headers and a fast scroller. The main screen's tab, passed at creation or through setTab,
 * decides which filter the adapter is given. Typing filters the adapter on each change and toggles
 * the clear button, and populateAdapter reapplies the current text whenever new data or a new tab
 * arrives.
 */
package org.obdarex.frontpages.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.futuremind.recyclerviewfastscroll.FastScroller;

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
import org.obdarex.frontpages.ui.adapter.SearchPaperAdapter;
import org.obdarex.frontpages.widget.StickyRecyclerHeadersDecoration;

public class SearchDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String DIALOG_TAG = "Obdarex:SearchDialog";

    /**
     * One key serves both the creation argument and the saved state.
     */
    private static final String STATE_CURRENT_TAB = "Obdarex:CurrentTab";
    /**
     * Loader ids within this dialog's own loader manager.
     */
    private static final int STATUS_LOAD_ID = 200;
    private static final int PAPER_LIST_LOAD_ID = 201;

    @BindView(R.id.search_rv) RecyclerView recyclerView;
    @BindView(R.id.fast_scroll) FastScroller fastScroller;
    @BindView(R.id.search_text) EditText searchView;
    @BindView(R.id.btn_clear_search) ImageView searchClearIcon;

    /**
     * Kept so the view bindings can be released in onDestroy.
     */
    private Unbinder unbinder;
    private SearchPaperAdapter recyclerAdapter;
    private LoaderManager loaderManager;
    private Status status;
    private PaperList paperList;

    /**
     * Main-screen tab, compared with BaseActivity's INDEX_US_VIEW and INDEX_WORLD_VIEW in
     * populateAdapter.
     */
    private int currentMainTab;

    /**
     * The tab goes into the arguments so it survives recreation even before any saved state
     * exists.
     */
    public static SearchDialogFragment newInstance(final int currentTab) {
        SearchDialogFragment instance = new SearchDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(STATE_CURRENT_TAB, currentTab);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses this dialog's loader manager, so its loaders and their results end with it.
        loaderManager = LoaderManager.getInstance(this);

        // Stays 0 when neither arguments nor saved state carry a tab; saved state is read last and
        // takes precedence.
        currentMainTab = 0;

        Bundle args = getArguments();
        if (args != null) {
            currentMainTab = args.getInt(STATE_CURRENT_TAB, 0);
        }

        if (savedInstanceState != null) {
            currentMainTab = savedInstanceState.getInt(STATE_CURRENT_TAB, 0);
        }
        // setStyle only takes effect before the dialog is created, which is why it is called here
        // in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Obdarex_DayNight_Dialog_FullScreen);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_TAB, currentMainTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume no loader exists yet, so initLoader creates one. On later resumes
        // restartLoader discards the old loader and runs a fresh query, so each return to the
        // dialog reads the data again.
        if (loaderManager.getLoader(STATUS_LOAD_ID) != null) {
            loaderManager.restartLoader(STATUS_LOAD_ID, null, this);
        } else {
            loaderManager.initLoader(STATUS_LOAD_ID, null, this);
        }
        if (loaderManager.getLoader(PAPER_LIST_LOAD_ID) != null) {
            loaderManager.restartLoader(PAPER_LIST_LOAD_ID, null, this);
        } else {
            loaderManager.initLoader(PAPER_LIST_LOAD_ID, null, this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_search, container, false);

        unbinder = ButterKnife.bind(this, v);

        // The listeners need the bound searchView, so this call follows binding.
        setupListeners();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerAdapter = new SearchPaperAdapter();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapter);
        // The decoration takes the adapter, which supplies the sticky headers.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(recyclerAdapter));

        // The fast scroller follows this RecyclerView, and its bubble and handle are tinted white.
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setBubbleColor(ContextCompat.getColor(requireContext(), android.R.color.white));
        fastScroller.setHandleColor(ContextCompat.getColor(requireContext(), android.R.color.white));

        return v;
    }

    @OnClick(R.id.btn_clear_search)
    void onClearSearchClick() {
        // Clearing the text fires the watcher, which resets the filter and hides this button.
        searchView.setText("");
    }

    @OnClick(R.id.btn_close_search)
    void onCloseSearchClick() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is still null if no view was ever created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void populateAdapter() {
        // Does nothing until both loader results are present.
        if (paperList == null || status == null) {
            return;
        }

        // The loaded paperList is kept whole, so each call filters it for the current status.
        PaperList todayList = PaperList.filterForStatus(paperList, status);

        // The U.S. and world tabs keep their filter; every other tab, e.g. favorites, gives
        // FILTER_NONE.
        int tab = PaperList.FILTER_NONE;
        if (currentMainTab == BaseActivity.INDEX_US_VIEW) {
            tab = PaperList.FILTER_US;
        } else if (currentMainTab == BaseActivity.INDEX_WORLD_VIEW) {
            tab = PaperList.FILTER_WORLD;
        }

        recyclerAdapter.setPaperList(todayList, status, tab);

        // The current search text is applied again to the new list; with no text, the list stays
        // as the adapter set it.
        if (searchView != null && !TextUtils.isEmpty(searchView.getText())) {
            recyclerAdapter.getFilter().filter(searchView.getText());
        }
    }

    /**
     * Public way for the host to change the tab while the dialog is open; the list is rebuilt at
     * once if the data has loaded.
     */
    public void setTab(final int currentTab) {
        this.currentMainTab = currentTab;

        populateAdapter();
    }

    private void setupListeners() {
        searchView.addTextChangedListener(getSearchTextWatcher());
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed: it hides the keyboard and returns true. Any
                // other action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
    }

    private TextWatcher getSearchTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Filters on every change, so the list follows each keystroke.
                recyclerAdapter.getFilter().filter(s);

                // The clear button is visible only while there is text to clear.
                if (s.length() > 0) {
                    searchClearIcon.setVisibility(View.VISIBLE);
                } else {
                    searchClearIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        };
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Builds the same single-row queries as PaperGridFragment; any other id returns null.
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
            // An empty cursor keeps the current status; populateAdapter waits until the paper list
            // exists too.
            if (data != null && data.moveToFirst()) {
                status =
                        ObdarexApi
                                .getGson()
                                .fromJson(data.getString(data.getColumnIndex("status_json")), Status.class);

                populateAdapter();
            }
            break;
        case PAPER_LIST_LOAD_ID:
            if (data != null && data.moveToFirst()) {
                paperList =
                        ObdarexApi
                                .getGson()
                                .fromJson(data.getString(data.getColumnIndex("paper_list_json")),
                                        PaperList.class);
                // Sorted here, before populateAdapter filters it; PaperGridFragment does not sort
                // its copy.
                paperList.sort();

                populateAdapter();
            }
            break;
        }
    }

    /**
     * No cursor is stored, so nothing is released here.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) { }
}
