/*
 * Static helpers that forward to the Universal Image Loader singleton or, for decodeBitmap, to
 * ImageUtils; each loadImage overload is an alias of load with the same arguments.
 */
package vip.hqq.hqq.bridge.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * The app's image loading, through Universal Image Loader (set up by the application).
 */
public class ImageLoader {

    public static void load(Context context, ImageView imageView, String url) {
        // Uses whatever default display options the singleton was configured with.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        load(context, imageView, url);
    }

    /**
     * Shows placeholderRes while loading, and when the url is empty or fails.
     */
    public static void load(Context context, ImageView imageView, int placeholderRes, String url) {
        // The options are built anew on each call, with the one drawable used for the loading,
        // empty-url and failed states.
        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void loadImage(Context context, ImageView imageView, int placeholderRes, String url) {
        load(context, imageView, placeholderRes, url);
    }

    /**
     * Decoding is handed to ImageUtils.decodeBitmap with the same path and target size.
     */
    public static android.graphics.Bitmap decodeBitmap(String path, int width, int height) {
        return vip.hqq.hqq.utils.ImageUtils.decodeBitmap(path, width, height);
    }
}
