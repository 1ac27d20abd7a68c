// Stand-in for Firebase Remote Config's settings (not served here).
package b.f.c.m;

/** Config settings: whether developer mode is on. */
public class i {
    public final boolean a;

    public i(b_2 builder, Object unused) {
        this.a = builder.a;
    }

    public static class b_2 {
        public boolean a;
    }
}
