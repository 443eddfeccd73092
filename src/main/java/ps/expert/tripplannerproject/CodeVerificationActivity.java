/*
 * Shows the code-verification layout and enables the action bar's up arrow. No handler for that
 * arrow is defined here.
 */
package ps.expert.tripplannerproject;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

public class CodeVerificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_verification);
        ActionBar ab = this.getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

    }

}
