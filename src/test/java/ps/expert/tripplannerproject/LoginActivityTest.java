/*
 * Drives LoginActivity with Robolectric against the local stub server that Phone.startServer
 * points the app at. Each test types a number and a password, clicks login, and then runs the main
 * looper with Phone.idleUntil until an activity starts or a toast appears. Results are read from
 * the shadow activity's next started intent, the latest dialog and toast, and the LoginPref
 * preferences, which one test also writes to seed a stored login. The server-down test repoints
 * the app at a closed port and restarts the server in finally, so later tests in the same JVM can
 * still reach it.
 */
package ps.expert.tripplannerproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ps.expert.tripplannerproject.data.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Wait condition shared by the failure tests: true once any toast has been shown, because the
     * answer to the request is posted to the main looper later.
     */
    private static final Callable<Boolean> TOAST = new Callable<Boolean>() {
        public Boolean call() {
            return ShadowToast.getTextOfLatestToast() != null;
        }
    };

    /**
     * Builds a new, resumed LoginActivity for each call, then types and clicks. The click may send
     * a request, so callers that need its outcome must idle the looper afterwards.
     */
    private LoginActivity login(String number, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.jawwal_number)).setText(number);
        ((EditText) activity.findViewById(R.id.jawwal_password)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    /**
     * Uses the same preferences file the activity reads, so tests can seed the stored login or
     * inspect it.
     */
    private SharedPreferences loginPref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginPref", Context.MODE_PRIVATE);
    }

    @Test
    public void rightPasswordSavesTheLoginAndOpensHome() {
        // Resets the server system property every time, which also undoes an earlier serverDown.
        Phone.startServer();
        final LoginActivity activity = login("9123456", "secret1");
        Phone.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The progress dialog shown for the request must already be dismissed when the home screen
        // opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SharedPreferences prefs = loginPref();
        assertTrue(prefs.getBoolean("USER_LOGGED", false));
        // The number is stored as 599123456, not as the seven digits typed, so the activity puts a
        // prefix in front of it before saving.
        assertEquals("599123456", prefs.getString("JAWWAL_NUM", ""));
        // the password is sent, never kept on the phone
        assertFalse(prefs.contains("PASSWORD"));
    }

    @Test
    public void storedLoginSkipsToHome() {
        // The flag is seeded before the activity exists, so setup alone, with no click, must
        // already route to MainActivity.
        loginPref().edit().putBoolean("USER_LOGGED", true).commit();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordToastsAndClearsIt_emptyOneSendsNothing() {
        Phone.startServer();
        LoginActivity activity = login("9123456", "");
        // login() shows the progress first, so no progress means no request
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second activity instance is used for the server check, so the state of the first one
        // plays no part.
        activity = login("9123456", "wrong");
        Phone.idleUntil(TOAST);
        assertEquals("Incorrect User or Password", ShadowToast.getTextOfLatestToast());
        // After a rejection the password field is cleared.
        assertEquals("", ((EditText) activity.findViewById(R.id.jawwal_password)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // contains is used rather than getBoolean: a failed attempt must not write the flag at
        // all, not even as false.
        assertFalse(loginPref().contains("USER_LOGGED"));
    }

    @Test
    public void unreachableServerToastsItsVolleyError() throws Exception {
        // serverDown binds an ephemeral port, records it and closes the socket, so the next
        // connection there is refused.
        Phone.serverDown();
        try {
            LoginActivity activity = login("9123456", "secret1");
            Phone.idleUntil(TOAST);
            // connection refused is a NoConnectionError, which is a NetworkError: the first branch
            assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            Phone.startServer();
        }
    }

    @Test
    public void forgotPasswordOpensTheRecoveryPage() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.forgot_pass).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The recovery page opens as a VIEW intent on the URL that UrlConstants builds, outside
        // the app.
        assertEquals(UrlConstants.getForgotPasswordUrl(), next.getDataString());
    }
}
