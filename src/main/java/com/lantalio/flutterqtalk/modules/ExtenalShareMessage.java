package com.lantalio.flutterqtalk.modules;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Content shared into the app from another app, handed to Dart as JSON.
 */
public class ExtenalShareMessage {

    protected final Map<String, Object> fields = new LinkedHashMap<>();

    public void setType(String type) {
        fields.put("type", type);
    }

    public String toJson() {
        return new JSONObject(fields).toString();
    }

    /**
     * Gives message, of type and with the path that shareMap holds under key, or null when the map
     * holds no path.
     */
    static <T extends ExtenalShareMessage> T withPath(T message, String type, HashMap<String, String> shareMap, String key) {
        String path = shareMap.get(key);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        message.setType(type);
        message.fields.put(key, path);
        return message;
    }
}
