package app.ads.util;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Sets a filter's strength from its seek bar: on the 0..50 bars 25 is neutral and the ends are the
 * strongest each way; the hue bar gives degrees, 0 neutral.
 */
public class FilterIntensity {
    public static final int NEUTRAL = 25;
    public final GPUImageFilter filter;

    public FilterIntensity(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Hue takes the raw progress as degrees. A filter of any other type is left unchanged.
     */
    public void setIntensity(int progress) {
        // -1 at one end of the bar, 0 in the middle, 1 at the other end
        float amount = (progress - NEUTRAL) / (float) NEUTRAL;
        // Progress 0 gives an amount of -1: brightness -0.5, contrast 0.5, saturation 0 and
        // temperature 1000 below neutral. Progress 50 gives 0.5, 1.5, 2 and 1000 above.
        if (this.filter instanceof GPUImageBrightnessFilter) {
            ((GPUImageBrightnessFilter) this.filter).setBrightness(0.5f * amount);
        } else if (this.filter instanceof GPUImageContrastFilter) {
            ((GPUImageContrastFilter) this.filter).setContrast(1f + 0.5f * amount);
        } else if (this.filter instanceof GPUImageSaturationFilter) {
            ((GPUImageSaturationFilter) this.filter).setSaturation(1f + amount);
        } else if (this.filter instanceof GPUImageWhiteBalanceFilter) {
            ((GPUImageWhiteBalanceFilter) this.filter).setTemperature(GPUImageWhiteBalanceFilter.NEUTRAL + 1000f * amount);
        } else if (this.filter instanceof GPUImageHueFilter) {
            ((GPUImageHueFilter) this.filter).setHue(progress);
        }
    }
}
