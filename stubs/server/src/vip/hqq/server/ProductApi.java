package vip.hqq.server;

/**
 * The product area's API methods (one line each: method(params) -> data).
 */
public class ProductApi {

    public void register(ApiServer s) {
    }
}
