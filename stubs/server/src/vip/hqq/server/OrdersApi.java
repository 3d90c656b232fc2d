package vip.hqq.server;

/**
 * The orders area's API methods (one line each: method(params) -> data).
 */
public class OrdersApi {

    public void register(ApiServer s) {
    }
}
