/*
 * Eagerly built singleton that maps JPush broadcast action strings to their handlers, so the
 * receiver can dispatch by action. The private constructor fills the map once with two entries,
 * notification opened and registration, and the map is only read afterwards.
 */
package vip.hqq.hqq.jpush;

import java.util.HashMap;
import java.util.Map;

import vip.hqq.hqq.utils.HQQFunction;

/**
 * JPushAction管理类
 */
public class HQQJPushActionManager {

    private final static HQQJPushActionManager instance = new HQQJPushActionManager();

    /**
     * 获取ActionManager
     */
    public static HQQJPushActionManager getManager() {
        return instance;
    }

    private final Map<String, HQQJPushActionHandler> handlers;

    private HQQJPushActionManager() {
        handlers = new HashMap<>();

        handlers.put("cn.jpush.android.intent.NOTIFICATION_OPENED", new HQQJPushActionOpenHandler());
        handlers.put("cn.jpush.android.intent.REGISTRATION", new HQQJPushActionRegistrationIdHandler());
    }

    /**
     * 获取Handler
     */
    public HQQJPushActionHandler getHandler(String action) {
        // Returns null for any action not registered in the constructor.
        return handlers.get(action);
    }

    /**
     * 获取打开Handler
     */
    public void openHandler(HQQFunction<HQQJPushActionOpenHandler> func) {
        HQQJPushActionHandler handler = handlers.get("cn.jpush.android.intent.NOTIFICATION_OPENED");
        if (handler != null) {
            // The cast holds because the constructor stores a HQQJPushActionOpenHandler under this
            // key; the callback is skipped if the entry is absent.
            func.call((HQQJPushActionOpenHandler)handler);
        }
    }

}
