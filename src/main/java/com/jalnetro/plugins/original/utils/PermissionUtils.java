/*
 * Shows a dialog that names the runtime permissions the user keeps refusing and offers to open the
 * app's permission settings page. Both buttons close the dialog, but only the positive one acts,
 * by handing off to AndPermission's settings screen.
 */
package com.jalnetro.plugins.original.utils;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.jalnetro.plugins.original.R;
import com.jalnetro.tuochebang.dialog.IosThemeDialog;

import java.util.List;

public class PermissionUtils {

    public static void showSettingDialog(final Context context, List<String> permissions) {

        // Turns the permission constants into readable names, which are joined one per line into
        // the formatted message text.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));

        new IosThemeDialog(context)
                .titleNeedShow(true)
                .titleString(context.getResources().getString(R.string.permission_dialog_title))
                .contentNeedShow(true)
                .contentString(message)
                .positiveNeedShow(true)
                .positiveString(context.getResources().getString(R.string.setting))
                .negativeNeedShow(true)
                .negativeString(context.getResources().getString(R.string.cancel))
                .autoDismissWhenPositivePress(true)
                .autoDismissWhenNegativePress(true)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    // Opens the settings screen; autoDismissWhenPositivePress has already closed
                    // the dialog.
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        setPermission(context);
                    }

                    // Dismissal and the negative button need no extra work, so these callbacks
                    // stay empty.
                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {

                    }
                }).build().show();
    }

    private static void setPermission(Context context) {
        // Launches the app's permission settings through AndPermission's runtime setting builder,
        // tagged with request code 4013.
        AndPermission.with(context).runtime().setting().start(4013);
    }
}
