/*
 * Because getInfoWindow returns a view, Google Maps uses it as the whole window, default frame
 * included. getInfoContents is then not consulted. Each call inflates a fresh view.
 */
package org.obdarex.frontpages.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.obdarex.frontpages.R;

/**
 * Shows a paper marker's title and location in the app's own small window.
 */
public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final Context context;

    public MapInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated with no parent because the map draws the view itself; a null title or snippet
        // leaves that TextView empty.
        View view = LayoutInflater.from(context).inflate(R.layout.map_info_window, null);
        ((TextView) view.findViewById(R.id.info_title)).setText(marker.getTitle());
        ((TextView) view.findViewById(R.id.info_snippet)).setText(marker.getSnippet());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
