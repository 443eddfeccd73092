/*
 * Checks WeatherActivity against the current weather stored by the first-run download and a
 * forecast fetched from the local stub server, then checks that a POST GsonRequest built without a
 * body reports none. The current values are read from AppPref, so the expected texts come from the
 * same preferences. The forecast list fills in only when the request answers, so the test polls
 * for the adapter, lays the RecyclerView out at a fixed size so its rows exist, and compares the
 * first two rows with weekdays computed from the current time.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import com.android.volley.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ps.expert.tripplannerproject.beans.Forecast;
import ps.expert.tripplannerproject.network.GsonRequest;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredWeatherAndTheFetchedDays() {
        SharedPreferences prefs = Phone.download(Phone.AMMAN, "Amman", "Jordan");
        WeatherActivity activity = Robolectric.setupActivity(WeatherActivity.class);
        View screen = activity.getWindow().getDecorView();
        // The temperature is padded with one space on each side.
        assertEquals(" 15 ", text(screen, R.id.txt_temp));
        assertEquals(prefs.getString("CurrentDate", "?"), text(screen, R.id.txt_date));
        assertEquals(prefs.getString("WeatherIcn", "?"), text(screen, R.id.weather_icon));
        assertEquals(prefs.getString("WeatherInfo", "?"), text(screen, R.id.txt_weather_details));
        // The city field shows only the locality, without the country.
        assertEquals("Amman", text(screen, R.id.txt_cityField));

        final RecyclerView days = activity.findViewById(R.id.recyclerView_forecast);
        Phone.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return days.getAdapter() != null;
            }
        });
        // 7 days fetched; the first (today) is skipped
        assertEquals(6, days.getAdapter().getItemCount());
        // Measured and laid out by hand at 2000x400. Without a layout pass the RecyclerView has no
        // child views to read.
        days.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 2000, 400);
        assertEquals(6, days.getChildCount());
        // the server's day 1 (18+2 C: max 23, min 16, clear) and day 2 (18-1 C, cloudy), metric
        long now = System.currentTimeMillis() / 1000;
        // Tomorrow's noon in UTC seconds: cut now back to the start of the day, then add 12 hours
        // and one day. For now = 100000: 100000 - 13600 + 43200 + 86400 = 216000.
        long tomorrowNoon = now - now % 86400 + 43200 + 86400;
        String[][] rows = {
                {new SimpleDateFormat("E", Locale.ENGLISH).format(new Date(tomorrowNoon * 1000)), "\u263E", "23", "16"},
                {new SimpleDateFormat("E", Locale.ENGLISH).format(new Date((tomorrowNoon + 86400) * 1000)), "\u2601", "20", "13"}};
        for (int i = 0; i < rows.length; i++) {
            View row = days.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.forecast_date));
            assertEquals(rows[i][1], text(row, R.id.forecast_icon));
            assertEquals(rows[i][2], text(row, R.id.forecast_max_temp));
            assertEquals(rows[i][3], text(row, R.id.forecast_min_temp));
        }

        // Back returns to the home screen.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gsonPostWithoutBodySendsNoBody() {
        // Built with POST and null for its last three arguments. getBody must then return null,
        // not an empty array.
        GsonRequest<Forecast> post = new GsonRequest<>(Request.Method.POST, "http://127.0.0.1/",
                Forecast.class, Forecast.class, null, null, null);
        assertNull(post.getBody());
    }
}
