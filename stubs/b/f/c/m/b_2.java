// Stand-in for Firebase Remote Config's step that turns a fetch into a plain completion (not
// served here).
package b.f.c.m;

import b.f.c.m.n.Task;

public class b_2 {
    public static final Task.SuccessContinuation a = result -> Task.forResult(null);
}
