/*
 * Shows the current weather from values already saved in the "AppPref" preferences, a 7-day
 * forecast fetched over the network, an advert banner and a share menu. onCreate reads the saved
 * fields and fills the header views. setupForecast then builds a horizontal RecyclerView, and
 * fetchForecast requests the forecast for the saved latitude and longitude through a GsonRequest,
 * setting the adapter when the response arrives. One Volley queue on the application context
 * serves the ad, the ad image and the forecast, and it is stopped in onDestroy.
 */
package ps.expert.tripplannerproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ps.expert.tripplannerproject.data.PlacesFetcher;
import ps.expert.tripplannerproject.data.ScreenCapture;
import ps.expert.tripplannerproject.data.SocialShareHelper;
import ps.expert.tripplannerproject.data.UrlConstants;
import ps.expert.tripplannerproject.beans.Forecast;
import ps.expert.tripplannerproject.beans.ForecastList;
import ps.expert.tripplannerproject.network.GsonRequest;

public class WeatherActivity extends Activity implements PopupMenu.OnMenuItemClickListener {
    TextView dateView;
    TextView tempView;
    TextView weatherIconView;
    TextView weatherDetailsView;
    Typeface weatherFont;
    TextView cityView;
    String latitude;
    String longitude;
    String weatherIcon;
    String cityName;
    String currentDate;
    String weatherInfo;
    String currentTemp;
    Button contactUsButton;
    String advDetails;
    PlacesFetcher placesFetcher = new PlacesFetcher();
    ImageView advImage;
    private Button moreWeatherButton;
    private SharedPreferences prefs;
    private String weatherString;
    private RecyclerView forecastList;
    /**
     * Application context set in onCreate; it backs the Volley queue, the layout manager and each
     * forecast adapter.
     */
    private Context context;
    private RequestQueue requestQueue;

    /**
     * Requests the ad JSON. Both "img" and "url" must be present; otherwise the JSONException is
     * printed and neither the image nor its click is set, and a network error only prints its
     * trace.
     */
    private void loadAds() {
        JsonObjectRequest advsRequest = new JsonObjectRequest(Request.Method.GET, UrlConstants.getAdsUrl(), (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject data) {

                try {
                    final String image = data.getString("img");
                    final String url = data.getString("url");
                    loadImage(image);
                    advImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        requestQueue.add(advsRequest);
    }

    private void showPopupMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.main);
        popup.show();
    }

    /**
     * A fresh ImageLoader with its own 40-entry LruCache is built on each call; advImage shows
     * footer_advs while loading and on failure.
     */
    private void loadImage(String imageUrl) {
        ImageLoader mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache =
                    new LruCache<String, Bitmap>(40);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });

        mImageLoader.get(imageUrl,
                ImageLoader.getImageListener(advImage,
                        R.drawable.footer_advs, R.drawable.footer_advs));
    }

    /**
     * fetchForecast only queues the request. Volley delivers the response on the main thread after
     * onCreate returns, so the layout manager set below is already in place when the adapter is
     * attached.
     */
    private void setupForecast(String latitude, String longitude) {
        forecastList = (RecyclerView) findViewById(R.id.recyclerView_forecast);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        fetchForecast(latitude, longitude);

        forecastList.setLayoutManager(llm);
        forecastList.setHasFixedSize(true);
    }

    /**
     * Shared by Back and the contact button: it opens MainActivity and finishes this screen so it
     * leaves the back stack.
     */
    private void goToMain() {
        Intent visitMainActivity = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(visitMainActivity);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }

    private void fetchForecast(String latitude, String longitude) {
        // Asks for 7 days in metric units; latitude and longitude are the strings saved in
        // preferences, or "" when none were saved.
        String url = UrlConstants.getDailyForecastUrl(latitude, longitude, "metric", 7);
        GsonRequest<Forecast> forecastRequest = new GsonRequest<>(Request.Method.GET, url, Forecast.class,
                new TypeToken<Forecast>() {
                }.getType(), null,
                new Response.Listener<Forecast>() {
                    @Override
                    public void onResponse(Forecast forecast) {
                        Log.d("WeatherActivity", "FORECAST "+forecast);
                        // A null forecast is only logged; the list then has no adapter and stays
                        // empty.
                        if (forecast != null) {
                            ArrayList<ForecastList> forecastList1 = forecast.getList();

                            // A new adapter is made for each response and replaces any earlier
                            // one.
                            ForecastAdapter forecastAdapter = new ForecastAdapter(context);
                            forecastAdapter.setForecasts(forecastList1);

                            forecastList.setAdapter(forecastAdapter);
                        } else {
                            Log.d("WeatherActivity", "empty json response");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        requestQueue.add(forecastRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only forwards to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        goToMain();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so waiting ad, image and forecast requests are not
        // processed after this screen is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);

        context = getApplicationContext();
        requestQueue = Volley.newRequestQueue(context);

        advImage = (ImageView) findViewById(R.id.img_advs);
        // This font is applied to weatherIconView below, so the stored icon text is drawn with the
        // font's glyphs rather than as plain letters.
        weatherFont = Typeface.createFromAsset(getAssets(), "fonts/weather.ttf");
        prefs = getApplicationContext().getSharedPreferences(
                "AppPref", Context.MODE_PRIVATE);
        advDetails = prefs.getString("AdvDetails", "").trim();

        weatherString = prefs.getString("WEATHER_STRING", "");
        Log.d("WeatherActivity", "WEATHER_STRING "+weatherString);

        loadAds();

        // Every header value comes from preferences with a "" default, so a missing key shows an
        // empty field instead of failing.
        latitude = prefs.getString("Latitude", "");
        longitude = prefs.getString("Longitude", "");
        weatherIcon = prefs.getString("WeatherIcn", "");
        cityName = prefs.getString("CityNameField", "");
        currentDate = prefs.getString("CurrentDate", "");
        weatherInfo = prefs.getString("WeatherInfo", "");
        currentTemp = prefs.getString("CurrentTemp", "");


        //views
        contactUsButton = (Button) findViewById(R.id.btn_contact_us);
        dateView = (TextView) findViewById(R.id.txt_date);
        tempView = (TextView) findViewById(R.id.txt_temp);
        weatherIconView = (TextView) findViewById(R.id.weather_icon);
        weatherDetailsView = (TextView) findViewById(R.id.txt_weather_details);
        cityView = (TextView) findViewById(R.id.txt_cityField);
        weatherIconView.setTypeface(weatherFont);

        moreWeatherButton = (Button) findViewById(R.id.btn_more_weather);

        // The temperature is padded with one space on each side; for example, "21" is shown as "
        // 21 ".
        tempView.setText(String.format(" %s ", currentTemp));
        dateView.setText(currentDate);
        weatherIconView.setText(weatherIcon);
        weatherDetailsView.setText(weatherInfo);
        cityView.setText(cityName);

        // Runs after the header views are filled; the forecast list fills in later when the
        // network response arrives.
        setupForecast(latitude, longitude);

        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });

        moreWeatherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // The screen is captured before the item is checked, and the same bitmap goes to whichever
        // share helper matches; returning false leaves the click unconsumed for PopupMenu.
        Bitmap vBitmap = ScreenCapture.capture(this);
        switch (itemId) {
            case R.id.action_fb_sharing:
                SocialShareHelper.shareToFacebook(this, getApplicationContext(), vBitmap, "WeatherScreen");
                break;

            case R.id.action_twitter_sharing:
                SocialShareHelper.shareToTwitter(this, getApplicationContext(), vBitmap, "WeatherScreen");
                break;

            case R.id.action_gplus_sharing:
                SocialShareHelper.shareToGooglePlus(this, getApplicationContext(), vBitmap, "WeatherScreen");
                break;

        }
        return false;
    }
}
