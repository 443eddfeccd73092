/*
 * Exercises the home screen's share menu with native graphics, so a real screenshot can be drawn
 * and written to external storage. Each share item should save the screen as a JPEG and then start
 * a chooser around an ACTION_SEND intent aimed at one app's package, with the picture attached as
 * a media content URI. Another test unmounts storage after the screen is up, so sharing goes ahead
 * with no stream. The last test turns on activity checking, so a share target with no matching
 * installed activity produces an error dialog instead.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingTest {

    /** The home screen, with external storage mounted as on a phone (its advert comes from the stand-in). */
    private static MainActivity start() {
        Phone.startServer();
        // Storage is mounted before setup, so the screen starts with writable storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** The home screen's "more" menu, as the user opens it. */
    private static Menu openShareMenu(MainActivity activity) {
        activity.findViewById(R.id.btn_more_main).performClick();
        // The click shows a PopupMenu, and the shadow hands back its menu so each item can be
        // invoked directly.
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    @Test
    public void shareMenuSavesTheScreenshotAndOffersEachApp() {
        MainActivity activity = start();
        Menu menu = openShareMenu(activity);
        int[] items = {R.id.action_fb_sharing, R.id.action_twitter_sharing, R.id.action_gplus_sharing};
        String[] apps = {"com.facebook.katana", "com.twitter.android", "com.google.android.apps.plus"};
        // The picture's fixed path under external storage. It is deleted before each item, so a
        // non-empty file proves that this item wrote it.
        File picture = new File(Environment.getExternalStorageDirectory(), "TelcoRoamingPic/MainMenu.jpg");
        for (int i = 0; i < items.length; i++) {
            picture.delete();
            // Calls the activity's listener directly with the item, rather than clicking inside
            // the popup.
            activity.onMenuItemClick(menu.findItem(items[i]));
            assertTrue(picture.length() > 0);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(apps[i], share.getPackage());
            assertEquals("image/*", share.getType());
            // The attached stream must be a content URI under the media provider, not a raw file
            // path.
            assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
        }
    }

    @Test
    public void unmountedStorageStillOffersEachAppWithoutAPicture() {
        MainActivity activity = start();
        // Storage is unmounted only after setup, so the screen starts normally and only the save
        // step finds no storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Menu menu = openShareMenu(activity);
        for (int item : new int[] {R.id.action_fb_sharing, R.id.action_twitter_sharing, R.id.action_gplus_sharing}) {
            activity.onMenuItemClick(menu.findItem(item));
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void missingAppShowsSharingError() {
        MainActivity activity = start();
        // With checking on, starting an intent that no registered activity resolves throws, and
        // the screen shows this alert in response.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onMenuItemClick(openShareMenu(activity).findItem(R.id.action_twitter_sharing));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sharing Error", shadowOf(dialog).getTitle().toString());
        assertEquals("Please Install Twitter Application", shadowOf(dialog).getMessage().toString());
    }
}
