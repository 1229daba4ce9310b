package org.obdarex.frontpages.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items fall into groups, each shown under a header that
 * StickyRecyclerHeadersDecoration draws.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * Items next to each other with the same id share one header.
     */
    long getHeaderId(int position);

    /**
     * The decoration calls this only once, then rebinds that one holder for every group.
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
