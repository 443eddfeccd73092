/*
 * Drives SplashActivity through its startup checks while Robolectric's main looper is paused and
 * its clock is moved by hand. A sticky connectivity broadcast is sent before setup, so the
 * receiver registered on resume gets it at once. The splash then checks the network, the location
 * permission and GPS in turn, showing an alert or a permission request for a failed check; when
 * all pass, it moves to DownloadingDataActivity about four seconds later. Tests configure the
 * device through Phone.at and the shadow managers, then check the next started intent, the latest
 * alert and any permission request, and check that pausing or pressing back cancels the pending
 * move.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the splash; the system's sticky CONNECTIVITY_ACTION reaches the receiver registered in onResume. */
    private static ActivityController<SplashActivity> start() {
        // The broadcast is sticky, so it is delivered when the receiver registers, not only to
        // receivers that are already listening.
        broadcast();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // A zero-length idle runs whatever registration and resume posted, such as delivering the
        // broadcast, without moving the clock.
        idle(0);
        return controller;
    }

    private static void broadcast() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void onlineWithPermissionAndGpsOpensDownloadingAfterFourSeconds() {
        Phone.at(Phone.AMMAN, "Amman", "Jordan");
        SplashActivity activity = start().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // At 3900 ms nothing has started, and the next 200 ms cross the four-second mark, so the
        // delay lies between 3.9 and 4.1 seconds.
        idle(3900);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(200);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadingDataActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOrPauseBeforeFourSecondsCancelsTheMove() {
        Phone.at(Phone.AMMAN, "Amman", "Jordan");
        // each screen hears a second connectivity change before it is left
        ActivityController<SplashActivity> paused = start();
        // A second broadcast arrives halfway through the delay, and the move must still be
        // cancellable after it.
        idle(2000);
        broadcast();
        idle(0);
        paused.pause();
        SplashActivity backed = start().get();
        idle(2000);
        broadcast();
        idle(0);
        backed.onBackPressed();
        // 5000 ms is past the deadline of both screens, so any scheduled move that survived would
        // have started by now.
        idle(5000);
        assertNull(shadowOf(paused.get()).getNextStartedActivity());
        assertNull(shadowOf(backed).getNextStartedActivity());
    }

    @Test
    public void offlineShowsInternetAlertWhoseOkOpensWifiSettings() {
        Phone.at(Phone.AMMAN, "Amman", "Jordan");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash treats the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity activity = start().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Disabled!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // After the alert no move to the download screen is pending.
        idle(5000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingPermissionIsRequestedAndDenialClosesTheSplash() {
        // Phone.at is not called here, so the location permission is not granted and the splash
        // asks for it.
        SplashActivity activity = start().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // The callback is called directly with a grant, and then with a denial, for request code
        // 1.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied, We cannot access location data.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gpsOffShowsTheSettingsAlert() {
        Phone.at(Phone.AMMAN, "Amman", "Jordan");
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off after Phone.at turned it on, so only the GPS check fails while the
        // network and permission checks pass.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SplashActivity activity = start().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS settings", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        idle(5000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
