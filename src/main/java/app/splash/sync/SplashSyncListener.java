/*
 * Handles the end of a Firebase Remote Config fetch. A successful fetch has its values activated,
 * and a failed one is only logged with its exception.
 */
package app.splash.sync;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Told when the splash's config fetch completes: activates the fetched values, or logs the failure. */
public class SplashSyncListener implements OnCompleteListener<Void> {
    public final Activity activity;
    public final FirebaseRemoteConfig remoteConfig;

    public SplashSyncListener(Activity activity, FirebaseRemoteConfig remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            // Fetched values take effect only once activated. Without this call the fetch
            // completes, but reads keep returning the earlier values.
            this.remoteConfig.activate();
        } else {
            Log.w("SplashSyncListener", "Config fetch failed", task.getException());
        }
    }
}
