// Stand-in for Firebase Remote Config's config container (not served here).
package b.f.c.m.n;

import org.json.JSONException;
import org.json.JSONObject;

/** A set of config values. */
public class f {
    public final JSONObject a;

    private f(JSONObject configs) throws JSONException {
        this.a = new JSONObject(configs.toString());
    }

    public static b_2 a() {
        return new b_2();
    }

    /** Builds a container from its values. */
    public static class b_2 {
        public JSONObject a = new JSONObject();

        public f a() throws JSONException {
            return new f(this.a);
        }
    }
}
