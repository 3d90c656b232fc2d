package vip.hqq.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The auth area's API methods: store verification and the store's address (one line each:
 * method(params) -> data). All but sms.send and address.fromLocation need the store's token.
 * Verification extras (gender, photo type, photos, refusal message, report count) are kept in
 * data("auth").verifications by store id; the district table is data("auth").districts.
 * store.authInfo() -> {sundry_id, sundry_name, recv_name, gender, mobile, receiver_phone, store_photo_type, address,
 *     logo_img_id, logo_img_url, biz_lic_img_id, biz_lic_img_url, message, verify_status, report_times};
 *     verify_status: "-1" not submitted, "0" under review, "1" passed, "2" refused (message: the reason).
 * upload.image(type 1 door/2 licence, name, file: base64 bytes) -> {file_id, url}; the file is kept and served at
 *     /upload/<file_id>.<ext> (url on img.example); 400 without a file or with bad base64.
 * store.updateLogo(account_id, img_url: an uploaded file_id) -> null; the store's door photo. 400 for an unknown file.
 * sms.send(mobile, type) -> {length:"4", period:"60"}: no SMS can be sent here; the 4-digit code "sent" is kept
 *     in data("auth").codes by mobile. 400 for a mobile that is not 11 digits starting with 1.
 * store.report(title, contact, gender, mobile, captcha, id?, storePhotoType 0/1/2, img_url, biz_lic_img_url: file_id)
 *     -> {verify_status: 0}: the verification goes under review ("0"), report_times + 1. 400 for a missing
 *     title/contact, a bad mobile, a captcha that is not the code last sent to the mobile (unless the mobile is
 *     the store's phone or its verified mobile), a bad photo type, an unknown licence file, or an id that is not
 *     the store's.
 * address.fromLocation(lat, lng) -> {province, province_id, city, city_id, district, district_id, detail}: the
 *     nearest district of the table (within 100 km); 400 for bad numbers or no district near.
 * store.saveAddress(prov_id, city_id, area_id, address, lat, lng, storeName, receiverName, receiverSex, receiverPhone)
 *     -> {address_id}: the store's name, contact, zone, address and position are saved; 400 for an area that is not
 *     in the table under its city and province, or a missing address/store name/receiver, or a bad phone.
 */
public class AuthApi {

    private static final String PHONE = "^1\\d{10}$";

    public void register(ApiServer s) {
        s.on("store.authInfo", ctx -> {
            State.Store store = ctx.store();
            JSONObject v = verification(ctx, store);
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("sundry_id", store.id);
            rsp.put("sundry_name", store.name);
            rsp.put("recv_name", store.person_name);
            rsp.put("gender", v.getString("gender"));
            rsp.put("mobile", v.containsKey("mobile") ? v.getString("mobile") : store.phone);
            rsp.put("receiver_phone", v.getString("receiver_phone"));
            rsp.put("store_photo_type", v.getString("store_photo_type"));
            rsp.put("address", store.address);
            rsp.put("logo_img_id", v.getString("logo_img_id"));
            rsp.put("logo_img_url", fileUrl(ctx, v.getString("logo_img_id")));
            rsp.put("biz_lic_img_id", v.getString("biz_lic_img_id"));
            rsp.put("biz_lic_img_url", fileUrl(ctx, v.getString("biz_lic_img_id")));
            rsp.put("message", "2".equals(store.verify_status) ? v.getString("message") : null);
            rsp.put("verify_status", store.verify_status == null ? "-1" : store.verify_status);
            rsp.put("report_times", v.getIntValue("report_times"));
            return rsp;
        });

        s.on("upload.image", ctx -> {
            String type = ctx.required("type");
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new ApiException(400, "图片类型不正确");
            }
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(ctx.required("file"));
            } catch (IllegalArgumentException e) {
                throw new ApiException(400, "图片数据不正确");
            }
            if (bytes.length == 0) {
                throw new ApiException(400, "缺少参数 file");
            }
            String name = ctx.param("name", "image.jpg");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg";
            String fileId = ctx.state.newId("f");
            String path = "/upload/" + fileId + "." + ext;
            s.putFile(path, bytes);
            files(ctx).put(fileId, "http://img.example" + path);
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("file_id", fileId);
            rsp.put("url", files(ctx).getString(fileId));
            return rsp;
        });

        s.on("store.updateLogo", ctx -> {
            State.Store store = ctx.store();
            String fileId = knownFile(ctx, ctx.required("img_url"));
            verification(ctx, store).put("logo_img_id", fileId);
            return null;
        });

        s.on("sms.send", ctx -> {
            if (!ctx.required("mobile").matches(PHONE)) {
                throw new ApiException(400, "请输入正确的手机号");
            }
            codes(ctx).put(ctx.param("mobile"), String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000)));
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("length", "4");
            rsp.put("period", "60");
            return rsp;
        });

        s.on("store.report", ctx -> {
            State.Store store = ctx.store();
            String id = ctx.param("id");
            if (id != null && !id.isEmpty() && !id.equals(store.id)) {
                throw new ApiException(400, "店铺不存在");
            }
            String title = ctx.required("title");
            String contact = ctx.required("contact");
            String mobile = ctx.required("mobile");
            if (!mobile.matches(PHONE)) {
                throw new ApiException(400, "请输入正确的手机号");
            }
            if (!mobile.equals(store.phone) && !mobile.equals(verification(ctx, store).getString("mobile"))
                    && !ctx.param("captcha", "").equals(codes(ctx).getString(mobile))) {
                throw new ApiException(400, "验证码不正确");
            }
            String photoType = ctx.required("storePhotoType");
            if (!photoType.matches("[012]")) {
                throw new ApiException(400, "证件类型不正确");
            }
            String licence = knownFile(ctx, ctx.required("biz_lic_img_url"));
            JSONObject v = verification(ctx, store);
            store.name = title;
            store.person_name = contact;
            v.put("gender", ctx.param("gender", "2"));
            v.put("mobile", mobile);
            v.put("store_photo_type", photoType);
            v.put("biz_lic_img_id", licence);
            v.put("report_times", v.getIntValue("report_times") + 1);
            v.remove("message");
            store.verify_status = "0";
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("verify_status", 0);
            return rsp;
        });

        s.on("address.fromLocation", ctx -> {
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(ctx.required("lat"));
                lng = Double.parseDouble(ctx.required("lng"));
            } catch (NumberFormatException e) {
                throw new ApiException(400, "经纬度不正确");
            }
            JSONObject nearest = null;
            double best = Double.MAX_VALUE;
            for (Object o : districts(ctx)) {
                JSONObject d = (JSONObject) o;
                double km = distanceKm(lat, lng, d.getDoubleValue("lat"), d.getDoubleValue("lng"));
                if (km < best) {
                    best = km;
                    nearest = d;
                }
            }
            if (nearest == null || best > 100) {
                throw new ApiException(400, "无法解析该位置的地址");
            }
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("province", nearest.getString("province"));
            rsp.put("province_id", nearest.getString("prov_id"));
            rsp.put("city", nearest.getString("city"));
            rsp.put("city_id", nearest.getString("city_id"));
            rsp.put("district", nearest.getString("district"));
            rsp.put("district_id", nearest.getString("area_id"));
            rsp.put("detail", nearest.getString("street"));
            return rsp;
        });

        s.on("store.saveAddress", ctx -> {
            State.Store store = ctx.store();
            JSONObject district = null;
            for (Object o : districts(ctx)) {
                JSONObject d = (JSONObject) o;
                if (d.getString("area_id").equals(ctx.param("area_id")) && d.getString("city_id").equals(ctx.param("city_id"))
                        && d.getString("prov_id").equals(ctx.param("prov_id"))) {
                    district = d;
                }
            }
            if (district == null) {
                throw new ApiException(400, "请选择省市区");
            }
            String address = ctx.required("address");
            String storeName = ctx.required("storeName");
            String receiverName = ctx.required("receiverName");
            String receiverPhone = ctx.required("receiverPhone");
            if (!receiverPhone.matches(PHONE)) {
                throw new ApiException(400, "请输入正确的手机号");
            }
            store.name = storeName;
            store.person_name = receiverName;
            store.city_id = district.getString("city_id");
            store.zone_id = district.getString("area_id");
            store.zone_name = district.getString("district");
            store.address = address;
            store.lat = parse(ctx.param("lat"));
            store.lng = parse(ctx.param("lng"));
            JSONObject v = verification(ctx, store);
            v.put("gender", ctx.param("receiverSex", "2"));
            v.put("receiver_phone", receiverPhone);
            String addressId = ctx.state.newId("a");
            JSONObject saved = new JSONObject(new LinkedHashMap<>());
            saved.put("address_id", addressId);
            saved.put("store_id", store.id);
            saved.put("area_id", store.zone_id);
            saved.put("address", address);
            ctx.state.data("auth").getJSONArray("addresses").add(saved);
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("address_id", addressId);
            return rsp;
        });
    }

    /** The store's verification extras, made empty on first use. */
    static JSONObject verification(Ctx ctx, State.Store store) {
        JSONObject all = ctx.state.data("auth").getJSONObject("verifications");
        JSONObject v = all.getJSONObject(store.id);
        if (v == null) {
            v = new JSONObject();
            all.put(store.id, v);
        }
        return v;
    }

    private static JSONObject files(Ctx ctx) {
        return ctx.state.data("auth").getJSONObject("files");
    }

    private static JSONObject codes(Ctx ctx) {
        return ctx.state.data("auth").getJSONObject("codes");
    }

    private static String fileUrl(Ctx ctx, String fileId) {
        return fileId == null ? null : files(ctx).getString(fileId);
    }

    private static String knownFile(Ctx ctx, String fileId) {
        if (!files(ctx).containsKey(fileId)) {
            throw new ApiException(400, "请先上传图片");
        }
        return fileId;
    }

    private static JSONArray districts(Ctx ctx) {
        return ctx.state.data("auth").getJSONArray("districts");
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
