/*
 * Checks how the activity turns incoming intents into Dart calls. Chat URIs and jid/type extras
 * become openConversation, shortcut intents become sendScheme, and shared text, streams, path
 * lists and vCards become shareFileToUser messages. Each test launches, delivers further intents
 * through controller.newIntent and reads back the arguments of the named Dart method; share wraps
 * this for a single share. The last test pins that paths inside the app's data directory are never
 * passed on.
 */
package com.vallalia.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class IntentsTest extends ActivityRun {

    /** The messages of the one shareFileToUser call that intent gives through onNewIntent. */
    @SuppressWarnings("unchecked")
    List<String> share(Intent intent) {
        // Relaunching first matters because the size check below expects exactly one
        // shareFileToUser call, so no call from an earlier share in the same test may still be
        // counted.
        launch(new Intent());
        controller.newIntent(intent);
        List<Object> calls = callsToDart("shareFileToUser");
        assertEquals(1, calls.size());
        List<String> messages = new ArrayList<>();
        for (String message : (List<String>) ((Map<String, Object>) calls.get(0)).get("messages")) {
            // Rewrites \/ to / and double quotes to single ones, so a message such as
            // {"_data":"\/sdcard\/a.png"} compares as {'_data':'/sdcard/a.png'}, the form the
            // expected strings use.
            messages.add(message.replace("\\/", "/").replace('"', '\''));
        }
        return messages;
    }

    static Intent send(String type, Uri stream) {
        return new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, stream);
    }

    @Test
    public void dataUriAndExtrasOpenConversationsWithTheirChatType() {
        launch(new Intent());
        // A plain jid opens with chatType 6, while one under a conference domain opens with 7.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qtalkaphone://chat?jid=u@x")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qtalkaphone://chat?jid=g@conference.x")));
        // The extra gives the type as the string "7", which reaches Dart as the number 7.
        controller.newIntent(new Intent().putExtra("jid", "v@x").putExtra("type", "7"));
        // No jid, or no type: nothing to open.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qtalkaphone://chat")));
        controller.newIntent(new Intent().putExtra("jid", "w@x"));
        assertEquals(List.of(Map.of("jid", "u@x", "chatType", 6), Map.of("jid", "g@conference.x", "chatType", 7),
                Map.of("jid", "v@x", "chatType", 7)), callsToDart("openConversation"));
    }

    @Test
    public void openPushReplaysTheLaunchIntentOnce() {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("qtalkaphone://chat?jid=u@x")));
        // The launch intent is held back rather than opened during launch.
        assertTrue(callsToDart("openConversation").isEmpty());
        // Two openPush calls and a later dartInitialized still give one openConversation, because
        // the held intent is replayed once only.
        common("openPush", null);
        common("openPush", null);
        common("dartInitialized", null);
        assertEquals(List.of(Map.of("jid", "u@x", "chatType", 6)), callsToDart("openConversation"));
    }

    @Test
    public void eachShortcutSendsItsScheme() {
        launch(new Intent());
        for (ShortcutInfo shortcut : activity.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            controller.newIntent(shortcut.getIntent());
        }
        // A set, so the test does not depend on the order in which the shortcuts come back.
        Set<Object> schemes = new HashSet<>(callsToDart("sendScheme"));
        assertEquals(Set.of(Map.of("scheme", "qtalkaphone://opensearch"), Map.of("scheme", "qtalkaphone://openscan"),
                Map.of("scheme", "qtalkaphone://camelhelp?module=qrcode&data=%7B%22isHightLight%22%3Atrue%7D")), schemes);
    }

    @Test
    public void sharedTextBecomesTextOrAUrlMessage() {
        // The same intent is reused: each putExtra below replaces EXTRA_TEXT, while the subject S
        // stays.
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "S");
        // Subject and text are joined by a newline and carriage return, which appear escaped in
        // the JSON as \n\r.
        assertEquals(List.of("{'content':'S\\n\\rhello','type':'text'}"), share(text.putExtra(Intent.EXTRA_TEXT, "hello")));
        // A subject that the text holds is not repeated.
        assertEquals(List.of("{'content':'S said','type':'text'}"), share(text.putExtra(Intent.EXTRA_TEXT, "S said")));
        // A URL in the text makes a url message: the subject becomes the title, and the URL is cut
        // from the content, leaving the two spaces that surrounded it.
        assertEquals(List.of("{'title':'S','content':'see  now','url':'https://a.example/x?q=1','type':'url'}"),
                share(text.putExtra(Intent.EXTRA_TEXT, "see https://a.example/x?q=1 now")));
    }

    @Test
    public void sharedStreamsBecomeImageVideoAndFileMessages() {
        // A file URI gives its path. An image type gives an image message with _data, a video type
        // a video message, and any other type a file message with filePath.
        assertEquals(List.of("{'type':'image','_data':'/sdcard/a.png'}"), share(send("image/png", Uri.parse("file:///sdcard/a.png"))));
        assertEquals(List.of("{'type':'video','_data':'/sdcard/v.mp4'}"), share(send("video/mp4", Uri.parse("file:///sdcard/v.mp4"))));
        assertEquals(List.of("{'type':'file','filePath':'/sdcard/d.pdf'}"), share(send("application/pdf", Uri.parse("file:///sdcard/d.pdf"))));
        // With no MIME type set, the screenshot stream and the file extra each give an image
        // message, the screenshot first.
        assertEquals(List.of("{'type':'image','_data':'/sdcard/s.png'}", "{'type':'image','_data':'/sdcard/f.png'}"),
                share(new Intent(Intent.ACTION_SEND).putExtra("share_screenshot_as_stream", Uri.parse("file:///sdcard/s.png"))
                        .putExtra("file", "/sdcard/f.png")));
    }

    @Test
    public void aContentStreamWithNoPathIsCopiedToTheCache() throws Exception {
        Uri uri = Uri.parse("content://photos.example/items/p.jpg");
        launch(new Intent());
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{7, 8}));
        // A content URI with no file path is copied into the cache directory under its last path
        // segment, p.jpg.
        File copy = new File(activity.getCacheDir(), "p.jpg");
        assertEquals(List.of("{'type':'image','_data':'" + copy.getPath() + "'}"), share(send("image/jpeg", uri)));
        // The two bytes of the registered stream show that the content was copied, not only named.
        assertEquals(2, Files.size(copy.toPath()));
    }

    @Test
    public void multipleImagesOrVideosAndViewedFilesAreShared() {
        // Each URI in a SEND_MULTIPLE list becomes its own message, in list order, within one
        // shareFileToUser call.
        ArrayList<Uri> images = new ArrayList<>(List.of(Uri.parse("file:///sdcard/1.png"), Uri.parse("file:///sdcard/2.png")));
        assertEquals(List.of("{'type':'image','_data':'/sdcard/1.png'}", "{'type':'image','_data':'/sdcard/2.png'}"),
                share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png").putParcelableArrayListExtra(Intent.EXTRA_STREAM, images)));
        ArrayList<Uri> videos = new ArrayList<>(List.of(Uri.parse("file:///sdcard/1.mp4")));
        assertEquals(List.of("{'type':'video','_data':'/sdcard/1.mp4'}"),
                share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/mp4").putParcelableArrayListExtra(Intent.EXTRA_STREAM, videos)));
        // ACTION_VIEW with a file URI and no type shares it as a file message.
        assertEquals(List.of("{'type':'file','filePath':'/sdcard/d.bin'}"), share(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/d.bin"))));
    }

    @Test
    public void uriPathsAndVcardsAreShared() {
        // A uri_path string list is shared path by path, each message kind chosen by the intent's
        // MIME type.
        Intent paths = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putStringArrayListExtra("uri_path", new ArrayList<>(List.of("/sdcard/1.mp4", "/sdcard/2.mp4")));
        assertEquals(List.of("{'type':'video','_data':'/sdcard/1.mp4'}", "{'type':'video','_data':'/sdcard/2.mp4'}"), share(paths));
        Intent vcard = new Intent(Intent.ACTION_SEND).setType("text/x-vcard")
                .putStringArrayListExtra("vnd.android.cursor.item/name", new ArrayList<>(List.of("Li")))
                .putStringArrayListExtra("vnd.android.cursor.item/phone_v2", new ArrayList<>(List.of("123", "456")));
        // Only the first phone, 123, is in the card text; the second, 456, is dropped.
        assertEquals(List.of("{'content':'名片\\n\\r姓名：Li 手机: 123','type':'text'}"), share(vcard));
    }

    @Test
    public void pathsInTheAppsDataDirAreNeverShared() {
        launch(new Intent());
        String secret = activity.getApplicationInfo().dataDir + "/files/secret.png";
        // A stream and a file extra that point into the data directory are both refused, so no
        // share call is made.
        controller.newIntent(send("image/png", Uri.fromFile(new File(secret))));
        controller.newIntent(new Intent(Intent.ACTION_SEND).putExtra("file", secret));
        assertTrue(callsToDart("shareFileToUser").isEmpty());
        // A private stream falls back to the first uri_path entry, refused when private too.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(secret)))
                .putStringArrayListExtra("uri_path", new ArrayList<>(List.of(secret))));
        assertTrue(callsToDart("shareFileToUser").isEmpty());
        // The same private stream with a public first uri_path entry shares that entry as a file.
        assertEquals(List.of("{'type':'file','filePath':'/sdcard/x.txt'}"), share(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(secret)))
                .putStringArrayListExtra("uri_path", new ArrayList<>(List.of("/sdcard/x.txt")))));
        // In a SEND list, the private entry is skipped while the public one after it is still
        // shared.
        assertEquals(List.of("{'type':'image','_data':'/sdcard/1.png'}"), share(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putStringArrayListExtra("uri_path", new ArrayList<>(List.of(secret, "/sdcard/1.png")))));
    }
}
