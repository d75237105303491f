/*
 * Checks for and asks for the dialer role through RoleManager, using one lazily made instance
 * reached through Companion.
 */
package com.brirovio.asdhfg.laidian.call;

import android.app.Activity;
import android.app.role.RoleManager;
import android.os.Build;

import com.brirovio.asdhfg.laidian.App;

/**
 * The call show needs the app to be the phone's dialer; Android's RoleManager grants that role.
 */
public class CallManager {
    /**
     * Companion gives a single access point to the shared instance.
     */
    public static final CallInstance Companion = new CallInstance();
    private static CallManager instance;

    public static final class CallInstance {
        public CallManager getInstance() {
            // The instance is made on first access and reused after that.
            if (instance == null) {
                instance = new CallManager();
            }
            return instance;
        }
    }

    private RoleManager roleManager() {
        return App.getContext().getSystemService(RoleManager.class);
    }

    public boolean isSupported() {
        // The version check runs first and short-circuits, because RoleManager exists only from
        // Android Q.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && roleManager().isRoleAvailable(RoleManager.ROLE_DIALER);
    }

    public boolean isEnabled() {
        return roleManager().isRoleHeld(RoleManager.ROLE_DIALER);
    }

    public void requestEnable(Activity activity) {
        // Request code 1 comes back in the calling activity's onActivityResult with the user's
        // answer.
        activity.startActivityForResult(roleManager().createRequestRoleIntent(RoleManager.ROLE_DIALER), 1);
    }
}
