// Stand-in for gov.anzong.lunzi's AnzongSPUtils (not served): values in the SharedPreferences file
// that Flutter's shared_preferences plugin uses, so both sides see the same keys.
package gov.anzong.lunzi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AnzongSPUtils {
    public static final String FILE_NAME = "FlutterSharedPreferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        Object value = preferences(context).getAll().get(key);
        return value == null ? defaultObject : value;
    }

    public static void put(Context context, String key, Object object) {
        preferences(context).edit().putString(key, String.valueOf(object)).apply();
    }
}
