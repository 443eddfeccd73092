// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (the Play services host is missing here): it keeps
// the camera, markers and lines the screen puts on it so they can be read back, and draws them plainly.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private OnMarkerClickListener markerClickListener;
    View view;

    GoogleMap() {
    }

    /** No animation here: the camera moves at once and the callback finishes (callers are on the main thread). */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void moveCamera(CameraUpdate update) {
        camera = CameraPosition.fromLatLngZoom(update.target,
                update.zoom != null ? update.zoom : camera.zoom);
        changed();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        changed();
    }

    /** No location layer is drawn here; the user's position is the marker the screen adds. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        changed();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        changed();
        return polyline;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Read-back for tests: the listener a marker tap would call. */
    public OnMarkerClickListener getOnMarkerClickListener() {
        return markerClickListener;
    }

    /** Read-back for tests: the markers on the map (Marker.remove() takes one off). */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** Read-back for tests: the lines on the map (Polyline.remove() takes one off). */
    public List<Polyline> getPolylines() {
        return polylines;
    }

    /** Hands over, at once, a bitmap of the map fragment's view (320x240 while it has no size yet). */
    public void snapshot(SnapshotReadyCallback callback) {
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : 320;
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : 240;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (view != null) {
            view.draw(canvas);
        } else {
            draw(canvas);
        }
        callback.onSnapshotReady(bitmap);
    }

    private void changed() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    /** Light background, lines and marker dots, projected around the camera target at its zoom. */
    void draw(Canvas canvas) {
        canvas.drawColor(0xFFEDEAE2);
        float centerX = canvas.getWidth() / 2f;
        float centerY = canvas.getHeight() / 2f;
        double scale = 256 * Math.pow(2, camera.zoom) / 360; // pixels per degree
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Polyline polyline : polylines) {
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            List<LatLng> points = polyline.getPoints();
            for (int i = 1; i < points.size(); i++) {
                LatLng from = points.get(i - 1);
                LatLng to = points.get(i);
                canvas.drawLine(
                        (float) (centerX + (from.longitude - camera.target.longitude) * scale),
                        (float) (centerY - (from.latitude - camera.target.latitude) * scale),
                        (float) (centerX + (to.longitude - camera.target.longitude) * scale),
                        (float) (centerY - (to.latitude - camera.target.latitude) * scale),
                        paint);
            }
        }
        paint.setColor(Color.RED);
        for (Marker marker : markers) {
            if (marker.isVisible()) {
                canvas.drawCircle(
                        (float) (centerX + (marker.getPosition().longitude - camera.target.longitude) * scale),
                        (float) (centerY - (marker.getPosition().latitude - camera.target.latitude) * scale),
                        8, paint);
            }
        }
    }
}
