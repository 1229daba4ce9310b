/*
 * Connects the layout's views to the matching fields of FrontPageActivity and routes taps on the
 * favorite and share buttons to favoriteClick and shareClick. The constructor looks each view up
 * by ID and fails if a required one is missing or has the wrong type. unbind clears those fields
 * and listeners again, and may run only once.
 */
package org.obdarex.frontpages.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.obdarex.frontpages.R;
import org.obdarex.frontpages.widget.PhotoViewViewPagerFixed;

public class FrontPageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FrontPageActivity target;

  private View favoriteButtonView;

  private View shareButtonView;

  @UiThread
  public FrontPageActivity_ViewBinding(FrontPageActivity target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FrontPageActivity_ViewBinding(final FrontPageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.front_page_toolbar, "field 'bottomBar'", RelativeLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.content_view_pager, "field 'viewPager'", PhotoViewViewPagerFixed.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", ImageView.class);
    View view;
    // The same view fills the field and carries the click handler, so it is kept for removing the
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFav' and method 'favoriteClick'");
    target.btnFav = Utils.castView(view, R.id.btn_favorite, "field 'btnFav'", ImageView.class);
    favoriteButtonView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the first is done, so one
    // tap runs favoriteClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favoriteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'shareClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", ImageView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
  }

  @Override
  public void unbind() {
    FrontPageActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomBar = null;
    target.contentContainer = null;
    target.viewPager = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.btnFav = null;
    target.btnShare = null;

    // Removing the listeners drops the handlers that refer to the activity.
    favoriteButtonView.setOnClickListener(null);
    favoriteButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;

    super.unbind();
  }
}
