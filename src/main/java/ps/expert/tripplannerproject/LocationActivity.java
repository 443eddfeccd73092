/*
 * Shows the user's position on a Google map and loads nearby places of one category at a time as
 * markers. The position arrives as text extras in the intent. A category tap sets placeType and
 * the label, then starts a FetchLocationsTask: it clears the map, fetches landmarks or
 * transportations off the main thread into activity fields, and draws markers from them when done.
 * Tapping a marker draws a route from the user to it through RouteDrawer, and the popup menu
 * shares a map snapshot. An ad banner is fetched with Volley at start, and the back key and
 * contact button both return to MainActivity.
 */
package ps.expert.tripplannerproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.LruCache;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ps.expert.tripplannerproject.data.DeviceInfo;
import ps.expert.tripplannerproject.data.PlacesFetcher;
import ps.expert.tripplannerproject.data.RouteDrawer;
import ps.expert.tripplannerproject.data.ScreenCapture;
import ps.expert.tripplannerproject.data.SocialShareHelper;
import ps.expert.tripplannerproject.data.UrlConstants;
import ps.expert.tripplannerproject.beans.Landmarks;
import ps.expert.tripplannerproject.beans.Transportation;

public class LocationActivity extends Activity implements View.OnClickListener,
        GoogleMap.OnMarkerClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Set once in onCreate from the map fragment; every marker, camera and snapshot call goes
     * through it, so those calls need it non-null.
     */
    private GoogleMap map = null;
    private TextView locationLabel, distanceLabel;
    private ImageView adsImage;
    private Button restaurantButton, cafeButton, shoppingButton, parkingButton,
            hotelButton, contactButton;
    /**
     * The user's coordinates parsed from the intent extras; moveCamera and the place fetches read
     * these, while userLocation holds the same point as a LatLng.
     */
    private double latitude = 0, longitude = 0;
    private String adsDetails, language;
    private Context appContext;
    /**
     * Static, so it is shared by every instance of this screen; each onCreate overwrites it, and
     * onMarkerClick and FetchLocationsTask read it as the route start and the "You are here"
     * marker position.
     */
    private static LatLng userLocation;
    private RouteDrawer routeDrawer;
    private LatLng selectedLatLng;
    /**
     * Written by FetchLocationsTask on its background thread and read in onPostExecute; null until
     * the first fetch of that kind, which the show methods treat like an empty list.
     */
    private ArrayList<Landmarks> landmarks = null;
    private ArrayList<Transportation> transportations = null;
    private ProgressBar progressBar;
    private PlacesFetcher placesFetcher = new PlacesFetcher();
    /**
     * Category sent with landmark fetches: "food", "cafe", "hotel" or "shopping", as set in
     * onClick; the transportation fetch does not use it, and it keeps its last value between taps.
     */
    private String placeType = "";
    private RequestQueue requestQueue;
    final CharSequence[] menuItems = {
            "Landmarks (معالم مشهورة)",
            "Transportations (وسائل نقل)", "Restaurant (مطاعم)",
            "Coffee shop (مقاهي)" };
    final ArrayList temp = new ArrayList();

    /**
     * Inflates R.menu.main anchored to the tapped view; item taps come back to onMenuItemClick
     * because this activity is the listener.
     */
    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.setOnMenuItemClickListener(this);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.main, popupMenu.getMenu());
        popupMenu.show();
    }

    /**
     * Pans to the user's point over 500 ms, then on finish jumps there at zoom level 10; if the
     * animation is cancelled, onCancel does nothing, so the zoom is not applied.
     */
    public void moveCamera() {
        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)), 500, new GoogleMap.CancelableCallback() {

            @Override
            public void onFinish() {
                // Move camera to user location
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude),
                        10));
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Builds a new ImageLoader with its own cache on every call, so cached bitmaps are not shared
     * between calls; footer_advs serves as both the placeholder and the error image.
     */
    private void loadAdImage(String url) {
        ImageLoader imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // With sizeOf not overridden, LruCache counts entries, so this holds up to 40 bitmaps
            // keyed by URL before evicting the least recently used.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
                    40);

            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
        imageLoader.get(url, ImageLoader.getImageListener(adsImage,
                R.drawable.footer_advs, R.drawable.footer_advs));
    }

    private void setLocationLabel(String textToBeSet) {
        locationLabel.setText(" ");
        locationLabel.setText(textToBeSet);
    }

    // Load ads preference
    private void loadAdPreference() {
        // getString falls back to "" when the key is absent, so the trim below never sees null.
        SharedPreferences radioPreferences = getApplicationContext()
                .getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        adsDetails = radioPreferences.getString("AdvDetails", "");
        adsDetails = adsDetails.trim();
        fetchAds();
    }

    /**
     * Requests the ad JSON, loads its "img" into the banner and makes a tap open its "url" in a
     * browser; it runs asynchronously, and a failed request only prints the error, leaving the
     * placeholder image with no tap action.
     */
    private void fetchAds() {
        String adsUrl = UrlConstants.getAdsUrl();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, adsUrl, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jResponse) {
                        try {
                            // A missing "img" or "url" key throws JSONException before the image
                            // load and the click handler are set, so neither happens.
                            String imgUrl = jResponse.getString("img");
                            final String url = jResponse.getString("url");
                            loadAdImage(imgUrl);

                            adsImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent browserIntent = new Intent(
                                            Intent.ACTION_VIEW, Uri
                                            .parse(url));
                                    startActivity(browserIntent);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();

                    }
                });

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Finishes this screen after starting MainActivity so it is not left on the back stack; the
     * transition call comes after both so it applies to this switch.
     */
    private void goToMain() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Adds one marker per transportation with the shared map marker drawable, titled with its name
     * and with its "near" text as the snippet, then sets the click listener and recentres the
     * camera. When the list is null or empty it does nothing, so the camera stays where it is.
     */
    public void showTransportationMarkers() {
        if (transportations != null && transportations.size() > 0) {

            for (int i = 0; i < transportations.size(); i++) {
                try {
                    // The icon is read from the network on the calling thread, which is the UI
                    // thread when called from onPostExecute.
                    InputStream in = new URL(transportations.get(i).getIcon())
                            .openConnection().getInputStream();
                    BitmapFactory.decodeStream(in);

                    // Latitude and longitude arrive as strings; a value that Double.parseDouble
                    // rejects, like a bad icon URL above, throws into the catch below, so only
                    // that place is skipped and the loop goes on.
                    map.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(transportations
                                    .get(i).getLatitude()), Double
                                    .parseDouble(transportations.get(i)
                                            .getLongitude())))
                            .title("Here: " + transportations.get(i).getName())
                            .snippet("Address : " + transportations.get(i).getNear())
                            .visible(true)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            map.setOnMarkerClickListener(this);
            moveCamera();
        }

    }

    /**
     * Takes an asynchronous snapshot of the map and hands the bitmap to the helper for the named
     * platform; only "Facebook", "Twitter" and "Google" match, and any other name does nothing.
     */
    public void shareLocation(final String sharePlatform) {
        GoogleMap.SnapshotReadyCallback snap = new GoogleMap.SnapshotReadyCallback() {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {

                // Exceptions from the share helpers are printed and dropped, so a failed share
                // does not crash the snapshot callback.
                try {
                    switch (sharePlatform) {
                        case "Facebook":

                            SocialShareHelper.shareToFacebook(
                                    LocationActivity.this, appContext,
                                    snapshot, "Location");
                            break;
                        case "Twitter":
                            SocialShareHelper.shareToTwitter(LocationActivity.this,
                                    appContext, snapshot, "Location");
                            break;
                        case "Google":
                            SocialShareHelper.shareToGooglePlus(
                                    LocationActivity.this, appContext,
                                    snapshot, "Location");
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        map.snapshot(snap);

    }

    /**
     * Draws a route from userLocation to the tapped marker with a new RouteDrawer each time,
     * passing distanceLabel for its text output; tapping the user's own marker routes to the same
     * point.
     */
    @Override
    public boolean onMarkerClick(
            Marker marker) {
        routeDrawer = new RouteDrawer();
        routeDrawer.clearRoute();

        // Get clicked position LatLng
        selectedLatLng = marker.getPosition();

        if (selectedLatLng != null) {
            routeDrawer.clearRoute();
            routeDrawer.drawRoute(map, appContext, distanceLabel, userLocation,
                    selectedLatLng, false, DeviceInfo.getLanguage());
        }
        // Returning false keeps the map's default marker handling, which centres on the marker and
        // opens its info window.
        return false;
    }

    /**
     * Same flow as showTransportationMarkers but over landmarks: one marker per place, a failing
     * entry skipped, then the listener and camera reset; a null or empty list leaves the map as
     * the fetch task cleared it.
     */
    public void showLandmarkMarkers() {
        if (landmarks != null && landmarks.size() > 0) {

            for (int i = 0; i < landmarks.size(); i++) {
                try {
                    InputStream in = new URL(landmarks.get(i).getIcon())
                            .openConnection().getInputStream();
                    BitmapFactory.decodeStream(in);

                    map.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(landmarks.get(i)
                                    .getLatitude()), Double.parseDouble(landmarks
                                    .get(i).getLongitude())))
                            .title("Here: " + landmarks.get(i).getName())
                            .snippet("Address : " + landmarks.get(i).getNear())
                            .visible(true)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker)));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            map.setOnMarkerClickListener(this);
            moveCamera();
        }

    }

    @Override
    public void onBackPressed() {
        goToMain();
    }

    @Override
    protected void onDestroy() {
        // Stops the Volley dispatchers, so requests still waiting in the queue, such as the ad
        // fetch, are not started after the screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Each category button marks itself selected and the other four unselected, sets the label in
     * Arabic when the device language is "ar" and in English otherwise, then starts a new fetch
     * task. Restaurant, cafe, hotel and shopping all run the "Landmarks" search with a different
     * placeType; parking runs "Transportations".
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_restaurant:
                if (language.equalsIgnoreCase("ar"))
                    setLocationLabel("مطاعم");
                else
                    setLocationLabel("Restaurants");

                restaurantButton.setSelected(true);
                cafeButton.setSelected(false);
                parkingButton.setSelected(false);
                hotelButton.setSelected(false);
                shoppingButton.setSelected(false);
                placeType = "food";

                FetchLocationsTask restFetchTask = new FetchLocationsTask();
                restFetchTask.execute("Landmarks");

                break;
            case R.id.btn_cafe:
                if (language.equalsIgnoreCase("ar"))
                    setLocationLabel("مقاهي");
                else
                    setLocationLabel("Cafes");

                cafeButton.setSelected(true);
                restaurantButton.setSelected(false);
                parkingButton.setSelected(false);
                hotelButton.setSelected(false);
                shoppingButton.setSelected(false);
                placeType = "cafe";

                FetchLocationsTask cafeFetchTask = new FetchLocationsTask();
                cafeFetchTask.execute("Landmarks");
                break;
            case R.id.btn_parking:
                if (language.equalsIgnoreCase("ar"))
                    setLocationLabel("مواصلات");
                else
                    setLocationLabel("Transportation");

                parkingButton.setSelected(true);
                restaurantButton.setSelected(false);
                cafeButton.setSelected(false);
                hotelButton.setSelected(false);
                shoppingButton.setSelected(false);

                FetchLocationsTask transportationFetchTask = new FetchLocationsTask();
                transportationFetchTask.execute("Transportations");
                break;
            case R.id.btn_hotel:
                if (language.equalsIgnoreCase("ar"))
                    setLocationLabel("فنادق");
                else
                    setLocationLabel("Hotels");

                hotelButton.setSelected(true);
                restaurantButton.setSelected(false);
                parkingButton.setSelected(false);
                cafeButton.setSelected(false);
                shoppingButton.setSelected(false);
                placeType = "hotel";

                FetchLocationsTask hotelFetchTask = new FetchLocationsTask();
                hotelFetchTask.execute("Landmarks");
                break;
            case R.id.btn_shopping:
                if (language.equalsIgnoreCase("ar"))
                    setLocationLabel("مراكز تسوق");
                else
                    setLocationLabel("Shopping Centers");

                shoppingButton.setSelected(true);
                restaurantButton.setSelected(false);
                parkingButton.setSelected(false);
                hotelButton.setSelected(false);
                cafeButton.setSelected(false);
                placeType = "shopping";

                FetchLocationsTask shoppingFetchTask = new FetchLocationsTask();
                shoppingFetchTask.execute("Landmarks");
                break;
        }

    }

    /**
     * Requires the intent to carry "user_latitude" and "user_longitude" as numeric strings; a
     * missing or non-numeric extra throws during parsing and the screen fails to open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The place icons are read on the main thread when the markers are shown, as on the home
        // screen; this screen may also be restored without the home screen having run first.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // A window feature must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        requestQueue = Volley.newRequestQueue(this);
        language = DeviceInfo.getLanguage();

        Intent intent = getIntent();
        String lat = intent.getStringExtra("user_latitude");
        String lng = intent.getStringExtra("user_longitude");
        adsImage = (ImageView) findViewById(R.id.img_advs);
        contactButton = (Button) findViewById(R.id.btn_contact_us);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        distanceLabel = (TextView) findViewById(R.id.distance_duration_lbl);
        restaurantButton = (Button) findViewById(R.id.btn_restaurant);
        cafeButton = (Button) findViewById(R.id.btn_cafe);
        parkingButton = (Button) findViewById(R.id.btn_parking);
        hotelButton = (Button) findViewById(R.id.btn_hotel);
        shoppingButton = (Button) findViewById(R.id.btn_shopping);
        locationLabel = (TextView) findViewById(R.id.location_lbl);

        Button more = (Button) findViewById(R.id.btn_more_location);
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Show popup menu here
                showPopupMenu(v);

            }
        });

        appContext = getApplicationContext();

        // Trim and parse latitude and longitude
        latitude = Double.parseDouble(lat.trim());
        longitude = Double.parseDouble(lng.trim());
        userLocation = new LatLng(latitude, longitude);

        // Load ads preference
        loadAdPreference();

        if (map == null) {
            map = ((MapFragment) getFragmentManager().findFragmentById(
                    R.id.map)).getMap();
        }
        // Check that play services is available
        int status = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getApplicationContext());

        // if play services is not available
        if (status != 0) {
            // A non-zero status means Play services are unavailable, since 0 is
            // ConnectionResult.SUCCESS; in this branch no markers are added and no button
            // listeners are set.
            GooglePlayServicesUtil.getErrorDialog(status, this, status);

        } else {
            // Either fine or coarse location permission is enough here; the category and contact
            // listeners are attached only inside this branch, so without Play services and a
            // granted permission those buttons do nothing.
            if (ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);

                // Place custom marker
                map.addMarker(new MarkerOptions().position(userLocation)
                        .title("You are here")
                        .icon(BitmapDescriptorFactory.defaultMarker(210)));

                // Move camera to user location
                moveCamera();

                contactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToMain();
                    }
                });

                cafeButton.setOnClickListener(this);
                restaurantButton.setOnClickListener(this);
                parkingButton.setOnClickListener(this);
                hotelButton.setOnClickListener(this);
                shoppingButton.setOnClickListener(this);

            }

        }

    }

    /**
     * Captures the screen before handling the item, whatever was chosen, then shares a map
     * snapshot for the matching item; returning false reports the click as not consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        ScreenCapture.capture(this);

        switch (id) {
            case R.id.action_fb_sharing:
                shareLocation("Facebook");
                break;
            case R.id.action_twitter_sharing:
                shareLocation("Twitter");

                break;
            case R.id.action_gplus_sharing:
                shareLocation("Google");

                break;

        }

        return false;
    }

    /**
     * Runs one place search: onPreExecute resets the map on the UI thread, doInBackground fetches
     * into the activity's landmarks or transportations field, and onPostExecute draws whichever
     * kind was fetched. Each button tap creates a new task, since an AsyncTask instance can be
     * executed only once.
     */
    private class FetchLocationsTask extends AsyncTask<String, Void, Void> {
        /**
         * Set in doInBackground and read in onPostExecute; it stays false for any search type
         * other than "Landmarks", so such a search shows transportation markers.
         */
        boolean isLandmarks = false;

        @Override
        protected Void doInBackground(String... value) {

            String searchType = value[0].trim();

            if (searchType.equals("Landmarks")) {
                isLandmarks = true;
                // Coordinates are passed as Java's default text for a double, so 31.9 becomes
                // "31.9", together with the fixed value "10000" and the current placeType.
                landmarks = placesFetcher.fetchLandmarks(
                        latitude + "", longitude + "", "10000", placeType);
            }
            if (searchType.equals("Transportations")) {
                isLandmarks = false;
                transportations = placesFetcher.fetchTransportations(latitude
                        + "", longitude + "", "10000");

            }
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing removes every marker and shape from the previous search, including the user
            // marker, so that marker is added back right after.
            map.clear();

            // Place custom marker
            map.addMarker(new MarkerOptions().position(userLocation)
                    .title("You are here")
                    .icon(BitmapDescriptorFactory.defaultMarker(210)));
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isLandmarks) {
                showLandmarkMarkers();

            } else {
                showTransportationMarkers();

            }

            // Hidden only after the markers are added, so the bar stays visible while the icons
            // are read.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

}
