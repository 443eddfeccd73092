/*
 * Checks that PrivacyActivity fills all five paragraph views with real text, and that both exits,
 * the back button view and the system back press, lead to ContactUsActivity.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void showsFiveParagraphsAndBothBacksOpenContactUs() {
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        int[] paragraphs = {R.id.para1, R.id.para2, R.id.para3, R.id.para4, R.id.para5};
        for (int id : paragraphs) {
            // More than 100 trimmed characters tells a real paragraph apart from an empty or
            // placeholder string.
            assertTrue(((TextView) activity.findViewById(id)).getText().toString().trim().length() > 100);
        }
        activity.findViewById(R.id.btn_back_privacy).performClick();
        assertEquals(ContactUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A second instance is needed because the first is already finishing after its button
        // click.
        PrivacyActivity other = Robolectric.setupActivity(PrivacyActivity.class);
        other.onBackPressed();
        assertEquals(ContactUsActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
