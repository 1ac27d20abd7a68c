// Stand-in for the GPU image library's image processor (see GPUImageFilter): it draws the bitmap
// through the renderer's filter on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImage {
    public final Context context;
    public final GPUImageRenderer renderer = new GPUImageRenderer();
    public GPUImageFilter filter;

    public GPUImage(Context context) {
        this.context = context;
    }

    /** Asks for a new render; the CPU renders when getBitmapWithFilterApplied is called. */
    public void requestRender() {
    }

    /** A new bitmap: the given one drawn through the renderer's filter. */
    public Bitmap getBitmapWithFilterApplied(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Draws with the renderer's filter. The library applies GPUImage's own filter field.
        if (this.renderer.filter != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(this.renderer.filter.colorMatrix()));
        }
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
