package vip.hqq.hqq.bean.request;

/**
 * The app and device facts reported by "app.reported", kept as a snapshot to report again only
 * when one of them changed.
 */
public class AppInfoBean {
    public String uuid;
    public String app_name;
    public String app_version;
    public String app_build_id;
    public String os_name;
    public String os_model;
    public String os_version;
    public String screen_w;
    public String screen_h;
    public String registered_id;
    public String isEmulator;
    public String channel;
}
