package org.obdarex.frontpages.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws each group's header above its first item, and the header of the group at the top of the
 * list pinned there until the next group's header pushes it up.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter adapter;
    private RecyclerView.ViewHolder headerHolder;

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A group's first item gets top space as tall as its header, and the header is drawn in
        // that gap. NO_POSITION (-1) fails startsGroup and gets no space.
        outRect.set(0, startsGroup(position) ? getHeaderView(parent, position).getHeight() : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The topmost child always draws a header, even mid-group; this is the pinned one.
            // Later children draw one only when they start a group.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !startsGroup(position))) {
                continue;
            }
            View header = getHeaderView(parent, position);
            // This clamp at 0 holds the top header pinned. Example: child top 30, header 48 gives
            // max(0, -18) = 0.
            int top = Math.max(0, child.getTop() - header.getHeight());
            if (i == 0) {
                // The pinned header moves up as the next group's first item comes under it.
                View next = findNextGroupStart(parent, position);
                if (next != null) {
                    // The next header fills next.top - h to next.top, so the pinned one must end
                    // at next.top - h. Example: h 48, next top 120 gives top 24 and bottom 72,
                    // touching.
                    top = Math.min(top, next.getTop() - 2 * header.getHeight());
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean startsGroup(int position) {
        // The range checks keep NO_POSITION and positions past the adapter's end away from
        // getHeaderId.
        return position == 0 || (position > 0 && position < adapter.getItemCount()
                && adapter.getHeaderId(position) != adapter.getHeaderId(position - 1));
    }

    private View findNextGroupStart(RecyclerView parent, int position) {
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            // This returns the first child after the pinned one whose header id differs from the
            // pinned group's.
            if (childPosition > position && adapter.getHeaderId(childPosition) != adapter.getHeaderId(position)) {
                return child;
            }
        }
        return null;
    }

    /**
     * One header view serves every group: it is bound to the position's group and laid out to the
     * list's width each time.
     */
    @SuppressWarnings("unchecked")
    private View getHeaderView(RecyclerView parent, int position) {
        if (headerHolder == null) {
            headerHolder = adapter.onCreateHeaderViewHolder(parent);
        }
        adapter.onBindHeaderViewHolder(headerHolder, position);
        View header = headerHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // Before the first layout the width is 0 and padding would make it negative, so it is
        // clamped. An unspecified height lets the header choose its own.
        header.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Without this layout, getHeight() would not return the measured height that
        // getItemOffsets and onDrawOver rely on.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
