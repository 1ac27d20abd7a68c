package app.kit.startup.services.common;

import android.os.SystemClock;
import android.util.Log;

/**
 * Measures one piece of work and logs how long it took, under its name and category.
 */
public class TimingTrace {
    public final String eventName;
    public final String tag;
    public long startTime;

    public TimingTrace(String eventName, String tag) {
        this.eventName = eventName;
        this.tag = tag;
    }

    /**
     * Synchronized with stop, so a stop on another thread sees the latest start time.
     */
    public synchronized void start() {
        this.startTime = SystemClock.elapsedRealtime();
    }

    public synchronized long stop() {
        // elapsedRealtime is monotonic, so wall-clock changes never skew the duration.
        long duration = SystemClock.elapsedRealtime() - this.startTime;
        Log.v(this.tag, this.eventName + ": " + duration + "ms");
        return duration;
    }
}
