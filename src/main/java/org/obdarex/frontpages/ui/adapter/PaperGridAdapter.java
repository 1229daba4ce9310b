/*
 * Feeds a RecyclerView grid of papers, one cell per entry in a private copy of the list, each
 * showing a thumbnail for the current status day, an upper-cased title and a formatted location.
 * setPaperList replaces the copy and the status and redraws everything. onBindViewHolder passes
 * the list, status, selector and fixed cell size to PaperViewHolder.bind. That method sizes the
 * cell, loads the image with Glide and sends taps to the selector's onGridItemSelected with the
 * cell position.
 */
package org.obdarex.frontpages.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.obdarex.frontpages.R;
import org.obdarex.frontpages.models.Paper;
import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.models.Status;
import org.obdarex.frontpages.widget.PercentageCropImageView;

public class PaperGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_PAPER = 0;

    /**
     * A fresh list filled by setPaperList and set from the constructor on, so adding to or
     * removing from the caller's list later has no effect here.
     */
    private PaperList paperList;
    private PaperSelector listener;
    /**
     * Replaced with a new Status when none is given, so bind can read dayNumber without a null
     * check.
     */
    private Status paperStatus;

    // dynamic image resizing
    private int width, height;

    public PaperGridAdapter(PaperSelector selector, int width, int height) {
        listener = selector;
        // Starts with an empty list and a new Status, so getItemCount returns 0 until data
        // arrives.
        setPaperList(null, null);
        this.width = width;
        this.height = height;
    }

    public void setPaperList(PaperList list, Status status) {
        this.paperList = new PaperList();

        if (list != null) {
            paperList.addAll(list);
        }

        if (status != null) {
            paperStatus = status;
        } else {
            paperStatus = new Status();
        }

        // Redraws every cell, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_paper, parent, false);
        return new PaperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaperViewHolder) {
            PaperViewHolder paperHolder = (PaperViewHolder) holder;
            // onCreateViewHolder only creates PaperViewHolder, so this check always passes.
            paperHolder.bind(paperList, position, paperStatus, listener, width, height);
        }
    }

    @Override
    public int getItemCount() {
        return paperList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // only a single view type
        return VIEW_TYPE_PAPER;
    }

    public interface PaperSelector {
        void onGridItemSelected(int position);
        void onPaperSelected(int position);
    }

    static class PaperViewHolder extends RecyclerView.ViewHolder {
        PercentageCropImageView imageView;
        TextView nameView;
        TextView locationView;

        public PaperViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.paper_image);
            nameView = itemView.findViewById(R.id.paper_name);
            locationView = itemView.findViewById(R.id.paper_location);
        }

        public void bind(PaperList list, int position, Status status, PaperSelector selector, int width, int height) {
            // make sure the item is sized properly
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = width;
            // Zero height means no fixed height: width 300 with height 0 gives a 300 wide cell
            // that matches the parent's height.
            params.height = height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height;
            itemView.setLayoutParams(params);

            // bind data
            Paper paper = list.get(position);
            // Both offsets are set to 0 on every bind, so each cell gets the same crop whatever
            // its recycled view showed before.
            imageView.setCropYCenterOffsetPct(0);
            imageView.setCropXCenterOffsetPct(0);
            nameView.setVisibility(View.VISIBLE);
            locationView.setVisibility(View.VISIBLE);

            Glide.with(itemView.getContext())
                    .load(paper.getThumbnailUrl(status.dayNumber))
                    .into(imageView);
            nameView.setText(paper.title.toUpperCase());
            locationView.setText(paper.getLocationFormatted());
            // The listener captures this bind's position and is replaced on each bind; with a null
            // selector a tap does nothing.
            itemView.setOnClickListener(view -> {
                if (selector != null) {
                    selector.onGridItemSelected(position);
                }
            });
        }
    }
}
