/*
 * Keeps a connectivity receiver registered while the screen is in front. On each connectivity
 * broadcast it checks Internet access, location permission and GPS before scheduling the move to
 * DownloadingDataActivity. onResume registers the receiver, and onPause unregisters it and cancels
 * any scheduled move, so the two must stay paired. With no Internet an alert is shown, and with
 * GPS off the settings alert from LocationHelper is shown; in both cases nothing is scheduled and
 * the next broadcast runs the checks again.
 */
package ps.expert.tripplannerproject;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import ps.expert.tripplannerproject.data.CountryDataLoader;
import ps.expert.tripplannerproject.data.DeviceInfo;
import ps.expert.tripplannerproject.data.DialogHelper;
import ps.expert.tripplannerproject.data.LocationHelper;
import ps.expert.tripplannerproject.data.NetworkChecker;

public class SplashActivity extends Activity {
    Boolean internetAvailable = false;
    LocationHelper locationHelper;
    NetworkChecker networkChecker;
    private CountryDataLoader dataLoader = new CountryDataLoader();
    private String deviceImsi;
    private BroadcastReceiver connectivityReceiver;
    DialogHelper alertHelper = new DialogHelper();
    String latitude ="";
    String longitude ="";
    LocationManager locationManager = null;
    boolean gpsEnabled = false;
    boolean locationReady = false;
    private Handler handler = new Handler();
    /**
     * Starts DownloadingDataActivity and finishes the splash. It only runs through handler, which
     * lets onPause, Back and a later broadcast remove it before it fires.
     */
    private Runnable openDownloadingTask = new Runnable() {
        public void run() {
            Intent intent = new Intent(SplashActivity.this, DownloadingDataActivity.class);
            startActivity(intent);
            SplashActivity.this.finish();
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, but a task already posted would still run;
        // removing it keeps DownloadingDataActivity from opening after the user has left.
        handler.removeCallbacks(openDownloadingTask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        deviceImsi = DeviceInfo.getImsi();
        networkChecker = new NetworkChecker(SplashActivity.this);

        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                // check Internet connectivity

                internetAvailable = networkChecker.isConnected();
                // Permission is requested whenever it is missing, but the checks below still run
                // in the same pass without waiting for the answer, which arrives in
                // onRequestPermissionsResult.
                if (!LocationHelper.hasLocationPermission(context)){
                    LocationHelper.requestLocationPermission(context, SplashActivity.this);
                }
                if (internetAvailable) {

                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // getting GPS status
                    try {
                        // If isProviderEnabled throws, gpsEnabled keeps its previous value, which
                        // is false until a broadcast has found GPS on.
                        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Getting locationHelper
                    locationHelper = new LocationHelper(context, SplashActivity.this);

                    if (gpsEnabled) {
                        Log.d("IMSI ==", "HI :hhhhh");
                        Log.d("Your Location", "latitude:" + locationHelper.getLatitude() + ", longitude: "
                                + locationHelper.getLongitude());


                        // Concatenating with "" turns whatever getLatitude and getLongitude return
                        // into their string form.
                        SplashActivity.this.latitude = "" + locationHelper.getLatitude();
                        SplashActivity.this.longitude = "" + locationHelper.getLongitude();

                        // The move on waits 4000 ms; a later broadcast restarts the wait. onPause
                        // and Back both cancel it.
                        handler.removeCallbacks(openDownloadingTask);
                        handler.postDelayed(openDownloadingTask, 4000);
                    } else {
                        locationHelper.showSettingsAlert();
                    }
                } else {
                    alertHelper.showAlert(SplashActivity.this, "Internet Disabled!",
                            "No active Internet connection found.", null);
                }
            }
        };

    }

    @Override
    public void onPause() {
        unregisterReceiver(connectivityReceiver);
        handler.removeCallbacks(openDownloadingTask);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only request code 1 is handled. An empty grantResults, which a cancelled request
                // gives, counts as a denial, and a denial closes the splash screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted, Now we can access location data.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permission Denied, We cannot access location data.", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
        // once and the checks run on every resume without waiting for a network change.
        registerReceiver(connectivityReceiver, intentFilter);
    }


}
