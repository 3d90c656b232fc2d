package vip.hqq.server;

/**
 * The home area's API methods (one line each: method(params) -> data).
 */
public class HomeApi {

    public void register(ApiServer s) {
    }
}
