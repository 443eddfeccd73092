/*
 * Opens GuideActivity and checks that its first slide is the guide_1 drawable. Both the got-it
 * button and back must start MainActivity and finish the guide.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private static void assertWentHome(GuideActivity activity) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheFirstSlideAndGotItGoesHome() {
        GuideActivity activity = Robolectric.setupActivity(GuideActivity.class);
        final View background = activity.findViewById(R.id.guide_background);
        // The background is applied only after setup returns, so the test idles until one is set
        // before checking which resource it came from.
        Phone.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return background.getBackground() != null;
            }
        });
        // getCreatedFromResId gives the drawable resource the background was loaded from.
        assertEquals(R.drawable.guide_1, shadowOf(background.getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.got_it_btn).performClick();
        assertWentHome(activity);
    }

    @Test
    public void backGoesHome() {
        GuideActivity activity = Robolectric.setupActivity(GuideActivity.class);
        activity.onBackPressed();
        assertWentHome(activity);
    }
}
