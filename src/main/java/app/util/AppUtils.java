package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlavo.auto.glitter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers the screens share: sizes, the slide-up animation, the working image handed from one
 * screen to the next, network state and the rated flag.
 */
public final class AppUtils {
    /** The working image, in the app's own files. */
    public static final String WORKING_IMAGE = "working_image.png";

    private AppUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded, not truncated: 10dp at density 1.5 gives 15px, and 3dp at 2.625 gives 7.875,
        // which becomes 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Shows the view and slides it up into sight. */
    public static void slideUp(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up));
    }

    /** Keeps the bitmap as the working image for the next screen; false when it can't be written. */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        // One fixed file name, so each save replaces the last working image.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), WORKING_IMAGE))) {
            // PNG is lossless and ignores the quality of 100, so the image passes from screen to
            // screen unchanged.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("AppUtils", "Could not save the working image", e);
            return false;
        }
    }

    /** The working image, or null when there is none. */
    public static Bitmap loadBitmap(Context context) {
        File file = new File(context.getFilesDir(), WORKING_IMAGE);
        // decodeFile still returns null when the file exists but can't be decoded.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** The bitmap scaled to fit inside width by height, keeping its aspect. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio makes both sides fit: 400x200 into 100x100 gives scale 0.25, so
        // 100x50.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // At least 1, since createScaledBitmap rejects a zero size: a 1000x1 image into 10x10
        // would round its height to 0.
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /** Decodes a drawable at the largest power-of-two sample that keeps it at least width by height. */
    public static Bitmap decodeSampledResource(Context context, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds only: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int sample = 1;
        // Doubles while the next sample still leaves both sides at least the target: 2000x1500 for
        // 400x300 gives 4 (500x375), since 8 would give 250 wide.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off and this decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Records that the user rated the app, the flag StartActivity.onBackPressed reads. */
    public static void setRated(Activity activity) {
        // apply updates memory at once and writes in the background, so a later read in this
        // process already sees true.
        activity.getSharedPreferences("AutoRemoveBG", Context.MODE_PRIVATE).edit().putBoolean("hasRated", true).apply();
    }
}
