// Stand-in for the GPU image library's contrast filter (see GPUImageFilter).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** Contrast from 0 to 4, 1 neutral: spreads each channel away from mid grey. */
public class GPUImageContrastFilter extends GPUImageFilter {
    public float contrast = 1f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public ColorMatrix colorMatrix() {
        float c = this.contrast;
        float offset = 127.5f * (1f - c);
        return new ColorMatrix(new float[]{
                c, 0, 0, 0, offset,
                0, c, 0, 0, offset,
                0, 0, c, 0, offset,
                0, 0, 0, 1, 0});
    }
}
