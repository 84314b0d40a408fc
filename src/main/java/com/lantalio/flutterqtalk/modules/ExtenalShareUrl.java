package com.lantalio.flutterqtalk.modules;

public class ExtenalShareUrl extends ExtenalShareMessage {

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setContent(String content) {
        fields.put("content", content);
    }

    public void setUrl(String url) {
        fields.put("url", url);
    }
}
