/*
 * Opens RoamingDetailsActivity for a named operator after Phone.download has stored the first-run
 * data for a city, then reads the rate fields as shown text. The cases cover prepaid rates and the
 * switch to postpaid, a rate the operator does not offer, a missing GPRS rate, an operator with no
 * stored rates, and the note and exits for Palestine. Each exit tested here is expected to start
 * CallsRateActivity and finish the screen.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ps.expert.tripplannerproject.data.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class RoamingDetailsActivityTest {

    /**
     * The operator travels as the OPERATOR_NAME extra. The screen shows this name and looks up
     * that operator's rates by it.
     */
    private RoamingDetailsActivity open(String operator) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoamingDetailsActivity.class)
                .putExtra("OPERATOR_NAME", operator);
        // setup() runs create, start and resume, so the fields are already filled when this
        // returns.
        return Robolectric.buildActivity(RoamingDetailsActivity.class, intent).setup().get();
    }

    private static String text(RoamingDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertOpensCallsRates(RoamingDetailsActivity activity) {
        assertEquals(CallsRateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsPrepaidRatesAndTheSwitchShowsPostpaid() {
        Phone.download(Phone.AMMAN, "Amman", "Jordan");
        RoamingDetailsActivity activity = open("Zain JO");
        assertEquals("Zain JO", text(activity, R.id.txtOperatorName));
        assertEquals("0.50 USD/min", text(activity, R.id.incoming_jawwal_val));
        assertEquals("0.70 USD/min", text(activity, R.id.outgoing_israel_val));
        assertEquals("3.00 USD/MB", text(activity, R.id.gprs_val));
        // Outside Palestine the screen shows the general note.
        assertEquals(activity.getString(R.string.rates_note_others), text(activity, R.id.rates_note));

        // Choosing postpaid refreshes all three fields in place, without reopening the screen.
        activity.findViewById(R.id.radio_postpaid).performClick();
        assertEquals("0.45 USD/min", text(activity, R.id.incoming_jawwal_val));
        assertEquals("0.65 USD/min", text(activity, R.id.outgoing_israel_val));
        assertEquals("2.80 USD/MB", text(activity, R.id.gprs_val));
    }

    @Test
    public void unofferedRateIsALinkToTheWebsiteAndNoGprsIsNotAvailable() {
        Phone.download(Phone.PARIS, "Paris", "France");
        RoamingDetailsActivity activity = open("SFR FR");
        assertEquals("1.00 USD/min", text(activity, R.id.incoming_jawwal_val));
        // A rate that is not offered shows empty text, but the field stays clickable and opens the
        // website, as checked below.
        assertEquals("", text(activity, R.id.outgoing_israel_val));
        // A missing GPRS rate reads as not available, not as a link.
        assertEquals(activity.getString(R.string.not_available), text(activity, R.id.gprs_val));

        activity.findViewById(R.id.outgoing_israel_val).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(UrlConstants.getWebsiteUrl(), next.getDataString());
    }

    @Test
    public void operatorWithNoStoredRatesShowsLinks() {
        Phone.download(Phone.AMMAN, "Amman", "Jordan");
        RoamingDetailsActivity activity = open("Umniah JO");
        // With no stored entry for the operator, the rates fall back to the same empty link form
        // and GPRS to not available.
        assertEquals("", text(activity, R.id.incoming_jawwal_val));
        assertEquals(activity.getString(R.string.not_available), text(activity, R.id.gprs_val));
    }

    @Test
    public void palestineGetsTheIsraelNote_BackAndContactOpenCallsRates() {
        Phone.download(Phone.RAMALLAH, "Ramallah", "Palestine");
        RoamingDetailsActivity activity = open("Cellcom IL");
        // The download for Ramallah, Palestine selects the Israel note.
        assertEquals(activity.getString(R.string.rates_note_israel), text(activity, R.id.rates_note));
        activity.onBackPressed();
        assertOpensCallsRates(activity);

        // The screen is reopened because back already finished the first instance.
        activity = open("Cellcom IL");
        activity.findViewById(R.id.btn_contact_us).performClick();
        assertOpensCallsRates(activity);
    }
}
