/*
 * Fills PaperHeaderHolder's headerView with the nav_item_header TextView found in the source view,
 * and unbind clears it again. A second unbind throws IllegalStateException, because the first one
 * nulls target.
 */
package org.obdarex.frontpages.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.obdarex.frontpages.R;

public class SearchPaperAdapter$PaperHeaderHolder_ViewBinding implements Unbinder {
  private SearchPaperAdapter.PaperHeaderHolder target;

  public SearchPaperAdapter$PaperHeaderHolder_ViewBinding(SearchPaperAdapter.PaperHeaderHolder target,
      View source) {
    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.nav_item_header, "field 'headerView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchPaperAdapter.PaperHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
  }
}
