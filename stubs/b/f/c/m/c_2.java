// Stand-in for Firebase Remote Config (a server's client, not served here). It keeps its values on
// this device; with no server, a fetch brings no new values.
package b.f.c.m;

import android.content.Context;

import b.f.c.m.n.e_2;
import b.f.c.m.n.j;
import b.f.c.m.n.m;

import java.util.concurrent.Executors;

/** The remote config: defaults, fetched and activated values, settings and fetching. */
public class c_2 {
    private static c_2 instance;

    public final Context a;
    public final m i;
    public final e_2 f = new e_2();
    public final e_2 fetched = new e_2();
    public final e_2 activated = new e_2();
    public final j g;

    private c_2(Context context) {
        this.a = context.getApplicationContext();
        this.i = new m(this.a.getSharedPreferences("remote_config_settings", Context.MODE_PRIVATE));
        this.g = new j(Executors.newSingleThreadExecutor(), this.fetched, this.i);
    }

    /** Called once at app start, with the application context. */
    public static synchronized void init(Context context) {
        instance = new c_2(context);
    }

    public static synchronized c_2 a() {
        if (instance == null) {
            throw new IllegalStateException("Remote config is not initialized in this process");
        }
        return instance;
    }

    /** Makes the fetched values the active ones; false when there is nothing fetched. */
    public boolean activate() {
        if (this.fetched.container == null) {
            return false;
        }
        this.activated.c(this.fetched.container);
        return true;
    }
}
