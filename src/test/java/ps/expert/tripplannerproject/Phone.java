package ps.expert.tripplannerproject;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import ps.expert.tripplannerproject.data.CountryDataLoader;
import stubserver.StubServer;

/**
 * Test support: starts the services' stand-in and sets the device up as a phone would be
 * (location permission, GPS on, a last known position, what the Geocoder names there).
 */
public class Phone {
    public static final double[] AMMAN = {31.9539, 35.9106};
    public static final double[] RAMALLAH = {31.9038, 35.2034};
    public static final double[] PARIS = {48.8566, 2.3522};
    public static final double[] SANTO_DOMINGO = {18.4861, -69.9312};
    public static final double[] ROSEAU = {15.3017, -61.3881};
    private static StubServer server;

    public static void startServer() {
        try {
            if (server == null) server = StubServer.start(0);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("tripplanner.server", "http://127.0.0.1:" + server.getPort());
    }

    /** The phone at lat/lon; locality and country are what the Geocoder names (null: nothing). */
    public static void at(double[] position, String locality, String country) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(position[0]);
        location.setLongitude(position[1]);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        PhoneGeocoder.place = null;
        if (country != null) {
            Address address = new Address(Locale.ENGLISH);
            address.setLocality(locality);
            address.setCountryName(country);
            PhoneGeocoder.place = address;
        }
    }

    /** Runs the first-run download for the position and waits until AppPref holds its results. */
    public static SharedPreferences download(double[] position, String locality, String country) {
        startServer();
        at(position, locality, country);
        Application app = RuntimeEnvironment.getApplication();
        new CountryDataLoader().renderCountry("" + position[0], "" + position[1], app);
        final SharedPreferences prefs = app.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return prefs.contains("RoamingData");
            }
        });
        return prefs;
    }

    /** Points the app at a port where nothing listens, as if every service were down. */
    public static void serverDown() throws java.io.IOException {
        java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        System.setProperty("tripplanner.server", "http://127.0.0.1:" + socket.getLocalPort());
        socket.close();
    }

    /** Volley's network dispatcher threads still running: each request queue starts them until stopped. */
    public static int volleyThreads() {
        int running = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof com.android.volley.NetworkDispatcher && thread.isAlive()) running++;
        }
        return running;
    }

    /**
     * Runs the main looper, its clock moving, until the condition holds (Volley and AsyncTask
     * results post to it; Volley's image loader posts its results 100 ms later).
     */
    public static void idleUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 300 && !condition.call(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
