package vip.hqq.server;

/**
 * The search area's API methods (one line each: method(params) -> data).
 */
public class SearchApi {

    public void register(ApiServer s) {
    }
}
