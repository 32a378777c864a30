/*
 * Requests a chosen set of Android runtime permissions one at a time and reports the outcome
 * through a callback. The Builder fills two parallel lists, one of permission names and one of
 * settings hints, skipping duplicates. The constructor drops permissions that are already granted.
 * After that, requestPermissions, requestPermissionsResult and activityResult move the shared
 * index mPosition along the list. A denial calls cancelToSettings, and running off the end of the
 * list calls allPermissionGranted.
 */
package com.example.littleanywell.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.example.littleanywell.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {

    /**
     * Each hint template's %1$s placeholder receives APP_NAME as it stands when the matching
     * Builder method runs.
     */
    private static final String ACCESS_FINE_LOCATION_TIPS = "在设置-应用-%1$s-权限中开启位置信息权限，以便正常使用该功能";

    private static final String WRITE_EXTERNAL_STORAGE_TIPS = "在设置-应用-%1$s-权限中开启写入存储权限，以便正常使用该功能";

    private static final String READ_EXTERNAL_STORAGE_TIPS = "在设置-应用-%1$s-权限中开启存储权限，以便正常使用该功能";

    private static final String CALL_PHONE_TIPS = "在设置-应用-%1$s-权限中开启拨打电话权限，以便正常使用该功能";

    private static final String CAMERA_TIPS = "在设置-应用-%1$s-权限中开启相机权限，以便正常使用该功能";

    /**
     * Only an activity result carrying this request code makes activityResult re-check the current
     * permission.
     */
    private static final int REQUEST_TO_SETTING = 1000;

    /**
     * Index i of this list and of errorTipsList describe the same permission, so every add or
     * remove must touch both.
     */
    private final List<String> permissionList;

    private final List<String> errorTipsList;
    private Context context;
    /**
     * Index of the permission currently being requested; it also serves as the request code passed
     * to ActivityCompat.
     */
    private int mPosition;
    /**
     * Static, so it keeps the value set by the most recently constructed helper; the constructor
     * assigns it from the app_name resource.
     */
    private static String APP_NAME = "";
    private OnPermissionsResult mPermissionsResult;

    public static class Builder {

        private final List<String> permissionList;

        private final List<String> errorTipsList;
        private Context context;


        /**
         * The lists start empty; calling each permission method once or more adds that permission
         * exactly once, in call order.
         */
        public Builder(Context context) {
            this.context = context;
            permissionList = new ArrayList<>();
            errorTipsList = new ArrayList<>();
        }

        public Builder accessFineLocation() {
            if (!permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                errorTipsList.add(String.format(ACCESS_FINE_LOCATION_TIPS, APP_NAME));
            }

            return this;
        }

        public Builder readExternalStorage() {
            if (!permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                errorTipsList.add(String.format(READ_EXTERNAL_STORAGE_TIPS, APP_NAME));
            }

            return this;
        }


        public Builder writeExternalStorage() {
            if (!permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                errorTipsList.add(String.format(WRITE_EXTERNAL_STORAGE_TIPS, APP_NAME));
            }

            return this;
        }

        public Builder callPhone() {
            if (!permissionList.contains(Manifest.permission.CALL_PHONE)) {
                permissionList.add(Manifest.permission.CALL_PHONE);
                errorTipsList.add(String.format(CALL_PHONE_TIPS, APP_NAME));
            }

            return this;
        }

        public Builder camera() {
            if (!permissionList.contains(Manifest.permission.CAMERA)) {
                permissionList.add(Manifest.permission.CAMERA);
                errorTipsList.add(String.format(CAMERA_TIPS, APP_NAME));
            }

            return this;
        }

        public PermissionsHelper bulid() {
            return new PermissionsHelper(this);

        }
    }

    /**
     * Takes over the Builder's lists rather than copying them, then prunes granted entries from
     * them in place.
     */
    private PermissionsHelper(Builder builder) {
        permissionList = builder.permissionList;
        errorTipsList = builder.errorTipsList;
        context = builder.context;
        // drop permissions that are already granted
        for (int i = 0; i < permissionList.size(); i++) {
            if (hasBeenGranted(context, permissionList.get(i))) {
                permissionList.remove(i);
                errorTipsList.remove(i);
                // Stepping back re-examines the element that shifted into slot i; with [A, B] and
                // A granted, A is removed, i returns to 0 and B is checked next.
                i--;
            }

        }
        mPosition = 0;
        APP_NAME = context.getString(R.string.app_name);
    }

    /**
     * Used after returning from settings: advances if the current permission is now granted,
     * otherwise fires cancelToSettings again; it does nothing once mPosition is past the end.
     */
    private void checkPermission(Activity activity) {
        if (mPosition < permissionList.size()) {
            String permission = permissionList.get(mPosition);
            if (hasBeenGranted(context, permission)) {
                requestNextPermissions(activity);
            } else {
                showTipsDialog(activity);
            }
        }
    }

    /**
     * Requires both the runtime grant and, on API 23+, an allowed app-op; on any exception during
     * the app-op check it falls back to the runtime result.
     */
    private boolean hasBeenGranted(Context context, String permission) {
        boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

        if (granted) {
            try {
                AppOpsManager appOpsManager = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                }

                String opStr = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    opStr = AppOpsManager.permissionToOp(permission);
                }

                // Permissions with no matching app-op, and API levels below 23 where no lookup
                // happens, count as granted on the runtime check alone.
                if (opStr == null) {
                    return true;
                }

                int mode = AppOpsManager.MODE_ALLOWED;

                PackageManager packageManager = context.getPackageManager();

                // checkOpNoThrow runs only on API 24+. Below that, mode keeps MODE_ALLOWED, so the
                // runtime grant stands.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int uid = packageManager.getPackageUid(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                    mode = appOpsManager.checkOpNoThrow(opStr, uid, context.getPackageName());
                }

                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                // app-op check failed: rely on the runtime permission result
            }
        }

        return granted;
    }

    public void setPermissionsResult(OnPermissionsResult permissionsResult) {
        mPermissionsResult = permissionsResult;
    }

    private void requestNextPermissions(Activity activity) {
        mPosition++;
        requestPermissions(activity);
    }


    /**
     * Asks for exactly one permission per call; with an empty or exhausted list it reports
     * allPermissionGranted straight away.
     */
    public void requestPermissions(Activity activity) {
        if (mPosition < permissionList.size()) {
            ActivityCompat.requestPermissions(activity, new String[]{permissionList.get(mPosition)}, mPosition);
        } else {
            if (mPermissionsResult != null) {
                mPermissionsResult.allPermissionGranted();
            }
        }
    }

    /**
     * Shows no dialog itself; it only forwards to the callback's cancelToSettings if one is set.
     */
    private void showTipsDialog(Activity activity) {
        if (null != mPermissionsResult) {
            mPermissionsResult.cancelToSettings();
        }
    }

    public void activityResult(Activity activity, int requestCode) {
        if (REQUEST_TO_SETTING == requestCode) {
            checkPermission(activity);
        }
    }


    /**
     * Only grantResults[0] matters because each request carries one permission; an empty array
     * leaves mPosition unchanged, and the request code is not checked.
     */
    public void requestPermissionsResult(Activity activity, @NonNull int[] grantResults) {
        if (grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showTipsDialog(activity);
            } else {
                requestNextPermissions(activity);
            }
        }
    }

    /**
     * cancelToSettings fires on each denial, and allPermissionGranted fires once the index passes
     * the last remaining permission.
     */
    public interface OnPermissionsResult {
        void allPermissionGranted();

        void cancelToSettings();
    }

}
