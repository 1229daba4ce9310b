/*
 * Stand-in for the FastScroller view of com.futuremind.recyclerfastscroll:fastscroll, which no
 * registry here serves. Only what the app calls; written from the app's use of it: a handle along
 * the list's side that scrolls the list when dragged, and a bubble beside it that shows the
 * adapter's SectionTitleProvider title for the position dragged to.
 */
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FastScroller extends LinearLayout {

    private final TextView bubble;
    private final View handle;
    private RecyclerView recyclerView;

    /**
     * The constructor ignores the XML attributes, so colours set in layout XML have no effect;
     * only the setters change them. The library reads its handle and bubble colours from those
     * attributes.
     */
    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;

        bubble = new TextView(context);
        bubble.setTextColor(Color.BLACK);
        bubble.setTextSize(24);
        bubble.setGravity(Gravity.CENTER);
        bubble.setMinWidth((int) (48 * density));
        bubble.setVisibility(INVISIBLE);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        handle = new View(context);
        addView(handle, new LayoutParams((int) (8 * density), (int) (40 * density)));
        setBubbleColor(Color.LTGRAY);
        setHandleColor(Color.GRAY);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (bubble.getVisibility() != VISIBLE) {
                    int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                    moveTo(range <= 0 ? 0 : (float) rv.computeVerticalScrollOffset() / range);
                }
            }
        });
    }

    public void setBubbleColor(int color) {
        bubble.setBackgroundColor(color);
    }

    public void setHandleColor(int color) {
        handle.setBackgroundColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float proportion = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                scrollListTo(proportion);
                moveTo(proportion);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                bubble.setVisibility(INVISIBLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollListTo(float proportion) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int count = adapter.getItemCount();
        if (count == 0) {
            return;
        }
        int position = Math.min(count - 1, (int) (proportion * count));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        if (adapter instanceof SectionTitleProvider) {
            bubble.setText(((SectionTitleProvider) adapter).getSectionTitle(position));
            bubble.setVisibility(VISIBLE);
        }
    }

    private void moveTo(float proportion) {
        float y = proportion * (getHeight() - handle.getHeight());
        handle.setTranslationY(y);
        bubble.setTranslationY(Math.max(0, y - bubble.getHeight() / 2f));
    }
}
