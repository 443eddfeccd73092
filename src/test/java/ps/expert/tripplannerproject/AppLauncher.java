package ps.expert.tripplannerproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (no test; surefire leaves it out): runs the app from its launcher,
 * SplashActivity, under Robolectric against the services' stand-in, with the phone online, the
 * location permission granted, GPS on and the phone at -Dlaunch.lat/-Dlaunch.lon (Amman by
 * default, named -Dlaunch.city/-Dlaunch.country by the Geocoder). It follows each screen the app
 * starts and prints it; with -Dlaunch.number and -Dlaunch.password it also logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Phone.startServer();
        double[] position = {Double.parseDouble(System.getProperty("launch.lat", "" + Phone.AMMAN[0])),
                Double.parseDouble(System.getProperty("launch.lon", "" + Phone.AMMAN[1]))};
        Phone.at(position, System.getProperty("launch.city", "Amman"), System.getProperty("launch.country", "Jordan"));
        // the system's sticky connectivity broadcast, which the splash's receiver reads on registering
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String number = System.getProperty("launch.number"), password = System.getProperty("launch.password");
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            print(screen);
            if (screen instanceof LoginActivity && number != null && password != null) {
                ((TextView) screen.findViewById(R.id.jawwal_number)).setText(number);
                ((TextView) screen.findViewById(R.id.jawwal_password)).setText(password);
                screen.findViewById(R.id.btnLogin).performClick();
            } else if (screen instanceof LoginActivity || screen instanceof MainActivity) {
                break;
            }
            screen = next(screen);
        }
    }

    /** Waits (up to 30 s) for the screen to start another, and opens that one as the phone would. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity screen) throws Exception {
        for (int i = 0; i < 300; i++) {
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null) {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity started = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                return started;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("(no further screen)");
        return null;
    }

    /** Lets the screen's own requests (adverts, images) land before it is printed. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
