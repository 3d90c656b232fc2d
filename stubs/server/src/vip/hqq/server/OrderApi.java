package vip.hqq.server;

/**
 * The order area's API methods (one line each: method(params) -> data).
 */
public class OrderApi {

    public void register(ApiServer s) {
    }
}
