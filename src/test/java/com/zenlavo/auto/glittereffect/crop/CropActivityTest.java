/*
 * Robolectric tests of the crop screen. The crop helper builds the launching intent with the image
 * path ("IMAGES"), a rotation in degrees ("ORIENTS") and a "HAND" flag, then starts the activity
 * and drains the main looper before returning. Tests pick a ratio and press done, wait for the
 * next activity, and read the cropped result back through AppUtils.loadBitmap. HAND true must lead
 * to WorkActivity and false to MainActivity.
 */
package com.zenlavo.auto.glittereffect.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import app.util.AppUtils;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.TestImages;
import com.zenlavo.auto.glittereffect.edit.MainActivity;
import com.zenlavo.auto.glittereffect.hand.WorkActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    private static CropActivity crop(File image, int orients, boolean hand) {
        Intent intent = new Intent().putExtra("IMAGES", image.getAbsolutePath()).putExtra("ORIENTS", orients).putExtra("HAND", hand);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Runs whatever setup posted to the main looper, so that the loaded bitmap and crop box
        // exist before a test reads or clicks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static File image(String name, int width, int height) throws Exception {
        return TestImages.writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), width, height, Color.RED, 0);
    }

    @Test
    public void squareRatioThenDoneSavesASquareAndOpensTheBrushEditor() throws Exception {
        // A 300x150 wide red source: the square button must trim it to equal sides.
        CropActivity activity = crop(image("wide.jpg", 300, 150), 0, true);
        activity.findViewById(R.id.square).performClick();
        activity.findViewById(R.id.btn_done).performClick();
        // The save-and-start step is awaited through the helper instead of reading the next
        // started activity at once.
        Intent next = TestImages.waitForNextActivity(activity);
        assertEquals(WorkActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = AppUtils.loadBitmap(activity);
        // The sides may differ by one pixel, which allows for rounding of the crop box.
        assertEquals(saved.getWidth(), saved.getHeight(), 1);
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // Bounds of red above 200 and blue below 60 accept JPEG compression drift while still
        // proving the centre came from the red source.
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 60);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratioButtonSetsTheBoxAndDoneOpensTheFrameEditor() throws Exception {
        CropActivity activity = crop(image("tall.jpg", 150, 300), 0, false);
        activity.findViewById(R.id.ratio2).performClick();
        activity.findViewById(R.id.btn_done).performClick();
        Intent next = TestImages.waitForNextActivity(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = AppUtils.loadBitmap(activity);
        // ratio2 on a 150x300 portrait source must still give a result about twice as wide as
        // tall, e.g. 150x75, within 0.05.
        assertEquals(2.0, saved.getWidth() / (double) saved.getHeight(), 0.05);
    }

    @Test
    public void orientationRotatesTheImage() throws Exception {
        // ORIENTS 90 on a 300x150 wide source must yield a bitmap taller than wide, so the
        // rotation is applied when the image loads.
        CropActivity activity = crop(image("rotated.jpg", 300, 150), 90, true);
        assertTrue(activity.bitmap.getHeight() > activity.bitmap.getWidth());
    }

    @Test
    public void missingOrUnreadableImageShowsTheErrorAndFinishes() throws Exception {
        // Without extras there is no path: the activity must toast R.string.error_msg and finish
        // during setup.
        CropActivity noExtras = Robolectric.buildActivity(CropActivity.class).setup().get();
        assertEquals(noExtras.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(noExtras.isFinishing());

        // A .jpg name over plain text covers the unreadable-image branch, which must also end with
        // the activity finishing.
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        assertTrue(crop(broken, 0, true).isFinishing());
    }

    @Test
    public void backFinishesAfterTheAd() throws Exception {
        CropActivity activity = crop(image("back.jpg", 100, 100), 0, true);
        // Finishing must already be set when performClick returns, with no looper idling in
        // between.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
