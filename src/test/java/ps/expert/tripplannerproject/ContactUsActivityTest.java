/*
 * Clicks each link on ContactUsActivity in turn and checks that it fires an ACTION_VIEW intent for
 * its URL. The privacy link must open PrivacyActivity, and both the screen's back button and the
 * system back must start MainActivity.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void linksOpenTheirUrlsPrivacyAndBackNavigate() {
        ContactUsActivity activity = Robolectric.setupActivity(ContactUsActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        // links and urls are parallel arrays: the i-th view must open the i-th URL.
        int[] links = {R.id.contact_website, R.id.contact_fb, R.id.contact_twitter,
                R.id.contact_youtube, R.id.contact_g_plus, R.id.contact_instagram};
        String[] urls = {"http://www.orbitel.example/", "https://www.facebook.com/orbitel",
                "http://www.twitter.com/orbitel", "https://www.youtube.com/user/orbitel?sub_confirmation=1",
                "https://plus.google.com/u/0/100000000000000000000", "https://www.instagram.com/orbitel/"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            Intent view = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        activity.findViewById(R.id.priv).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_back_contact_us).performClick();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The screen is already finishing, yet onBackPressed is still called on it and must start
        // MainActivity again.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
