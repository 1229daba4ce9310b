/*
 * Both constructors set the MATRIX scale type, so the view uses the matrix built here. The matrix
 * is rebuilt whenever the frame or the drawable changes. An offset setter only requests layout,
 * and the new matrix is applied when layout calls setFrame.
 */
package org.obdarex.frontpages.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Scales its image to fill the view, like centre-crop, but shows the part that the offsets pick:
 * 0 shows the left or top edge, 1 the right or bottom edge.
 */
public class PercentageCropImageView extends AppCompatImageView {

    private float cropXCenterOffsetPct = 0.5f;
    private float cropYCenterOffsetPct = 0.5f;

    public PercentageCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setCropXCenterOffsetPct(float pct) {
        cropXCenterOffsetPct = pct;
        requestLayout();
    }

    public void setCropYCenterOffsetPct(float pct) {
        cropYCenterOffsetPct = pct;
        requestLayout();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateCropMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateCropMatrix();
    }

    private void updateCropMatrix() {
        Drawable drawable = getDrawable();
        // Sizes exclude padding because the image matrix positions the drawable inside the content
        // area.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, a view not yet laid out, or an image without an intrinsic size, the
        // previous matrix stays in place.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger ratio makes the image cover both axes. For a 200x100 image in a 100x100 view,
        // max(0.5, 1.0) = 1.0, so the image is drawn 200 wide and 100 high.
        float scale = Math.max((float) viewWidth / drawable.getIntrinsicWidth(),
                (float) viewHeight / drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The shift is the overflow times the offset, and the overflow is zero or negative. In
        // that example x shifts by (100 - 200) * 0.5 = -50, showing the middle. Offset 0 gives 0
        // (the left edge), and offset 1 gives -100 (the right edge).
        matrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) * cropXCenterOffsetPct,
                (viewHeight - drawable.getIntrinsicHeight() * scale) * cropYCenterOffsetPct);
        setImageMatrix(matrix);
    }
}
