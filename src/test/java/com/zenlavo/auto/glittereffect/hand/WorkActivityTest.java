/*
 * Robolectric tests of the brush-painting screen. Each test saves a 100x100 blue working image,
 * opens WorkActivity and keeps its DrawView, whose drawBitmap layer holds strokes above the photo.
 * Touch events go straight into that view, and paintedPixels counts layer pixels with any alpha to
 * tell whether something was drawn. The tests cover tool panels, the 22 brush sets, the size and
 * opacity bars, erasing, clearing and the leave dialog. The last test covers the save that merges
 * layer and photo before AdjustActivity opens.
 */
package com.zenlavo.auto.glittereffect.hand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.util.AppUtils;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.TestImages;
import com.zenlavo.auto.glittereffect.advance.AdjustActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest {
    /**
     * The expected frame count of each brush set, indexed by button number minus one: img1 has 4
     * frames, and img21 and img22 have 5.
     */
    private static final int[] SET_SIZES = {4, 4, 3, 4, 4, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5};
    private WorkActivity activity;
    private DrawView draw;

    @Before
    public void open() throws Exception {
        TestImages.saveWorkingImage(100, 100, Color.BLUE);
        activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        TestImages.settle();
        draw = activity.drawView;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, and meta state is 0. The single-pointer event uses
        // view coordinates and is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        draw.dispatchTouchEvent(event);
        event.recycle();
    }

    private boolean highlighted(View view) {
        // A view counts as highlighted only when its background is a ColorDrawable of exactly
        // black_trans2. Any other drawable or color counts as not highlighted.
        return view.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) view.getBackground()).getColor() == activity.getResources().getColor(R.color.black_trans2);
    }

    private int paintedPixels() {
        Bitmap layer = draw.drawBitmap;
        int count = 0;
        for (int y = 0; y < layer.getHeight(); y++) {
            for (int x = 0; x < layer.getWidth(); x++) {
                // Any alpha above zero counts, so partly transparent brush edges are included.
                if (Color.alpha(layer.getPixel(x, y)) > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void opensWithTheImagePenToolAndFirstBrushSet() {
        Bitmap image = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        assertEquals(image.getWidth(), activity.mainLayout.getWidth());
        assertEquals(image.getHeight(), activity.mainLayout.getHeight());
        assertTrue(highlighted(activity.toolLayouts[0]));
        assertEquals(View.VISIBLE, activity.penLayout.getVisibility());
        // The first brush set is loaded at start, which gives SET_SIZES[0] = 4 frames.
        assertEquals(4, activity.bitmaps.size());
        assertTrue(highlighted(activity.imageLayouts[0]));
    }

    @Test
    public void touchAndDragStampBrushFramesAroundTheFinger() {
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 80, 60);
        touch(MotionEvent.ACTION_UP, 80, 60);
        assertTrue(paintedPixels() > 0);
        // Every painted pixel must lie within reach of one of the two touch points. Integer
        // division applies: a 100 px wide view with penBrushSize 10 would give reach 2×100/10 = 20
        // px.
        int reach = 2 * draw.getWidth() / draw.penBrushSize;
        Bitmap layer = draw.drawBitmap;
        for (int y = 0; y < layer.getHeight(); y++) {
            for (int x = 0; x < layer.getWidth(); x++) {
                if (Color.alpha(layer.getPixel(x, y)) > 0) {
                    assertTrue(Math.min(Math.hypot(x - 50, y - 50), Math.hypot(x - 80, y - 60)) <= reach);
                }
            }
        }
    }

    @Test
    public void eachBrushButtonLoadsItsSetAndHighlightsItself() {
        for (int i = 1; i <= 22; i++) {
            // Button ids img1 to img22 are looked up by name, so the loop needs each of them in
            // the layout.
            int id = activity.getResources().getIdentifier("img" + i, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
            assertEquals("set " + i, SET_SIZES[i - 1], activity.bitmaps.size());
            assertTrue(highlighted(activity.imageLayouts[i - 1]));
            // i % 22 picks the next button's slot, and after img22 it wraps back to index 0. So
            // each step also proves one other brush lost or never had the highlight.
            assertFalse(highlighted(activity.imageLayouts[i % 22]));
            // The activity must pass the same frames on to the DrawView; the lists are compared
            // with equals.
            assertEquals(activity.bitmaps, draw.brushBitmaps);
        }
    }

    @Test
    public void penBarsSetTheStampSizeAndTheDrawingsOpacity() {
        activity.penSizeSeek.setProgress(6);
        // Here progress 6 maps to penBrushSize 8.
        assertEquals(8, draw.penBrushSize);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // stepSize is checked only after a touch; it equals width / penBrushSize under integer
        // division.
        assertEquals(draw.getWidth() / 8, draw.stepSize);
        activity.alphaSeek.setProgress(51);
        // 51 / 255 = 0.2, so the alpha bar's progress is scaled over 255 into the view's alpha.
        assertEquals(0.2f, draw.getAlpha(), 0.001f);
    }

    @Test
    public void eraserErasesAlongTheDragAsWideAsItsBar() {
        activity.findViewById(R.id.lay_eraser).performClick();
        assertEquals(DrawView.DrawMode.ERASE, draw.mode);
        assertEquals(View.VISIBLE, activity.eraseSizeLayout.getVisibility());
        assertTrue(highlighted(activity.toolLayouts[1]));

        // A fully white layer replaces drawBitmap, and drawCanvas is pointed at it so the eraser
        // works on pixels whose starting value is known.
        Bitmap painted = Bitmap.createBitmap(draw.getWidth(), draw.getHeight(), Bitmap.Config.ARGB_8888);
        painted.eraseColor(Color.WHITE);
        draw.drawBitmap = painted;
        draw.drawCanvas.setBitmap(painted);
        activity.eraseSizeSeek.setProgress(10);
        touch(MotionEvent.ACTION_DOWN, 10, 50);
        // The drag runs along y = 50 from x = 10 to x = 90, which passes through the sampled
        // column x = 50.
        touch(MotionEvent.ACTION_MOVE, 90, 50);
        touch(MotionEvent.ACTION_UP, 90, 50);

        assertEquals(0, Color.alpha(painted.getPixel(50, 50)));
        // An offset of 3 px from the stroke is cleared and 12 px is not, so at progress 10 the
        // half width falls between them. Row 20 stays untouched.
        assertEquals(0, Color.alpha(painted.getPixel(50, 53)));
        assertEquals(255, Color.alpha(painted.getPixel(50, 62)));
        assertEquals(255, Color.alpha(painted.getPixel(50, 20)));
    }

    @Test
    public void clearAllEmptiesTheDrawing() {
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 80, 60);
        // The stroke is never closed with ACTION_UP, yet clearing must still leave no painted
        // pixel.
        activity.findViewById(R.id.btn_clearAll).performClick();
        assertEquals(0, paintedPixels());
    }

    @Test
    public void tappingTheOpenToolAgainSlidesItsPanelAway() {
        activity.findViewById(R.id.lay_pen).performClick();
        // The pen panel is already open, so this tap closes it. Drawing frames lets the slide
        // animation end before visibility is read.
        TestImages.drawFrames(activity);
        assertEquals(View.GONE, activity.penLayout.getVisibility());
        assertFalse(highlighted(activity.toolLayouts[0]));
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.findViewById(R.id.back).performClick();
        TestImages.clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        TestImages.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextSavesImageAndDrawingAndOpensAdjust() throws Exception {
        Bitmap painted = Bitmap.createBitmap(draw.getWidth(), draw.getHeight(), Bitmap.Config.ARGB_8888);
        painted.eraseColor(Color.TRANSPARENT);
        // Only (10,10) is painted, on a transparent layer, so the merge result can be checked at
        // one drawn pixel and one bare pixel.
        painted.setPixel(10, 10, Color.WHITE);
        draw.drawBitmap = painted;
        activity.findViewById(R.id.next).performClick();
        // Pressing next hides the pen panel before the save runs.
        assertEquals(View.GONE, activity.penLayout.getVisibility());
        Intent next = TestImages.waitForNextActivity(activity);
        assertEquals(AdjustActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = AppUtils.loadBitmap(activity);
        assertEquals(Color.WHITE, saved.getPixel(10, 10));
        // The layer wins where painted and the photo shows through elsewhere. Exact equality
        // requires both colors to survive the save unchanged.
        assertEquals(Color.BLUE, saved.getPixel(50, 50));
    }
}
