package com.lantalio.flutterqtalk.modules;

import java.util.HashMap;

public class ExtenalShareVideo extends ExtenalShareMessage {

    /** The video at the map's "_data", or null when it holds none. */
    public static ExtenalShareVideo genernalInstance(HashMap<String, String> shareMap) {
        return withPath(new ExtenalShareVideo(), "video", shareMap, "_data");
    }
}
