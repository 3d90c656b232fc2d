package vip.hqq.hqq.utils.permission.callback;

import java.util.List;

/**
 * The answer to {@code PermissionDialogBuilder.requestPermissions}: granted when every asked
 * permission is granted, else denied with the permissions that were refused.
 */
public interface PermissionCallback {
    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
