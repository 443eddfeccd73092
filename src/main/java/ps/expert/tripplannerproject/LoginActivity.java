/*
 * Logs a user in by POSTing the entered mobile number and password to the login URL with Volley,
 * sending them both as form fields and in a Basic Authorization header. A response body containing
 * the incorrect-credentials text keeps the user here; any other successful response stores a
 * logged-in flag and the number in the "LoginPref" preferences and opens MainActivity. On later
 * launches onCreate sees that flag and goes straight to MainActivity without showing the form.
 * Request failures dismiss the progress dialog, and most error kinds also show a toast.
 */
package ps.expert.tripplannerproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import ps.expert.tripplannerproject.data.UrlConstants;

public class LoginActivity extends Activity {

    Button loginButton;
    /**
     * Filled from the inputs on each login tap; mobileNumber carries the "59" prefix.
     */
    private String mobileNumber = "", password = "";
    private EditText numberInput, passwordInput;
    private ProgressDialog progressDialog;
    private Context appContext;
    /**
     * Opened in onCreate on the "LoginPref" file; saveCredentials writes through it, and onCreate
     * reads USER_LOGGED from it.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private RequestQueue requestQueue;

    /**
     * Configures the dialog on each call and shows it only when it is not already showing, so
     * repeated taps do not stack dialogs.
     */
    private void showProgress() {
        progressDialog.setMessage("Logging In .. ");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        if (!progressDialog.isShowing())
            progressDialog.show();

    }

    /**
     * commit writes synchronously, so the flag and the number are on disk before this screen
     * finishes and MainActivity starts.
     */
    private void saveCredentials(String username) {
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("USER_LOGGED", true);
        prefsEditor.putString("JAWWAL_NUM", username);
        prefsEditor.commit();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();

    }

    /**
     * Sends one POST and handles the reply through Volley's main-thread callbacks; the caller has
     * already checked that both fields are non-empty.
     */
    private void login(final String username, final String password) {
        showProgress();
        String url = UrlConstants.getLoginUrl();
        StringRequest request = new StringRequest(Request.Method.POST,
                url,  new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("LoginActivity", "LOGIN RESPONSE: " + response);
                // Success is decided by text matching: any body without this phrase, even an empty
                // one, counts as a successful login.
                if (response.contains("Incorrect User/Password")) {
                    passwordInput.setText("");
                    hideProgress();
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Incorrect User or Password",
                            Toast.LENGTH_SHORT);
                    toast.show();

                } else {
                    // Credentials are saved before MainActivity starts, so the next launch skips
                    // this screen.
                    saveCredentials(username);
                    Intent i = new Intent(LoginActivity.this,
                            MainActivity.class);
                    hideProgress();
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    LoginActivity.this.finish();

                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Logged in successfully",
                            Toast.LENGTH_SHORT);
                    toast.show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the dialog first for every error kind; the checks below pick a toast
                // by error class, and a ParseError or any unlisted class only prints the stack
                // trace.
                hideProgress();

                error.printStackTrace();
                if (error instanceof NetworkError) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Network Error",
                            Toast.LENGTH_SHORT);
                    toast.show();
                } else if (error instanceof ServerError) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Server Error",
                            Toast.LENGTH_SHORT);
                    toast.show();
                } else if (error instanceof AuthFailureError) {
                    // An auth failure clears both fields, unlike the text-matched failure above,
                    // which clears only the password.
                    numberInput.setText("");
                    passwordInput.setText("");
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Incorrect User or Password",
                            Toast.LENGTH_SHORT);
                    toast.show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();

                } else if (error instanceof NoConnectionError) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "No Connection",
                            Toast.LENGTH_SHORT);
                    toast.show();

                } else if (error instanceof TimeoutError) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Connection Timeout",
                            Toast.LENGTH_SHORT);
                    toast.show();

                }


            }
        }) {
            // Builds "Basic " followed by the Base64 of "username:password" without line breaks;
            // for username "591234567" and password "pw", the encoded text is "591234567:pw".
            @Override
            public Map<String, String> getHeaders() {
                // Handle basic auth credentials
                Map<String, String> headers = new HashMap<String, String>();
                String credentials = username + ":" + password;
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Form body sent with the POST; "channel" is always "mobileApp".
                Map<String, String> params = new HashMap<String, String>();
                params.put("msisdn", username);
                params.put("password", password);
                params.put("channel", "mobileApp");
                return params;
            }
        };
        // Timeout is 60000 ms with one retry and a backoff multiplier of 1.0; on a retry Volley
        // adds the timeout times the multiplier, so the second attempt waits 120000 ms, about
        // three minutes in all.
        request.setRetryPolicy(new DefaultRetryPolicy(60000,
                1, 1.0f));
        requestQueue.add(request);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        appContext = getApplicationContext();
        prefs = appContext.getSharedPreferences(
                "LoginPref", Context.MODE_PRIVATE);

        // check if user logged already , skip login process
        if (prefs.getBoolean("USER_LOGGED", false)) {
            // When already logged in, the form views and listeners in the else branch are never
            // set up for this instance.
            startActivity(new Intent(LoginActivity.this,
                    MainActivity.class));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            finish();

        } else {
            numberInput = (EditText) findViewById(R.id.jawwal_number);
            passwordInput = (EditText) findViewById(R.id.jawwal_password);
            TextView forgotPassword = (TextView) findViewById(R.id.forgot_pass);
            forgotPassword.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = UrlConstants.getForgotPasswordUrl();
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(Uri.parse(url));
                    startActivity(i);


                }
            });

            loginButton = (Button) findViewById(R.id.btnLogin);
            loginButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The entered number is trimmed and prefixed with "59", so "1234567" becomes
                    // "591234567", and the prefixed value is what the server receives.
                    mobileNumber = "59" +numberInput.getText().toString().trim();
                    password = passwordInput.getText().toString().trim();

                    Log.d("LoginActivity", "MOBILE NUM = " + mobileNumber);

                    // The emptiness check uses the raw field rather than mobileNumber, which is
                    // never empty because of the prefix; with either field blank the tap does
                    // nothing.
                    if (!numberInput.getText().toString().trim().isEmpty() && password != null && !password.isEmpty())
                        login(mobileNumber, password);

                }
            });

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers, so requests still waiting in it are not started after the
        // screen is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

}
