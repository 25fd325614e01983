// Stand-in for the shaded XXPermissions library: asks Android for runtime permissions through the Activity.
package com.dalralor.open.xxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Permissions already granted are answered at once; the others are asked of Android through a
 * headless Fragment of the Activity, whose result answers the callback: onGranted with all that
 * is granted (all=false for a partial grant), or onDenied when none is.
 */
public class XXPermissions {

    private final Context context;
    private List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... perms) {
        permissions = new ArrayList<>(Arrays.asList(perms));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.missing = missing;
        fragment.callback = callback;
        ((Activity) context).getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    /** Headless Fragment that gets Android's answer. */
    public static class RequestFragment extends Fragment {

        List<String> permissions;
        List<String> missing;
        OnPermissionCallback callback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (missing != null) {
                requestPermissions(missing.toArray(new String[0]), 1025);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            List<String> granted = new ArrayList<>(permissions);
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted.remove(perms[i]);
                    denied.add(perms[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted.isEmpty()) {
                callback.onDenied(denied, !shouldShowRequestPermissionRationale(denied.get(0)));
            } else {
                callback.onGranted(granted, denied.isEmpty());
            }
        }
    }
}
