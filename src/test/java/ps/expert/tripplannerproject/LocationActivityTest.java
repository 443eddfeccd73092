/*
 * Opens LocationActivity at Amman and checks its map. The map must show a marker for the user,
 * then each button's nearby places, then a route with its distance and duration after a place is
 * tapped. Other tests cover Arabic labels under an Arabic default locale, sharing a snapshot to
 * the Facebook app, and the ways back to MainActivity. start sets up the services and the phone's
 * place for each test. The tests then wait on the progress bar or on the map itself, because
 * places and routes arrive after the tap returns.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    /**
     * The user's marker and the camera are both expected at the Phone.AMMAN position.
     */
    private static final LatLng USER = new LatLng(Phone.AMMAN[0], Phone.AMMAN[1]);

    private static LocationActivity start() {
        // The services and the phone's place are set before the activity is built, so they are
        // already in effect when it starts.
        Phone.startServer();
        Phone.at(Phone.AMMAN, "Amman", "Jordan");
        // The coordinates are passed as strings under user_latitude and user_longitude.
        Intent intent = new Intent().putExtra("user_latitude", "" + Phone.AMMAN[0])
                .putExtra("user_longitude", "" + Phone.AMMAN[1]);
        return Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
    }

    private static GoogleMap map(LocationActivity activity) {
        // The map is taken from the MapFragment that the layout places at R.id.map.
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static String text(LocationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a category button, waits for its places, and returns the marker titles. */
    private static List<String> tap(final LocationActivity activity, int button) {
        activity.findViewById(button).performClick();
        Phone.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The progress bar is visible while a category's places load; once it is hidden,
                // the markers are in.
                return activity.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE;
            }
        });
        List<String> titles = new ArrayList<String>();
        // The titles come back in the map's marker order, which the tests expect to be the user's
        // marker first, then the places.
        for (Marker marker : map(activity).getMarkers()) titles.add(marker.getTitle());
        return titles;
    }

    @Test
    public void mapShowsTheUserAndEachCategoryItsNearbyPlaces() {
        LocationActivity activity = start();
        GoogleMap map = map(activity);
        // Before any category is chosen, only the user's marker is on the map.
        assertEquals(1, map.getMarkers().size());
        assertEquals("You are here", map.getMarkers().get(0).getTitle());
        assertEquals(USER, map.getMarkers().get(0).getPosition());
        assertEquals(USER, map.getCameraPosition().target);

        assertEquals(Arrays.asList("You are here", "Here: Old Town Restaurant"), tap(activity, R.id.btn_restaurant));
        assertEquals("Restaurants", text(activity, R.id.location_lbl));
        // The place marker sits at the coordinates the services return for the restaurant.
        assertEquals(new LatLng(31.9522, 35.9334), map.getMarkers().get(1).getPosition());
        assertEquals(Arrays.asList("You are here", "Here: Rainbow Street Cafe"), tap(activity, R.id.btn_cafe));
        assertEquals("Cafes", text(activity, R.id.location_lbl));
        assertEquals(Arrays.asList("You are here", "Here: Amman Hills Hotel"), tap(activity, R.id.btn_hotel));
        assertEquals("Hotels", text(activity, R.id.location_lbl));
        assertEquals(Arrays.asList("You are here", "Here: Abdali Shopping Center"), tap(activity, R.id.btn_shopping));
        assertEquals("Shopping Centers", text(activity, R.id.location_lbl));
        // Each tap replaces the previous category's places, so only the user's marker carries
        // over; transport returns two places.
        assertEquals(Arrays.asList("You are here", "Here: Abdali Bus Station", "Here: Downtown Taxi Stand"),
                tap(activity, R.id.btn_parking));
        assertEquals("Transportation", text(activity, R.id.location_lbl));
        // Adding places leaves the camera on the user.
        assertEquals(USER, map.getCameraPosition().target);
    }

    @Test
    public void tappingAPlaceDrawsTheRouteToItWithDistanceAndDuration() {
        final LocationActivity activity = start();
        final GoogleMap map = map(activity);
        tap(activity, R.id.btn_restaurant);
        Marker place = map.getMarkers().get(1);
        // The click listener is called directly, as a tap on the place's marker would call it.
        map.getOnMarkerClickListener().onMarkerClick(place);
        Phone.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A route is drawn as a polyline, so waiting for one means its directions have
                // arrived.
                return !map.getPolylines().isEmpty();
            }
        });
        assertEquals("Distance: 2.7 km, Duration: 4 mins", text(activity, R.id.distance_duration_lbl));
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(USER, route.get(0));
        // The route's first point is the user and its last point is the tapped place.
        assertEquals(place.getPosition(), route.get(route.size() - 1));
    }

    @Test
    public void arabicDeviceGetsArabicLabelsAndRoute() {
        Locale before = Locale.getDefault();
        // The default locale is switched before start, so the activity builds its labels in
        // Arabic.
        Locale.setDefault(new Locale("ar"));
        try {
            final LocationActivity activity = start();
            tap(activity, R.id.btn_restaurant);
            assertEquals("مطاعم", text(activity, R.id.location_lbl));
            tap(activity, R.id.btn_cafe);
            assertEquals("مقاهي", text(activity, R.id.location_lbl));
            tap(activity, R.id.btn_hotel);
            assertEquals("فنادق", text(activity, R.id.location_lbl));
            tap(activity, R.id.btn_shopping);
            assertEquals("مراكز تسوق", text(activity, R.id.location_lbl));
            tap(activity, R.id.btn_parking);
            assertEquals("مواصلات", text(activity, R.id.location_lbl));
            // After the transport tap, marker 1 is the bus station.
            map(activity).getOnMarkerClickListener().onMarkerClick(map(activity).getMarkers().get(1));
            Phone.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return text(activity, R.id.distance_duration_lbl).length() > 0;
                }
            });
            // the bus station, 864 m away
            assertEquals("Distance: 864 م, Duration: 1 دقيقة", text(activity, R.id.distance_duration_lbl));
        } finally {
            // Restoring the locale in finally keeps later tests in the default language even if an
            // assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore.insertImage decodes the file
    public void shareSendsTheMapSnapshot() {
        // With external storage mounted, the snapshot can be written to
        // TelcoRoamingPic/Location.jpg.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocationActivity activity = start();
        activity.findViewById(R.id.btn_more_location).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called with the Facebook sharing item, as a tap on that item
        // would call it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_fb_sharing));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share intent is aimed at the Facebook app's package.
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        File file = new File(Environment.getExternalStorageDirectory(), "TelcoRoamingPic/Location.jpg");
        // The snapshot file must have been written with some bytes, not merely created.
        assertTrue(file.length() > 0);
    }

    @Test
    public void backAndHomeGoToMain() {
        LocationActivity activity = start();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The first activity has already finished, so a fresh one is started to test the
        // contact-us button.
        activity = start();
        activity.findViewById(R.id.btn_contact_us).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
