package vip.hqq.server;

import java.util.Map;

/** One API request: its form params, its token (header "token") and the server's state. */
public class Ctx {
    public final String method;
    public final Map<String, String> params;
    public final String token;
    public final State state;

    public Ctx(String method, Map<String, String> params, String token, State state) {
        this.method = method;
        this.params = params;
        this.token = token;
        this.state = state;
    }

    /** The param, or null. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** The param, refused with code 400 when missing or empty. */
    public String required(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) {
            throw new ApiException(400, "缺少参数 " + name);
        }
        return v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** The store whose token came with the request, or null. */
    public State.Store storeOrNull() {
        return state.storeByToken(token);
    }

    /** The logged-in store; refused with code 401 when the token is missing or unknown. */
    public State.Store store() {
        State.Store s = storeOrNull();
        if (s == null) {
            throw new ApiException(401, "请先登录");
        }
        return s;
    }
}
