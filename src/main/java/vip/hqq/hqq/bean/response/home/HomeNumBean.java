package vip.hqq.hqq.bean.response.home;

/**
 * The home figures without the lists: savings and the 红牛 number.
 */
public class HomeNumBean {
    public HomeNewResp.ParityInfo parity_info;
}
