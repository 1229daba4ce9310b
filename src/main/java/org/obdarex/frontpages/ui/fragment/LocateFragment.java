/*
 * Shows papers as clustered markers on a map and places the camera. onCreate picks the starting
 * camera from the saved bundle, then from the process-wide values in ObdarexApplication, then from
 * the fixed defaults; populateFromLocation stays true only in the last case, and only then may the
 * device's last known location recentre the camera. Two cursor loaders deliver status JSON and
 * paper-list JSON, and the map arrives asynchronously through onMapReady; each of these three
 * events calls populateMapMarkers, which does nothing until all of them are present. The Google
 * API client connects in onStart and disconnects in onStop, and each connection runs the
 * permission-then-location path.
 */
package org.obdarex.frontpages.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;

import org.obdarex.frontpages.R;
import org.obdarex.frontpages.api.ObdarexApi;
import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.models.Paper;
import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.models.Status;
import org.obdarex.frontpages.provider.paperlist.PaperListColumns;
import org.obdarex.frontpages.provider.paperlist.PaperListSelection;
import org.obdarex.frontpages.provider.status.StatusColumns;
import org.obdarex.frontpages.provider.status.StatusSelection;
import org.obdarex.frontpages.ui.activity.BaseActivity;
import org.obdarex.frontpages.ui.activity.FrontPageActivity;
import org.obdarex.frontpages.ui.activity.MainActivity;
import org.obdarex.frontpages.widget.MapInfoWindowAdapter;
import org.obdarex.frontpages.widget.PaperClusterRenderer;

public class LocateFragment extends BaseFragment
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        OnMapReadyCallback,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Fallback camera used when neither a saved bundle nor the application values supply one.
     */
    private static final float OBDAREX_ZOOM = 7f;
    private static final double OBDAREX_LATITUDE = 38.8931999206543;
    private static final double OBDAREX_LONGITUDE = -77.01920318603516;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_LATITUDE = "Obdarex:Lat";
    private static final String STATE_LONGITUDE = "Obdarex:Lng";
    private static final String STATE_ZOOM = "Obdarex:Zoom";

    /**
     * Loader ids; onCreateLoader and onLoadFinished switch on them to tell the status cursor from
     * the paper-list cursor.
     */
    private static final int STATUS_LOAD_ID = 500;
    private static final int PAPER_LIST_LOAD_ID = 501;

    /**
     * Request code given to requestPermissions; onRequestPermissionsResult matches results by
     * permission name, not by this code.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 10;

    /**
     * A new map fragment is created each time the view is created, in setupMapView.
     */
    SupportMapFragment mapFragment;

    /**
     * Ids of papers handed to the cluster manager since it was last cleared, so no paper is added
     * twice.
     */
    private ArrayList<String> clusterList = new ArrayList<String>();
    private GoogleApiClient googleApiClient;
    /**
     * Null until onMapReady; populateMapMarkers, populateMapZoom and onSaveInstanceState check it
     * before use.
     */
    private GoogleMap googleMap;
    private LoaderManager loaderManager;
    /**
     * Created in initClickListeners, which onMapReady runs just after setting googleMap, so the
     * googleMap check in populateMapMarkers also covers this field.
     */
    private ClusterManager<Paper> clusterManager;

    /**
     * Camera target that populateMapZoom applies together with zoom.
     */
    private LatLng latLng;
    private Location location;

    private float zoom;
    /**
     * While true, makeLocationRequest moves the camera to the device's last known location.
     */
    private boolean populateFromLocation;

    /**
     * status and unfilteredPaperList come from the loaders; paperList is the filtered list built
     * from them, and the click handlers index into it.
     */
    Status status;
    PaperList paperList;
    PaperList unfilteredPaperList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this tab as current in a static shared with MainActivity.
        MainActivity.currentTab = BaseActivity.INDEX_MAP_VIEW;

        // The client is only built here; connecting happens in onStart, so onConnected can run
        // again after each restart.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        populateFromLocation = true;
        latLng = new LatLng(OBDAREX_LATITUDE, OBDAREX_LONGITUDE);
        zoom = OBDAREX_ZOOM;

        // A saved instance state wins over the process-wide values in ObdarexApplication. Either
        // one stops the location fix from recentring the camera.
        if (savedInstanceState != null) {
            // getDouble falls back to the default constants when a key is absent.
            latLng = new LatLng(savedInstanceState.getDouble(STATE_LATITUDE, OBDAREX_LATITUDE),
                    savedInstanceState.getDouble(STATE_LONGITUDE, OBDAREX_LONGITUDE));
            populateFromLocation = false;
            // The zoom was saved as a double and is cast back to float.
            zoom = (float) savedInstanceState.getDouble(STATE_ZOOM, OBDAREX_ZOOM);

        } else if (ObdarexApplication.sLatitude != null &&
                ObdarexApplication.sLongitude != null &&
                ObdarexApplication.sZoom != null) {
            latLng = new LatLng(ObdarexApplication.sLatitude,
                    ObdarexApplication.sLongitude);
            populateFromLocation = false;
            zoom = ObdarexApplication.sZoom;
        }

        // initLoader reuses a live loader with the same id, so a recreated fragment gets the last
        // cursor again through onLoadFinished.
        loaderManager = getActivity().getSupportLoaderManager();
        loaderManager.initLoader(STATUS_LOAD_ID, null, this);
        loaderManager.initLoader(PAPER_LIST_LOAD_ID, null, this);

        toolbarTitleRes = R.string.toolbar_title;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // With no map yet, nothing is saved; a later onCreate then falls back to the application
        // values or the defaults.
        if (googleMap != null) {
            latLng = googleMap.getCameraPosition().target;
            zoom = googleMap.getCameraPosition().zoom;

            // Also stored in the application statics, so a fragment created later without a bundle
            // starts at this camera.
            ObdarexApplication.sLatitude = latLng.latitude;
            ObdarexApplication.sLongitude = latLng.longitude;
            ObdarexApplication.sZoom = zoom;

            outState.putDouble(STATE_LATITUDE, latLng.latitude);
            outState.putDouble(STATE_LONGITUDE, latLng.longitude);
            outState.putDouble(STATE_ZOOM, zoom);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }

        // If the application values were set after onCreate, they take over here and location no
        // longer recentres the camera.
        if (populateFromLocation && ObdarexApplication.sLatitude != null &&
                ObdarexApplication.sLongitude != null &&
                ObdarexApplication.sZoom != null) {
            latLng = new LatLng(ObdarexApplication.sLatitude,
                    ObdarexApplication.sLongitude);
            populateFromLocation = false;
            zoom = ObdarexApplication.sZoom;
        }
    }

    @Override
    public void onStop() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_locate, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Adds the map as a child fragment and asks for it asynchronously; onMapReady follows.
        setupMapView();
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analyticsUtils.logScreen(getActivity(), "locate");
    }

    private void setupMapView() {
        mapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .add(R.id.map_container, mapFragment)
                .commit();
        mapFragment.getMapAsync(this);
    }

    // called from OnClusterClickListener
    private boolean handleClusterMarkerClick(Cluster<Paper> cluster) {
        // Builds the smallest box holding every paper in the cluster; with 100 pixels of padding
        // the camera zooms so all of them show.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (Paper item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        LatLngBounds bounds = builder.build();
        // Animate camera to the bounds
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 100);
        googleMap.animateCamera(update);
        // Returning true marks the click as handled.
        return true;
    }

    // called from OnClusterItemClickListener
    private boolean handleMarkerClick(Paper paper) {
        // Flies to the paper at a fixed zoom of 12; the lookup below only decides whether the
        // press is logged.
        navigateCamera(paper.getPosition());

        String title = paper.getTitle();
        String snippet = paper.getSnippet();
        int index = paperList.getPaperIndexForNameAndLocation(title, snippet);
        if (index >= 0) {
            analyticsUtils.logEvent("press", "map pin", paper.paperId);
        }
        return true;
    }

    // called from OnInfoWindowClickListener
    private void handlePaperInfoClick(Marker marker) {
        // The activity can be gone when the click arrives; nothing is looked up then.
        if (getActivity() == null) return;

        String title = marker.getTitle();
        String snippet = marker.getSnippet();

        // The marker is matched to a paper by title and snippet in the filtered paperList; a
        // negative index means no match and nothing opens.
        int index = paperList.getPaperIndexForNameAndLocation(title, snippet);

        if (index >= 0) {
            Paper paper = paperList.get(index);
            if (paper != null) {
                analyticsUtils.logEvent("press", "map marker link", paper.paperId);
            }

            // The index refers to the filtered paperList and is passed with FILTER_NONE.
            Bundle args = FrontPageActivity.getExtras(index, PaperList.FILTER_NONE, null, false);
            Intent intent = new Intent(getActivity(), FrontPageActivity.class);
            intent.putExtras(args);
            getActivity().startActivity(intent);
        }
    }

    private void initClickListeners() {

        // Subclass that shows the marker's info window on every marker click before the normal
        // cluster handling; the listener override only forwards to the base class.
        clusterManager = new ClusterManager<Paper>(requireActivity(), googleMap) {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                return super.onMarkerClick(marker);
            }

            @Override
            public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<Paper> listener) {
                super.setOnClusterClickListener(listener);
            }
        };

        clusterManager.setRenderer(new PaperClusterRenderer(getActivity(), googleMap, clusterManager));

        googleMap.setInfoWindowAdapter(new MapInfoWindowAdapter(getActivity()));
        // Re-clusters each time the camera settles, so grouping follows the zoom level.
        googleMap.setOnCameraIdleListener(clusterManager::cluster);
        // The cluster manager receives marker clicks and sends them to the cluster and item
        // listeners set below.
        googleMap.setOnMarkerClickListener(clusterManager);

        // The my-location layer is turned on only if fine location is granted when the map is set
        // up; the button setting is applied either way.
        if (ContextCompat.checkSelfPermission(requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);

        googleMap.setOnInfoWindowClickListener(this::handlePaperInfoClick);
        clusterManager.setOnClusterClickListener(this::handleClusterMarkerClick);
        clusterManager.setOnClusterItemClickListener(this::handleMarkerClick);
    }

    private void navigateCamera(LatLng latLng) {
        // Fixed zoom of 12 regardless of the zoom field; the latLng parameter shadows the field.
        float zoom = 12;
        CameraPosition camera = CameraPosition.fromLatLngZoom(latLng, zoom);
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(camera);
        googleMap.animateCamera(update);
    }

    private void populateMapMarkers() {
        // Any missing piece stops here; since the map and both loads each call this, markers
        // appear once the last of them arrives.
        if (getActivity() == null || googleMap == null || unfilteredPaperList == null || status == null) {
            return;
        }

        // The loaded list is filtered into paperList, so later lookups by index use the filtered
        // list. The markers of an earlier list, or of a map that is gone, are dropped first.
        paperList = PaperList.filterForStatus(unfilteredPaperList, status);
        clusterManager.clearItems();
        clusterList.clear();
        int size = paperList.size();
        for (int i = 0; i < size; i++) {

            Paper paper = paperList.get(i);
            String id = paper.paperId;

            // A paperId seen earlier in the same pass is skipped, so duplicates keep their first
            // entry; contains scans the list, making the loop quadratic in size.
            if (!clusterList.contains(id)) {
                clusterList.add(id);
                clusterManager.addItem(paper);
            }
        }
        // Draws the new items at once instead of waiting for the next camera idle.
        clusterManager.cluster();
    }

    private void populateMapZoom() {
        if (googleMap != null && latLng != null) {
            // Jumps without animation, unlike the click handlers.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    private void makeLocationRequest() {

        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        try {
            // May return null when no fix is known; throws SecurityException without permission.
            location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            // The flag is not cleared here, so each connection while it stays true moves the
            // camera again.
            if (populateFromLocation) {
                if (location != null) {
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());
                } else {
                    // A null location is only reported; the camera still moves, to the current
                    // latLng.
                    FirebaseCrashlytics.getInstance()
                            .recordException(new Exception("location null onConnected"));
                }
                populateMapZoom();
            }
        } catch (SecurityException ex) {
            // Without permission the failure is reported and the camera stays where it was.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    private void explainLocationRequest() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

            // When the stored setting says not to ask, nothing happens and the camera keeps its
            // current position.
            if (datastore.getAskLocation()) {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(getActivity(), R.style.dialog_frontpages);
                builder
                        .setTitle(R.string.permission_location_title)
                        .setMessage(R.string.permission_location_msg)
                        .setNegativeButton(R.string.btn_no,
                                new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        // Stores the refusal so this dialog is not shown on later
                                        // connections.
                                        datastore.setAskLocation(false);
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                askLocationPermission();
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        } else {
            makeLocationRequest();
        }
    }

    private void askLocationPermission() {

        // Checks again, since the permission may have been granted after the dialog opened.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSION_LOCATION);
        } else {
            makeLocationRequest();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode,
                                                     String permissions[], int[] grantResults) {
        // Results line up with permissions by index; the length check covers a shorter
        // grantResults, and empty arrays do nothing.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];

            if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (grantResults != null && grantResults.length > i) {
                    // did they grant it?
                    boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    if (granted) {
                        makeLocationRequest();
                    }
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        // When isMinSdk(M) holds, the permission is explained and requested first; otherwise the
        // last location is read straight away.
        if (isMinSdk(Build.VERSION_CODES.M)) {
            explainLocationRequest();
        } else {
            makeLocationRequest();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Same path as onConnected: each callback re-runs the permission check and reads the last
        // known location rather than using the passed location.
        if (isMinSdk(Build.VERSION_CODES.M)) {
            explainLocationRequest();
        } else {
            makeLocationRequest();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Listeners and the cluster manager must exist before markers are added, and the camera is
        // placed last.
        this.googleMap = googleMap;
        initClickListeners();
        populateMapMarkers();
        populateMapZoom();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Each loader selects one row by a fixed id from ObdarexApplication; an unknown id yields
        // no loader.
        switch (id) {
            case PAPER_LIST_LOAD_ID: {
                PaperListSelection where = new PaperListSelection();
                where.paperListId(ObdarexApplication.PAPER_LIST_DB_ID);
                return new CursorLoader(getActivity(),
                        PaperListColumns.CONTENT_URI, PaperListColumns.ALL_COLUMNS,
                        where.sel(), where.args(), null);
            }
            case STATUS_LOAD_ID: {
                StatusSelection where = new StatusSelection();
                where.statusId(ObdarexApplication.STATUS_DB_ID);
                return new CursorLoader(getActivity(),
                        StatusColumns.CONTENT_URI, StatusColumns.ALL_COLUMNS,
                        where.sel(), where.args(), null);
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case STATUS_LOAD_ID: {
                // An empty or null cursor is ignored, leaving the earlier status in place.
                if (data != null && data.moveToFirst()) {
                    String statusJson = data.getString(data.getColumnIndex("status_json"));
                    status = ObdarexApi.getGson().fromJson(statusJson, Status.class);
                    populateMapMarkers();
                }
                break;
            }
            case PAPER_LIST_LOAD_ID: {
                if (data != null && data.moveToFirst()) {
                    String listJson = data.getString(data.getColumnIndex("paper_list_json"));
                    // Every new list re-filters and rebuilds all markers.
                    unfilteredPaperList = ObdarexApi.getGson().fromJson(listJson, PaperList.class);
                    populateMapMarkers();
                }
                break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // unused
    }
}
