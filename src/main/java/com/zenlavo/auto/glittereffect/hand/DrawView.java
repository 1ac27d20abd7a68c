/*
 * Paints brush stamps onto an offscreen ARGB bitmap, or erases from it, and onDraw copies that
 * bitmap to the screen. onTouchEvent routes each touch by mode. PAINT calls stampAt, which places
 * ten randomly sized and rotated brush images around the finger whenever it has moved far enough.
 * ERASE strokes a path with a CLEAR transfer mode and shows a circle cursor. drawCanvas,
 * drawBitmap, lastX, lastY and stepSize are shared between the touch handler and stampAt. A brush
 * list must be supplied through setBitmap before painting, and erasing casts the context to
 * WorkActivity to read its size seek bar.
 */
package com.zenlavo.auto.glittereffect.hand;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

public class DrawView extends View {
    public Path erasePath;
    public Paint paint;
    public Paint cursorPaint;
    public Canvas drawCanvas;
    /**
     * Null until the first stamp or clearCanvas; onDraw draws nothing while it is null.
     */
    public Bitmap drawBitmap;
    public Paint erasePaint;
    public boolean showCursor;

    /**
     * FALSE falls into the default branch on ACTION_DOWN and still stamps once, but move and up
     * events ignore it.
     */
    public DrawMode mode;
    public enum DrawMode {
        PAINT, ERASE,FALSE
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint      = new Paint();
        erasePaint = new Paint();
        erasePath  = new Path();
        drawCanvas = new Canvas();

        mode = DrawMode.PAINT;

        // Set up the paint for use with our Canvas
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        // CLEAR zeroes every pixel under the stroke whatever the paint's colour, and round caps
        // and joins give the erased line soft ends.
        erasePaint.setAlpha(0x0);
        erasePaint.setColor(Color.TRANSPARENT);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setAntiAlias(true);
        // eraserSize is read here while field initialisers have already run, so it is 25,
        // converted by AppUtils.dpToPx.
        erasePaint.setStrokeWidth(AppUtils.dpToPx(getContext(), eraserSize));

        cursorPaint = new Paint();
        cursorPaint.setColor(Color.BLUE);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(AppUtils.dpToPx(getContext(), 1));

    }

    public float lastX;
    public float lastY;

    /**
     * Set only in stampAt as view width divided by penBrushSize. For example, 1080 / 5 = 216, so a
     * new stamp needs a move of 432 px along x or y.
     */
    public int stepSize;
    public ArrayList<Bitmap> brushBitmaps = new ArrayList<>();
    public Bitmap currentBrush;
    /**
     * Used as a divisor in stampAt, so it must not be zero.
     */
    public int penBrushSize = 5;
    public int eraserSize = 25;

    /**
     * Draw the paths to canvas.
     * @param path
     * @param paint
     */
    public final void drawPath(Path path, Paint paint) {
        drawCanvas.drawPath(path, paint);
        postInvalidate();
    }
    @Override
    public void onDraw(Canvas canvas) {
        if (drawBitmap != null) {
            canvas.drawBitmap(drawBitmap, 0, 0, paint);
            if (showCursor) {
                // The cursor circle takes the same AppUtils.dpToPx size as the eraser stroke.
                canvas.drawCircle(lastX, lastY, AppUtils.dpToPx(getContext(), eraserSize) / 2, cursorPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                switch (mode) {
                    case PAINT:
                    default:
                        stampAt(x, y);
                        break;
                    case ERASE:
                        // The eraser width is refreshed from the host's seek bar at every touch
                        // down, so size changes take effect on the next stroke.
                        eraserSize = ((WorkActivity) getContext()).eraseSizeSeek.getProgress();
                        erasePaint.setStrokeWidth(AppUtils.dpToPx(getContext(), eraserSize));
                        erasePath = new Path();
                        erasePath.moveTo(x, y);
                        // The one-pixel segment makes a tap without movement still clear a spot.
                        erasePath.lineTo(x + 1, y + 1);
                        drawPath(erasePath, erasePaint);
                        showCursor = true;
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:

                float dx1 = Math.abs(x - lastX);
                float dy1 = Math.abs(y - lastY);
                switch (mode) {
                    case PAINT:
                        // Lifting the finger adds a last cluster only when it is at least two step
                        // sizes from the previous one.
                        if (dx1 >= stepSize * 2 || dy1 >= stepSize * 2) {
                            lastX = x;
                            lastY = y;
                            stampAt(x, y);

                        }
                        break;
                    case ERASE:
                        lastX = x;
                        lastY = y;
                        showCursor = false;
                        erasePath.lineTo(x, y);
                        // The path is emptied, so the following drawPath clears nothing more and
                        // mainly triggers a redraw without the cursor.
                        erasePath.reset();
                        drawPath(erasePath, erasePaint);
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                switch (mode) {
                    case PAINT:
                        if (dx >= stepSize * 2 || dy >= stepSize * 2) {
                            lastX = x;
                            lastY = y;
                            stampAt(x, y);

                        }
                        break;
                    case ERASE:
                        lastX = x;
                        lastY = y;
                        showCursor = true;
                        // The whole path since touch down is redrawn each move; clearing already
                        // cleared pixels changes nothing, so the repetition is harmless.
                        erasePath.lineTo(x, y);
                        drawPath(erasePath, erasePaint);
                        break;
                }

                break;
            default:
                break;

        }
        return true;
    }
    /**
     * drawStamp picks from this list, so it needs at least one bitmap before any stamp.
     */
    public void setBitmap(ArrayList<Bitmap> brushes) {
        this.brushBitmaps = brushes;
        Log.e("arr1 arr_btm11", ""+brushes.size());

    }
    public void setPenBrushSize(int size) {
        this.penBrushSize = size;
    }
    public double stampSize = 50.0;
    public Random random = new Random();
    public void stampAt(float x, float y) {
        // immediately store to canvas
        int w = getWidth();
        int h = getHeight();
        // Recomputed each call from the current width, and the stamp size cap equals the step.
        // With stepSize 216, inner stamps sit 108 px from the touch, outer ones 216 px away, and
        // each is 0 to 215 px wide.
        stepSize = w / penBrushSize;
        stampSize = (double) stepSize;

        if (drawBitmap == null) {
            // The bitmap takes the view size at the first stamp and is not resized later;
            // clearCanvas is what replaces it.
            drawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        // Rebinding each call keeps drawCanvas pointed at drawBitmap, including after clearCanvas
        // swaps it.
        drawCanvas.setBitmap(drawBitmap);

        int stampW = (int)(stampSize*random.nextFloat());
        int x_offset = stampW/2;
        int y_offset = stampW/2;
        drawStamp(stampW, stampW, (int) x - x_offset, (int) y - y_offset, drawCanvas);
        // A separate Random picks each ring's starting angle, so the clusters rotate between
        // touches.
        Random r = new Random();
        int rotateAngle = r.nextInt(360);
        int loops = 3;

        // inner ring: stamps at half the step distance, 120 degrees apart
        for(int k=0;k<loops;k++) {
            int stampW1 = (int)(stampSize*random.nextFloat());
            // stepSize / 2 is integer division, so an odd step such as 215 gives a radius of 107.
            int x1 = (int)((float) (stepSize / 2)*(float)Math.cos(Math.toRadians(rotateAngle)) + x);
            int y1 = (int)((float)(stepSize/2)*(float)Math.sin(Math.toRadians(rotateAngle)) + y);
            drawStamp(stampW1, stampW1, x1 - stampW1/2, y1 - stampW1/2, drawCanvas);
            rotateAngle += 120;
        }

        rotateAngle = r.nextInt(360);
        // outer ring: stamps at the full step distance, 60 degrees apart
        for(int k=0;k<6;k++) {
            int stampW1 = (int)(stampSize*random.nextFloat());
            int x1 =  (int)((float) stepSize  *  (float)Math.cos(Math.toRadians(rotateAngle)) + x);
            int y1 =  (int)((float) stepSize  *  (float)Math.sin(Math.toRadians(rotateAngle)) + y);
            drawStamp(stampW1, stampW1, x1 - stampW1/2, y1 - stampW1/2, drawCanvas);
            rotateAngle += 60;
        }

        postInvalidate();
    }

    public void drawStamp(int h,int w, int x, int y, Canvas canvas) {
        // A single brush is always reused; with several, each stamp picks one at random.
        if(brushBitmaps.size() == 1) {
            currentBrush = brushBitmaps.get(0);
        } else {
            currentBrush = brushBitmaps.get(new Random().nextInt(brushBitmaps.size()));
        }
        Matrix matrix = new Matrix();
        matrix.reset();
        RectF src = new RectF(0, 0, currentBrush.getWidth(), currentBrush.getHeight());
        RectF dst = new RectF(0, 0, w, h);

        // The brush is fitted into the w by h box keeping its aspect ratio and centred there, then
        // moved to (x, y) and rotated a random angle about the box centre.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        matrix.postTranslate(x,y);
        matrix.postRotate((new Random().nextInt(360)),w/2+x,h/2+y);
        canvas.drawBitmap(currentBrush, matrix, paint);
    }

    public void clearCanvas() {
        // All stamps are dropped by swapping in a blank bitmap at the current view size, which
        // must be non-zero for createBitmap to succeed.
        drawBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas.setBitmap(drawBitmap);
        postInvalidate();
    }
}
