/*
 * Stand-in for the Google Play services app's map, which Robolectric has no copy of, so a
 * SupportMapFragment never calls onMapReady there. It plays the host's part for the tests and the
 * start command: a GoogleMap over a map delegate of its own that keeps the camera and the markers,
 * calls the info-window adapter when a marker's info window is shown, reports camera idle after a
 * move, and lets the caller tap markers and info windows as a user would. Also installs the
 * CameraUpdateFactory and BitmapDescriptorFactory delegates that MapsInitializer would.
 * Runs under Robolectric only: the map's listener wrappers are android.os.Binder objects.
 */
package org.obdarex.frontpages.maphost;

import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzab;
import com.google.android.gms.maps.internal.zzar;
import com.google.android.gms.maps.internal.zzh;
import com.google.android.gms.maps.internal.zzn;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class MapHost {

    /** A camera move as CameraUpdateFactory hands it to the map: a position, or bounds to fit. */
    private static final class Move {
        final CameraPosition position;
        final LatLngBounds bounds;

        Move(CameraPosition position, LatLngBounds bounds) {
            this.position = position;
            this.bounds = bounds;
        }
    }

    private interface Handler {
        Object handle(String name, Object[] args) throws Exception;
    }

    public final GoogleMap map;
    private final List<zzt> markers = new ArrayList<>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private LatLngBounds lastBounds;
    private zzar markerClick;
    private zzab infoWindowClick;
    private zzh infoWindowAdapter;
    private zzn cameraIdle;
    private View infoWindow;
    private int nextId;

    public MapHost() {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (name, args) -> {
            switch (name) {
                case "newCameraPosition":
                    return ObjectWrapper.wrap(new Move((CameraPosition) args[0], null));
                case "newLatLngZoom":
                    return ObjectWrapper.wrap(new Move(CameraPosition.fromLatLngZoom((LatLng) args[0], (Float) args[1]), null));
                case "newLatLngBounds":
                    return ObjectWrapper.wrap(new Move(null, (LatLngBounds) args[0]));
                default:
                    throw new UnsupportedOperationException(name);
            }
        }));
        BitmapDescriptorFactory.zza(proxy(zze.class, (name, args) -> ObjectWrapper.wrap("icon")));
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, this::onMapCall));
    }

    private Object onMapCall(String name, Object[] args) throws Exception {
        switch (name) {
            case "getCameraPosition":
                return camera;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                Move move = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                lastBounds = move.bounds;
                // A bounds move here centres on the bounds and zooms in one step from the current
                // zoom. A real map picks the zoom that fits the bounds into the view.
                camera = move.position != null ? move.position
                        : CameraPosition.fromLatLngZoom(move.bounds.getCenter(), camera.zoom + 1);
                // Camera idle fires at once, inside the move call. A real map reports idle only
                // after the camera has stopped, later.
                if (cameraIdle != null) cameraIdle.onCameraIdle();
                return null;
            case "addMarker":
                zzt marker = marker((MarkerOptions) args[0], "m" + nextId++);
                markers.add(marker);
                return marker;
            case "setOnMarkerClickListener":
                markerClick = (zzar) args[0];
                return null;
            case "setOnInfoWindowClickListener":
                infoWindowClick = (zzab) args[0];
                return null;
            case "setInfoWindowAdapter":
                infoWindowAdapter = (zzh) args[0];
                return null;
            case "setOnCameraIdleListener":
                cameraIdle = (zzn) args[0];
                return null;
            case "clear":
                markers.clear();
                return null;
            case "getUiSettings":
                return proxy(IUiSettingsDelegate.class, (n, a) -> null);
            case "getProjection":
                return proxy(IProjectionDelegate.class, (n, a) -> n.equals("getVisibleRegion")
                        ? new VisibleRegion(new LatLng(-80, -179), new LatLng(-80, 179), new LatLng(80, -179),
                                new LatLng(80, 179), new LatLngBounds(new LatLng(-80, -179), new LatLng(80, 179)))
                        : n.equals("toScreenLocation") ? ObjectWrapper.wrap(new android.graphics.Point()) : new LatLng(0, 0));
            default:
                return null;
        }
    }

    private zzt marker(MarkerOptions options, String id) {
        Object[] state = {options.getPosition(), options.getTitle(), options.getSnippet(), null, options.isVisible()};
        zzt[] self = new zzt[1];
        self[0] = proxy(zzt.class, (name, args) -> {
            switch (name) {
                case "getId": return id;
                case "getPosition": return state[0];
                case "setPosition": state[0] = args[0]; return null;
                case "getTitle": return state[1];
                case "setTitle": state[1] = args[0]; return null;
                case "getSnippet": return state[2];
                case "setSnippet": state[2] = args[0]; return null;
                case "zzk": return state[3];
                case "zze": state[3] = args[0]; return null;
                case "isVisible": return state[4];
                case "setVisible": state[4] = args[0]; return null;
                case "remove": markers.remove(self[0]); return null;
                case "zzj": return args == null ? id.hashCode() : (Object) (args[0] == self[0]);
                case "showInfoWindow":
                    infoWindow = infoWindowAdapter == null ? null
                            : ObjectWrapper.unwrap(infoWindowAdapter.zzh(self[0]));
                    return null;
                default: return null;
            }
        });
        return self[0];
    }

    /** The markers on the map now, visible ones only. */
    public List<Marker> markers() {
        List<Marker> shown = new ArrayList<>();
        for (zzt marker : new ArrayList<>(markers)) {
            shown.add(new Marker(marker));
        }
        shown.removeIf(marker -> !marker.isVisible());
        return shown;
    }

    /** A tap on a marker: the map's marker listener first, as a real map does. */
    public void tap(Marker marker) throws Exception {
        // The listener's return value is ignored here. When it returns false, a real map also
        // shows the marker's info window and centres the camera on it.
        if (markerClick != null) markerClick.zza(find(marker));
    }

    /** A tap on the info window that is showing for this marker. */
    public void tapInfoWindow(Marker marker) throws Exception {
        if (infoWindowClick != null) infoWindowClick.zze(find(marker));
    }

    /** The view the info-window adapter gave for the last marker whose window was shown. */
    public View infoWindow() {
        return infoWindow;
    }

    public CameraPosition camera() {
        return camera;
    }

    /** The bounds of the last camera move that fitted bounds, or null. */
    public LatLngBounds lastBounds() {
        return lastBounds;
    }

    private zzt find(Marker marker) {
        for (zzt candidate : markers) {
            if (new Marker(candidate).equals(marker)) return candidate;
        }
        throw new IllegalArgumentException("not on the map: " + marker.getId());
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            switch (method.getName()) {
                case "equals": if (args != null && args.length == 1 && method.getParameterTypes()[0] == Object.class) return self == args[0]; break;
                case "hashCode": if (args == null) return System.identityHashCode(self); break;
                case "toString": return type.getSimpleName() + "@stand-in";
                case "asBinder": return null;
                default: break;
            }
            Object result = handler.handle(method.getName(), args);
            return result != null ? result : defaultFor(method);
        });
    }

    private static Object defaultFor(Method method) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        return null;
    }
}
