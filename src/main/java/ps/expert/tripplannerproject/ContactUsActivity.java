/*
 * Contact screen in which six link rows share this activity's click handler. The handler maps each
 * view id to a fixed web address and opens it with a browsable VIEW intent. The privacy button
 * opens PrivacyActivity on top of this screen. The back button and the system back key both start
 * MainActivity and finish this one.
 */
package ps.expert.tripplannerproject;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class ContactUsActivity extends Activity implements View.OnClickListener {

	Button privacyButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);

		// Initialize all views with ids

		LinearLayout webSite = (LinearLayout) findViewById(R.id.contact_website);
		LinearLayout fb = (LinearLayout) findViewById(R.id.contact_fb);
		LinearLayout twitter = (LinearLayout) findViewById(R.id.contact_twitter);
		LinearLayout youTube = (LinearLayout) findViewById(R.id.contact_youtube);
		LinearLayout gPlus = (LinearLayout) findViewById(R.id.contact_g_plus);
		LinearLayout instagram = (LinearLayout) findViewById(R.id.contact_instagram);
		privacyButton = (Button) findViewById(R.id.priv);
		Button backButton = (Button) findViewById(R.id.btn_back_contact_us);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goToMain();
			}
		});
		
		

		// All six rows share onClick below, which tells them apart by view id.
		webSite.setOnClickListener(this);
		fb.setOnClickListener(this);
		twitter.setOnClickListener(this);
		youTube.setOnClickListener(this);
		gPlus.setOnClickListener(this);
		instagram.setOnClickListener(this);
		privacyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent priv = new Intent(getApplicationContext(),
						PrivacyActivity.class);
				// This screen does not finish here, so backing out of the privacy screen returns
				// to it.
				startActivity(priv);
				
			}
		});

	}

	@Override
	public void onClick(View view) {
		String url = "";
		// An id that matches no case leaves url empty and opens nothing.
		switch (view.getId()) {
		case R.id.contact_website:
			url = "http://www.orbitel.example/";
			openUrl(url);
			break;
		case R.id.contact_fb:
			url = "https://www.facebook.com/orbitel";
			openUrl(url);
			break;
		case R.id.contact_twitter:
			url = "http://www.twitter.com/orbitel";
			openUrl(url);
			break;
		case R.id.contact_youtube:
			url = "https://www.youtube.com/user/orbitel?sub_confirmation=1";
			openUrl(url);
			break;
		case R.id.contact_g_plus:
			url = "https://plus.google.com/u/0/100000000000000000000";
			openUrl(url);
			break;
		case R.id.contact_instagram:
			url = "https://www.instagram.com/orbitel/";
			openUrl(url);
			break;
		default:
			break;
		}
	}

	private void openUrl(String url) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		// CATEGORY_BROWSABLE limits resolution to activities that accept links opened from a
		// browser context.
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.setData(Uri.parse(url));
		// startActivity throws ActivityNotFoundException when no installed app can handle the
		// intent.
		startActivity(i);
	}
	
	private void goToMain(){
		Intent home = new Intent(getApplicationContext(),MainActivity.class);
		startActivity(home);
		finish();		
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	@Override
	public void onBackPressed() {
		// Does not call super; goToMain finishes the activity itself after starting MainActivity.
		goToMain();
	}

}
