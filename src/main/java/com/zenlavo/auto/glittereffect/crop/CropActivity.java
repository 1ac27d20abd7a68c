/*
 * Takes an image path and rotation from the launching intent, decodes the file subsampled and
 * scaled to fit the screen, and shows it in a CropImageView. Footer buttons switch the crop frame
 * between free cropping and fixed aspect ratios. When onClick gets the done button, SaveTask saves
 * the cropped bitmap off the main thread behind a progress dialog, then opens WorkActivity or
 * MainActivity depending on the HAND extra. Back navigation goes through AdManager, and the
 * activity finishes only from the ad-closed callback. The progressDialog field is shared by the
 * task, dismissProgress and onDestroy.
 */
package com.zenlavo.auto.glittereffect.crop;

import androidx.appcompat.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import app.ads.util.AdManager;
import app.util.AppUtils;

import com.edmodo.cropper.CropImageView;
import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.edit.MainActivity;
import com.zenlavo.auto.glittereffect.hand.WorkActivity;

import java.lang.ref.WeakReference;

public class CropActivity extends AppCompatActivity implements OnClickListener {

    /**
     * File path read from the "IMAGES" extra; it is decoded twice, first for bounds only and then
     * for pixels.
     */
    public String imagePath;
    /**
     * Rotation in degrees from the "ORIENTS" extra, default 0, passed to Matrix.postRotate.
     */
    public int orientation;
    public Button freeCropButton;
    public Button squareRatioButton;
    public Button ratio1Button;
    public Button ratio2Button;
    public Button ratio3Button;
    public Button ratio4Button;
    public Button ratio5Button;
    public Button ratio6Button;
    public Button ratio7Button;
    public Button ratio8Button;
    public Button ratio9Button;
    public Button ratio10Button;
    public Button ratio11Button;
    public Button ratio12Button;
    public Button ratio13Button;
    public Button ratio14Button;
    public Button ratio15Button;
    public ProgressDialog progressDialog;
    public CropImageView cropImageView;
    /**
     * Holds the decoded, rotated and screen-fitted image; it stays null when decoding fails, which
     * makes onCreate show an error toast and finish.
     */
    public Bitmap bitmap = null;
    /**
     * Set from the "HAND" extra; after saving it picks WorkActivity when true, MainActivity
     * otherwise.
     */
    public boolean mHandMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The available height is the screen height reduced by AppUtils.dpToPx(this, 150). The width is used
        // in full.
        int screenHeight = displayMetrics.heightPixels - AppUtils.dpToPx(this, 150);
        int screenWidth = displayMetrics.widthPixels;
        if (getIntent().getExtras() != null) {
            mHandMode = getIntent().getBooleanExtra("HAND", false);
            this.imagePath = getIntent().getExtras().getString("IMAGES");
            this.orientation = getIntent().getExtras().getInt("ORIENTS", 0);
            String path = this.imagePath;
            // maxWH is the larger of the width and the reduced height. For example, a 1080x1920
            // screen at density 3 loses 450 px, giving 1080x1470, so maxWH is 1470.
            int maxWH = screenWidth > screenHeight ? screenWidth : screenHeight;
            int rotation = this.orientation;
            int sample = 1;
            Options options = new Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels; on an
            // unreadable file they stay -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int size = Math.max(options.outWidth, options.outHeight);
            options = new Options();
            // Largest sample size that still keeps the longer side at least maxWH
            int i;
            // Raises i until i * maxWH exceeds the longer side, then steps back one. With size
            // 4000 and maxWH 1470: 1470, 2940, then 4410 > 4000, so i ends at 2. When size is
            // below maxWH (or -1), i drops to 0 and sample stays 1.
            for (i = 1; i < Integer.MAX_VALUE; i++) {
                if (i * maxWH > size) {
                    i--;
                    break;
                }
            }
            if (i > 0) {
                sample = i;
            }
            // BitmapFactory rounds inSampleSize down to a power of two, so a computed 3 decodes
            // like 2.
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
            // decodeFile returns null for a missing or undecodable file; the later null check
            // handles that case.
            if (bitmap == null) {
                bitmap = null;
            } else {
                Matrix mtx = new Matrix();
                // Sampling only gets near maxWH, so an image still too large is shrunk until its
                // longer side equals maxWH. A 4000x3000 file sampled by 2 gives 2000x1500; shrink
                // = 1470/2000 = 0.735, giving 1470x1103, since 1102.5 + 0.5 truncates to 1103.
                if (bitmap.getWidth() > maxWH || bitmap.getHeight() > maxWH) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // This Options object is never used for decoding; it only carries the target
                    // width and height for the scale factors.
                    Options optsDownSample = new Options();
                    float shrink = ((float) maxWH) / ((float) (w > h ? w : h));
                    optsDownSample.outWidth = (int) ((((float) w) * shrink) + 0.5f);
                    optsDownSample.outHeight = (int) ((((float) h) * shrink) + 0.5f);
                    mtx.postScale(((float) optsDownSample.outWidth) / ((float) bitmap.getWidth()), ((float) optsDownSample.outHeight) / ((float) bitmap.getHeight()));
                }
                // Rotation is appended after the scale in the same matrix, so createBitmap scales
                // and rotates in one filtered pass.
                if (rotation != 0) {
                    mtx.postRotate((float) rotation);
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            finish();
        }
        if (bitmap == null) {
            Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Rescales when either side overflows the area or both sides are smaller. A bitmap
            // that fits and matches one side exactly is kept as it is.
            if (bitmap.getWidth() > screenWidth || bitmap.getHeight() > screenHeight || (bitmap.getWidth() < screenWidth && bitmap.getHeight() < screenHeight)) {
                // This local shadows the field only inside this block; the result goes back to the
                // field below.
                Bitmap bitmap = this.bitmap;
                Bitmap scaledBitmap = null;
                if (bitmap != null) {
                    // Fit the bitmap into the available area, keeping its aspect ratio
                    float bitmapWidth = (float) bitmap.getWidth();
                    float bitmapHeight = (float) bitmap.getHeight();
                    float aspectRatio = bitmapWidth / bitmapHeight;
                    // Tries full width first and derives the height from the aspect ratio. On a
                    // 1080x1470 area, 1470x1103 becomes 1080x810. A 1000x2000 image gives height
                    // 2160, too tall, so the height is pinned to 1470 and the width becomes 735.
                    float newW = (float) screenWidth;
                    float newH = newW / aspectRatio;
                    if (newW > ((float) screenWidth) || newH > ((float) screenHeight)) {
                        float fitHeight = (float) screenHeight;
                        newW = fitHeight * aspectRatio;
                        // If even the height-fitted width is too wide, the original size is kept.
                        if (newW > ((float) screenWidth) || fitHeight > ((float) screenHeight)) {
                            newW = bitmapWidth;
                            newH = bitmapHeight;
                        } else {
                            newH = fitHeight;
                        }
                    }
                    // Truncating casts drop fractions, and filter=false scales without bilinear
                    // filtering.
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) newW, (int) newH, false);
                }
                this.bitmap = scaledBitmap;
            }
            this.cropImageView = findViewById(R.id.cropimage);
            // Refers to the field here, so the view receives the rescaled bitmap when rescaling
            // happened.
            this.cropImageView.setImageBitmap(bitmap);
        }
        // Routes the on-screen back button through onBackPressed, so it also goes through the ad
        // before closing.
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.freeCropButton = findViewById(R.id.cutom);
        this.squareRatioButton = findViewById(R.id.square);
       this.ratio1Button = findViewById(R.id.ratio1);
        this.ratio2Button = findViewById(R.id.ratio2);
        this.ratio3Button = findViewById(R.id.ratio3);
        this.ratio4Button = findViewById(R.id.ratio4);
        this.ratio5Button = findViewById(R.id.ratio5);
        this.ratio6Button = findViewById(R.id.ratio6);
        this.ratio7Button = findViewById(R.id.ratio7);
        this.ratio8Button = findViewById(R.id.ratio8);
        this.ratio9Button = findViewById(R.id.ratio9);
        this.ratio10Button = findViewById(R.id.ratio10);
        this.ratio11Button = findViewById(R.id.ratio11);
        this.ratio12Button = findViewById(R.id.ratio12);
        this.ratio13Button = findViewById(R.id.ratio13);
        this.ratio14Button = findViewById(R.id.ratio14);
        this.ratio15Button = findViewById(R.id.ratio15);
        // Free crop turns off the fixed ratio and leaves the last ratio values unused.
        this.freeCropButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(false);
            }
        });
        this.squareRatioButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 1);
            }
        });
        // Each ratio button fixes the frame and passes width then height, so ratio1 is 1:2 (tall)
        // and ratio2 is 2:1 (wide); ratio14 and ratio15 give 9:16 and 16:9.
        this.ratio1Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 2);
            }
        });
        this.ratio2Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(2, 1);
            }
        });
        this.ratio3Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(2, 3);
            }
        });
        this.ratio4Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 2);
            }
        });
        this.ratio5Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 4);
            }
        });
        this.ratio6Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 5);
            }
        });
        this.ratio7Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 3);
            }
        });
        this.ratio8Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 5);
            }
        });
        this.ratio9Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 7);
            }
        });
        this.ratio10Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 3);
            }
        });
        this.ratio11Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 4);
            }
        });
        this.ratio12Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 6);
            }
        });
        this.ratio13Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 7);
            }
        });
        this.ratio14Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(9, 16);
            }
        });
        this.ratio15Button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(16, 9);
            }
        });

        AppUtils.slideUp(this, findViewById(R.id.footer));


    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the ad callback runs, not directly on back.
        AdManager.getInstance().show(this,new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                finish();

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only btn_done is handled; other ids fall through. getCroppedImage is called once for the
        // null check and again for the bitmap handed to the task.
        switch (v.getId()) {
            case R.id.btn_done:
                if (cropImageView.getCroppedImage() != null) {
                    new SaveTask(this).execute(cropImageView.getCroppedImage());
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the activity is torn down so its window is not left
        // attached to a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Static, holding the activity only through a WeakReference, so a running save does not keep a
     * closed activity alive; each callback fetches it again and does nothing if it is gone or
     * finishing.
     */
    public static class SaveTask extends AsyncTask<Bitmap, Void, Void> {
        public WeakReference<CropActivity> activityRef;

        public SaveTask(CropActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Runs off the main thread; only the first bitmap argument is saved, and nothing is saved
         * if the activity is already finishing.
         */
        @Override
        public Void doInBackground(Bitmap... bitmaps) {
            CropActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                AppUtils.saveBitmap(activity, bitmaps[0]);
            }
            return null;
        }

        /**
         * Back on the main thread it closes the dialog, opens the next screen and finishes, so the
         * crop screen is not left under the new one.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            CropActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            dismissProgress(activity);
            Intent intent = new Intent(activity, activity.mHandMode ? WorkActivity.class : MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

        /**
         * The dialog is created once and reused on later saves; it cannot be cancelled, so the
         * user waits until onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            CropActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (activity.progressDialog == null) {
                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog.setMessage(activity.getString(R.string.please_wait));
                    activity.progressDialog.setIndeterminate(true);
                    activity.progressDialog.setCancelable(false);
                }
                activity.progressDialog.show();
            }
        }
    }

    /**
     * Static and takes the activity explicitly so the static SaveTask can call it; it does nothing
     * when no dialog exists or it is already hidden.
     */
    public static void dismissProgress(CropActivity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
