// Stand-in for Huawei AppGallery Connect's config reader: values from the app's
// assets/agconnect-services.json, by a "section/key" path; null when absent.
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class AGConnectServicesConfig {
    private JSONObject config;

    private AGConnectServicesConfig(Context context) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            config = new JSONObject();
        }
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    public String getString(String path) {
        Object node = config;
        for (String part : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
        }
        return node == null ? null : node.toString();
    }
}
