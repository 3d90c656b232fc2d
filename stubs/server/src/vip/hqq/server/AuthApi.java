package vip.hqq.server;

/**
 * The auth area's API methods (one line each: method(params) -> data).
 */
public class AuthApi {

    public void register(ApiServer s) {
    }
}
