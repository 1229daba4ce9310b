/*
 * Fills FrontPageFragment's four bound views, contentContainer, pdfContainer, imageContainer and
 * progressView, by id and type from the source view. unbind sets all four back to null so the
 * fragment drops its view references.
 */
package org.obdarex.frontpages.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.obdarex.frontpages.R;

public class FrontPageFragment_ViewBinding implements Unbinder {
  private FrontPageFragment target;

  public FrontPageFragment_ViewBinding(FrontPageFragment target, View source) {
    this.target = target;

    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", FrameLayout.class);
    target.pdfContainer = Utils.findRequiredViewAsType(source, R.id.front_page_pdf_container, "field 'pdfContainer'", FrameLayout.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.front_page_image, "field 'imageContainer'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.obdarex_progress, "field 'progressView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FrontPageFragment target = this.target;
    // Nulling target first makes a repeat unbind throw IllegalStateException instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentContainer = null;
    target.pdfContainer = null;
    target.imageContainer = null;
    // After this, FrontPageFragment.toggleProgress sees a null progressView and skips its change.
    target.progressView = null;
  }
}
