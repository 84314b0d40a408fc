package io.flutter.plugin.common;

import org.json.JSONObject;

/**
 * Stand-in for Flutter's JSONUtil: wrap turns maps, collections, arrays and values into their
 * org.json form.
 */
public final class JSONUtil {

    public static Object wrap(Object o) {
        return JSONObject.wrap(o);
    }
}
