package ps.expert.tripplannerproject.data;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Draws the route between two points on a map and writes its distance and duration into a label.
 * The last route drawn is kept for the class, so clearRoute() on a new drawer (the screen makes one
 * per marker tap) removes the route drawn before.
 */
public class RouteDrawer {
    private static final String TAG = "RouteDrawer";
    private static Polyline route;

    public void clearRoute() {
        if (route != null) {
            route.remove();
            route = null;
        }
    }

    /**
     * The directions are fetched in the background; the line and the label are set on the UI
     * thread once they arrive. On failure nothing is drawn and the label keeps its text.
     * context is not used.
     */
    public void drawRoute(final GoogleMap map, Context context, final TextView label,
                          LatLng from, LatLng to, boolean walking, String language) {
        final String url = UrlConstants.getDirectionsUrl(from.latitude + "," + from.longitude,
                to.latitude + "," + to.longitude, walking ? "walking" : "driving", language);

        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                try {
                    // Only the first leg of the first route is used.
                    return new JSONObject(PlacesFetcher.readUrl(url)).getJSONArray("routes")
                            .getJSONObject(0).getJSONArray("legs").getJSONObject(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject leg) {
                if (leg == null) {
                    return;
                }
                try {
                    JSONArray steps = leg.getJSONArray("steps");
                    LatLng[] points = new LatLng[steps.length() + 1];
                    points[0] = toLatLng(leg.getJSONObject("start_location"));
                    for (int i = 0; i < steps.length(); i++) {
                        points[i + 1] = toLatLng(steps.getJSONObject(i).getJSONObject("end_location"));
                    }
                    route = map.addPolyline(new PolylineOptions().add(points).width(8).color(Color.BLUE));
                    label.setText("Distance: " + leg.getJSONObject("distance").getString("text")
                            + ", Duration: " + leg.getJSONObject("duration").getString("text"));
                    Log.d(TAG, label.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    private static LatLng toLatLng(JSONObject location) throws Exception {
        return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
    }
}
