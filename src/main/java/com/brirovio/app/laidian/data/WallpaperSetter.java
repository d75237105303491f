/*
 * save asks the media scanner to index one file, and the query methods read file paths and
 * durations from MediaStore. Each query runs on a new thread and posts its list back through a
 * main-looper Handler, so listeners run on the main thread.
 */
package com.brirovio.app.laidian.data;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.brirovio.asdhfg.laidian.entity.MediaModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adds downloads to the gallery and reads the device's media from MediaStore.
 */
public class WallpaperSetter {

    public interface ResultListener {
        void onResult(ArrayList<MediaModel> list);
    }

    public static void save(Context context, String path) {
        // Passing null MIME types lets the scanner infer the type from the file, and no completion
        // callback is taken.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void queryPhotos(Context context, ResultListener listener) {
        // The number passed on becomes the MediaModel flag: 0 for image, 1 for audio, 2 for video.
        query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0, listener);
    }

    public static void queryAudios(Context context, ResultListener listener) {
        query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1, listener);
    }

    public static void queryVideos(Context context, ResultListener listener) {
        query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, listener);
    }

    /**
     * Queries off the main thread, newest first, and answers on it. Images have no duration.
     */
    private static void query(Context context, Uri uri, int flag, ResultListener listener) {
        // Bound to the main looper, so the post below reaches the main thread whichever thread
        // called query.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            // Images ask only for the path column, which is why column 1 is read only when flag is
            // not 0.
            String[] projection = flag == 0 ? new String[]{MediaStore.MediaColumns.DATA}
                    : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DURATION};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                // A null cursor ends the loop at once and yields an empty list instead of an
                // exception.
                while (cursor != null && cursor.moveToNext()) {
                    String duration = null;
                    if (flag != 0) {
                        long seconds = cursor.getLong(1) / 1000;
                        // DURATION is in milliseconds: 125000 gives 125 s and shows as "02:05".
                        // Minutes do not wrap into hours, so 3725 s shows as "62:05".
                        duration = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
                    }
                    list.add(new MediaModel(cursor.getString(0), flag, duration));
                }
            }
            // An empty list is posted too, so the listener hears back even when nothing matched.
            handler.post(() -> listener.onResult(list));
        }).start();
    }
}
