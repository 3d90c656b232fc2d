package vip.hqq.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Logging in (one line each: method(params) -> data).
 * user.wxLogin(code) -> {errCode:"1", wxid, token, userinfo:{uid,name,person_name,phone,verify_status,city_id,zone_id,zone_name,address}, cart:{total}}
 *     for the store bound to the WeChat account of the code; {errCode:"7501", wxid} when no store is bound to it.
 *     A code is what the WeChat stand-in hands the app: "<wxid>.<nonce>"; anything else is refused (400).
 */
public class CoreApi {

    public void register(ApiServer s) {
        s.on("user.wxLogin", ctx -> {
            String code = ctx.required("code");
            int dot = code.lastIndexOf('.');
            if (dot <= 0) {
                throw new ApiException(400, "无效的微信授权码");
            }
            String wxid = code.substring(0, dot);
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("wxid", wxid);
            for (State.Store store : ctx.state.stores) {
                if (wxid.equals(store.wxid)) {
                    rsp.put("errCode", "1");
                    rsp.put("token", store.token);
                    rsp.put("userinfo", userInfo(store));
                    rsp.put("cart", cart(ctx.state, store));
                    return rsp;
                }
            }
            rsp.put("errCode", "7501");
            return rsp;
        });
    }

    /** The "userinfo" object of a store, as login answers give it. */
    public static Map<String, Object> userInfo(State.Store store) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", store.uid);
        u.put("name", store.name);
        u.put("person_name", store.person_name);
        u.put("phone", store.phone);
        u.put("verify_status", store.verify_status);
        u.put("city_id", store.city_id);
        u.put("zone_id", store.zone_id);
        u.put("zone_name", store.zone_name);
        u.put("address", store.address);
        return u;
    }

    /** {total} of a store's cart: the number of pieces in it, as a string. */
    public static Map<String, Object> cart(State state, State.Store store) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("total", String.valueOf(state.cartTotal(store.id)));
        return c;
    }
}
