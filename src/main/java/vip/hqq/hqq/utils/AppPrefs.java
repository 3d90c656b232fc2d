/*
 * Named accessors over the app's persisted settings, so callers use methods instead of raw keys
 * and fallback values. Most pairs go through PrefsHelper.get and put, with a fixed key and a
 * fallback value passed alongside it. The environment and URL settings use PrefsHelper.set and
 * getOrDefault instead. A last group bypasses PrefsHelper and uses Android SharedPreferences
 * directly, with one file per value, the key equal to the file name, and commit for each write.
 * Several getters are aliases that read the same key as another getter, so a write through either
 * name is visible through both.
 */
package vip.hqq.hqq.utils;

import android.content.Context;
import android.content.SharedPreferences;

import vip.hqq.hqq.GonaApplication;

public class AppPrefs {
    public static Boolean getMineIsIdentity(Context context) {
        // The Object returned by PrefsHelper is cast to Boolean, so the value stored under
        // mine_is_identity must have been written as a boolean.
        return (Boolean) PrefsHelper.get(context, "mine_is_identity", false);
    }

    public static void setMineIsIdentity(Context context, boolean isIdentity) {
        PrefsHelper.put(context, "mine_is_identity", isIdentity);
    }


    public static String getVerifyStatus(Context context) {
        // The key is spelled "Verify_status" with a capital V, and getAuthStatus reads through
        // this method, so both names share one stored value.
        return (String) PrefsHelper.get(context, "Verify_status", "");
    }

    public static void setVerifyStatus(Context context, String verifyStatus) {
        PrefsHelper.put(context, "Verify_status", verifyStatus);
    }

    /**
     * The verify status under the name some screens use.
     */
    public static String getAuthStatus(Context context) {
        return getVerifyStatus(context);
    }

    /**
     * The switch for sending tracking events; on unless stored off.
     */
    public static boolean isTrackingEnabled(Context context) {
        // Passes true as the fallback, so tracking reads as on unless false has been stored under
        // tracking_enabled.
        return (boolean) PrefsHelper.get(context, "tracking_enabled", true);
    }


    public static boolean getHomeTip(Context context) {
        return (boolean) PrefsHelper.get(context, "home_tip", false);
    }

    public static void setHomeTip(Context context, boolean isTip) {
        PrefsHelper.put(context, "home_tip", isTip);
    }

    public static int getWxId(Context context) {
        // The (int) cast unboxes the returned Object; a value of another type under WXId would
        // throw ClassCastException instead of yielding 0.
        return (int) PrefsHelper.get(context, "WXId", 0);
    }

    public static void setWxId(Context context, int WXId) {
        PrefsHelper.put(context, "WXId", WXId);
    }

    public static void setIsMpush(Context context, boolean isMpush) {
        PrefsHelper.put(context, "is_mpush", isMpush);
    }

    public static void setIsJpush(Context context, boolean isJpush) {
        PrefsHelper.put(context, "is_jpush", isJpush);
    }

    public static void setIsUpush(Context context, boolean isUpush) {
        PrefsHelper.put(context, "is_upush", isUpush);
    }

    public static boolean getIsWxLogin(Context context) {
        return (boolean) PrefsHelper.get(context, "is_wx_login", false);
    }

    public static void setIsWxLogin(Context context, boolean isWxLogin) {
        PrefsHelper.put(context, "is_wx_login", isWxLogin);
    }

    public static String getIsBind(Context context) {
        return (String) PrefsHelper.get(context, "is_bind", "");
    }

    public static void setIsBind(Context context, String isBind) {
        PrefsHelper.put(context, "is_bind", isBind);
    }

    public static String getPushContent(Context context) {
        return (String) PrefsHelper.get(context, "push_content", "");
    }

    public static void setPushContent(Context context, String pushContent) {
        PrefsHelper.put(context, "push_content", pushContent);
    }

    public static String getHref(Context context) {
        return (String) PrefsHelper.get(context, "href", "");
    }

    public static void setHref(Context context, String href) {
        PrefsHelper.put(context, "href", href);
    }

    public static String getKeyCartNum(Context context) {
        return (String) PrefsHelper.get(context, "key_cart_num", "");
    }

    public static void setKeyCartNum(Context context, String cartNum) {
        PrefsHelper.put(context, "key_cart_num", cartNum);
    }

    public static String getCartCount(Context context) {
        // getCartCount and saveCartCount are aliases over key_cart_num, the same key used by
        // getKeyCartNum and setKeyCartNum.
        return getKeyCartNum(context);
    }

    public static void saveCartCount(Context context, String cartNum) {
        setKeyCartNum(context, cartNum);
    }

    public static String getDeviceToken(Context context) {
        // getDeviceToken and getStoredDeviceToken both read key device_token through PrefsHelper,
        // whereas getAppDeviceToken reads a SharedPreferences file of that name directly.
        return (String) PrefsHelper.get(context, "device_token", "");
    }

    public static void setDeviceToken(Context context, String deviceToken) {
        PrefsHelper.put(context, "device_token", deviceToken);
    }

    public static void setFirstReport(Context context, String firstReport) {
        PrefsHelper.put(context, "first_report", firstReport);
    }

    public static String getFirstReport(Context context) {
        return (String) PrefsHelper.get(context, "first_report", "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        PrefsHelper.put(context, "device_id", deviceId);
    }

    public static String getDeviceId(Context context) {
        return (String) PrefsHelper.get(context, "device_id", "");
    }

    public static String getStoredDeviceToken(Context context) {
        return (String) PrefsHelper.get(context, "device_token", "");
    }

    public static void setUserInfo(Context context, String jsonUserInfo) {
        PrefsHelper.put(context, "user_info", jsonUserInfo);
    }

    public static void setUserUid(Context context, String uid) {
        PrefsHelper.put(context, "user_uid", uid);
    }

    public static String getUserUid(Context context) {
        return (String) PrefsHelper.get(context, "user_uid", "");
    }

    public static String getUserId(Context context) {
        // Alias of getUserUid, reading key user_uid.
        return getUserUid(context);
    }

    public static void setIsLogin(Context context, boolean isLogin) {
        PrefsHelper.put(context, "is_login", isLogin);
    }

    public static boolean getIsLogin(Context context) {
        // This flag decides every login-gated launcher in ActivityRouter; the (boolean) cast
        // unboxes, so is_login must hold a boolean.
        return (boolean) PrefsHelper.get(context, "is_login", false);
    }

    public static void setUserPhone(Context context, String userPhone) {
        PrefsHelper.put(context, "user_phone", userPhone);
    }

    public static String getUserPhone(Context context) {
        return (String) PrefsHelper.get(context, "user_phone", "");
    }

    public static void setLocationAddress(Context context, String address) {
        PrefsHelper.put(context, "location_address", address);
    }

    public static String getLocationAddress(Context context) {
        return (String) PrefsHelper.get(context, "location_address", "");
    }

    public static void setZoneId(Context context, String zoneId) {
        PrefsHelper.put(context, "zone_id", zoneId);
    }

    public static String getZoneId(Context context) {
        return (String) PrefsHelper.get(context, "zone_id", "");
    }

    public static void setZoneName(Context context, String zoneName) {
        PrefsHelper.put(context, "zone_name", zoneName);
    }

    public static String getZoneName(Context context) {
        return (String) PrefsHelper.get(context, "zone_name", "");
    }

    public static void setRegistrationId(Context context, String token) {
        PrefsHelper.put(context, "registration_id", token);
    }

    public static String getRegistrationId(Context context) {
        return (String) PrefsHelper.get(context, "registration_id", "");
    }

    public static void setNearbySearch(Context context, String content) {
        PrefsHelper.put(context, "nearby_search", content);
    }

    public static String getNearbySearch(Context context) {
        return (String) PrefsHelper.get(context, "nearby_search", "");
    }

    public static void clearShareDefault(Context context) {
        // Removes every entry in the share_default file; commit writes synchronously, so the file
        // is empty when the method returns.
        SharedPreferences sp = context.getSharedPreferences("share_default", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static void setEnvSetting(Context context, String env_setting) {
        // Written with PrefsHelper.set rather than put, and read back by getEnvSetting through
        // getOrDefault with "env_online.xml" as the fallback.
        PrefsHelper.set(context, "env_setting", env_setting);
    }

    public static String getEnvSetting(Context context) {
        return (String) PrefsHelper.getOrDefault(context, "env_setting", "env_online.xml");
    }

    public static void setAboutUsUrl(Context context, String aboutUsUrl) {
        PrefsHelper.set(context, "key_url_about_us", aboutUsUrl);
    }

    public static String getAboutUsUrl(Context context) {
        return (String) PrefsHelper.getOrDefault(context, "key_url_about_us", "env_online.xml");
    }

    public static void setAgreementUrl(Context context, String agreementUrl) {
        PrefsHelper.set(context, "key_url_agreement", agreementUrl);
    }

    public static String getAgreementUrl(Context context) {
        return (String) PrefsHelper.getOrDefault(context, "key_url_agreement", "env_online.xml");
    }

    /**
     * 获取application中保存的DeviceToken
     */
    public static String getAppDeviceToken() {
        // Takes no Context and depends on GonaApplication.getInstance() returning the application
        // object. It reads key device_token from the file device_token and yields "" when that key
        // is absent.
        SharedPreferences sp = GonaApplication.getInstance().getSharedPreferences("device_token", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("device_token", "");
        }
        return "";
    }

    /**
     * 设置application中保存的DeviceToken
     */
    public static void setAppDeviceToken(String deviceToken) {
        SharedPreferences sp = GonaApplication.getInstance().getSharedPreferences("device_token", Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, so the value is on disk before the
        // method returns.
        sp.edit().putString("device_token", deviceToken).commit();
    }


    /**
     * The file name doubles as the key, and value is the stored value: putNamedPref(ctx, "a",
     * "b") stores "b" under key "a" in file "a".
     */
    public static void putNamedPref(Context context, String fileName, String value) {
        writeNamedPref(context, fileName, value);
    }

    public static String getNamedPref(Context context, String fileName) {
        // Reads back the value that putNamedPref stored, from the file and key both named
        // fileName; it gives "" when nothing was written.
        return loadNamedPref(context, fileName);
    }

    private static String loadNamedPref(Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString(fileName, "");
        }
        return "";
    }

    private static void writeNamedPref(Context context, String fileName, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        sp.edit().putString(fileName, value).commit();
    }

    //project字符串保存在SharedPreferences
    public static void setProjectString(String projectString) {
        // Uses the same one-file-one-key layout: file project_string holds key project_string.
        SharedPreferences preferences = GonaApplication.getInstance()
                .getSharedPreferences("project_string", Context.MODE_PRIVATE);
        preferences.edit().putString("project_string", projectString).commit();
    }

    //取出project字符串
    public static String getProjectString() {
        SharedPreferences sp = GonaApplication.getInstance()
                .getSharedPreferences("project_string", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("project_string", "");
        }
        return "";
    }

    //project下标储存在SharedPreferences
    public static void setProjectPosition(int projectPosition) {
        SharedPreferences preferences = GonaApplication.getInstance()
                .getSharedPreferences("project_position", Context.MODE_PRIVATE);
        // Stored as an int with putInt; getProjectPosition reads it back boxed as an Integer and
        // returns 0 when nothing is stored.
        preferences.edit().putInt("project_position", projectPosition).commit();
    }

    //取出SharedPreferences中储存的project下标
    public static Integer getProjectPosition() {
        // Reads the static GonaApplication.instance field rather than calling getInstance(), so
        // that field must already be set.
        SharedPreferences sp = GonaApplication.instance
                .getSharedPreferences("project_position", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getInt("project_position", 0);
        }
        return 0;
    }

    //推荐红点提示保存在SharedPreferences
    public static void setMineRecommendRedTip(String recommendRedTip) {
        SharedPreferences preferences = GonaApplication.getInstance()
                .getSharedPreferences("mine_recommend_red_tip", Context.MODE_PRIVATE);
        preferences.edit().putString("mine_recommend_red_tip", recommendRedTip).commit();
    }

    //取出推荐红点提示
    public static String getMineRecommendRedTip() {
        SharedPreferences sp = GonaApplication.instance
                .getSharedPreferences("mine_recommend_red_tip", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("mine_recommend_red_tip", "");
        }
        return "";
    }
}
