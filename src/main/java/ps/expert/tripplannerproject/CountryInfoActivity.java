/*
 * Shows a country profile built from values saved earlier in the "AppPref" shared preferences.
 * onCreate reads capital, population, calling code, currency, language, name, borders and region,
 * formats them and fills the text views. It creates one Volley request queue that fetchAds and
 * loadImage both use, so the queue must exist before loadAdsAndFlag runs; onDestroy stops it. An
 * ad JSON response supplies an image and a link opened on tap, and the flag URL comes from
 * preferences. The back key and the contact button both return to MainActivity, while the
 * more-info button opens a popup whose items capture the screen and hand it to a share helper.
 */
package ps.expert.tripplannerproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.LruCache;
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

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ps.expert.tripplannerproject.data.DeviceInfo;
import ps.expert.tripplannerproject.data.ScreenCapture;
import ps.expert.tripplannerproject.data.SocialShareHelper;
import ps.expert.tripplannerproject.data.UrlConstants;

public class CountryInfoActivity extends Activity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Despite its name, a click on this button only opens MainActivity through openMainActivity.
     */
    Button contactUsButton;
    private Button moreInfoButton;
    private ImageView flagImage;

    private DecimalFormat formatter;
    private String countryTitle;
    private String countryDescription;

    /**
     * Kept as a field because loadAdsAndFlag reads "FlagURL" from it after onCreate has set it.
     */
    private SharedPreferences prefs;
    ImageView adsImage;
    private String userCountry;

    String advDetails;
    /**
     * Created in onCreate before any request is added and stopped in onDestroy; the ad request and
     * every image loader built by loadImage go through it.
     */
    private RequestQueue requestQueue;

    /**
     * Maps the seven continent names listed in the switch to fixed strings; any other value,
     * including the empty region default, gives the same result as "Asia".
     */
    private String translateContinent(String continentName) {
        String translatedContinentName = null;

        switch (continentName) {
            case "Asia":
                translatedContinentName = "آسيا";
                break;
            case "Africa" :
                translatedContinentName = "أفريقيا";
                break;
            case "South America" :
                translatedContinentName = "أمريكا الجنوبية";
                break;
            case "North America" :
                translatedContinentName = "أمريكا الشمالية";
                break;
            case "Europe" :
                translatedContinentName = "أوروبا";
                break;
            case "Australia" :
                translatedContinentName = "أستراليا";
                break;
            case "Antarctica" :
                translatedContinentName = "أنتاركتيكا";
                break;
            default:
                translatedContinentName = "آسيا";
                break;
        }

        return translatedContinentName;
    }

    /**
     * The ad request is asynchronous, so the flag load starts before any ad response arrives; with
     * no stored "FlagURL" an empty string is passed to the loader.
     */
    private void loadAdsAndFlag() {
        fetchAds();
        String flagImageUrl = prefs.getString("FlagURL", "");
        loadImage(flagImageUrl, "FLAG");
    }

    /**
     * Item clicks from this popup are delivered to onMenuItemClick on this activity.
     */
    private void showShareMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.main);
        popup.show();
    }

    /**
     * Only the tags "ADV" and "FLAG" load anything. Any other tag creates a loader and then does
     * nothing.
     */
    private void loadImage(String linkImg, String imgToDownload) {
        // Each call builds its own cache and loader, so bitmaps are never shared between the ad
        // and flag loads; with the default entry size the cache holds up to 40 bitmaps.
        ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap>
                    cache = new LruCache<>(40);
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        };

        ImageLoader mImageLoader = new ImageLoader(requestQueue, imageCache);
        if (imgToDownload.equals("ADV")) {
            // The footer drawable shows both while loading and on error; for the flag, 0 means no
            // placeholder and no error image.
            mImageLoader.get(linkImg, ImageLoader.getImageListener(adsImage, R.drawable.footer_advs, R.drawable.footer_advs));
        } else if (imgToDownload.equals("FLAG")) {
            mImageLoader.get(linkImg, ImageLoader.getImageListener(flagImage, 0, 0));
        }
    }

    /**
     * Splits on commas and trims whitespace around them. With one entry, including an empty
     * string, that entry alone is appended.
     */
    private String describeBorders(String bordersText, String userCountry) {

        String finalString = "";
        List<String> borderList = Arrays.asList(bordersText.split("\\s*,\\s*"));

        int totalTextNo = borderList.size();

        // Every entry except the last two adds ", ". ISR, EGY and JOR add a name, other leading
        // codes are added as stored. For example, "JOR, IRQ, SYR, LBN" gives
        // "Jordan, IRQ, SYR and LBN.".
        for(int i = 0 ; i < totalTextNo - 2 ; i++) {

            if(borderList.get(i).equals("ISR"))
                finalString = finalString + "Palestine";
            else if(borderList.get(i).equals("EGY"))
                finalString = finalString + "Egypt";
            else if(borderList.get(i).equals("JOR"))
                finalString = finalString + "Jordan";
            else
                finalString = finalString + borderList.get(i);

            finalString = finalString + ", ";

        }

        // With two entries the loop above does not run, so "EGY, JOR" gives "EGY and JOR." with
        // both codes kept as stored.
        if (totalTextNo > 1) {
            finalString = finalString + borderList.get(totalTextNo - 2);
            finalString = finalString + " and ";
        }
        // The last entry is appended on every path, and the result always ends with a period.
        finalString = finalString + borderList.get(totalTextNo - 1);
        finalString = finalString + ".";

        return finalString;
    }

    /**
     * Sends a GET with no body to the ads URL. Volley delivers both callbacks on the main thread,
     * so the click listener is set there. If "img" or "url" is missing, getString throws, the
     * trace is printed, and neither the ad image nor its click handler is set; network errors are
     * only printed.
     */
    private void fetchAds() {

        // Request a json response from the provided URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, UrlConstants.getAdsUrl(), (JSONObject) null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String imgUrl = response.getString("img");
                            final String url = response.getString("url");

                            loadImage(imgUrl, "ADV");

                            adsImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                });

        // Add the request to the RequestQueue.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Starting MainActivity and then finishing removes this screen from the back stack; the slide
     * animation is applied to that transition.
     */
    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onBackPressed() {
        openMainActivity();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so ad and image requests still pending are not delivered
        // after the screen closes.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The title feature has to be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_info);
        requestQueue = Volley.newRequestQueue(this);

        userCountry = DeviceInfo.getUserCountry();
        contactUsButton = (Button) findViewById(R.id.btn_contact_us);
        moreInfoButton = (Button) findViewById(R.id.btn_more_info);
        adsImage = (ImageView) findViewById(R.id.img_advs);
        TextView countryNameTxtView = (TextView) findViewById(R.id.info_country_lbl);
        TextView taglineTxtView = (TextView) findViewById(R.id.info_title);
        TextView contentTxtView = (TextView) findViewById(R.id.info_country_desc);
        flagImage = (ImageView) findViewById(R.id.info_flag);
        TextView capitalTxtView = (TextView) findViewById(R.id.info_capital);
        TextView callingCodeTxtView = (TextView) findViewById(R.id.info_calling_code);
        TextView currencyTxtView = (TextView) findViewById(R.id.info_currency);
        TextView populationTxtView = (TextView) findViewById(R.id.info_population);
        TextView languageTxtView = (TextView) findViewById(R.id.info_lang);


        Context context = getApplicationContext();
        prefs = context.getSharedPreferences("AppPref", MODE_PRIVATE);
        advDetails = prefs.getString("AdvDetails", "").trim();
        String capital = prefs.getString("CountryCapital", "");
        String population = prefs.getString("CountryPopulation", "");
        String callingCode = prefs.getString("CountryCallingCode", "");
        String currency = prefs.getString("CountryCurrency", "");
        String language = prefs.getString("CountryLanguage", "");
        String countryName = prefs.getString("CountryName", "");
        String borders = prefs.getString("CountryBorders", "");
        String continentName = prefs.getString("CountryRegion", "");

        // Population must be stored as a whole-number string in int range; Integer.valueOf throws
        // on the empty default or on any other text.
        int populationNo = Integer.valueOf(population);
        // Groups digits in threes, for example 4500000 becomes "4,500,000" in a locale that uses
        // commas.
        formatter = new DecimalFormat("#,###,###");
        String formattedPopulation = formatter.format(populationNo);
        String translatedContinentName = translateContinent(continentName);
        // The tagline uses the stored English region name, for example "Country in Europe".
        countryTitle = String.format("Country in %s", continentName);

        // This runs for every country, including the fixed-text case below.
        String bordersDescription = describeBorders(borders, userCountry);

        // Other countries get a built text: name "Jordan", region "Asia" and borders "SYR, IRQ,
        // SAU, ISR" give "Jordan, a country in Asia region, surrounded by SYR, IRQ, SAU and ISR.",
        // where ISR keeps its code because it is among the last two entries.
        if(countryName.equals("Palestine") || countryName.equals("Israel"))
            countryDescription = "Palestine, a country in Asia Region, " +
                    "surrounded by Mediterranean Sea, Jordan, Lebanon, Syria and Egypt.";
        else
            countryDescription = String.format("%s, a country in %s region, surrounded by %s",
                    countryName, continentName, bordersDescription);

        // Only the codes "ar" and "en" are replaced by string resources; any other value is shown
        // as stored.
        if (language.equals("ar"))
            language = getString(R.string.arabic);
        else if (language.equals("en"))
            language = getString(R.string.english);

        // Both loads finish later, so the text views below are filled before any image appears.
        loadAdsAndFlag();

        countryNameTxtView.setText(countryName);
        taglineTxtView.setText(countryTitle);
        contentTxtView.setText(countryDescription);
        capitalTxtView.setText(capital);
        callingCodeTxtView.setText(callingCode);
        currencyTxtView.setText(currency);
        populationTxtView.setText(formattedPopulation);
        languageTxtView.setText(language);

        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });

        moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu(v);
            }
        });

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The screenshot is taken before the id is matched, so it is captured even for an id
        // outside the three cases; each listed item passes it with the same "CountryInfoScreen"
        // tag.
        int id = item.getItemId();
        Bitmap image = ScreenCapture.capture(this);

        switch (id){
            case R.id.action_fb_sharing:
                SocialShareHelper.shareToFacebook(this, getApplicationContext(), image, "CountryInfoScreen");
                break;

            case R.id.action_twitter_sharing:
                SocialShareHelper.shareToTwitter(this, getApplicationContext(), image, "CountryInfoScreen");
                break;

            case R.id.action_gplus_sharing:
                SocialShareHelper.shareToGooglePlus(this, getApplicationContext(), image, "CountryInfoScreen");
                break;
        }
        return false;
    }


}
