/*
 * The constructor finds four views in source, writes them into the fragment's fields, and wires
 * two click listeners that call the fragment's handlers; unbind undoes that, once. The clear
 * button is both a field and a click target. The close button is only a click target, so its view
 * is kept just to remove the listener later.
 */
package org.obdarex.frontpages.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import org.obdarex.frontpages.R;

/**
 * Binds SearchDialogFragment's views and its clear and close buttons; every view is required.
 */
public class SearchDialogFragment_ViewBinding implements Unbinder {
  private SearchDialogFragment target;

  private View clearSearchView;

  private View closeSearchView;

  @UiThread
  public SearchDialogFragment_ViewBinding(final SearchDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description when the id is missing or the view is of
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'recyclerView'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroll, "field 'fastScroller'", FastScroller.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_clear_search, "field 'searchClearIcon' and method 'onClearSearchClick'");
    target.searchClearIcon = Utils.castView(view, R.id.btn_clear_search, "field 'searchClearIcon'", ImageView.class);
    clearSearchView = view;
    // DebouncingOnClickListener ignores clicks that come in before the current one's posted reset,
    // so a double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_search, "method 'onCloseSearchClick'");
    closeSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDialogFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fastScroller = null;
    target.searchView = null;
    target.searchClearIcon = null;

    // The listeners are removed because each one holds target and the views may outlive the
    // binding.
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
    closeSearchView.setOnClickListener(null);
    closeSearchView = null;
  }
}
