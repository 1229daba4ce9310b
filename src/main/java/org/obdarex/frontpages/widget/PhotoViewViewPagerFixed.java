package org.obdarex.frontpages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that drops the IllegalArgumentException ("pointerIndex out of range") which its
 * touch handling throws when PhotoView's pinch zoom ends with one finger lifted.
 */
public class PhotoViewViewPagerFixed extends ViewPager {

    public PhotoViewViewPagerFixed(Context context) {
        super(context);
    }

    public PhotoViewViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is swallowed; any other exception still propagates.
            // Returning false reports the event as not handled.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child view, such as the zoomed image.
            return false;
        }
    }
}
