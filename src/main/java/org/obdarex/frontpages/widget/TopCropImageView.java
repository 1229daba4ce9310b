package org.obdarex.frontpages.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Scales its image to fill the view and keeps the top of it, centred across.
 */
public class TopCropImageView extends PercentageCropImageView {

    public TopCropImageView(Context context) {
        this(context, null);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An offset of 0 keeps the top edge of the image in view.
        setCropYCenterOffsetPct(0);
    }
}
