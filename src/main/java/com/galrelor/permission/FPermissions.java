/*
 * When a runtime permission is refused, shows a dialog naming the refused permissions. Its
 * positive button opens this app's page in the system settings. The caller's onClosed runs when
 * either button dismisses the dialog. The names come from string resources, falling back to the
 * raw permission name.
 */
package com.galrelor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.galrelor.utils.ResIdUtil;

import java.util.List;

/**
 * What follows a refused runtime permission: a dialog names the refused permissions and offers
 * this app's page in the system settings.
 */
public class FPermissions {

    /**
     * Request code used with startActivityForResult when the settings page is opened from an
     * Activity.
     */
    static final int REQUEST_CODE_SETTING = 0x0F02;

    /**
     * Shows the dialog; onClosed runs once it is dismissed (either button).
     */
    public static void showDeniedDialog(Activity activity, List<String> denied, Runnable onClosed) {
        // The refused permissions are joined into one text and passed as the format argument of
        // the message resource.
        String message = activity.getString(
                ResIdUtil.getStringId(activity, "ej_permission_dialog_msg"), names(activity, denied));
        FPermissionDialog dialog = new FPermissionDialog(activity, message,
                new OpenSettingClick(activity, REQUEST_CODE_SETTING), null);
        // onClosed must not be null, since it is called on every dismiss. After the positive
        // button it runs once the settings page has been requested.
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
    }

    /**
     * Opens this app's page in the system settings.
     */
    static void startSetting(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // An Activity can receive a result under requestCode. A plain Context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The names shown to the user, e.g. "phone state, storage"; unknown ones by their last part.
     */
    private static String names(Context context, List<String> permissions) {
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            // Keeps the text after the last dot, so "android.permission.READ_SMS" becomes
            // "READ_SMS". With no dot, lastIndexOf gives -1 and the whole string is kept.
            String name = permission.substring(permission.lastIndexOf('.') + 1);
            String key = null;
            switch (name) {
                case "READ_PHONE_STATE":
                    key = "ej_permission_name_read_phone_state";
                    break;
                case "READ_PHONE_NUMBERS":
                    key = "ej_permission_name_read_phone_num";
                    break;
                case "READ_SMS":
                    key = "ej_permission_name_read_sms";
                    break;
                case "READ_EXTERNAL_STORAGE":
                    key = "ej_permission_name_read_storage";
                    break;
                case "WRITE_EXTERNAL_STORAGE":
                    key = "ej_permission_name_write_storage";
                    break;
                default:
                    break;
            }
            // An id of 0 means the permission has no key here or the lookup found nothing, and the
            // raw name is shown instead.
            int id = key == null ? 0 : ResIdUtil.getStringId(context, key);
            // The separator goes only between entries: ["...READ_SMS", "...CAMERA"] gives "<sms
            // text>, CAMERA", and an empty list gives "".
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(id == 0 ? name : context.getString(id));
        }
        return sb.toString();
    }

    private static class OpenSettingClick implements View.OnClickListener {
        private final Context context;
        private final int requestCode;

        OpenSettingClick(Context context, int requestCode) {
            this.context = context;
            this.requestCode = requestCode;
        }

        public void onClick(View view) {
            FPermissions.startSetting(context, requestCode);
        }
    }
}
