/*
 * Supplies two fixed palettes, colours and sticker drawables, and stores a chosen path for the
 * feature behind CallManager. The two getters fill their static lists on the first call and return
 * the same shared lists afterwards. applyWallpaper first asks CallManager's instance whether the
 * device is supported. It then goes through PermissionRequester, and writes the path to
 * preferences only once the instance reports itself enabled.
 */
package com.brirovio.app.laidian.data;

import android.app.Activity;
import android.graphics.Color;

import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.brirovio.asdhfg.laidian.call.CallManager;
import com.brirovio.asdhfg.laidian.view.AnyCallback;

import java.util.ArrayList;

public class WallpaperHelper {
    /**
     * Both lists are static and filled lazily, so they live for the whole process and every caller
     * shares them.
     */
    private static final ArrayList<Integer> colorValues = new ArrayList<>();
    private static final ArrayList<Integer> stickerIds = new ArrayList<>();

    /**
     * Returns the shared list itself, not a copy. A caller that adds or removes entries changes
     * what later callers see, and a caller that empties it makes the next call refill all fifteen
     * colours in this order, starting with white and black.
     */
    public static ArrayList<Integer> getColorValues() {
        if (colorValues.isEmpty()) {
            colorValues.add(0xffffffff);
            colorValues.add(0xff000000);
            colorValues.add(Color.parseColor("#BA2619"));
            colorValues.add(Color.parseColor("#EE8341"));
            colorValues.add(Color.parseColor("#F6CA44"));
            colorValues.add(Color.parseColor("#84B135"));
            colorValues.add(Color.parseColor("#44807B"));
            colorValues.add(Color.parseColor("#7A9DCC"));
            colorValues.add(Color.parseColor("#9261CB"));
            colorValues.add(Color.parseColor("#DFDFDF"));
            colorValues.add(Color.parseColor("#D0D0D0"));
            colorValues.add(Color.parseColor("#A7A7A7"));
            colorValues.add(Color.parseColor("#797979"));
            colorValues.add(Color.parseColor("#585858"));
            colorValues.add(Color.parseColor("#3B3B3B"));
        }
        return colorValues;
    }

    /**
     * Works like getColorValues: twenty mipmap resource ids, sticker01 to sticker20, are added
     * only while the list is empty and returned as the same shared list.
     */
    public static ArrayList<Integer> getStickerIds() {
        if (stickerIds.isEmpty()) {
            stickerIds.add(R.mipmap.ic_sticker01);
            stickerIds.add(R.mipmap.ic_sticker02);
            stickerIds.add(R.mipmap.ic_sticker03);
            stickerIds.add(R.mipmap.ic_sticker04);
            stickerIds.add(R.mipmap.ic_sticker05);
            stickerIds.add(R.mipmap.ic_sticker06);
            stickerIds.add(R.mipmap.ic_sticker07);
            stickerIds.add(R.mipmap.ic_sticker08);
            stickerIds.add(R.mipmap.ic_sticker09);
            stickerIds.add(R.mipmap.ic_sticker10);
            stickerIds.add(R.mipmap.ic_sticker11);
            stickerIds.add(R.mipmap.ic_sticker12);
            stickerIds.add(R.mipmap.ic_sticker13);
            stickerIds.add(R.mipmap.ic_sticker14);
            stickerIds.add(R.mipmap.ic_sticker15);
            stickerIds.add(R.mipmap.ic_sticker16);
            stickerIds.add(R.mipmap.ic_sticker17);
            stickerIds.add(R.mipmap.ic_sticker18);
            stickerIds.add(R.mipmap.ic_sticker19);
            stickerIds.add(R.mipmap.ic_sticker20);
        }
        return stickerIds;
    }

    /**
     * On an unsupported device the dialog cannot be closed by back or an outside touch, only by
     * its single button, and nothing is saved.
     */
    public static void applyWallpaper(Activity activity, String path, AnyCallback callback) {
        CallManager.CallInstance customManager = CallManager.Companion;
        if (!customManager.getInstance().isSupported()) {
            new QMUIDialog.MessageDialogBuilder(activity).setCancelable(false).setCanceledOnTouchOutside(false)
                    .setMessage("手机不支持修改！无法设置")
                    .addAction("知道了", (dialog, index) -> dialog.dismiss())
                    .show();

        } else {
            // The lambda does the saving. The path is written only if the instance is enabled at
            // that moment; otherwise requestEnable is called and the path is dropped, so
            // applyWallpaper has to be called again once the user enables it.
            PermissionRequester.request(activity, () -> {
                if (customManager.getInstance().isEnabled()) {
                    PrefsStore prefsStore = new PrefsStore(activity, "myShow");
                    // The path is stored under key showPath in the preferences file myShow. The
                    // callback is optional and fires only after this write.
                    prefsStore.putString("showPath", path);
                    if (callback != null) callback.onBack();
                } else {
                    customManager.getInstance().requestEnable(activity);
                }
            }, "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                    "android.permission.CALL_PHONE", "android.permission.USE_SIP", "android.permission.READ_PHONE_NUMBERS",
                    "android.permission.ANSWER_PHONE_CALLS", "com.android.voicemail.permission.ADD_VOICEMAIL",
                    "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG",
                    "android.permission.READ_CONTACTS");
        }
    }
}
