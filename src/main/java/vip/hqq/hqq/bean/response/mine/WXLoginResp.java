package vip.hqq.hqq.bean.response.mine;

/**
 * The answer to a WeChat login: errCode "1" with the store's token, its user info and its cart;
 * "7501" when no store is bound to the WeChat account (wxid).
 */
public class WXLoginResp {
    public String errCode;
    public String wxid;
    public String token;
    public UserInfo userinfo;
    public Cart cart;

    public static class UserInfo {
        public String uid;
        public String name;
        public String person_name;
        public String phone;
        public String verify_status;
        public String city_id;
        public String zone_id;
        public String zone_name;
        public String address;
    }

    public static class Cart {
        public String total;
    }
}
