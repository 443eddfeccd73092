/*
 * Plays a timed slideshow of the images in the guide_drawables array resource on a layout
 * background, then opens MainActivity. A background thread advances slideCounter, copies it into
 * currentIndex and posts updateBackgroundTask, which reads that index and the drawable array on
 * the main thread. Each slide stays for 3 seconds. The got-it button and the back key remove
 * pending background posts and go to MainActivity early; the thread then skips its own navigation
 * because the activity is already finishing.
 */
package ps.expert.tripplannerproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

public class GuideActivity extends Activity {
    private RelativeLayout backgroundLayout;
    private Context context;
    private Button gotItButton;
    /**
     * Counts slides already posted; after the loop it equals the number of drawables.
     */
    private int slideCounter = 0;

    private int currentIndex;
    private int[] drawableIds;
    private int drawableCount;
    private Handler handler = new Handler();

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }

    /**
     * With four drawables, slides are posted at 0, 3, 6 and 9 seconds and MainActivity opens after
     * about 12 seconds; with an empty array the loop never runs and the guide ends at once.
     */
    private void startSlideshow(final int[] resIds, final int count) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (slideCounter < count) {
                    currentIndex = slideCounter;

                    // Show the next background on the UI thread
                    handler.post(updateBackgroundTask);

                    slideCounter += 1;

                    // Sleep 3 seconds between slides
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // the guide may already have been left by the button or back key
                if (!isFinishing()) {
                    goToMain();
                }

            }
        }).start();
    }

    // this will give background the corresponding image in its list to be displayed
    private Runnable updateBackgroundTask = new Runnable() {
        @Override
        public void run() {
            // Reads currentIndex when the task runs, not when it was posted, and relies on
            // drawableIds being filled in onCreate before the thread starts.
            int resId = drawableIds[currentIndex];
            backgroundLayout.setBackgroundResource(resId);
        }
    };

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, so the slideshow thread's isFinishing
        // check then skips its own call to goToMain.
        super.onBackPressed();
        handler.removeCallbacks(updateBackgroundTask);
        goToMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);

        context = getApplicationContext();

        backgroundLayout = (RelativeLayout) findViewById(R.id.guide_background);
        gotItButton = (Button) findViewById(R.id.got_it_btn);


        // Generate list of drawables using for loop
        Resources res = context.getResources();
        // getResourceId returns 0 for an entry that is not a resource reference; the array is
        // recycled only after all ids have been copied.
        TypedArray ar = res.obtainTypedArray(R.array.guide_drawables);
        drawableCount = ar.length();
        drawableIds = new int[drawableCount];
        for (int i = 0; i < drawableCount; i++) {
            drawableIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();

        // The button is visible from the start, so the user can leave at any point in the
        // slideshow.
        gotItButton.setVisibility(View.VISIBLE);


        startSlideshow(drawableIds, drawableCount);

        // continue button click is taking you to main page, while not waiting till the counts end.
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(updateBackgroundTask);
                goToMain();
            }
        });
    }

}
