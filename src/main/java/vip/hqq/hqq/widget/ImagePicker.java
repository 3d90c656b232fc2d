/*
 * Shows a dialog pinned to the bottom of the screen with two rows, one for the album and one to
 * cancel. The album row closes the dialog and posts an ALBUM_CLICK event on the event bus instead
 * of starting an activity itself. Whatever handles that event starts the pick, and getImagePath
 * later turns the returned intent into a file path. The dialog is built on the first show and
 * reused after that.
 */
package vip.hqq.hqq.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.constant.EventType;
import vip.hqq.hqq.utils.EventBusUtils;

/**
 * 选择图片: a bottom sheet offering the album. Choosing it posts ALBUM_CLICK, and the screen
 * starts the album pick (request code 1) and reads the picked file with getImagePath.
 */
public class ImagePicker {

    public interface OnPickListener {
    }

    private final Activity activity;
    private Dialog dialog;

    public ImagePicker(Activity activity, OnPickListener listener) {
        this.activity = activity;
    }

    public void show(View anchor) {
        // The dialog is built once and kept; later calls only show it again.
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            content.addView(item("从相册选择", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    EventBusUtils.post(new EventObj(EventType.ALBUM_CLICK, null));
                }
            }));
            content.addView(item("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }));
            dialog.setContentView(content);
            // The window is moved to the bottom and stretched to full width after the content is
            // set; getWindow can return null, and that case is skipped.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    private TextView item(String text, View.OnClickListener l) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextColor(Color.parseColor("#333333"));
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        // 14 dp in pixels on every side, for example 42 px at density 3.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(l);
        return item;
    }

    /**
     * The file path of a picked image: a file URI's path, or the DATA column of a media URI.
     */
    public static String getImagePath(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // A file URI already carries the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor on every path, and a null cursor is allowed as the
        // resource.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            // Any runtime failure of the query, including a missing DATA column reported by
            // getColumnIndexOrThrow, ends as null.
            return null;
        }
        return null;
    }
}
