/*
 * Shows the terms-and-conditions screen: onCreate fills five text views with fixed English
 * paragraphs and wires the back button. Both that button and the system back key go through
 * returnToContactUs, which opens the contact screen and finishes this one, so leaving this screen
 * always lands on the contact screen instead of popping the back stack.
 */
package ps.expert.tripplannerproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class PrivacyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before setContentView; a window feature has to be
		// requested before any content is set, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_privacy);

		// The layout must contain all six views; findViewById returns null for a missing id and
		// the calls below would then throw.
		Button backButton = (Button) findViewById(R.id.btn_back_privacy);
		TextView firstPara = (TextView) findViewById(R.id.para1);
		TextView secondPara = (TextView) findViewById(R.id.para2);
		TextView thirdPara = (TextView) findViewById(R.id.para3);
		TextView fourthPara = (TextView) findViewById(R.id.para4);
		TextView fifthPara = (TextView) findViewById(R.id.para5);

		// Delegates to returnToContactUs so the button and onBackPressed share one exit path.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToContactUs();
			}
		});

		firstPara.setText("Welcome to Teleora\u2019s Application, which includes various services such as calls, SMSs, and entertaining services. \n"
				+ "1. You may access the aforementioned services using Teleora\u2019s Application. You have the right to use it and "
				+ "benefit from it as soon as you agree to the Terms and Conditions that manage your access and use of the "
				+ "content and services of the Application.  \n" + "2. " + "Natural and legal persons, under these Terms and "
				+ "Conditions, are entitled to become subscribers to Teleora\u2019s Application.  \n" + "3. This application is operated "
				+ "on behalf of the Brightwave Telecom Ltd., hereinafter referred to as \u201cwe\u201d or "
				+ "\u201cTeleora\u201d, and the users of the Application, hereinafter referred to as \u201csubscribers\u201d. \n" + "4. You have to take "
				+ "due account of the Terms and Conditions specific to the services, plans and products provided by Teleora.  \n"
				+ "5. Downloading and using the Application is conditioned on your acceptance of and compliance with these "
				+ "Terms and Conditions. In addition, when performing any transaction on the website, you agree to the "
				+ "Terms and Conditions applied specifically to the service. \n" + "6. This preamble shall be an integral part of "
				+ "these Terms and Conditions. ");

		// Definitions of four terms, one per line, used by the paragraphs that follow.
		secondPara.setText("The terms and expressions shall have the meanings set out below, unless the context otherwise requires: " + " \n"
				+ "1. Application: Teleora\u2019s Application for smartphones owned and operated by Teleora.\n"
				+ "2. Teleora\u2019s Application Services and Products: All instant services, products and transactions, which are provided via Teleora\u2019s Application. \n"
				+ "3. Teleora\u2019s Terms and Conditions: Teleora\u2019s Terms and Conditions of any service and/or product Teleora provides via the Application. \n"
				+ "4. Subscriber: Subscribers registered to Teleora\u2019s Application.");

		// Two clauses limiting liability, the first for losses from use and the second for delays,
		// interruptions and data loss.
		thirdPara.setText("1. Without prejudice to the Terms and Conditions herein, Teleora is not responsible, in any way, form, " + "or shape for any losses or damages, whether direct or indirect, which may occur due the usage of "
				+ "Teleora\u2019s Application or its online services and products, even if Teleora was previously notified " + "of the possibility of such damage. If you do not agree with any part of this Application, its "
				+ "services, products and/or any of the Terms and Conditions thereof; unfortunately, the only compensation " + "is to stop using this Application.  \n"
				+ "2. Teleora is not held accountable for any delay in the provision and connection of Teleora\u2019s Application and "
				+ "its services and products. Teleora is also not responsible for any loss, damage, harm in data due to any "
				+ "reason, including but not limited to disconnection, misuse, improper delivery, suspension, "
				+ "interruption or termination of the service, content inaccuracy, sources provided and received " + "throughout the services and products of Teleora\u2019s Application.");

		// Four numbered steps for downloading the application and signing in with a phone number
		// and account password.
		fourthPara.setText("1. Download Teleora\u2019s Application using Google Play Store or Apple store for free. " + "\n" + "2. Enter your Teleora number in the provided space to create an account on the Application.  \n"
				+ "3. Enter your Teleora account\u2019s password for the entered Teleora number. If you can\u2019t remember " + "your password, go to \u201csend me my account Password\u201d then enter you Mobil number, you will receive"
				+ " by SMS your account password. \n" + "4. Select the services you need or want to know more about using the service list available on the Application.");

		// Seven subscriber obligations; the closing \n\n leaves two empty lines after the last
		// clause.
		fifthPara.setText("According to the Terms and Conditions of Brightwave Telecom Ltd. (Teleora), " + "subscribers shall: \n" + "1. Maintain their passwords, My Account or any password related to other services, and ensure "
				+ "that they do not share it or disclose it with any third party. The subscriber is fully responsible for the " + "fees, damages or losses resulting from the usage of personal credentials (username and password). \n"
				+ "2. Always use password to enter the service you already activated; changing passwords is highly recommended "
				+ "from time to time. \n" + "3. Protect the intellectual property rights of Teleora and other entities. \n"
				+ "4. Not use Teleora\u2019s Application for illegal, inappropriate, or any other reason prohibited by law or these "
				+ "Terms and Condition. \n" + "5. Meet all expenses and fees for the activation of the services provided by Teleora. \n"
				+ "6. Not object to Teleora in case the latter suspends any services, or modifies their Terms and Conditions. \n"
				+ "7. Should you give up your Teleora number, make sure you delete your account on the App by visiting " + "one of our centers or by contacting us at 123." + "\n\n");
	}

	/**
	 * finish comes after startActivity so the contact screen replaces this one, and
	 * overridePendingTransition follows both, as the platform requires for the slide animation to
	 * take effect.
	 */
	private void returnToContactUs() {
		Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	@Override
	public void onBackPressed() {
		returnToContactUs();
	}
}
