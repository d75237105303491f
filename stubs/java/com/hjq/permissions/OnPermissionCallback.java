// Stand-in for the unserved permissions library the app calls (XXPermissions): the answer.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The granted permissions; all is true when every requested one was granted. */
    void onGranted(List<String> granted, boolean all);

    /** The denied permissions; never is true when Android will not ask again for one of them. */
    void onDenied(List<String> denied, boolean never);
}
