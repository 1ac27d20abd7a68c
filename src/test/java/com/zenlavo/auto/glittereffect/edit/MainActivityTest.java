/*
 * Robolectric tests of the frame overlay editor. Before each test a 100x50 blue working image is
 * saved and the activity is built and settled, so the image is fitted and the first bokeh overlay
 * is applied. Tests cover the fitted size and the overlay chosen from the recycler. They also
 * cover the setting tab's opacity bar, the leave confirmation, and the save that blends image and
 * overlay before AdjustActivity opens.
 */
package com.zenlavo.auto.glittereffect.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.TestImages;
import com.zenlavo.auto.glittereffect.advance.AdjustActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        TestImages.saveWorkingImage(100, 50, Color.BLUE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work queued during setup finish, so that sizes, drawables and recycler view holders
        // exist before the tests read them.
        TestImages.settle();
    }

    private int background(View view) {
        // The cast fails the test outright if a tab's background is not a plain color.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void opensWithTheImageFittedAndTheFirstOverlay() {
        Bitmap image = ((BitmapDrawable) activity.originalImage.getDrawable()).getBitmap();
        // The 100x50 source must keep its 2:1 ratio after fitting, within 0.05.
        assertEquals(2.0, image.getWidth() / (double) image.getHeight(), 0.05);
        // Fitting scales until one side reaches its limit, so either the width equals screenWidth
        // or the height equals availableHeight, whichever bounds first.
        assertTrue(image.getWidth() == (int) activity.screenWidth || image.getHeight() == (int) activity.availableHeight);
        assertEquals(image.getWidth(), activity.mainLayout.getWidth());
        // The overlay starts at image alpha 100 of 255.
        assertEquals(100, activity.blurImageView.getImageAlpha());
        // The default overlay is the first list entry, whose pixel at (1,1) is rgb(255,0,200).
        assertEquals(Color.rgb(255, 0, 200), activity.overlayBitmap.getPixel(1, 1));
        assertEquals(View.VISIBLE, activity.recyclerBokeh.getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.black_trans2), background(activity.frameBtn));
    }

    @Test
    public void aBokehFromTheListReplacesTheOverlay() throws Exception {
        // Position 1 is the second bokeh, rgb(0,160,255). Its bitmap must be scaled to exactly the
        // background's width and height.
        activity.recyclerBokeh.findViewHolderForAdapterPosition(1).itemView.performClick();
        Bitmap overlay = ((BitmapDrawable) activity.blurImageView.getDrawable()).getBitmap();
        assertEquals(Color.rgb(0, 160, 255), overlay.getPixel(1, 1));
        assertEquals(activity.backgroundBitmap.getWidth(), overlay.getWidth());
        assertEquals(activity.backgroundBitmap.getHeight(), overlay.getHeight());

        // with no image to load there is no background, and a bokeh tap changes nothing
        new File(activity.getFilesDir(), AppUtils.WORKING_IMAGE).delete();
        // A fresh activity is built after the deletion, so it starts with no background loaded.
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestImages.settle();
        empty.recyclerBokeh.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(empty.blurImageView.getDrawable());
    }

    @Test
    public void settingTabShowsTheOpacityBarWhichSetsTheOverlayAlpha() {
        // The setting tab swaps which panel is visible and moves the black_trans2 highlight to
        // itself.
        activity.settingBtn.performClick();
        assertEquals(View.VISIBLE, activity.settingContainer.getVisibility());
        assertEquals(View.GONE, activity.recyclerBokeh.getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.black_trans2), background(activity.settingBtn));
        // The bar's progress becomes the overlay's image alpha unchanged: 200 gives 200.
        activity.seekOpacity.setProgress(200);
        assertEquals(200, activity.blurImageView.getImageAlpha());

        activity.frameBtn.performClick();
        assertEquals(View.GONE, activity.settingContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.recyclerBokeh.getVisibility());
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.back.performClick();
        // Cancelling the dialog keeps the screen. The system back key below must raise the same
        // dialog, and its positive button finishes.
        TestImages.clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        TestImages.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextSavesImageAndOverlayAndOpensAdjust() throws Exception {
        activity.next.performClick();
        Intent next = TestImages.waitForNextActivity(activity);
        assertEquals(AdjustActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = AppUtils.loadBitmap(activity);
        assertNotNull(saved);
        // The saved image keeps the background's width, so the merge runs at image resolution
        // rather than view size.
        assertEquals(activity.backgroundBitmap.getWidth(), saved.getWidth());
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // blue under the pink overlay at alpha 100: some red from the overlay, most blue kept
        assertTrue(Color.red(pixel) > 60 && Color.red(pixel) < 160);
        assertTrue(Color.blue(pixel) > 180);
    }
}
