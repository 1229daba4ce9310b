/*
 * A list of papers with helpers that narrow, search and sort it. filterForStatus is the first step
 * of the integer filter: it keeps only papers whose ids appear in the status and, as a side
 * effect, stamps each paper's countAtLocation. The US, world and favorites views are then cut from
 * that result. Most filter and view methods build new lists, while sort and sortByState reorder
 * this list in place.
 */
package org.obdarex.frontpages.models;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PaperList extends ArrayList<Paper> {

    public static final int         FILTER_NONE                 = -1;
    public static final int         FILTER_US                   = 0;
    public static final int         FILTER_WORLD                = 1;
    public static final int         FILTER_FAVORITES            = 3;


    /**
     * Does a case-insensitive prefix match against the sort name, then city, state and country;
     * the else-if chain adds each paper at most once. An empty query returns this same list rather
     * than a copy, so changes to the result change the original.
     */
    public PaperList filterPapers(String filterText) {
        if (TextUtils.isEmpty(filterText)) {
            return this;
        }
        PaperList filtered = new PaperList();
        for (Paper paper : this) {
            if (paper.getSortName().toLowerCase().startsWith(filterText.toLowerCase())) {
                filtered.add(paper);
            }
            else if (!TextUtils.isEmpty(paper.city) && paper.city.toLowerCase().startsWith(filterText.toLowerCase())) {
                filtered.add(paper);
            }
            else if (!TextUtils.isEmpty(paper.state) && paper.state.toLowerCase().startsWith(filterText.toLowerCase())) {
                filtered.add(paper);
            }
            else if (!TextUtils.isEmpty(paper.country) && paper.country.toLowerCase().startsWith(filterText.toLowerCase())) {
                filtered.add(paper);
            }
        }
        return filtered;
    }

    /**
     * Keeps only today's papers (filterForStatus), then applies the filter; unknown filter values
     * fall through to FILTER_NONE and return all of today's papers.
     */
    public PaperList filterPapers(int filter, Status status, Set<String> favorites) {
        PaperList today = filterForStatus(this, status);
        switch (filter) {
            case FILTER_US:
                return today.getUsPapers();
            case FILTER_WORLD:
                return today.getWorldPapers();
            case FILTER_FAVORITES:
                return today.getFavorites(favorites);
            case FILTER_NONE:
            default:
                return today;
        }
    }

    /**
     * Matches country "USA" ignoring case and sorts the result by state; getWorldPapers keeps
     * exactly the complement of this set.
     */
    public PaperList getUsPapers() {
        PaperList newPaperList = new PaperList();
        for (Paper paper : this) {
            if (paper.country.equalsIgnoreCase("USA")) {
                newPaperList.add(paper);
            }
        }
        newPaperList.sortByState();
        return newPaperList;
    }

    public PaperList getWorldPapers() {
        PaperList newPaperList = new PaperList();
        for (Paper paper : this) {
            if (!paper.country.equalsIgnoreCase("USA")) {
                newPaperList.add(paper);
            }
        }
        newPaperList.sortByState();
        return newPaperList;
    }

    public PaperList getFavorites(Set<String> favoritePapers) {
        PaperList newPaperList = new PaperList();
        // With no favorites it returns an empty result without scanning; matching is by paperId
        // and keeps list order.
        if (favoritePapers == null || favoritePapers.size() == 0) {
            return newPaperList;
        }
        for (Paper paper : this) {
            if (favoritePapers.contains(paper.paperId)) {
                newPaperList.add(paper);
            }
        }
        return newPaperList;
    }

    /**
     * Exact, case-sensitive match on the raw title, including any leading "The "; returns the
     * first hit or null.
     */
    public Paper getPaperFromName(String name) {
        for (Paper paper : this) {
            if (paper.title.equals(name)) {
                return paper;
            }
        }
        return null;
    }

    public int getPaperIndexForName(String name) {
        for (int i = 0; i < this.size(); i++) {
            if (this.get(i).title.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The location must equal the getLocationFormatted output, e.g. "Austin, TX USA", for a paper
     * to match.
     */
    public int getPaperIndexForNameAndLocation(String name, String location) {
        for (int i = 0; i < this.size(); i++) {
            if (this.get(i).title.equals(name) && this.get(i).getLocationFormatted().equals(location)) {
                return i;
            }
        }
        return -1;
    }

    public void sort() {
        Collections.sort(this, new Comparator<Paper>() {

            @Override
            public int compare(Paper o1, Paper o2) {
                // String.compareTo is case-sensitive, so uppercase initials sort before lowercase
                // ones.
                return o1.getSortName().compareTo(o2.getSortName());
            }
        });
    }

    public void sortByState() {
        // Collections.sort is stable, so papers in the same state keep their previous relative
        // order.
        Collections.sort(this, new Comparator<Paper>() {
            @Override
            public int compare(Paper o1, Paper o2) {
                return o1.getState().compareTo(o2.getState());
            }
        });
    }

    public static PaperList filterForStatus(PaperList paperList, Status status) {
        PaperList newPaperList = new PaperList();
        // Any missing or empty input yields an empty list, and then no countAtLocation values are
        // written.
        if (paperList == null || paperList.isEmpty() || status == null || status.availableIds == null || status.availableIds.isEmpty()) {
            return newPaperList;
        }
        Map<LatLng, Integer> locCount = new HashMap<LatLng, Integer>();
        // Select papers that appear today, counting papers that share a location.
        // Running backwards, earlier papers at a location get higher counts.
        for (int i = paperList.size() - 1; i >= 0; i--) {
            Paper paper = paperList.get(i);
            LatLng loc = paper.getPosition();
            // Example: three papers at one spot at indexes 0, 1 and 2 are visited in the order 2,
            // 1, 0 and get counts 0, 1 and 2. LatLng keys compare by value, so only identical
            // coordinates share a count.
            if (locCount.containsKey(loc)) {
                paper.countAtLocation = locCount.get(loc) + 1;
                locCount.put(loc, paper.countAtLocation);
            }
            else {
                paper.countAtLocation = 0;
                locCount.put(loc, paper.countAtLocation);
            }
            // Counts are stamped on every paper, available or not, so unavailable papers still
            // raise the counts of earlier papers at the same spot.
            if (status.availableIds.contains(paper.paperId)) {
                // Inserting at the front while walking backwards rebuilds the original order.
                newPaperList.add(0, paper);
            }
        }
        return newPaperList;
    }
}
