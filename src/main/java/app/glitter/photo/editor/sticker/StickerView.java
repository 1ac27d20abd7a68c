/*
 * Draws one bitmap through a matrix that holds its whole placement, changed by dragging and by a
 * scale-and-rotate handle. setBitmap and onSizeChanged both call placeInCentre, which waits for a
 * size and a bitmap and then centres once per bitmap. onTouchEvent picks a mode on the down event,
 * applies each move to the matrix and remembers the last point; corners, centre and the inverse
 * matrix convert between bitmap and view coordinates for drawing and hit tests.
 */
package app.glitter.photo.editor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * One bitmap drawn over the canvas at a movable place. In edit mode it shows a border and, at its
 * bottom right corner, a handle that scales and rotates it. A touch on the bitmap selects and drags
 * it; a touch elsewhere is left to the views below.
 */
public class StickerView extends View {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE_ROTATE = 2;

    public Bitmap bitmap;
    public final Matrix matrix = new Matrix();
    public boolean inEdit;
    public OperationListener operationListener;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twelve density units in pixels; the drawn handle has this radius, while a touch counts as on
     * it up to twice that distance.
     */
    public final float handleRadius;
    /**
     * Set after the first centring, so later size changes leave a moved sticker where it is;
     * setBitmap clears it.
     */
    private boolean placed;
    private int mode = NONE;
    /**
     * The previous touch point; each move is applied as the difference from it.
     */
    private float lastX;
    private float lastY;

    public interface OperationListener {
        void onStickerSelected(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        this.handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.placed = false;
        placeInCentre();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeInCentre();
    }

    private void placeInCentre() {
        if (this.placed || this.bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Shrinks the bitmap so its longer side is at most half the view's shorter side, never
        // enlarging it. Example: a 1000x600 view and an 800x400 bitmap give min(1, 0.5*600/800) =
        // 0.375, so 300x150 on screen.
        float scale = Math.min(1f, 0.5f * Math.min(getWidth(), getHeight()) / Math.max(this.bitmap.getWidth(), this.bitmap.getHeight()));
        this.matrix.setScale(scale, scale);
        // The translation comes after the scale so that the scaled size is centred: (1000-300)/2 =
        // 350 and (600-150)/2 = 225.
        this.matrix.postTranslate((getWidth() - this.bitmap.getWidth() * scale) / 2f, (getHeight() - this.bitmap.getHeight() * scale) / 2f);
        this.placed = true;
    }

    /** The bitmap's corners on the view: left top, right top, right bottom, left bottom. */
    public float[] corners() {
        float w = this.bitmap.getWidth();
        float h = this.bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        this.matrix.mapPoints(points);
        return points;
    }

    /** The bitmap's centre on the view. */
    public float[] centre() {
        float[] point = {this.bitmap.getWidth() / 2f, this.bitmap.getHeight() / 2f};
        this.matrix.mapPoints(point);
        return point;
    }

    public boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Testing in bitmap coordinates makes the hit test follow rotation, not the bounding box.
        this.matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= this.bitmap.getWidth() && point[1] <= this.bitmap.getHeight();
    }

    public boolean isOnHandle(float x, float y) {
        float[] corners = corners();
        // Indexes 4 and 5 are the bottom-right corner; the hit area is a circle of twice the drawn
        // radius.
        return Math.hypot(x - corners[4], y - corners[5]) <= this.handleRadius * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.bitmap == null) {
            return;
        }
        canvas.drawBitmap(this.bitmap, this.matrix, null);
        if (this.inEdit) {
            float[] c = corners();
            Path border = new Path();
            border.moveTo(c[0], c[1]);
            border.lineTo(c[2], c[3]);
            border.lineTo(c[4], c[5]);
            border.lineTo(c[6], c[7]);
            border.close();
            canvas.drawPath(border, this.borderPaint);
            canvas.drawCircle(c[4], c[5], this.handleRadius, this.borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is checked first and only in edit mode, so outside edit mode a touch
                // there falls through to the bitmap test.
                if (this.inEdit && isOnHandle(x, y)) {
                    this.mode = SCALE_ROTATE;
                } else if (isOnBitmap(x, y)) {
                    this.mode = DRAG;
                    if (this.operationListener != null) {
                        this.operationListener.onStickerSelected(this);
                    }
                } else {
                    this.mode = NONE;
                    // Returning false on the down event refuses the gesture, so it passes to the
                    // views beneath.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == DRAG) {
                    this.matrix.postTranslate(x - this.lastX, y - this.lastY);
                } else if (this.mode == SCALE_ROTATE) {
                    float[] centre = centre();
                    double before = Math.hypot(this.lastX - centre[0], this.lastY - centre[1]);
                    double after = Math.hypot(x - centre[0], y - centre[1]);
                    // Skips the step when either point is on the centre, where the ratio would
                    // divide by zero and the angle is undefined.
                    if (before > 0 && after > 0) {
                        float scale = (float) (after / before);
                        // Example: a point moving from 100 px right of the centre to 100 px below
                        // it gives scale 1 and +90 degrees, clockwise on screen since y grows
                        // downward.
                        float degrees = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]) - Math.atan2(this.lastY - centre[1], this.lastX - centre[0]));
                        this.matrix.postScale(scale, scale, centre[0], centre[1]);
                        this.matrix.postRotate(degrees, centre[0], centre[1]);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.mode = NONE;
                break;
            default:
                break;
        }
        // Stored for every handled event, including down, so the first move measures from the
        // touch point.
        this.lastX = x;
        this.lastY = y;
        return true;
    }
}
