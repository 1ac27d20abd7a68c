package app.splash.sync;

import android.app.Activity;
import android.util.Log;

import b.f.c.m.c_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Told when the splash's config fetch completes: activates the fetched values, or logs the failure. */
public class SplashSyncListener implements OnCompleteListener<Void> {
    public final Activity activity;
    public final c_2 remoteConfig;

    public SplashSyncListener(Activity activity, c_2 remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            this.remoteConfig.activate();
        } else {
            Log.w("SplashSyncListener", "Config fetch failed", task.getException());
        }
    }
}
