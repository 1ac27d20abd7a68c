// Stand-in for Firebase Remote Config's step that turns a fetch into a plain completion (not
// served here).
package b.f.c.m;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

import b.f.c.m.n.f;

public class b_2 {
    public static final SuccessContinuation<f, Void> a = result -> Tasks.forResult(null);
}
