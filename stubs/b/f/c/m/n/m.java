// Stand-in for Firebase Remote Config's settings store (not served here).
package b.f.c.m.n;

import android.content.SharedPreferences;

import b.f.c.m.i;

/** Keeps the config settings in SharedPreferences. */
public class m {
    public static final String DEVELOPER_MODE = "is_developer_mode_enabled";
    public final SharedPreferences a;

    public m(SharedPreferences preferences) {
        this.a = preferences;
    }

    public void a(i settings) {
        this.a.edit().putBoolean(DEVELOPER_MODE, settings.a).commit();
    }

    public n b() {
        i.b_2 builder = new i.b_2();
        builder.a = this.a.getBoolean(DEVELOPER_MODE, false);
        return new n(new i(builder, null));
    }
}
