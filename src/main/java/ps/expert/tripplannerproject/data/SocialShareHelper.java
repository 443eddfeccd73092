/*
 * Shares a bitmap as an image to one of three social apps. Each public method runs the same steps.
 * It saves the bitmap as a JPEG in a fixed folder on external storage and registers it with the
 * media store to get a content URI. It then builds an image share intent pinned to the target
 * app's package and starts it through a chooser. If saving fails, the share is still started
 * without a picture. The methods differ only in package name and dialog text, so a change to one
 * usually belongs in all three.
 */
package ps.expert.tripplannerproject.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ShareCompat;

import java.io.File;
import java.io.FileOutputStream;

public class SocialShareHelper {

    /**
     * The activity builds and starts the intent, mContext supplies the content resolver and the
     * dialog, and className names the saved file. A null mBitmap throws inside the try and is
     * caught, which leaves the share with no picture.
     */
    public static void shareToGooglePlus(Activity activity, Context mContext, Bitmap mBitmap, String className){
        String mBitmapPath = null;
        // The file is written only when external storage is mounted; otherwise, or when saving
        // fails, mBitmapPath stays null and the share goes without a picture.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            // mkdir creates only this one folder and its result is ignored. If it fails,
            // createNewFile below throws and the catch leaves the share without a picture.
            File dir = new File(Environment.getExternalStorageDirectory()+"/TelcoRoamingPic");
            if(!dir.exists()) dir.mkdir();
            // The file name comes from className alone, so shares with the same name write over
            // the same file; for example, MainActivity always gives MainActivity.jpg.
            String fName = className+".jpg";
            File file = new File(dir+"/"+fName);

            try
            {
                file.createNewFile();
                FileOutputStream fOut = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting. If compress returns false, the path
                // stays null and no picture is attached.
                if(mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut))
                {
                    // insertImage adds the saved image to the media store and returns its content
                    // URI as a string, or null, which again means no picture. Each call adds
                    // another entry even when the file is reused.
                    mBitmapPath = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                            file.getAbsolutePath(), null, null);

                }
                fOut.close();
            }
            catch(Exception e)
            {
                // Any failure while saving is only printed, and the method carries on to the
                // share.
                e.printStackTrace();
            }
        }


        Intent share = ShareCompat.IntentBuilder.from(activity)
                .setText("")
                .setType("image/*")
                .setStream(mBitmapPath == null ? null : Uri.parse(mBitmapPath))

                .getIntent();
        // Pinning the package limits the share to that one app instead of every app that accepts
        // images.
        share.setPackage("com.google.android.apps.plus");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try{
            activity.startActivity(Intent.createChooser(share, "Share via"));
        }catch(ActivityNotFoundException e) {

            // Reached only when starting the chooser throws ActivityNotFoundException. The dialog
            // can't be cancelled by back or outside taps, so Ok is the way out.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    mContext);

            // set title
            alertDialogBuilder.setTitle("Sharing Error");
            alertDialogBuilder
                    .setMessage("Please Install Google+ Application")
                    .setCancelable(false)
                    .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                        // Empty handler: the button's default dismiss is all that happens.
                        public void onClick(DialogInterface dialog,int id) {

                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    /**
     * Same steps as the Google+ method, pinned to the Twitter app's package and naming Twitter in
     * the dialog.
     */
    public static void shareToTwitter(Activity activity, Context mContext, Bitmap mBitmap, String className){

        String mBitmapPath = null;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            File dir = new File(Environment.getExternalStorageDirectory()+"/TelcoRoamingPic");
            if(!dir.exists()) dir.mkdir();
            String fName = className+".jpg";
            File file = new File(dir+"/"+fName);

            try
            {
                file.createNewFile();
                FileOutputStream fOut = new FileOutputStream(file);
                if(mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut))
                {
                    mBitmapPath = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                            file.getAbsolutePath(), null, null);

                }
                fOut.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }


        Intent share = ShareCompat.IntentBuilder.from(activity)
                .setText("")
                .setType("image/*")
                .setStream(mBitmapPath == null ? null : Uri.parse(mBitmapPath))
                .getIntent();

        share.setPackage("com.twitter.android");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try{
            activity.startActivity(Intent.createChooser(share, "Share via"));
        }catch(ActivityNotFoundException e) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    mContext);

            // set title
            alertDialogBuilder.setTitle("Sharing Error");
            alertDialogBuilder
                    .setMessage("Please Install Twitter Application")
                    .setCancelable(false)
                    .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {

                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    /**
     * Same steps again, pinned to the Facebook app's package and naming Facebook in the dialog.
     */
    public static void shareToFacebook(Activity activity, Context mContext, Bitmap mBitmap, String className){
        String mBitmapPath = null;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            File dir = new File(Environment.getExternalStorageDirectory()+"/TelcoRoamingPic");
            if(!dir.exists()) dir.mkdir();
            String fName = className+".jpg";
            File file = new File(dir+"/"+fName);

            try
            {
                file.createNewFile();
                FileOutputStream fOut = new FileOutputStream(file);
                if(mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut))
                {
                    mBitmapPath = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                            file.getAbsolutePath(), null, null);

                }
                fOut.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        Intent share = ShareCompat.IntentBuilder.from(activity)
                .setText("")
                .setType("image/*")
                .setStream(mBitmapPath == null ? null : Uri.parse(mBitmapPath))
                .getIntent();

        share.setPackage("com.facebook.katana");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try{
            activity.startActivity(Intent.createChooser(share, "Share via"));
        }catch(ActivityNotFoundException e) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    mContext);

            // set title
            alertDialogBuilder.setTitle("Sharing Error");
            alertDialogBuilder
                    .setMessage("Please Install Facebook Application")
                    .setCancelable(false)
                    .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {

                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }
}
