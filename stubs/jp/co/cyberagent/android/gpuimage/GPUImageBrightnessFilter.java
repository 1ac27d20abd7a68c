// Stand-in for the GPU image library's brightness filter (see GPUImageFilter).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** Brightness from -1 to 1, 0 neutral: adds that share of full intensity to each channel. */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    public float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    public ColorMatrix colorMatrix() {
        float offset = this.brightness * 255f;
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
    }
}
