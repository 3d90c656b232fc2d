package vip.hqq.server;

/**
 * The red area's API methods (one line each: method(params) -> data).
 */
public class RedApi {

    public void register(ApiServer s) {
    }
}
