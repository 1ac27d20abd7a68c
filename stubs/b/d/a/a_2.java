// Stand-in for the crash-reporting kit (not served here): a kit that starts and reports nothing.
package b.d.a;

import app.kit.startup.Kit;

public class a_2 extends Kit<Void> {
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
