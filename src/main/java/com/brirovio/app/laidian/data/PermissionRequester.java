/*
 * Wraps XXPermissions behind a one-method callback, so callers only deal with the case where every
 * permission is granted.
 */
package com.brirovio.app.laidian.data;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Asks for the permissions and runs the callback only when every one of them is granted.
 */
public class PermissionRequester {

    public interface Callback {
        void onGranted();
    }

    public static void request(Activity activity, Callback callback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // all is false when only some permissions were granted, and nothing is called in
                // that case.
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
            }
        });
    }
}
