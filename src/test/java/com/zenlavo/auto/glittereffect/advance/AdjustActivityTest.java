/*
 * Robolectric tests of AdjustActivity, each opened on a 120 by 100 working image of one colour.
 * They cover the preview and canvas size, how each GPUImage filter maps slider progress, and how
 * brightness and contrast stack and cancel. They also cover the menu panels, sticker selection by
 * touch, the text dialog, cropping to content, saving through Next, and leaving by back. Helpers
 * act as a user would, then let background work and the main looper settle before asserting.
 */
package com.zenlavo.auto.glittereffect.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import app.ads.util.FilterIntensity;
import app.glitter.photo.editor.sticker.StickerView;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.TestImages;
import com.zenlavo.auto.glittereffect.share.ShareImageActivity;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {
    /**
     * A middle colour, so each filter can push a channel either way. The asserts compare red,
     * green and blue against 100, 120 and 140.
     */
    private static final int ORIGINAL = Color.rgb(100, 120, 140);
    private AdjustActivity activity;

    @Before
    public void open() throws Exception {
        TestImages.saveWorkingImage(120, 100, ORIGINAL);
        activity = Robolectric.buildActivity(AdjustActivity.class).setup().get();
        // Lets background work and queued main looper messages from opening finish before a test
        // reads the preview.
        TestImages.settle();
    }

    private int previewPixel() {
        // The pixel at 5, 5 lies inside the 120 by 100 image.
        return ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap().getPixel(5, 5);
    }

    /**
     * Calls onStopTrackingTouch itself, because setProgress from code does not end a touch.
     */
    private void slide(int tab, SeekBar bar, int progress) throws Exception {
        activity.findViewById(tab).performClick();
        bar.setProgress(progress);
        activity.onStopTrackingTouch(bar);
        TestImages.settle();
    }

    private void cancel(int button) throws Exception {
        activity.findViewById(button).performClick();
        TestImages.settle();
    }

    private void touchCanvas(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.canvasLayout.dispatchTouchEvent(event);
        event.recycle();
        // Drains work the touch posted, so the next event sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Renders a filter at a given progress onto a 2 by 2 image of the original colour, outside the
     * activity. The result is the pixel the preview is compared against.
     */
    private static int filtered(GPUImageFilter filter, int progress) {
        new FilterIntensity(filter).setIntensity(progress);
        Bitmap source = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        source.eraseColor(ORIGINAL);
        // Built with no context; the filter is placed straight on the instance and its renderer
        // before rendering.
        GPUImage gpuImage = new GPUImage(null);
        gpuImage.filter = filter;
        gpuImage.renderer.setFilter(gpuImage.filter);
        return gpuImage.getBitmapWithFilterApplied(source).getPixel(0, 0);
    }

    @Test
    public void opensWithTheSavedImageAndTheCanvasTakesItsSize() {
        assertEquals(ORIGINAL, previewPixel());
        // The canvas takes the working image's own size, 120 by 100, not the screen's.
        assertEquals(120, activity.canvasLayout.getWidth());
        assertEquals(100, activity.canvasLayout.getHeight());
    }

    @Test
    public void eachFilterIsNeutralInTheMiddleAndWorksEachWayAtItsEnds() {
        // Progress 25 is neutral for brightness, contrast, saturation and white balance, with 0
        // and 50 moving the colour opposite ways. Hue is neutral at 0 instead, and 180 changes the
        // colour.
        assertEquals(ORIGINAL, filtered(new GPUImageBrightnessFilter(), 25));
        assertTrue(Color.green(filtered(new GPUImageBrightnessFilter(), 50)) > 120 && Color.green(filtered(new GPUImageBrightnessFilter(), 0)) < 120);
        assertEquals(ORIGINAL, filtered(new GPUImageContrastFilter(), 25));
        // Contrast moves the other way from brightness: at 50 red drops below 100, and at 0 it
        // rises above.
        assertTrue(Color.red(filtered(new GPUImageContrastFilter(), 50)) < 100 && Color.red(filtered(new GPUImageContrastFilter(), 0)) > 100);
        assertEquals(ORIGINAL, filtered(new GPUImageSaturationFilter(), 25));
        int grey = filtered(new GPUImageSaturationFilter(), 0);
        // At saturation 0, red and blue meet within 2, which means grey.
        assertEquals(Color.red(grey), Color.blue(grey), 2);
        assertTrue(Color.blue(filtered(new GPUImageSaturationFilter(), 50)) - Color.red(filtered(new GPUImageSaturationFilter(), 50)) > 40);
        assertEquals(ORIGINAL, filtered(new GPUImageWhiteBalanceFilter(), 25));
        int warm = filtered(new GPUImageWhiteBalanceFilter(), 50);
        int cool = filtered(new GPUImageWhiteBalanceFilter(), 0);
        // At 50 the colour warms: red rises above 100 and blue falls below 140. At 0 the reverse
        // holds.
        assertTrue(Color.red(warm) > 100 && Color.blue(warm) < 140);
        assertTrue(Color.red(cool) < 100 && Color.blue(cool) > 140);
        assertEquals(ORIGINAL, filtered(new GPUImageHueFilter(), 0));
        assertNotEquals(ORIGINAL, filtered(new GPUImageHueFilter(), 180));
    }

    @Test
    public void adjustmentsStackAndCancelReappliesOnlyThoseStillMarked() throws Exception {
        slide(R.id.btn_brightness, activity.SeekBright, 50);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_brightness).getVisibility());
        int bright = previewPixel();
        assertTrue(Color.green(bright) > 120);

        slide(R.id.btn_contrast, activity.SeekContrast, 0);
        // Opening the contrast tab hides the brightness panel and sets Bright to "ok".
        assertEquals(View.GONE, activity.findViewById(R.id.lay_brightness).getVisibility());
        assertEquals("ok", activity.Bright);
        int both = previewPixel();
        assertNotEquals(bright, both);

        // Cancelling brightness resets its slider to 25 and re-renders with only contrast, so the
        // pixel matches contrast 0 by itself.
        cancel(R.id.btn_cancel1);
        assertEquals(25, activity.SeekBright.getProgress());
        assertEquals(filtered(new GPUImageContrastFilter(), 0), previewPixel());

        // With both adjustments cancelled, the preview is the original again.
        cancel(R.id.btn_cancel2);
        assertEquals(25, activity.SeekContrast.getProgress());
        assertEquals(ORIGINAL, previewPixel());

        // cancelling an untouched slider keeps the other adjustments in the image edits build on
        slide(R.id.btn_brightness, activity.SeekBright, 50);
        activity.findViewById(R.id.btn_contrast).performClick();
        cancel(R.id.btn_cancel2);
        assertEquals(bright, previewPixel());
        // currentBitmap holds the brightness as well as the preview.
        assertEquals(bright, activity.currentBitmap.getPixel(5, 5));
    }

    @Test
    public void menuTabsToggleTheirPanelsAndStickersTakeTheSelection() throws Exception {
        activity.findViewById(R.id.ll_effect).performClick();
        // A second click on the same tab hides its panel again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAdjust).getVisibility());
        activity.findViewById(R.id.ll_effect).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.llAdjust).getVisibility());

        activity.findViewById(R.id.ll_frame).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llIcon).getVisibility());
        TestImages.settle();
        activity.iconRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.iconRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestImages.settle();
        StickerView first = (StickerView) activity.stickerList.get(0);
        StickerView second = (StickerView) activity.stickerList.get(1);
        // The newest sticker is centred on the 120 by 100 canvas, at 60, 50, and only it is in
        // edit mode.
        float[] centre = second.centre();
        assertEquals(60, centre[0], 1);
        assertEquals(50, centre[1], 1);
        assertTrue(second.inEdit);
        assertFalse(first.inEdit);

        // drag the top sticker aside, then tap the one under it
        touchCanvas(MotionEvent.ACTION_DOWN, 60, 50);
        touchCanvas(MotionEvent.ACTION_MOVE, 100, 90);
        touchCanvas(MotionEvent.ACTION_UP, 100, 90);
        // The drag moved the top sticker's centre from 60 to 100, so the next tap at 60, 50 lands
        // on the first sticker.
        assertEquals(100, second.centre()[0], 1);
        touchCanvas(MotionEvent.ACTION_DOWN, 60, 50);
        touchCanvas(MotionEvent.ACTION_UP, 60, 50);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);
        // activeSticker follows the selection.
        assertEquals(first, activity.activeSticker);

        // a tap on the canvas outside the stickers drops the selection
        touchCanvas(MotionEvent.ACTION_DOWN, 2, 2);
        touchCanvas(MotionEvent.ACTION_UP, 2, 2);
        assertFalse(first.inEdit);
    }

    @Test
    public void textDialogAddsACroppedTextSticker() throws Exception {
        activity.findViewById(R.id.ll_text).performClick();
        TestImages.settle();
        activity.doneButton.performClick();
        // Done with no text shows the "text empty" toast and keeps the dialog open. Text of only
        // spaces counts as empty too and adds no sticker.
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.textDialog.isShowing());
        activity.textInput.setText("   ");
        activity.doneButton.performClick();
        assertTrue(activity.textDialog.isShowing());
        assertTrue(activity.stickerViews.isEmpty());

        activity.textInput.setText("Hi");
        // With a null view, this picks font position 1 and colour position 0, which is red.
        activity.fontGrid.performItemClick(null, 1, 1);
        assertNotNull(activity.textTypeface);
        activity.colorGrid.performItemClick(null, 0, 0);
        assertEquals(Color.RED, activity.textColor);
        // Three clicks cycle the horizontal gravity to right, then left, then back to centre; the
        // mask drops the vertical bits.
        activity.gravityButton.performClick();
        assertEquals(Gravity.RIGHT, activity.textInput.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        activity.gravityButton.performClick();
        assertEquals(Gravity.LEFT, activity.textInput.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        activity.gravityButton.performClick();
        assertEquals(Gravity.CENTER_HORIZONTAL, activity.textInput.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        activity.doneButton.performClick();
        assertFalse(activity.textDialog.isShowing());
        StickerView text = (StickerView) activity.stickerViews.get(0);
        assertEquals(activity.canvasLayout, text.getParent());
        assertTrue(text.inEdit);
        Bitmap cropped = text.bitmap;
        // The sticker bitmap is cropped to its drawn text, so it is narrower than the content
        // view. Scanning its middle row finds a red pixel of the text.
        assertTrue(cropped.getWidth() < activity.findViewById(android.R.id.content).getWidth());
        boolean red = false;
        for (int x = 0; x < cropped.getWidth(); x++) {
            red |= cropped.getPixel(x, cropped.getHeight() / 2) == Color.RED;
        }
        assertTrue(red);
    }

    @Test
    public void colourGridAndCropToContentFollowTheirRules() {
        assertEquals(Color.RED, AdjustActivity.hsvToColor(0, 1, 1));
        assertEquals(Color.BLACK, AdjustActivity.hsvToColor(0, 0, 0));
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A bitmap that is fully transparent has no content, so this gives null. A pixel with
        // alpha 1 already counts as content.
        assertNull(activity.cropToContent(bitmap));
        bitmap.setPixel(3, 7, Color.argb(1, 0, 0, 0));
        Bitmap one = activity.cropToContent(bitmap);
        assertEquals(1, one.getWidth());
        assertEquals(1, one.getHeight());
        bitmap.setPixel(6, 2, Color.WHITE);
        Bitmap box = activity.cropToContent(bitmap);
        // Pixels at 3, 7 and 6, 2 span x 3 to 6 and y 2 to 7, both ends included: 4 wide and 6
        // tall.
        assertEquals(4, box.getWidth());
        assertEquals(6, box.getHeight());
    }

    @Test
    public void nextAsksThenSavesTheCanvasAsAJpegAndOpensShare() throws Exception {
        activity.addIconSticker(0);
        activity.findViewById(R.id.adjust_Next).performClick();
        // The negative button saves nothing, so no screen starts.
        TestImages.clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(TestImages.waitForNextActivity(activity));

        activity.findViewById(R.id.adjust_Next).performClick();
        TestImages.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming takes the active sticker out of edit mode before the save.
        assertFalse(activity.activeSticker.inEdit);
        Intent share = TestImages.waitForNextActivity(activity);
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("IMAGES"));
        // The JPEG lands in the Glitter Photo folder at the image's width of 120.
        assertEquals("Glitter Photo", saved.getParentFile().getName());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertEquals(120, jpeg.getWidth());
        int corner = jpeg.getPixel(3, 3);
        // JPEG shifts colours a little, hence the tolerance of 4. The corner keeps the image's
        // red, while the centre, where the sticker sits, has red above 180.
        assertEquals(Color.red(ORIGINAL), Color.red(corner), 4);
        int middle = jpeg.getPixel(60, 50);
        assertTrue(Color.red(middle) > 180);
    }

    @Test
    public void backFinishesAfterTheAdAndTheHeaderBackAtOnce() {
        // The screen's own back finishes it, and the header's back button finishes a second
        // instance straight away.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        AdjustActivity other = Robolectric.buildActivity(AdjustActivity.class).setup().get();
        other.findViewById(R.id.adjust_Back).performClick();
        assertTrue(other.isFinishing());
    }
}
