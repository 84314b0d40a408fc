package com.lantalio.flutterqtalk.modules;

public class ExtenalShareText extends ExtenalShareMessage {

    public void setContent(String content) {
        fields.put("content", content);
    }
}
