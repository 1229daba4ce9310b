/*
 * Holds one newspaper's metadata and acts as a map cluster item, building its marker position from
 * latitude and longitude and its snippet from the formatted location. The title helpers drop a
 * leading "The " so lists sort and filter by the distinctive word. The URL helpers fill
 * build-configured format strings with a day number and the paper id.
 */
package org.obdarex.frontpages.models;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import org.obdarex.frontpages.BuildConfig;

public class Paper implements ClusterItem {

    public String                       title;
    public String                       location;
    public String                       city;
    public String                       state;                              // State or Province Name
    public String                       country;
    public Double                       latitude;
    public Double                       longitude;
    public String                       paperId;
    private String                      website;                            // Paper website
    /**
     * Written by PaperList.filterForStatus: the last paper at a location in list order gets 0, and
     * each earlier one gets one more.
     */
    public int                          countAtLocation;                    // Number of papers at same location

    public boolean                      isPlaceholder   = false;

    /**
     * Joins the non-empty parts, e.g. city "Austin", state "TX", country "USA" gives "Austin, TX
     * USA"; a paper with all three empty yields "".
     */
    public String getLocationFormatted() {
        String f = "";
        if (!TextUtils.isEmpty(city)) {
            f = f + city + ", ";
        }
        if (!TextUtils.isEmpty(state)) {
            f = f + state;
        }
        if (!TextUtils.isEmpty(country)) {
            f = f + " " + country;
        }
        return f;
    }

    /**
     * The day number is passed before the paper id, so the configured pattern's placeholders must
     * take them in that order.
     */
    public String getPdfUrl(int dayNumber) {
        return String.format(BuildConfig.PDF_URL_FORMAT, dayNumber, paperId);
    }

    public String getThumbnailUrl(int dayNumber) {
        return String.format(BuildConfig.THUMBNAIL_URL_FORMAT, dayNumber, paperId);
    }

    public String getPaperImageUrl(int dayNumber) {
        return String.format(BuildConfig.PAPER_IMAGE_URL_FORMAT, dayNumber, paperId);
    }

    public String getWebsite() {
        if (website.startsWith("http")) {
            return website;
        }
        else {
            return "http://" + website;
        }
    }

    public String getState() {
        return state;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        else if (title.toLowerCase().startsWith("the ")) {
            return title.substring(4);
        }
        else {
            return title;
        }
    }

    @Override
    public String getSnippet() {
        return getLocationFormatted();
    }

    public String getSortName() {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        else if (title.toLowerCase().startsWith("the ")) {
            return title.substring(4);
        }
        else {
            return title;
        }
    }

}
