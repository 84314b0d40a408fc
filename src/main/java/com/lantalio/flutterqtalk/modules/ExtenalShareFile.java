package com.lantalio.flutterqtalk.modules;

import java.util.HashMap;

public class ExtenalShareFile extends ExtenalShareMessage {

    /** The file at the map's "filePath", or null when it holds none. */
    public static ExtenalShareFile genernalInstance(HashMap<String, String> shareMap) {
        return withPath(new ExtenalShareFile(), "file", shareMap, "filePath");
    }
}
