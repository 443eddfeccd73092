/*
 * Opens CallsRateActivity after Phone.download has stored a city's data and checks that it lists
 * one row per operator from the stored roaming rows. Tapping a row must start
 * RoamingDetailsActivity with the operator's name and a multi-line price text, and must finish the
 * list screen. A stored RoamingData that is empty yields an empty list.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallsRateActivityTest {

    @Test
    public void listsTheOperatorsAndTappingOneOpensItsPrepaidDetails() {
        Phone.download(Phone.AMMAN, "Amman", "Jordan");
        CallsRateActivity activity = Robolectric.setupActivity(CallsRateActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Each row is itself a TextView, so the operator names are read straight from the list's
        // children, in the order they were stored.
        assertEquals("Zain JO", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Orange JO", ((TextView) list.getChildAt(1)).getText().toString());

        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoamingDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Orange JO", next.getStringExtra("OPERATOR_NAME"));
        String details = next.getStringExtra("ROAMING_DETAILS");
        // The details text puts one "label : price" line per field and joins them with newlines,
        // so the first and last lines are matched with startsWith and endsWith.
        assertTrue(details.startsWith("Incoming calls from orbitel : 0.52 USD/min\n"));
        assertTrue(details.contains("\nOutgoing calls to Israel : 0.72 USD/min\n"));
        assertTrue(details.endsWith("\nGPRS : 3.10 USD/MB\nGPRS increment: 10 KB"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unofferedPricesAndNoStoredRatesStillOpen() {
        SharedPreferences prefs = Phone.download(Phone.PARIS, "Paris", "France");
        CallsRateActivity activity = Robolectric.setupActivity(CallsRateActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        String details = shadowOf(activity).getNextStartedActivity().getStringExtra("ROAMING_DETAILS");
        // A price the operator does not offer keeps its label, with nothing after " : ", rather
        // than dropping the line.
        assertTrue(details.contains("\nOutgoing calls to Israel : \n"));

        // commit writes synchronously, so the next activity already reads the empty string and
        // builds zero rows.
        prefs.edit().putString("RoamingData", "").commit();
        activity = Robolectric.setupActivity(CallsRateActivity.class);
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }
}
