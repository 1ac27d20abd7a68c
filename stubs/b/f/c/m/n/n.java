// Stand-in for Firebase Remote Config's config info (not served here).
package b.f.c.m.n;

import b.f.c.m.i;

/** What the config knows of itself: its settings. */
public class n {
    public final i a;

    public n(i settings) {
        this.a = settings;
    }
}
