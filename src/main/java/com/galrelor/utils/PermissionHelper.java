package com.galrelor.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.galrelor.permission.FPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and always reports which were granted and which denied. The host
 * activity does not forward permission results, so a headless fragment asks and receives them.
 * When the user refuses some, a dialog offering the system settings comes first.
 */
public class PermissionHelper {

    private static final String FRAGMENT_TAG = "ej_permission_request";
    private static final int REQUEST_CODE = 0x0F01;

    public interface Callback {
        void onResult(List<String> granted, List<String> denied);
    }

    /**
     * Asks for those not yet granted when the context is an Activity; otherwise reports the
     * current state at once.
     */
    public static void requestPermissions(Context context, String[] permissions, Callback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        split(context, permissions, granted, denied);
        if (denied.isEmpty() || !(context instanceof Activity) || Build.VERSION.SDK_INT < 23) {
            callback.onResult(granted, denied);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        ((Activity) context).getFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static void split(Context context, String[] permissions, List<String> granted, List<String> denied) {
        for (String permission : permissions) {
            boolean isGranted = ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
            (isGranted ? granted : denied).add(permission);
        }
    }

    /**
     * Asks once when created, removes itself on the answer, then reports.
     */
    public static class RequestFragment extends Fragment {

        private String[] mPermissions;
        private Callback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                // Recreated by the system after the request was lost: nobody to report to
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            split(getActivity(), mPermissions, granted, denied);
            requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mCallback == null) {
                return;
            }
            Activity activity = getActivity();
            Callback callback = mCallback;
            mCallback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            split(activity, mPermissions, granted, denied);
            if (denied.isEmpty()) {
                callback.onResult(granted, denied);
            } else {
                FPermissions.showDeniedDialog(activity, denied, () -> callback.onResult(granted, denied));
            }
        }
    }
}
