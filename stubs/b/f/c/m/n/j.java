// Stand-in for Firebase Remote Config's fetch handler (not served here). There is no server to ask,
// so a fetch brings no new values.
package b.f.c.m.n;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

/** Fetches config values at most once per minimum interval. */
public class j {
    public static final String LAST_FETCH = "last_fetch_time_in_millis";
    public final Executor c;
    public final e_2 f;
    public final m h;

    public j(Executor executor, e_2 fetched, m settings) {
        this.c = executor;
        this.f = fetched;
        this.h = settings;
    }

    /**
     * Gives the cached fetch while it is younger than the interval (in seconds); else fetches,
     * which here completes with the cached values and no new ones.
     */
    public static Task<f> a(j handler, long minimumFetchInterval, Task<f> cachedFetch) {
        long now = System.currentTimeMillis();
        long last = handler.h.a.getLong(LAST_FETCH, -1L);
        if (cachedFetch.isSuccessful() && last >= 0 && now - last < minimumFetchInterval * 1000L) {
            return cachedFetch;
        }
        handler.h.a.edit().putLong(LAST_FETCH, now).commit();
        return Tasks.forResult(cachedFetch.getResult());
    }
}
