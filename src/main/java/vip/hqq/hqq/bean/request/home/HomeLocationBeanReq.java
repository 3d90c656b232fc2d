package vip.hqq.hqq.bean.request.home;

/**
 * The location the home page is asked for.
 */
public class HomeLocationBeanReq {
    public String lat;
    public String lng;
}
