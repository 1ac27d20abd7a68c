// Stand-in for the ad library's banner view (ads are not served here). No banner is ever made.
package b.f.b.a.a;

/** A banner view: a() destroys it, b() pauses it, c() resumes it. */
public class g {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
