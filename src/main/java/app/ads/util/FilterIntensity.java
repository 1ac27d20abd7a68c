package app.ads.util;

import e.a.a.a.a.ImageFilter;
import e.a.a.a.a.d_2;
import e.a.a.a.a.f0;
import e.a.a.a.a.g;
import e.a.a.a.a.g0;
import e.a.a.a.a.x;

/**
 * Sets a filter's strength from its seek bar: on the 0..50 bars 25 is neutral and the ends are the
 * strongest each way; the hue bar gives degrees, 0 neutral.
 */
public class FilterIntensity {
    public static final int NEUTRAL = 25;
    public final ImageFilter filter;

    public FilterIntensity(ImageFilter filter) {
        this.filter = filter;
    }

    public void setIntensity(int progress) {
        // -1 at one end of the bar, 0 in the middle, 1 at the other end
        float amount = (progress - NEUTRAL) / (float) NEUTRAL;
        if (this.filter instanceof d_2) {
            ((d_2) this.filter).setBrightness(0.5f * amount);
        } else if (this.filter instanceof g) {
            ((g) this.filter).setContrast(1f + 0.5f * amount);
        } else if (this.filter instanceof f0) {
            ((f0) this.filter).setSaturation(1f + amount);
        } else if (this.filter instanceof g0) {
            ((g0) this.filter).setTemperature(g0.NEUTRAL + 1000f * amount);
        } else if (this.filter instanceof x) {
            ((x) this.filter).setHue(progress);
        }
    }
}
