/*
 * Walks the permissions declared in the app manifest and asks the user for them one at a time
 * through the given Activity. requestRequiredPermissions loads the list once into a static field
 * and starts the walk. Each step looks at the head of the list, skipping granted permissions and
 * issuing one request for the first ungranted one. The Activity must forward its permission result
 * to onRequestPermissionsResult and the closing of the info dialog to onInfoDialogClosed, because
 * both of these resume the walk.
 */
package io.elteza.finlyapp.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.elteza.finlyapp.activity.InfoDialogActivity_;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionManager {

    /**
     * Mandatory permissions stay in the pending list until they are granted or permanently denied,
     * and trigger the info dialog when denied. Any other permission is dropped after it has been
     * asked for once.
     */
    static private final String[] mandatoryPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"
            , "android.permission.SEND_SMS"
    };

    /**
     * Null means not loaded yet. The list shrinks as permissions are granted, dropped or given up
     * on, and it is shared across activities.
     */
    static private ArrayList<String> requestedPermissions;

    public static void requestRequiredPermissions(Activity activity) {
        Log.i("permissions", "permissions requesting - 1");
        // Loaded once per process. If the package lookup fails the list stays null and nothing is
        // requested.
        if (requestedPermissions == null) {
            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] requestedPermArray = packageInfo.requestedPermissions;
                requestedPermissions = new ArrayList<String>(Arrays.asList(requestedPermArray));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        requestPermissions(activity);
    }

    private static void requestPermissions(Activity activity) {
        Log.i("permissions", "permissions requesting - 2");
        // Example: with [INTERNET, SEND_SMS] and INTERNET granted, INTERNET is removed and the
        // method recurses. SEND_SMS is mandatory, so it stays in the list, a request is issued,
        // and the walk stops until the result arrives.
        if (requestedPermissions != null && requestedPermissions.size() != 0) {
            if (!requestPermission(activity, requestedPermissions.get(0))) {
                requestPermissions(activity);
            }
        }
    }

    private static boolean requestPermission(Activity activity, String permission) {
        if (permission == null) {
            return false;
        } else if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // Permission granted
            requestedPermissions.remove(permission);
            return false;
        } else {
            // A non-mandatory permission is removed before the request is issued, so it is asked
            // for once whatever the user answers.
            if (!checkMandatoryPerm(permission)) {
                requestedPermissions.remove(permission);
            }
            // One request code is used for every single-permission request made here.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, RequestCode.PERMISSION);
            return true;
        }
    }

    private static boolean checkMandatoryPerm(String permission) {
        boolean mandatoryPerm = false;
        for (String perm : mandatoryPermissions) {
            if (perm.equalsIgnoreCase(permission)) {
                mandatoryPerm = true;
                break;
            }
        }
        return mandatoryPerm;
    }

    public static void onInfoDialogClosed(Activity activity) {
        requestPermissions(activity);

    }

    public static void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        if (permissions != null && permissions.length > 0) {
            Log.i("permissions", "permissions requesting - result : " + permissions[0]);
        }
        Log.i("permissions", "permissions requesting - result : size = " + permissions.length);
        boolean permitted = false;
        // Only the first result is checked because every request made here carries a single
        // permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            permitted = true;
        if (!permitted) {
            for (String permission : permissions) {
                boolean needInfo = checkMandatoryPerm(permission);
                if (needInfo && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // The system will not show the request again, so stop asking for it
                    if (requestedPermissions != null) {
                        requestedPermissions.remove(permission);
                    }
                    needInfo = false;
                }
                // The dialog ends this pass. onInfoDialogClosed restarts the walk, which asks
                // again for the same permission because it is still at the head of the list.
                if (needInfo) {
                    InfoDialogActivity_.intent(activity).sInfoText("Tne Application requires this permission to function correctly").startForResult(RequestCode.INFO_DIALOG);
                    return;
                }
            }
        }
        // Reached after a grant, or after a denial with no dialog to show, and moves on to the
        // next pending permission.
        requestPermissions(activity);
    }
}
