/*
 * Shows the app's home screen: it fills the city, temperature, country and flag views from values
 * saved in the "AppPref" preferences, fetches a banner advertisement with Volley, and turns each
 * tile into a link to another screen. onCreate must create the request queue before
 * loadAdvertisement and loadImage run, because both add requests to it, and onDestroy stops that
 * queue. Each tile and the contact button start their screen with a slide transition and finish
 * this one. The more button opens a popup menu whose items capture the screen as a bitmap and hand
 * it to a share helper.
 */
package ps.expert.tripplannerproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import ps.expert.tripplannerproject.data.CountryDataLoader;
import ps.expert.tripplannerproject.data.ScreenCapture;
import ps.expert.tripplannerproject.data.SocialShareHelper;
import ps.expert.tripplannerproject.data.UrlConstants;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements PopupMenu.OnMenuItemClickListener {
	TextView cityText, tempText, dateText, countryText;
	ImageView flagImage;
	LinearLayout weatherLayout, infoLayout, roamingLayout, networkLayout, locationLayout;
	TelephonyManager telephonyManager;
	ImageView advImage;
	String advDetails;
	private Button moreButton, contactButton;
	/**
	 * Start empty and are replaced in onCreate by the saved coordinates; the location tile passes
	 * them on as string extras, and missing keys stay empty.
	 */
	String latitude = "", longitude = "";
	CountryDataLoader dataLoader = new CountryDataLoader();
	Animation slideInAnimation, slideOutAnimation;
	/**
	 * Created in onCreate and stopped in onDestroy; every request this screen makes goes through
	 * it.
	 */
	private RequestQueue queue;

	Animation.AnimationListener slideInListener = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};

	Animation.AnimationListener slideOutListener = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};

	/**
	 * Fetches a JSON object from the ads URL and expects "img" and "url" keys. Both are read
	 * before anything changes, so if either is missing the JSONException is caught and the banner
	 * gets neither an image nor a click handler. A network error is likewise only printed, leaving
	 * the banner as it was.
	 */
	private void loadAdvertisement() {
		String advURL = UrlConstants.getAdsUrl();
		// The null cast picks the overload that takes a JSONObject body, so the GET is sent with
		// no body.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, advURL, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							String imgURL = response.getString("img");
							final String url = response.getString("url");
							loadImage(imgURL, "ADV");

							// Tapping the banner hands the ad's link to ACTION_VIEW, so the system
							// chooses the app that opens it.
							advImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent viewIntent =
											new Intent(Intent.ACTION_VIEW,
													Uri.parse(url));
									startActivity(viewIntent);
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
		}
		);

		queue.add(jsObjRequest);
	}

	/**
	 * Anchors the menu to the tapped view and routes item clicks to onMenuItemClick on this
	 * activity.
	 */
	private void showMenu(View v) {
		PopupMenu popup = new PopupMenu(MainActivity.this, v);
		popup.setOnMenuItemClickListener(MainActivity.this);
		popup.inflate(R.menu.main);
		popup.show();
	}

	/**
	 * Each call builds its own loader and cache on the screen's queue, so nothing cached here is
	 * shared between calls. Only "ADV" and "FLAG" do anything; any other type is ignored, and a
	 * null type throws.
	 */
	private void loadImage(String imgURL, String type) {
		ImageLoader mImageLoader;

		mImageLoader = new ImageLoader(queue,
				new ImageLoader.ImageCache() {
					// The support LruCache counts entries unless sizeOf is overridden, so this
					// holds up to 40 bitmaps.
					private final LruCache<String, Bitmap>
							cache = new LruCache<String, Bitmap>(40);

					@Override
					public Bitmap getBitmap(String url) {
						return cache.get(url);
					}

					@Override
					public void putBitmap(String url, Bitmap bitmap) {
						cache.put(url, bitmap);
					}
				}
		);

		if (type.equals("ADV")) {
			// Default and error drawables are the same, so the banner shows the bundled image
			// while loading and keeps it if the download fails.
			mImageLoader.get(imgURL, ImageLoader.getImageListener(advImage,
					R.drawable.footer_advs,
					R.drawable.footer_advs));
		} else if (type.equals("FLAG")) {
			mImageLoader.get(imgURL, ImageLoader.getImageListener(flagImage,
					R.drawable.pal_flag,
					R.drawable.pal_flag));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// permitAll lifts StrictMode checks on this thread, including network and disk access on
		// the main thread; this runs only on API levels above 9.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Requested before setContentView, since a window feature cannot be added once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//not to display title bar
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		// Must exist before loadAdvertisement and loadImage below, both of which add requests to
		// it.
		queue = Volley.newRequestQueue(this);

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);


		cityText = (TextView) findViewById(R.id.city_field);
		tempText = (TextView) findViewById(R.id.txt_temp);
		dateText = (TextView) findViewById(R.id.txt_date);

		countryText = (TextView) findViewById(R.id.txt_country_name);
		flagImage = (ImageView) findViewById(R.id.img_flag);
		weatherLayout = (LinearLayout) findViewById(R.id.weather_layout);

		locationLayout = (LinearLayout) findViewById(R.id.location_layout);
		infoLayout = (LinearLayout) findViewById(R.id.info_layout);
		networkLayout = (LinearLayout) findViewById(R.id.network_layout);
		roamingLayout = (LinearLayout) findViewById(R.id.roaming_layout);

		advImage = (ImageView) findViewById(R.id.img_advs);
		moreButton = (Button) findViewById(R.id.btn_more_main);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showMenu(view);
			}
		});

		contactButton = (Button) findViewById(R.id.btn_contact_us);
		contactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				finish();
			}
		});

		// Both animations run for 500 ms, overriding the duration set in the platform resources.
		slideInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		slideOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
		slideInAnimation.setDuration(500);
		slideOutAnimation.setDuration(500);
		slideInAnimation.setAnimationListener(slideInListener);
		slideOutAnimation.setAnimationListener(slideOutListener);

		Context mContext = getApplicationContext();
		// Missing keys read as "", so before anything is stored the city line shows " , " and the
		// temperature shows "° C".
		SharedPreferences prefs = mContext.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
		advDetails = prefs.getString("AdvDetails", "").trim();
		loadAdvertisement();

		latitude = prefs.getString("Latitude", "");
		longitude = prefs.getString("Longitude", "");

		cityText.setText(String.format("%s , %s", prefs.getString("CityNameField", ""), prefs.getString("CountryName", "")));
		tempText.setText(String.format("%s\u00b0 C", prefs.getString("CurrentTemp", "")));
		countryText.setText(prefs.getString("CountryName", ""));
		Log.d("ROAMING FROM PREF =", prefs.getString("RoamingData", ""));
		// The flag shows the bundled flag drawable until the download finishes and stays on it if
		// the download fails.
		loadImage(prefs.getString("FlagURL", ""), "FLAG");

		// Each tile opens its screen with the slide transition and finishes this activity, so this
		// screen leaves the back stack and is rebuilt from preferences the next time it starts.
		weatherLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), WeatherActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				finish();
			}
		});

		infoLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), CountryInfoActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				finish();
			}
		});

		roamingLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), GuideActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				finish();
			}
		});

		locationLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), LocationActivity.class);
				// Passes the coordinates as read in onCreate, which are empty strings if none were
				// saved.
				i.putExtra("user_latitude", latitude);
				i.putExtra("user_longitude", longitude);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				finish();
			}
		});

		networkLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), CallsRateActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers so no queued request runs after the screen is gone.
		queue.stop();
		super.onDestroy();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int menuID = item.getItemId();
		// The screen is captured before the switch, so a bitmap is made for every item, including
		// ids not listed below.
		Bitmap rawBitmap = ScreenCapture.capture(MainActivity.this);
		switch (menuID) {
			case R.id.action_gplus_sharing:
				SocialShareHelper.shareToGooglePlus(MainActivity.this, getApplicationContext(), rawBitmap, "MainMenu");
				break;
			case R.id.action_twitter_sharing:
				SocialShareHelper.shareToTwitter(MainActivity.this, getApplicationContext(), rawBitmap, "MainMenu");
				break;
			case R.id.action_fb_sharing:
				SocialShareHelper.shareToFacebook(MainActivity.this, getApplicationContext(), rawBitmap, "MainMenu");
				break;
		}
		// Returns false for every item, including the three it handles.
		return false;
	}
}
