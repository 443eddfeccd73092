/*
 * Shows the stored roaming call, SMS and GPRS rates for one operator, along with an advert banner
 * and a share menu. onCreate takes the operator name from the launching Intent and uses it as the
 * key for a JSON string in the "AppPref" preferences. It parses that string with Gson into a
 * RoamingData and fills the rate rows through showRates, first with the "PR" getters and later
 * with "PP" or "PR" as the radio group changes. A rate that is null or empty turns its row into a
 * link icon that opens the website. Back and the contact button both return to CallsRateActivity.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import ps.expert.tripplannerproject.data.DeviceInfo;
import ps.expert.tripplannerproject.data.ScreenCapture;
import ps.expert.tripplannerproject.data.SocialShareHelper;
import ps.expert.tripplannerproject.data.UrlConstants;
import ps.expert.tripplannerproject.beans.RoamingData;

public class RoamingDetailsActivity extends Activity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    TextView operatorNameView;
    String advDetails;
    ImageView advImage;
    Button contactUsButton;
    private String imsi;
    private SharedPreferences prefs;
    /**
     * Created in onCreate before loadAds runs and stopped in onDestroy; the ad JSON request and
     * the image loader both go through it.
     */
    private RequestQueue requestQueue;

    /**
     * Fetches a JSON object from the ads URL and, on success, loads its image into advImage and
     * makes the image open its link. On a network or server error only the stack trace is printed,
     * so the banner keeps whatever the layout shows.
     */
    private void loadAds() {
        JsonObjectRequest advsRequest = new JsonObjectRequest(Request.Method.GET, UrlConstants.getAdsUrl(), (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject data) {

                try {
                    // Both keys are read before anything else happens: if either "img" or "url" is
                    // missing, getString throws, so the image is not loaded and the click is not
                    // set.
                    final String image = data.getString("img");
                    final String url = data.getString("url");
                    loadImage(image);
                    // The url is captured by this listener, so a tap opens that ad's link in
                    // whatever app handles ACTION_VIEW for it.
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

    /**
     * Inflates R.menu.main anchored to the tapped button; item taps come back to onMenuItemClick
     * because this activity is the listener.
     */
    private void showPopupMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.main);
        popup.show();
    }

    /**
     * Turns a rate row into a link: the text is cleared, a link icon is drawn on its right side
     * and taps go to onClick, which opens the website. clearLinkStyle undoes exactly these three
     * steps, so the two methods must change together.
     */
    private void showLinkStyle(TextView textView) {
        textView.setText("");
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_link, 0);
        textView.setOnClickListener(this);
    }

    /**
     * Picks the note under the rates by exact, case-sensitive name. "Israel" or "Palestine" get
     * the Israel note, and every other value gets the other note, including the empty string
     * onCreate passes when no country is stored. A null argument would throw, which is why the
     * caller reads with a "" default.
     */
    private void setRatesNote(String countryName) {
        TextView ratesNote = (TextView) findViewById(R.id.rates_note);
        if (countryName.equals("Israel") || countryName.equals("Palestine")) {
            ratesNote.setText(R.string.rates_note_israel);
        } else {
            ratesNote.setText(R.string.rates_note_others);
        }
    }

    /**
     * Fills the eleven rate views from one RoamingData. rateType "PR" reads the prepaid getters
     * and "PP" the postpaid getters; any other value leaves the views as they are. Each of the
     * nine call and SMS rows follows one rule: a non-empty value clears any link style and is
     * shown, while a null or empty value shows the link style. A row may still be a link from the
     * other type, and clearing before setting the text is what removes a stale icon and click.
     */
    private void showRates(RoamingData rates, String rateType) {
        TextView incomingFromJawwalPrepaid = (TextView) findViewById(R.id.incoming_jawwal_val);
        TextView incomingFromOthersPrepaid = (TextView) findViewById(R.id.incoming_others_val);
        TextView outgoingToJawwalPrepaid = (TextView) findViewById(R.id.outgoing_jawwal_val);
        TextView outgoingToOtherPrepaid = (TextView) findViewById(R.id.outgoing_others_val);
        TextView outgoingToIsraelPrepaid = (TextView) findViewById(R.id.outgoing_israel_val);
        TextView outgoingLocalPrepaid = (TextView) findViewById(R.id.outgoing_locally_val);
        TextView outgoingInternationalPrepaid = (TextView) findViewById(R.id.outgoing_internationally_val);
        TextView incomingSms = (TextView) findViewById(R.id.incoming_sms_val);
        TextView outgoingSms = (TextView) findViewById(R.id.outgoing_sms_val);
        TextView gprsVal = (TextView) findViewById(R.id.gprs_val);
        TextView gprsIncrement = (TextView) findViewById(R.id.gprs_increment_val);

        switch (rateType) {
            case "PR":
                if (rates.getIncommingFromJawwalPrepaidPrice() != null && !rates.getIncommingFromJawwalPrepaidPrice().isEmpty()) {
                    clearLinkStyle(incomingFromJawwalPrepaid);
                    incomingFromJawwalPrepaid.setText(rates.getIncommingFromJawwalPrepaidPrice());
                } else {
                    showLinkStyle(incomingFromJawwalPrepaid);
                }
                if (rates.getIncommingFromOthersPrepaidPrice() != null && !rates.getIncommingFromOthersPrepaidPrice().isEmpty()) {
                    clearLinkStyle(incomingFromOthersPrepaid);
                    incomingFromOthersPrepaid.setText(rates.getIncommingFromOthersPrepaidPrice());
                } else {
                    showLinkStyle(incomingFromOthersPrepaid);
                }
                if (rates.getToPalestineJawwalPrepaid() != null && !rates.getToPalestineJawwalPrepaid().isEmpty()) {
                    clearLinkStyle(outgoingToJawwalPrepaid);
                    outgoingToJawwalPrepaid.setText(rates.getToPalestineJawwalPrepaid());
                } else {
                    showLinkStyle(outgoingToJawwalPrepaid);
                }
                if (rates.getToPalestineOtherPrepaid() != null && !rates.getToPalestineOtherPrepaid().isEmpty()) {
                    clearLinkStyle(outgoingToOtherPrepaid);
                    outgoingToOtherPrepaid.setText(rates.getToPalestineOtherPrepaid());
                } else {
                    showLinkStyle(outgoingToOtherPrepaid);
                }
                if (rates.getToIsraelPrepaid() != null && !rates.getToIsraelPrepaid().isEmpty()) {
                    clearLinkStyle(outgoingToIsraelPrepaid);
                    outgoingToIsraelPrepaid.setText(rates.getToIsraelPrepaid());
                } else {
                    showLinkStyle(outgoingToIsraelPrepaid);
                }
                if (rates.getLocalPrepaid() != null && !rates.getLocalPrepaid().isEmpty()) {
                    clearLinkStyle(outgoingLocalPrepaid);
                    outgoingLocalPrepaid.setText(rates.getLocalPrepaid());
                } else {
                    showLinkStyle(outgoingLocalPrepaid);
                }
                if (rates.getInternationalPrepaid() != null && !rates.getInternationalPrepaid().isEmpty()) {
                    clearLinkStyle(outgoingInternationalPrepaid);
                    outgoingInternationalPrepaid.setText(rates.getInternationalPrepaid());
                } else {
                    showLinkStyle(outgoingInternationalPrepaid);
                }
                if (rates.getSmsIncomingPrepaid() != null && !rates.getSmsIncomingPrepaid().isEmpty()) {
                    clearLinkStyle(incomingSms);
                    incomingSms.setText(rates.getSmsIncomingPrepaid());
                } else {
                    showLinkStyle(incomingSms);
                }
                if (rates.getSmsOutPrepaid() != null && !rates.getSmsOutPrepaid().isEmpty()) {
                    clearLinkStyle(outgoingSms);
                    outgoingSms.setText(rates.getSmsOutPrepaid());
                } else {
                    showLinkStyle(outgoingSms);
                }

                // The two GPRS rows never take the link style; a null or empty value shows the
                // not_available string instead.
                if (rates.getGprsPrepaid() != null && !rates.getGprsPrepaid().isEmpty()) {
                    gprsVal.setText(rates.getGprsPrepaid());
                } else {
                    gprsVal.setText(R.string.not_available);
                }
                if (rates.getGprsIncrementPrepaid() != null && !rates.getGprsIncrementPrepaid().isEmpty()) {
                    gprsIncrement.setText(rates.getGprsIncrementPrepaid());
                } else {
                    gprsIncrement.setText(R.string.not_available);
                }
                break;

            // Postpaid rates reuse the same eleven views, so switching the radio group overwrites
            // every row with the other type's values.
            case "PP":
                if (rates.getIncomingCallsJawwalPostpaid() != null && !rates.getIncomingCallsJawwalPostpaid().isEmpty()) {
                    clearLinkStyle(incomingFromJawwalPrepaid);
                    incomingFromJawwalPrepaid.setText(rates.getIncomingCallsJawwalPostpaid());
                } else {
                    showLinkStyle(incomingFromJawwalPrepaid);
                }

                if (rates.getIncomingCallOtherPostpaid() != null && !rates.getIncomingCallOtherPostpaid().isEmpty()) {
                    clearLinkStyle(incomingFromOthersPrepaid);
                    incomingFromOthersPrepaid.setText(rates.getIncomingCallOtherPostpaid());
                } else {
                    showLinkStyle(incomingFromOthersPrepaid);
                }
                if (rates.getToPalestineJawwalPostpaid() != null && !rates.getToPalestineJawwalPostpaid().isEmpty()) {
                    clearLinkStyle(outgoingToJawwalPrepaid);
                    outgoingToJawwalPrepaid.setText(rates.getToPalestineJawwalPostpaid());
                } else {
                    showLinkStyle(outgoingToJawwalPrepaid);
                }
                if (rates.getToPalestineOthersPostpaid() != null && !rates.getToPalestineOthersPostpaid().isEmpty()) {
                    clearLinkStyle(outgoingToOtherPrepaid);
                    outgoingToOtherPrepaid.setText(rates.getToPalestineOthersPostpaid());
                } else {
                    showLinkStyle(outgoingToOtherPrepaid);
                }
                if (rates.getToIsraelPostpaid() != null && !rates.getToIsraelPostpaid().isEmpty()) {
                    clearLinkStyle(outgoingToIsraelPrepaid);
                    outgoingToIsraelPrepaid.setText(rates.getToIsraelPostpaid());
                } else {
                    showLinkStyle(outgoingToIsraelPrepaid);
                }
                if (rates.getLocalPostpaid() != null && !rates.getLocalPostpaid().isEmpty()) {
                    clearLinkStyle(outgoingLocalPrepaid);
                    outgoingLocalPrepaid.setText(rates.getLocalPostpaid());
                } else {
                    showLinkStyle(outgoingLocalPrepaid);
                }
                if (rates.getInternationalPostpaid() != null && !rates.getInternationalPostpaid().isEmpty()) {
                    clearLinkStyle(outgoingInternationalPrepaid);
                    outgoingInternationalPrepaid.setText(rates.getInternationalPostpaid());
                } else {
                    showLinkStyle(outgoingInternationalPrepaid);
                }
                if (rates.getSmsIncomingPostpaid() != null && !rates.getSmsIncomingPostpaid().isEmpty()) {
                    clearLinkStyle(incomingSms);
                    incomingSms.setText(rates.getSmsIncomingPostpaid());
                } else {
                    showLinkStyle(incomingSms);
                }
                if (rates.getSmsOutPostpaid() != null && !rates.getSmsOutPostpaid().isEmpty()) {
                    clearLinkStyle(outgoingSms);
                    outgoingSms.setText(rates.getSmsOutPostpaid());
                } else {
                    showLinkStyle(outgoingSms);
                }

                if (rates.getGprsPostpaid() != null && !rates.getGprsPostpaid().isEmpty()) {
                    gprsVal.setText(rates.getGprsPostpaid());
                } else {
                    gprsVal.setText(R.string.not_available);
                }
                if (rates.getGprsIncrementPostpaid() != null && !rates.getGprsIncrementPostpaid().isEmpty()) {
                    gprsIncrement.setText(rates.getGprsIncrementPostpaid());
                } else {
                    gprsIncrement.setText(R.string.not_available);
                }
                break;
        }
    }

    /**
     * Opens the website URL from UrlConstants; this is where every row showing the link style
     * leads.
     */
    private void openBrowser() {
        String url = UrlConstants.getWebsiteUrl();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // CATEGORY_BROWSABLE limits the match to activities that can be opened from a link, such
        // as a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * This removes the link icon and its click when a row that was a link gets a value again after
     * a type switch. The caller sets the text right after.
     */
    private void clearLinkStyle(TextView textView) {
        textView.setText("");
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setOnClickListener(null);
    }

    /**
     * Builds a Volley ImageLoader over the shared queue and asks it for the ad image; advImage
     * shows footer_advs while loading and again if loading fails. A new loader and cache are made
     * on each call, so cached bitmaps do not carry over between calls.
     */
    private void loadImage(String imageUrl) {
        ImageLoader mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // Android's LruCache counts entries by default, so this holds up to 40 bitmaps, keyed
            // by the string the loader passes.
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
     * The rates are read as a JSON string stored under the operator name. If nothing is stored
     * under that name, the default "{}" gives rates that are all empty: links, and GPRS not
     * available.
     */
    private RoamingData loadRoamingData(String networkName) {
        String ratesJson = prefs.getString(networkName, "{}");
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The TypeToken subclass gives Gson the RoamingData type to build. Fields absent from the
        // stored JSON stay null, and showRates treats null as a missing rate.
        Type dataType = new TypeToken<RoamingData>() {
        }.getType();
        return gsonBuilder.create().fromJson(ratesJson, dataType);
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen on the stack. It opens CallsRateActivity
        // with the slide animation and finishes this activity so it leaves the back stack.
        Intent intent = new Intent(this.getApplicationContext(), CallsRateActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Every rate view id leads to openBrowser. Only views given the link style by
        // showLinkStyle have this activity as their click listener, so a row showing a value does
        // not react to taps.
        switch (view.getId()) {
            case R.id.incoming_jawwal_val:
            case R.id.incoming_others_val:
            case R.id.outgoing_jawwal_val:
            case R.id.outgoing_others_val:
            case R.id.outgoing_locally_val:
            case R.id.outgoing_israel_val:
            case R.id.outgoing_internationally_val:
            case R.id.incoming_sms_val:
            case R.id.outgoing_sms_val:
            case R.id.gprs_val:
            case R.id.gprs_increment_val:
                openBrowser();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // The no-title window feature requested above has to come before setContentView;
        // requesting it after the content is set makes Android throw.
        setContentView(R.layout.activity_roaming_details);
        // The queue must exist before loadAds below, which adds its request to it.
        requestQueue = Volley.newRequestQueue(this);

        imsi = DeviceInfo.getImsi();
        operatorNameView = (TextView) findViewById(R.id.txtOperatorName);
        advImage = (ImageView) findViewById(R.id.img_advs);
        prefs = getApplicationContext().getSharedPreferences(
                "AppPref", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        // The OPERATOR_NAME extra is both the preferences key for the rates and the text in the
        // header. Rates are loaded once here; the radio listener reuses this object instead of
        // reading preferences again.
        RoamingData roamingData = loadRoamingData(intent.getStringExtra("OPERATOR_NAME"));
        showRates(roamingData, "PR");
        operatorNameView.setText(intent.getStringExtra("OPERATOR_NAME"));

        // trim removes spaces around the stored name, so " Israel " still matches "Israel"; with
        // no stored country, "" reaches setRatesNote.
        setRatesNote(prefs.getString("CountryName", "").trim());

        contactUsButton = (Button) findViewById(R.id.btn_contact_us);
        Button btnMoreRates = (Button) findViewById(R.id.btn_more_rates_details);

        RadioGroup btnMoreRatesSwitch = (RadioGroup) findViewById(R.id.radioGroup1);
        btnMoreRatesSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button; any id other than the two radio buttons
                // changes nothing.
                switch (i) {
                    case R.id.radio_prepaid:
                        showRates(roamingData, "PR");
                        break;
                    case R.id.radio_postpaid:
                        showRates(roamingData, "PP");
                        break;
                }
            }
        });

        advDetails = prefs.getString("AdvDetails", "").trim();

        loadAds();

        // The contact button does the same as Back: it opens CallsRateActivity and finishes this
        // screen.
        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CallsRateActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
            }
        });

        btnMoreRates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers, so requests still waiting are not processed after this
        // screen is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // The screen is captured before the item is checked, so the image shows the activity as it
        // was when the item was tapped; that one bitmap goes to whichever share helper matches.
        Bitmap vBitmap = ScreenCapture.capture(this);
        switch (itemId) {
            case R.id.action_fb_sharing:
                SocialShareHelper.shareToFacebook(this, getApplicationContext(), vBitmap, "RoamingDetailsScreen");
                break;

            case R.id.action_twitter_sharing:
                SocialShareHelper.shareToTwitter(this, getApplicationContext(), vBitmap, "RoamingDetailsScreen");
                break;

            case R.id.action_gplus_sharing:
                SocialShareHelper.shareToGooglePlus(this, getApplicationContext(), vBitmap, "RoamingDetailsScreen");
                break;

        }
        // Returning false tells PopupMenu the click was not consumed here.
        return false;
    }
}
