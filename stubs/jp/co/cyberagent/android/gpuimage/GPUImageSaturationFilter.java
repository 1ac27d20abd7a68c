// Stand-in for the GPU image library's saturation filter (see GPUImageFilter).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** Saturation from 0 (grey) to 2, 1 neutral. */
public class GPUImageSaturationFilter extends GPUImageFilter {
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
