/*
 * Shows a searchable list of papers with sticky headers. setPaperList narrows the given list by
 * filter type and status. PaperFilter narrows it further by text, as an android Filter, and
 * publishes the result into filteredPaperList, which binds, headers and section titles read.
 * Headers group items by the first character of the sort name, with all digits in one group. A tap
 * opens FrontPageActivity with the item position, the filter type, the current search text and
 * true.
 */
package org.obdarex.frontpages.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;

import java.util.HashSet;

import org.obdarex.frontpages.R;
import org.obdarex.frontpages.models.Paper;
import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.models.Status;
import org.obdarex.frontpages.ui.activity.FrontPageActivity;
import org.obdarex.frontpages.widget.StickyRecyclerHeadersAdapter;

public class SearchPaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, Filterable, SectionTitleProvider {

    private PaperList paperList;
    private PaperList filteredPaperList;
    private Status status;
    /**
     * Kept so item taps can pass it on to FrontPageActivity.
     */
    private int filterType;

    private PaperFilter paperFilter;

    public SearchPaperAdapter() {
        // Starts with an empty list, a null status and no filter type.
        setPaperList(null, null, PaperList.FILTER_NONE);
        paperFilter = new PaperFilter();
    }

    public void setPaperList(PaperList list, Status status, int filterType) {
        this.filterType = filterType;
        this.paperList = new PaperList();
        this.status = status;
        if (list != null) {
            paperList.addAll(list.filterPapers(filterType, status, new HashSet<>()));
        }
        // filteredPaperList is what the adapter shows; paperList keeps the list of the filter type
        // that text searches narrow, as FrontPageActivity rebuilds it.
        filteredPaperList = new PaperList();
        filteredPaperList.addAll(paperList);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_search_item, parent, false);
        return new PaperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaperViewHolder paperHolder = (PaperViewHolder) holder;
        paperHolder.bind(filteredPaperList, position, status);
    }

    @Override
    public long getHeaderId(int position) {
        long result = 0;
        // getItem returns null for positions out of range, which gives header id 0.
        Paper item = getItem(position);

        if (item == null) {
            return 0;
        }

        String sortName = item.getSortName();

        if (!TextUtils.isEmpty(sortName)) {
            // The id is the first character's code, so items with the same first character share a
            // header: sort name "Boston" gives 66 ('B'), "7 Days" gives 0. An empty or null sort
            // name also gives 0.
            Character c = sortName.charAt(0);
            // group all items starting with a number
            if (c >= '0' && c <= '9') {
                result = 0;
            } else {
                result = sortName.charAt(0);
            }
        }

        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater headerInflater = LayoutInflater.from(parent.getContext());
        View headerView = headerInflater.inflate(R.layout.list_item_nav_drawer_header, parent, false);
        return new PaperHeaderHolder(headerView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the same item as getHeaderId, so the header text fits its group.
        Paper item = getItem(position);
        PaperHeaderHolder headerHolder = (PaperHeaderHolder) holder;
        headerHolder.bind(item);
    }

    @Override
    public int getItemCount() {
        return filteredPaperList.size();
    }

    /**
     * Range-checked lookup used by the header methods; binds and section titles index
     * filteredPaperList directly.
     */
    private Paper getItem(int position) {
        if (position < 0 || position >= filteredPaperList.size()) {
            return null;
        }
        return filteredPaperList.get(position);
    }

    @Override
    public Filter getFilter() {
        return paperFilter;
    }

    @Override
    public String getSectionTitle(int position) {
        // Fast-scroll text is the first character of the title, not of the sort name that headers
        // use; the title must not be empty.
        return filteredPaperList.get(position).getTitle().substring(0, 1);
    }

    private class PaperFilter extends Filter {

        /**
         * Last text seen by performFiltering; item taps read it back through getConstraint so the
         * opened activity can run the same search.
         */
        private CharSequence _constraint;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            PaperList filteredPapers = null;
            // Stored before filtering, so getConstraint reflects the newest search even before its
            // results are published.
            _constraint = constraint;

            // setPaperList always sets paperList, so this is only a fallback.
            if (paperList == null) {
                paperList = new PaperList();
            }

            // Null or empty text shows the whole filter-type list; any other text goes to
            // paperList.filterPapers(String).
            if (constraint != null && constraint.length() != 0) {
                filteredPapers = paperList.filterPapers(constraint.toString());
                results.values = filteredPapers;
                results.count = filteredPapers.size();
            } else {
                // values is paperList itself, not a copy, so after an empty search
                // filteredPaperList and paperList are the same object until setPaperList replaces
                // both.
                results.values = paperList;
                results.count = paperList.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A zero count gets a fresh empty list instead of reading values, so filteredPaperList
            // is never set to null here.
            if (results.count == 0) {
                filteredPaperList = new PaperList();
            } else {
                filteredPaperList = (PaperList) results.values;
            }
            notifyDataSetChanged();
        }

        public String getConstraint() {
            // Empty text is reported as null, so taps pass null rather than an empty string.
            if (TextUtils.isEmpty(_constraint)) {
                return null;
            } else {
                return _constraint.toString();
            }
        }
    }

    static class PaperHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nav_item_header) TextView headerView;

        public PaperHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Paper paper) {
            // Returns early when headerView is not bound, leaving the header as it is.
            if (headerView == null) {
                return;
            }

            // A digit shows "#", any other first character shows itself, and a null paper or an
            // empty sort name shows an empty header.
            if (paper != null && paper.getSortName() != null && paper.getSortName().length() > 0) {
                Character c = paper.getSortName().charAt(0);
                // group all items starting with a number
                if (c >= '0' && c <= '9') {
                    headerView.setText("#");
                } else {
                    headerView.setText(paper.getSortName().substring(0, 1));
                }
            } else {
                headerView.setText("");
            }
        }
    }

    class PaperViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nav_item_paper_name) TextView nameView;
        @BindView(R.id.nav_item_paper_location) TextView locationView;

        public PaperViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(PaperList paperList, int position, Status status) {
            // The list passed in is filteredPaperList, so position indexes the visible, searched
            // list.
            Paper paper = paperList.get(position);
            nameView.setText(paper.title);
            locationView.setText(paper.getLocationFormatted());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is fixed at bind time, but filterType and the search text are read
                    // at tap time, so they reflect the adapter's state when the item is tapped.
                    Bundle extras = FrontPageActivity.getExtras(position, filterType, paperFilter.getConstraint(), true);
                    Intent intent = new Intent(view.getContext(), FrontPageActivity.class);
                    intent.putExtras(extras);
                    view.getContext().startActivity(intent);
                }
            });
        }
    }
}
