package org.obdarex.frontpages.widget;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import org.obdarex.frontpages.models.Paper;

/**
 * Gives each paper's marker the paper's full title and formatted location: the two values that
 * LocateFragment finds the paper by when its info window is tapped.
 */
public class PaperClusterRenderer extends DefaultClusterRenderer<Paper> {

    public PaperClusterRenderer(Context context, GoogleMap map, ClusterManager<Paper> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(Paper paper, MarkerOptions markerOptions) {
        // The title and snippet set here are what Marker.getTitle and getSnippet later return,
        // e.g. to an info window adapter.
        markerOptions.title(paper.title).snippet(paper.getLocationFormatted());
    }
}
