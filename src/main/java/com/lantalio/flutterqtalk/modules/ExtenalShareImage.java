package com.lantalio.flutterqtalk.modules;

import java.util.HashMap;

public class ExtenalShareImage extends ExtenalShareMessage {

    /** The image at the map's "_data", or null when it holds none. */
    public static ExtenalShareImage genernalInstance(HashMap<String, String> shareMap) {
        return withPath(new ExtenalShareImage(), "image", shareMap, "_data");
    }
}
