/*
 * Fills PaperViewHolder's nameView and locationView with the nav_item_paper_name and
 * nav_item_paper_location TextViews found in the source view. unbind sets both back to null, so
 * the holder no longer points at those views.
 */
package org.obdarex.frontpages.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.obdarex.frontpages.R;

public class SearchPaperAdapter$PaperViewHolder_ViewBinding implements Unbinder {
  private SearchPaperAdapter.PaperViewHolder target;

  public SearchPaperAdapter$PaperViewHolder_ViewBinding(SearchPaperAdapter.PaperViewHolder target,
      View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.nav_item_paper_name, "field 'nameView'", TextView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.nav_item_paper_location, "field 'locationView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchPaperAdapter.PaperViewHolder target = this.target;
    // target is nulled before the fields are, so a repeat unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.locationView = null;
  }
}
