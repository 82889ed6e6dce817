/*
 * Checks the settings dialog that PermissionUtils.showSettingDialog shows over a bare Activity.
 * Its texts list the readable names of the permissions. Its positive button opens this app's
 * details settings page for a result and closes the dialog, while its negative button closes it
 * without starting anything.
 */
package com.jalnetro.plugins.original.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.jalnetro.plugins.original.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    private Activity activity;
    private Dialog dialog;

    @Before
    public void showDialog() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionUtils.showSettingDialog(activity, Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION));
        // The dialog shown by the call above is the most recent one Robolectric recorded.
        dialog = ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePermissionsAndSettingOpensTheSettingsPage() {
        assertEquals("权限申请", text(R.id.dialog_title_tv));
        // Each permission gets its own line under the prompt, in the order passed, so camera comes
        // before location.
        assertEquals("请在设置中允许以下权限：\nCamera\nLocation", text(R.id.dialog_content_tv));
        assertEquals("取消", text(R.id.dialog_negative_tv));

        dialog.findViewById(R.id.dialog_positive_tv).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The request code is the one the utility passes to startActivityForResult.
        assertEquals(4013, settings.requestCode);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelOnlyClosesTheDialog() {
        dialog.findViewById(R.id.dialog_negative_tv).performClick();
        assertFalse(dialog.isShowing());
        // Null means no activity was started at all, so cancel left the settings page closed.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
