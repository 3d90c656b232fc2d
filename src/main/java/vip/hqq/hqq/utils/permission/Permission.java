package vip.hqq.hqq.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * A refused permission that the user may grant in the app's system settings: the screen that asks
 * (an activity or a fragment), the request code its onActivityResult gets back, and what to do
 * when the user cancels.
 */
public abstract class Permission {
    private final Activity activity;
    private final Fragment fragment;
    private final int requestCode;

    public Permission(Activity activity, int requestCode) {
        this.activity = activity;
        this.fragment = null;
        this.requestCode = requestCode;
    }

    public Permission(Fragment fragment, int requestCode) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** Opens the app's settings page; the result comes back to the asking screen. */
    public void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The user declined to open the settings. */
    public abstract void onCancel();
}
