/*
 * Static helpers check permissions and request the missing ones from an activity or fragment. They
 * turn the system's answer into one granted or denied call on a PermissionCallback.
 * somePermissionPermanentlyDenied then tells a screen whether to fall back to the settings dialog.
 * The builder collects title, message and positive text, and show builds an AlertDialog whose
 * positive button opens the app's settings with the request code, so the asking screen's
 * onActivityResult sees the return.
 */
package vip.hqq.hqq.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import vip.hqq.hqq.utils.permission.callback.PermissionCallback;

/**
 * Runtime permissions: asks for them, hands the answer to the screen's {@link PermissionCallback},
 * and builds the dialog that sends the user to the app's settings after a permanent refusal.
 */
public class PermissionDialogBuilder {
    private final Activity activity;
    private final Permission permission;
    /**
     * Taken from the Permission when one is given, else from the caller, and used when the
     * settings are opened without a Permission.
     */
    private final int requestCode;
    private String title;
    private String message;
    private String positiveText;

    private PermissionDialogBuilder(Activity activity, Permission permission, int requestCode) {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    public static PermissionDialogBuilder fromRequestCode(Activity activity, int requestCode) {
        return new PermissionDialogBuilder(activity, null, requestCode);
    }

    public static PermissionDialogBuilder fromPermission(Activity activity, Permission permission) {
        return new PermissionDialogBuilder(activity, permission, permission.getRequestCode());
    }

    public PermissionDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public PermissionDialogBuilder setPositiveButton(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    /** The positive button opens the app's settings; cancel tells the permission. */
    public AlertDialog show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (permission != null) {
                            permission.openSettings();
                        } else {
                            // Without a Permission, a throwaway one on the activity opens the
                            // settings with this builder's request code; its onCancel is never
                            // called here.
                            new Permission(activity, requestCode) {
                                @Override
                                public void onCancel() {
                                }
                            }.openSettings();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a Permission the cancel button only closes the dialog.
                        if (permission != null) {
                            permission.onCancel();
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * True for an empty perms list, since nothing is found refused; false at the first permission
     * not granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for perms; when all are granted already the callback hears it at once. */
    public static void requestPermissions(Activity activity, int requestCode, String... perms) {
        // Only when every permission is held already is the host told at once, with the full list,
        // and no system dialog is shown. Otherwise the system asks for all of perms, and the
        // answer arrives in the host's onRequestPermissionsResult.
        if (hasPermissions(activity, perms)) {
            notifyGranted(activity, requestCode, perms);
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... perms) {
        // The check goes through the fragment's activity, so the fragment must be attached.
        if (hasPermissions(fragment.getActivity(), perms)) {
            notifyGranted(fragment, requestCode, perms);
        } else {
            fragment.requestPermissions(perms, requestCode);
        }
    }

    private static void notifyGranted(Object host, int requestCode, String[] perms) {
        // The host hears nothing unless it implements PermissionCallback itself.
        if (host instanceof PermissionCallback) {
            List<String> granted = new ArrayList<>();
            for (String perm : perms) {
                granted.add(perm);
            }
            ((PermissionCallback) host).onPermissionsGranted(requestCode, granted);
        }
    }

    /** Granted when every permission was granted, else denied with the refused ones. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result, as when grantResults is shorter, counts
            // as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // A single refusal gives onPermissionsDenied with only the refused ones, and the granted
        // ones go unreported. Camera granted and storage refused gives denied [storage].
        if (denied.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        } else {
            callback.onPermissionsDenied(requestCode, denied);
        }
    }

    /** A refused permission whose request the system no longer shows ("don't ask again"). */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            // The rationale check is false after "don't ask again", and also for a permission
            // never requested, so the answer means something only for permissions just refused in
            // a request.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same check, through the fragment's own rationale method.
     */
    public static boolean somePermissionPermanentlyDenied(Fragment fragment, List<String> perms) {
        for (String perm : perms) {
            if (!fragment.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }
}
