package vip.hqq.hqq.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import vip.hqq.hqq.GonaApplication;

/**
 * 图片处理.
 */
public class ImageUtils {

    /**
     * Decodes the file at path, scaled down by a power of two so that it is not much larger than
     * width x height; null when the file can't be decoded.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Downloads and decodes the picture at url (an image host of the app's is read from the API
     * server, as the image loader does); null when it can't be had.
     */
    public static Bitmap getBitmapFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    GonaApplication.mapImageUrl(GonaApplication.getInstance(), url)).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
