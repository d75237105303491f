/*
 * Shares a local file through the system chooser, exposing it as a FileProvider content URI
 * instead of a file path.
 */
package com.brirovio.app.laidian.data;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

public class WallpaperUtils {

    /**
     * Opens the system share sheet for a downloaded file.
     */
    public static void record(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)));
        intent.setType(path.endsWith(".mp4") ? "video/*" : "image/*");
        // Lets the receiving app read the URI without holding a storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
