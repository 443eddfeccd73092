/*
 * Shows roaming rates parsed from a string kept under "RoamingData" in the "AppPref" preferences.
 * Each parsed row becomes one item in a RoamingAdapter list. Tapping a row formats that operator's
 * prepaid or postpaid prices as text, passes it to RoamingDetailsActivity, and closes this screen.
 * Meanwhile one Volley RequestQueue, created in onCreate and stopped in onDestroy, fetches an ad
 * record and then its image for the footer view. A popup menu captures the screen and passes the
 * bitmap to a sharing helper.
 */
package ps.expert.tripplannerproject;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import ps.expert.tripplannerproject.data.RoamingAdapter;
import ps.expert.tripplannerproject.data.ScreenCapture;
import ps.expert.tripplannerproject.data.SocialShareHelper;
import ps.expert.tripplannerproject.data.UrlConstants;
import ps.expert.tripplannerproject.beans.RoamingData;

public class CallsRateActivity extends Activity implements PopupMenu.OnMenuItemClickListener{

    ListView ratesList;
    /**
     * This is the same list object that is handed to the adapter, so a clicked position indexes
     * the row it displays.
     */
    ArrayList<RoamingData> roamingDataList = null;
    Button contactUsButton;
    private Button moreRatesButton;
    RoamingAdapter roamingAdapter;
    /**
     * "PR" selects the prepaid getters in the item click handler, and any other value selects the
     * postpaid ones.
     */
    String planType = "PR";
    String advDetails;
    ImageView adsImage;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, otherwise the platform rejects
        // the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calls_rates);
        // The queue must exist before loadAds and loadAdImage run, because both methods add
        // requests to it.
        requestQueue = Volley.newRequestQueue(this);
        adsImage = (ImageView) findViewById(R.id.img_advs);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("AppPref",MODE_PRIVATE);
        // A missing key reads as "", which trim leaves empty.
        advDetails = prefs.getString("AdvDetails", "").trim();
        String roamingData = prefs.getString("RoamingData", "").trim();
        // The response arrives asynchronously and uses adsImage, so adsImage is looked up before
        // this call.
        loadAds();
        //--- init
        contactUsButton = (Button)findViewById(R.id.btn_contact_us);
        moreRatesButton = (Button)findViewById(R.id.btn_more_rates);
        ratesList = (ListView)findViewById(R.id.list);
        // Needs the stored string in the format parseRoamingData expects; an empty string gives no
        // rows.
        roamingDataList = parseRoamingData(roamingData);
        roamingAdapter = new RoamingAdapter(CallsRateActivity.this,roamingDataList);
        ratesList.setAdapter(roamingAdapter);

        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });
        //--- add list click listener
        ratesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int pos, long id) {

                // pos comes straight from the ListView, so it matches an index in roamingDataList.
                RoamingData element = roamingDataList.get(pos);
                Log.d("CallsRateActivity",element.toString());

                Intent postIntent = new Intent(getApplicationContext(),RoamingDetailsActivity.class);
                String details ="";

                // Both branches build eleven labelled lines in the same order, separated by "\n".
                // Only the getter set changes between them.
                if (planType.equals("PR")) {
                    details += "Incoming calls from orbitel : " + element.getIncommingFromJawwalPrepaidPrice();
                    details += "\nIncoming calls from Others : " + element.getIncommingFromOthersPrepaidPrice();
                    details += "\nOutgoing calls to orbitel : " + element.getToPalestineJawwalPrepaid();
                    details += "\nOutgoing calls to other : " + element.getToPalestineOtherPrepaid();
                    details += "\nOutgoing calls to Israel : " + element.getToIsraelPrepaid();
                    details += "\nOutgoing calls localy : " + element.getLocalPrepaid();
                    details += "\nOutgoing calls international : " + element.getInternationalPrepaid();
                    details += "\nIncoming SMS : " + element.getSmsIncomingPrepaid();
                    details += "\nOutgoing SMS : " + element.getSmsOutPrepaid();
                    details += "\nGPRS : " + element.getGprsPrepaid();
                    details += "\nGPRS increment: " + element.getGprsIncrementPrepaid();
                } else {
                    details += "Incoming calls from orbitel : " + element.getIncomingCallsJawwalPostpaid();
                    details += "\nIncoming calls from Others : " + element.getIncomingCallOtherPostpaid();
                    details += "\nOutgoing calls to orbitel : " + element.getToPalestineJawwalPostpaid();
                    details += "\nOutgoing calls to other : " + element.getToPalestineOthersPostpaid();
                    details += "\nOutgoing calls to Israel : " + element.getToIsraelPostpaid();
                    details += "\nOutgoing calls localy : " + element.getLocalPostpaid();
                    details += "\nOutgoing calls international : " + element.getInternationalPostpaid();
                    details += "\nIncoming SMS : " + element.getSmsIncomingPostpaid();
                    details += "\nOutgoing SMS : " + element.getSmsOutPostpaid();
                    details += "\nGPRS : " + element.getGprsPostpaid();
                    details += "\nGPRS increment: " + element.getGprsIncrementPostpaid();
                }

                postIntent.putExtra("OPERATOR_NAME",element.getOperatorName());
                postIntent.putExtra("ROAMING_DETAILS", details);
                startActivity(postIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                // finish removes this screen from the back stack, so leaving the details screen
                // does not come back to this list.
                finish();
            }
        });


        moreRatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu (view);
            }
        });
    }





    //============== Advs
    private void loadAds(){
        // The response is expected to be a JSON object with "img" (the image address) and "url"
        // (the link target).
        String url = UrlConstants.getAdsUrl();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getString throws JSONException when a key is missing. In that case
                            // the catch below runs, so no image is requested and no click listener
                            // is attached.
                            final String imageUrl = response.getString("img");
                            final String adUrl = response.getString("url");
                            loadAdImage(imageUrl);
                            // The listener is attached only after a successful parse, so the
                            // footer image does nothing when tapped until an ad has loaded.
                            adsImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(adUrl));
                                    startActivity(intent);
                                }
                            });
                        } catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP failure, the trace is printed and the footer keeps
                        // its layout image.
                        error.printStackTrace();
                    }
                });


        // Add the request to the RequestQueue.
        requestQueue.add(jsObjRequest);
    }

    /**
     * Creates a new cache on every call. LruCache counts entries by default, so this holds up to
     * 40 bitmaps.
     */
    private void loadAdImage(String url){
        ImageLoader mImageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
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
                });
        // The listener shows footer_advs while the image is loading and also on error, and it
        // replaces the drawable once the bitmap arrives.
        mImageLoader.get(url,
                ImageLoader.getImageListener(adsImage,R.drawable.footer_advs,R.drawable.footer_advs));
    }

    private void showPopupMenu(View view){
        // The menu is anchored to the tapped button. Item clicks are routed to onMenuItemClick on
        // this activity.
        PopupMenu popup = new PopupMenu(this, view);
        // This activity implements OnMenuItemClickListener
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.main);
        popup.show();
    }

    private void goToMain(){
        Intent rate = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(rate);
        finish();
        // Called right after finish so that the slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
    /**
     * Returns a new list with one RoamingData per row, in input order. Its only side effect is
     * logging.
     */
    public ArrayList<RoamingData> parseRoamingData(String data) {

        ArrayList<RoamingData> out = new ArrayList<>();
        // Rows are split on "###" and fields on "@"; each field is "label:value". split(":", -1)[1]
        // takes the text between the first and second colon, so "a:b:c" gives "b", and "a:" gives
        // "". An empty string has no rows. A row with fewer than 23 fields throws
        // ArrayIndexOutOfBoundsException. Index 0 is the operator name, 1–11 prepaid, 12–22
        // postpaid.
        String rows[] = data.isEmpty() ? new String[0] : data.split("###");
        Log.d("CallsRateActivity",Arrays.toString(rows));
        for (int i = 0; i < rows.length; i++) {
            String row = rows[i];
            // For example, "op:A@in:0.1@…" splits into ["op:A","in:0.1",…]. Because split without
            // a limit drops trailing empty strings, a row ending in "@" gives fewer fields, and a
            // trailing "###" adds no row.
            String arr_details[] = row.split("@");
            Log.d("arr_details SIZE ::",""+arr_details.length);
            RoamingData item = new RoamingData();
            item.setOperatorName(arr_details[0].split(":", -1)[1]);
            Log.d("CallsRateActivity", arr_details[0].split(":", -1)[1]);
            item.setIncommingFromJawwalPrepaidPrice(arr_details[1].split(":", -1)[1]);
            item.setIncommingFromOthersPrepaidPrice(arr_details[2].split(":", -1)[1]);
            item.setToPalestineJawwalPrepaid(arr_details[3].split(":", -1)[1]);
            item.setToPalestineOtherPrepaid(arr_details[4].split(":", -1)[1]);
            item.setToIsraelPrepaid(arr_details[5].split(":", -1)[1]);
            item.setLocalPrepaid(arr_details[6].split(":", -1)[1]);
            item.setInternationalPrepaid(arr_details[7].split(":", -1)[1]);
            item.setSmsIncomingPrepaid(arr_details[8].split(":", -1)[1]);
            item.setSmsOutPrepaid(arr_details[9].split(":", -1)[1]);
            item.setGprsPrepaid(arr_details[10].split(":", -1)[1]);
            item.setGprsIncrementPrepaid(arr_details[11].split(":", -1)[1]);
            item.setIncomingCallsJawwalPostpaid(arr_details[12].split(":", -1)[1]);
            item.setIncomingCallOtherPostpaid(arr_details[13].split(":", -1)[1]);
            item.setToPalestineJawwalPostpaid(arr_details[14].split(":", -1)[1]);
            item.setToPalestineOthersPostpaid(arr_details[15].split(":", -1)[1]);
            item.setToIsraelPostpaid(arr_details[16].split(":", -1)[1]);
            item.setLocalPostpaid(arr_details[17].split(":", -1)[1]);
            item.setInternationalPostpaid(arr_details[18].split(":", -1)[1]);
            item.setSmsIncomingPostpaid(arr_details[19].split(":", -1)[1]);
            item.setSmsOutPostpaid(arr_details[20].split(":", -1)[1]);
            item.setGprsPostpaid(arr_details[21].split(":", -1)[1]);
            item.setGprsIncrementPostpaid(arr_details[22].split(":", -1)[1]);
            out.add(item);
        }
        return out;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads, so requests still pending when the activity is
        // destroyed are not processed.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity, and goToMain then starts MainActivity with
        // the slide animation.
        super.onBackPressed();
        goToMain();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // The capture happens before the switch, so every menu item, including ones that match no
        // case, takes a screenshot.
        Bitmap bitmap = ScreenCapture.capture(this);
        switch (itemId) {
            case R.id.action_fb_sharing:
                SocialShareHelper.shareToFacebook(this, getApplicationContext(), bitmap,"CallsRatesScreen");
                break;
            case R.id.action_twitter_sharing:
                SocialShareHelper.shareToTwitter(this, getApplicationContext(), bitmap,"CallsRatesScreen");
                break;
            case R.id.action_gplus_sharing:
                SocialShareHelper.shareToGooglePlus(this, getApplicationContext(), bitmap,"CallsRatesScreen");
                break;
            default:
                break;
        }
        // Returning false reports the click as not consumed.
        return false;
    }

}
