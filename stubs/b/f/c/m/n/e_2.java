// Stand-in for Firebase Remote Config's cache of one set of config values (not served here). It
// keeps the container in memory.
package b.f.c.m.n;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Holds one config container: the defaults, the fetched or the activated values. */
public class e_2 {
    public f container;

    /** Keeps the container at once. */
    public synchronized void c(f container) {
        this.container = container;
    }

    /** Keeps the container and gives it back as a completed task. */
    public synchronized Task<f> a(f container, boolean unused) {
        this.container = container;
        return Tasks.forResult(container);
    }

    /** The kept container as a completed task. */
    public synchronized Task<f> b() {
        return Tasks.forResult(this.container);
    }
}
