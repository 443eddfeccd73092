/*
 * Checks the home screen after Phone.download has run the first-run download for Amman, so
 * MainActivity shows the place, temperature and country stored in AppPref. The flag and the advert
 * images load asynchronously, so the first test polls their pixel colours with Phone.idleUntil and
 * then follows clicks through the shadow activity's next started intent. The last test counts live
 * Volley network dispatcher threads around a full create-to-destroy lifecycle of each screen, so a
 * screen that leaves its request queue running changes the count.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Samples pixel (1,1) of the image's bitmap. When there is no drawable, or it is not a bitmap,
     * the result is 0, which never equals the expected opaque colours, so polling just goes on.
     */
    private static int pixel(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(1, 1) : 0;
    }

    @Test
    public void homeShowsThePlaceWithFlagAndAdvert() {
        Phone.download(Phone.AMMAN, "Amman", "Jordan");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The label joins locality and country with " , " exactly as the geocoder named them.
        assertEquals("Amman , Jordan", ((TextView) activity.findViewById(R.id.city_field)).getText().toString());
        assertEquals("15\u00b0 C", ((TextView) activity.findViewById(R.id.txt_temp)).getText().toString());
        assertEquals("Jordan", ((TextView) activity.findViewById(R.id.txt_country_name)).getText().toString());
        final ImageView flag = activity.findViewById(R.id.img_flag);
        final ImageView advert = activity.findViewById(R.id.img_advs);
        // the images are the server's (JO flag, banner colour), not the placeholders
        Phone.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pixel(flag) == 0xFF007A3D && pixel(advert) == 0xFFE4572E;
            }
        });
        assertEquals(0xFF007A3D, pixel(flag));
        assertEquals(0xFFE4572E, pixel(advert));
        // Clicking the advert opens its link as a VIEW intent.
        advert.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.telco.example/offers", link.getDataString());
    }

    @Test
    public void tilesAndContactOpenTheirScreens() {
        Phone.download(Phone.AMMAN, "Amman", "Jordan");
        int[] views = {R.id.weather_layout, R.id.info_layout, R.id.roaming_layout, R.id.location_layout,
                R.id.network_layout, R.id.btn_contact_us};
        Class<?>[] screens = {WeatherActivity.class, CountryInfoActivity.class, GuideActivity.class,
                LocationActivity.class, CallsRateActivity.class, ContactUsActivity.class};
        // A new activity is made for each tile because each click finishes the activity it was
        // made on.
        for (int i = 0; i < views.length; i++) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            activity.findViewById(views[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
            // Only the location screen gets the coordinates, passed as strings that match
            // Phone.AMMAN.
            if (screens[i] == LocationActivity.class) {
                assertEquals("31.9539", next.getStringExtra("user_latitude"));
                assertEquals("35.9106", next.getStringExtra("user_longitude"));
            }
        }
    }

    @Test
    public void screensStopTheirRequestQueuesWhenClosed() {
        Phone.download(Phone.AMMAN, "Amman", "Jordan");
        // One intent with coordinate and operator extras is reused for every screen in the list.
        Intent intent = new Intent().putExtra("user_latitude", "31.9539").putExtra("user_longitude", "35.9106")
                .putExtra("OPERATOR_NAME", "Zain JO");
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, CountryInfoActivity.class,
                CallsRateActivity.class, RoamingDetailsActivity.class, WeatherActivity.class,
                LocationActivity.class, LoginActivity.class)) {
            // The baseline is taken per screen, so threads left over from the download or from
            // earlier screens don't count against this one.
            final int before = Phone.volleyThreads();
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
            // Dispatcher threads end asynchronously after a queue is stopped, so the count is
            // polled before the exact assertion.
            Phone.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return Phone.volleyThreads() == before;
                }
            });
            assertEquals(screen.getName(), before, Phone.volleyThreads());
        }
    }
}
