package com.brirovio.app.laidian.data;

import android.app.Activity;

import java.util.List;

import d.b.a.c_2;
import d.b.a.i_2;

/**
 * Asks for the permissions and runs the callback only when every one of them is granted.
 */
public class PermissionRequester {

    public interface Callback {
        void onGranted();
    }

    public static void request(Activity activity, Callback callback, String... permissions) {
        i_2.o(activity).g(permissions).h(new c_2() {
            @Override
            public void a(List<String> granted, boolean all) {
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void b(List<String> denied, boolean never) {
            }
        });
    }
}
