/*
 * Links PaperGridFragment's four annotated view fields to views in an inflated layout, and clears
 * them again later. The constructor looks up each view by id in the given root and casts it to the
 * field's type. unbind sets the same fields to null and drops its target, so it works once and
 * throws on a second call.
 */
package org.obdarex.frontpages.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.obdarex.frontpages.R;

public class PaperGridFragment_ViewBinding implements Unbinder {
  private PaperGridFragment target;

  @UiThread
  public PaperGridFragment_ViewBinding(PaperGridFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.favoriteExplanation = Utils.findRequiredViewAsType(source, R.id.favorite_explanation, "field 'favoriteExplanation'", TextView.class);
    target.pageCounter = Utils.findRequiredViewAsType(source, R.id.page_counter, "field 'pageCounter'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperGridFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.favoriteExplanation = null;
    target.pageCounter = null;
    target.emptyView = null;
  }
}
