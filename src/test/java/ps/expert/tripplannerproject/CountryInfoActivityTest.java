/*
 * Fills the stored data for a city with Phone.download, opens CountryInfoActivity and reads its
 * labels: country name, region title, border description, capital, calling code, currency,
 * population and language. Jordan, the Dominican Republic and Palestine cover several borders, a
 * single border and a fixed text. Back and the contact-us button both lead home.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryInfoActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Going home means this screen starts MainActivity and is finishing.
     */
    private static void assertGoesHome(Activity activity) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheCountrysFacts() {
        Phone.download(Phone.AMMAN, "Amman", "Jordan");
        CountryInfoActivity activity = Robolectric.setupActivity(CountryInfoActivity.class);
        assertEquals("Jordan", text(activity, R.id.info_country_lbl));
        assertEquals("Country in Asia", text(activity, R.id.info_title));
        // borders IRQ, ISR, SAU, SYR: ISR/EGY/JOR before the last two get a name, other codes stay as stored
        assertEquals("Jordan, a country in Asia region, surrounded by IRQ, Palestine, SAU and SYR.",
                text(activity, R.id.info_country_desc));
        assertEquals("Amman", text(activity, R.id.info_capital));
        assertEquals("962", text(activity, R.id.info_calling_code));
        assertEquals("JOD", text(activity, R.id.info_currency));
        // The population is shown with grouping commas, whereas the download stores it as the
        // plain digits 10203140.
        assertEquals("10,203,140", text(activity, R.id.info_population));
        // The language is compared with the app's own string resource, so the check holds whatever
        // text that resource carries.
        assertEquals(activity.getString(R.string.arabic), text(activity, R.id.info_lang));
        activity.onBackPressed();
        assertGoesHome(activity);
    }

    @Test
    public void countryWithOneBorderIsDescribed() {
        Phone.download(Phone.SANTO_DOMINGO, "Santo Domingo", "Dominican Republic");
        CountryInfoActivity activity = Robolectric.setupActivity(CountryInfoActivity.class);
        // With a single border code, the sentence names it alone, with no "and".
        assertEquals("Dominican Republic, a country in Americas region, surrounded by HTI.",
                text(activity, R.id.info_country_desc));
    }

    @Test
    public void palestineHasItsFixedDescription() {
        Phone.download(Phone.RAMALLAH, "Ramallah", "Palestine");
        CountryInfoActivity activity = Robolectric.setupActivity(CountryInfoActivity.class);
        // Unlike the other countries, this sentence names seas and countries in full and writes
        // "Region" with a capital letter.
        assertEquals("Palestine, a country in Asia Region, surrounded by Mediterranean Sea, Jordan, Lebanon, "
                + "Syria and Egypt.", text(activity, R.id.info_country_desc));
        // On this screen the contact-us button also starts MainActivity and finishes the screen.
        activity.findViewById(R.id.btn_contact_us).performClick();
        assertGoesHome(activity);
    }
}
