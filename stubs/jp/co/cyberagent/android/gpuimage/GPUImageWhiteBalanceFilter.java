// Stand-in for the GPU image library's white balance filter (see GPUImageFilter).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * White balance by colour temperature, 5000 neutral: above it the image gets warmer (more red,
 * less blue), below it cooler.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    public static final float NEUTRAL = 5000f;
    public float temperature = NEUTRAL;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    public ColorMatrix colorMatrix() {
        float warmth = (this.temperature - NEUTRAL) / 1000f;
        float shift = 40f * warmth;
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, shift,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, -shift,
                0, 0, 0, 1, 0});
    }
}
