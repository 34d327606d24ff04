/*
 * Turns any object into a JSON string through one shared Gson instance with default settings.
 */
package vip.longshop.app.utils;

import com.google.gson.Gson;

public class StringUtil {
    private static final Gson GSON = new Gson();

    /**
     * Serialises any object, such as a MessageInfo, to the JSON string sent to JS.
     */
    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
