/*
 * Checks one runtime permission and asks for it through a fragment.
 */
package com.lantadex.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /**
     * Returns true if the permission is already granted or the device is below API 23, where
     * permissions are granted at install. Otherwise it asks through the fragment and returns
     * false, and the answer arrives in that fragment's onRequestPermissionsResult with
     * permissionRequestCode.
     */
    public static boolean requestPermission(Activity activity, Fragment fragment,
                                            String permission, int permissionRequestCode){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            if(!PermissionUtils.hasPermission(activity, permission)){
                fragment.requestPermissions(new String[]{permission}, permissionRequestCode);
                return false;
            }
            return true;
        }
        return true;
    }

    public static boolean hasPermission(Activity activity, String permission){
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
