/*
 * Shows a circular progress screen, then opens LoginActivity. onCreate reads latitude and
 * longitude from LocationHelper, turns them into strings and passes them with this activity to
 * CountryDataLoader.renderCountry. A background thread then raises the shared progress counter and
 * posts each value to the circle view through a main-thread handler. Once the counter reaches 100
 * the thread starts LoginActivity and finishes this screen.
 */
package ps.expert.tripplannerproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import at.grabner.circleprogress.CircleProgressView;

import java.util.Random;

import ps.expert.tripplannerproject.data.CountryDataLoader;
import ps.expert.tripplannerproject.data.LocationHelper;

public class DownloadingDataActivity extends Activity {

    private Handler handler = new Handler();
    /**
     * Written by the background thread and read by the posted runnables; a runnable may run after
     * the counter has moved on and so animate to a later value.
     */
    private int progress = 0;
    private CircleProgressView progressView;
    private CountryDataLoader dataLoader = new CountryDataLoader();
    /**
     * These defaults are replaced in onCreate by the strings built from LocationHelper.
     */
    private String latitude = "0.0";
    private String longitude = "0.0";
    private Context context;


    /**
     * Both bounds are inclusive: randomInRange(0, 10) calls nextInt(11), giving 0 to 10.
     */
    private int randomInRange(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    private void setupProgressView() {
        progressView = (CircleProgressView) findViewById(R.id.circleView);
        progressView.setBarColor(getResources().getColor(R.color.rounded_bg_light_color),
                                getResources().getColor(R.color.splash_bg));
        progressView.setUnitVisible(false);
        progressView.setTextColorAuto(true);
        progressView.setTextSize(45);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading_data);

        context = getApplicationContext();

        LocationHelper locationHelper = new LocationHelper(context, this);
        // Concatenating with an empty string turns the number into its decimal text, such as
        // "31.9".
        latitude = "" + locationHelper.getLatitude();
        longitude = "" + locationHelper.getLongitude();

        dataLoader.renderCountry(latitude, longitude, this);

        setupProgressView();

        int progressDevisor = randomInRange(0, 10);

        // The bar fills one point every 100 ms, so it reaches 100 after about 10 seconds. It does
        // not wait for renderCountry to finish, and stops when the screen is left.
        new Thread(new Runnable() {
            @Override
            public void run() {


                while (progress < 100 && !isFinishing()) {
                    progress += 1;

                    // Update the progress at the UI thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each step animates the circle toward the counter value over 100 ms.
                            progressView.setValueAnimated(progress, 100L);

                        }
                    });

                    // Sleep 100 ms to slow the process
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Only a full run reaches 100; leaving the screen early ends the loop below 100,
                // so LoginActivity is not opened.
                if (progress == 100) {
                    progressView.setValueAnimated(progress);
                    Intent firstLaunchIntent = new Intent(DownloadingDataActivity.this, LoginActivity.class);
                    startActivity(firstLaunchIntent);

                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();
                }


            }
        }).start();


    }
}
