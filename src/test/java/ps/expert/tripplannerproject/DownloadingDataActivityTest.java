/*
 * Runs DownloadingDataActivity against the services started by Phone and checks what it stores in
 * the AppPref shared preferences before it starts LoginActivity: the city and country, weather,
 * country facts, an advert and roaming prices. Other tests cover a Geocoder that names nothing, a
 * country name found inside another country's name, and services that do not answer. Each test
 * idles through Phone.idleUntil until a condition holds, because the stored results appear only
 * after setup returns.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadingDataActivityTest {

    @Test
    public void firstRunFillsAppPrefThenOpensLogin() throws Exception {
        Phone.startServer();
        Phone.at(Phone.AMMAN, "Amman", "Jordan");
        final DownloadingDataActivity activity = Robolectric.setupActivity(DownloadingDataActivity.class);
        // AppPref is the file the activity writes, and the test reads it through the same
        // application.
        final SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        Phone.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity
                // can still return it at the end of the test.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertEquals("Amman", prefs.getString("CityNameField", ""));
        assertEquals("Jordan", prefs.getString("CountryName", ""));
        // The temperature is stored as a bare number string, with no unit.
        assertEquals("15", prefs.getString("CurrentTemp", ""));
        // The date's full text depends on the day of the run, so only its ending is checked.
        assertTrue(prefs.getString("CurrentDate", "").endsWith(" th"));
        // clear sky: the sun by day, the moon by night
        assertTrue("\u2600\u263E".contains(prefs.getString("WeatherIcn", "?")));
        assertTrue(prefs.getString("WeatherInfo", "").startsWith("CLEAR SKY\nHumidity: 45%"));
        assertTrue(prefs.getString("FlagURL", "").endsWith("/api/en/countries/flag/JO.png"));
        assertEquals("Amman", prefs.getString("CountryCapital", ""));
        assertEquals("10203140", prefs.getString("CountryPopulation", ""));
        assertEquals("962", prefs.getString("CountryCallingCode", ""));
        assertEquals("Asia", prefs.getString("CountryRegion", ""));
        assertTrue(prefs.getString("AdvImg", "").endsWith("/ads/banner.png"));
        assertEquals("https://www.telco.example/offers", prefs.getString("AdvUrl", ""));
        // roaming: one row per operator, every field its own price
        String roaming = prefs.getString("RoamingData", "");
        // RoamingData separates operators with "###" and each operator's name:value pairs with
        // "@", and each row starts with operatorName.
        assertTrue(roaming.startsWith("operatorName:Zain JO@incommingFromJawwalPrepaidPrice:"));
        assertTrue(roaming.contains("###operatorName:Orange JO@"));
        assertTrue(roaming.contains("@toIsraelPrepaid:0.70 USD/min@"));
        // Each operator's prices are also stored as a JSON object, under the operator's name as
        // the key.
        assertEquals("0.70 USD/min", new JSONObject(prefs.getString("Zain JO", "")).getString("toIsraelPrepaid"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void placeTheGeocoderCannotNameFallsBackToTheWeathersCountry() {
        // Passing null for both names leaves the Geocoder unable to name the Ramallah position.
        SharedPreferences prefs = Phone.download(Phone.RAMALLAH, null, null);
        assertEquals("Palestine", prefs.getString("CountryName", ""));
        assertEquals("Ramallah", prefs.getString("CityNameField", ""));
        assertEquals("Jerusalem", prefs.getString("CountryCapital", ""));
        // The borders are stored as a single string of codes separated by a comma and a space.
        assertEquals("ISR, EGY, JOR", prefs.getString("CountryBorders", ""));
        // Palestine's prices are looked up as Israel's
        assertTrue(prefs.getString("RoamingData", "").startsWith("operatorName:Cellcom IL@"));
    }

    @Test
    public void countryNamedInsideAnEarlierRegionsCountryStillGetsItsPrices() {
        // "Dominica" is part of "Dominican Republic", listed in an earlier region
        SharedPreferences prefs = Phone.download(Phone.ROSEAU, "Roseau", "Dominica");
        assertTrue(prefs.getString("RoamingData", "").startsWith("operatorName:Flow DM@"));
    }

    @Test
    public void servicesDownStillSavesWhatIsKnown() throws Exception {
        Phone.at(Phone.AMMAN, "Amman", "Jordan");
        // The phone's place is set first, so the location stays known even though the services no
        // longer answer.
        Phone.serverDown();
        try {
            Robolectric.setupActivity(DownloadingDataActivity.class);
            final SharedPreferences prefs = RuntimeEnvironment.getApplication()
                    .getSharedPreferences("AppPref", Context.MODE_PRIVATE);
            Phone.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    // The test waits on the RoamingData key because its presence shows the
                    // activity has got as far as storing prices, even when the download fails.
                    return prefs.contains("RoamingData");
                }
            });
            assertEquals("Jordan", prefs.getString("CountryName", ""));
            // The default "?" tells a missing key apart from a stored empty string.
            assertEquals("", prefs.getString("RoamingData", "?"));
        } finally {
            // Restarting in finally keeps a failed assertion from leaving the services down for
            // the tests that follow.
            Phone.startServer();
        }
    }
}
