/*
 * Two static pass-throughs to fastjson's JSON class; AccountPresenter, for example, uses toJson to
 * store user info as text.
 */
package vip.hqq.hqq.core.json;

import com.alibaba.fastjson.JSON;

/**
 * JSON to beans and back (fastjson).
 */
public class JsonParser {

    public static <T> T fromJson(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }
}
