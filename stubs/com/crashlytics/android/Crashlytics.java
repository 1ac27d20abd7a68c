// Stand-in for the crash-reporting kit (not served here): a kit that starts and reports nothing.
package com.crashlytics.android;

import app.kit.startup.Kit;

public class Crashlytics extends Kit<Void> {
    @Override
    public Void runInBackground() {
        return null;
    }

    @Override
    public String getVersion() {
        return "0.0.0";
    }

    @Override
    public String getIdentifier() {
        return "crash-reporting";
    }
}
