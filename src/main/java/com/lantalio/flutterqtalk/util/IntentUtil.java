package com.lantalio.flutterqtalk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class IntentUtil {

    /**
     * An intent that views the file at path in another app, with the MIME type of its extension
     * (any type when unknown) and read access to it; in a chooser when chooser is true.
     */
    public static Intent getFileIntent(Context context, String path, boolean chooser) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return chooser ? Intent.createChooser(intent, null) : intent;
    }
}
