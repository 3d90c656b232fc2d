package vip.hqq.server;

/**
 * The push area's API methods (one line each: method(params) -> data).
 */
public class PushApi {

    public void register(ApiServer s) {
    }
}
