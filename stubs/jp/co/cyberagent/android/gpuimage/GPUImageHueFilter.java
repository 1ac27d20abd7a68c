// Stand-in for the GPU image library's hue filter (see GPUImageFilter).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** Rotates the hue by the given degrees, 0 neutral, keeping the luminance. */
public class GPUImageHueFilter extends GPUImageFilter {
    public float hue;

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    public ColorMatrix colorMatrix() {
        double radians = Math.toRadians(this.hue);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float lr = 0.213f;
        float lg = 0.715f;
        float lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }
}
