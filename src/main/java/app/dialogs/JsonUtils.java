/*
 * Helpers for response values: one maps placeholder strings to a dash for display, the other
 * empties a JSONObject in place.
 */
package app.dialogs;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * Matching is exact and case-sensitive: "0" and "xx" become "-", while "NULL" or "00" pass
     * through unchanged.
     */
    public static final Set<String> EMPTY_VALUES = Collections.unmodifiableSet(
            new HashSet<>(
                    Arrays.asList(
                            "null",
                            "",
                            "false",
                            "x",
                            "xx",
                            "0"
                    )
            )
    );

    /**
     * @param jsonObject to be cleared
     */
    public static JSONObject clearJson(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                // Each pass removes the first key of a fresh iterator, so no iterator outlives a
                // change; the same, now empty, object is returned.
                while (jsonObject.length() > 0) {
                    jsonObject.remove(jsonObject.keys().next());
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null tag is not in the set, so it comes back as null rather than "-".
     */
    public static String valueOrDash(String tag) {
        return EMPTY_VALUES.contains(tag) ? "-" : tag;
    }
}
