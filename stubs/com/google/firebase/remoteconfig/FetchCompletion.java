// Stand-in for Firebase Remote Config's step that turns a fetch into a plain completion (not
// served here).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public class FetchCompletion {
    public static final SuccessContinuation<ConfigContainer, Void> INSTANCE = result -> Tasks.forResult(null);
}
