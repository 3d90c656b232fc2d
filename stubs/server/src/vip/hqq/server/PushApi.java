package vip.hqq.server;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The push area's API methods (one line each: method(params) -> data).
 * app.reported(uuid, app_name, app_version, app_build_id, os_name, os_model, os_version, screen_w, screen_h,
 *     registered_id) -> {device_id}: keeps the device under its uuid (a new report of the same uuid replaces its
 *     facts and keeps its device_id); the kept devices are state.data("push").devices, by uuid, each with a
 *     "reports" count. 400 without uuid.
 */
public class PushApi {

    public void register(ApiServer s) {
        s.on("app.reported", ctx -> {
            String uuid = ctx.required("uuid");
            JSONObject devices = ctx.state.data("push").getJSONObject("devices");
            if (devices == null) {
                devices = new JSONObject();
                ctx.state.data("push").put("devices", devices);
            }
            JSONObject device = devices.getJSONObject(uuid);
            String deviceId = device == null ? ctx.state.newId("d") : device.getString("device_id");
            int reports = device == null ? 0 : device.getIntValue("reports");
            device = new JSONObject(new LinkedHashMap<String, Object>(ctx.params));
            device.put("device_id", deviceId);
            device.put("reports", reports + 1);
            devices.put(uuid, device);
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("device_id", deviceId);
            return rsp;
        });
    }
}
