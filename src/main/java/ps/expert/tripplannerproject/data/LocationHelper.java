/*
 * Reads the device's last known position once, when built, and exposes it as latitude and
 * longitude; static helpers check and request the location permission, and a dialog sends the user
 * to the location settings. The constructor never reads again, so a helper built before permission
 * is granted, or before any fix exists, keeps 0 and 0; build a new one once hasLocationPermission
 * returns true. The activity is kept only to show that dialog and start the settings screen.
 */
package ps.expert.tripplannerproject.data;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class LocationHelper {
    private Activity activity;
    private double latitude = 0;
    private double longitude = 0;

    /**
     * The position is read once, here: the GPS provider's last known location, else the network
     * provider's. Without the location permission, or with neither location, both stay 0.
     */
    public LocationHelper(Context context, Activity activity) {
        this.activity = activity;
        if (hasLocationPermission(context)) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A cached fix is returned without asking for a new one, so it may be old, or null
            // when that provider has none.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    // Shown on the activity; "Settings" opens the location settings, "Cancel" only closes it.
    public void showSettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("GPS settings");
        builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The position is not read again when the user comes back from settings.
                activity.startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Only fine location is checked, so a user who grants just coarse location, which
     * requestLocationPermission also asks for, gets false here.
     */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    // Request code 1; the answer arrives in the activity's onRequestPermissionsResult.
    public static void requestLocationPermission(Context context, Activity activity) {
        // context is not used; only activity is.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }
}
