/*
 * Builds and shows an alert with a title and a message. It adds a success or failure icon when
 * isSuccess is non-null and no icon when it is null. Its single OK button always sends the user to
 * the system Wi-Fi settings, whatever the outcome.
 */
package ps.expert.tripplannerproject.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import ps.expert.tripplannerproject.R;

public class DialogHelper {
    public void showAlert(final Context context, String title, String message, Boolean isSuccess) {
        // Declared final so the anonymous click listener can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        if(isSuccess != null) {
            dialog.setIcon(isSuccess ? R.drawable.success : R.drawable.fail);
        }
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
                Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                context.startActivity(i);
            }
        });
        dialog.show();
    }
}
