// Stand-in for the GPU image library's image processor (see ImageFilter): it draws the bitmap
// through the renderer's filter on the CPU.
package e.a.a.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class a_2 {
    public final Context context;
    public final Renderer a = new Renderer();
    public ImageFilter c;

    public a_2(Context context) {
        this.context = context;
    }

    /** Asks for a new render; the CPU renders when a(Bitmap) is called. */
    public void a() {
    }

    /** A new bitmap: the given one drawn through the renderer's filter. */
    public Bitmap a(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        if (this.a.filter != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(this.a.filter.colorMatrix()));
        }
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
