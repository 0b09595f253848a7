/*
 * Runs one AndPermission runtime request for the storage group, set up and started in a single
 * chain, so every call starts a new request. The denied list is ignored, and the dialog shows for
 * any refusal.
 */
package app.common.wrapper.permission;

import android.app.Activity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

import app.ui.dialog3.ConfirmDialog;

/**
 * Asks for storage access; onGranted runs once it is given, and deniedDialog shows when it is refused.
 */
public class PermissionRequester {

    public static void request(Activity activity, ConfirmDialog deniedDialog, Action<List<String>> onGranted) {
        AndPermission.with(activity)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(onGranted)
                .onDenied(denied -> deniedDialog.show())
                .start();
    }
}
