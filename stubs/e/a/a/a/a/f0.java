// Stand-in for the GPU image library's saturation filter (see ImageFilter).
package e.a.a.a.a;

import android.graphics.ColorMatrix;

/** Saturation from 0 (grey) to 2, 1 neutral. */
public class f0 extends ImageFilter {
    public float saturation = 1f;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public ColorMatrix colorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(this.saturation);
        return matrix;
    }
}
