/*
 * Starts CodeVerificationActivity and checks that it has a framework action bar showing the up
 * affordance.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeVerificationActivityTest {

    @Test
    public void opensUnderAnActionBarWithUpShown() {
        CodeVerificationActivity activity = Robolectric.setupActivity(CodeVerificationActivity.class);
        ActionBar bar = activity.getActionBar();
        assertNotNull(bar);
        // Masking the display options with DISPLAY_HOME_AS_UP isolates that one bit, so other
        // options set on the bar do not affect the check.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
