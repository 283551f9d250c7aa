// Stand-in for the permissions helper library, which no registry serves. request asks Android
// for every runtime permission that the app's manifest declares, each time, so that the
// activity's onRequestPermissionsResult always follows (Android answers at once for what is
// already granted).
package dev.permissions.helper.core;

import android.app.Activity;
import android.content.pm.PackageManager;

public abstract class PermissionHelper {
    public static final int REQUEST_CODE = 100;

    public void request(Activity activity) {
        String[] permissions;
        try {
            permissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    /** Returns whether every permission of this helper's request was granted. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
