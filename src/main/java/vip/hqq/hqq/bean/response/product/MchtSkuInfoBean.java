package vip.hqq.hqq.bean.response.product;

import java.util.List;

/**
 * A supplier's offer of a sku. mcht_id names the supplier for the cart requests.
 */
public class MchtSkuInfoBean {
    public String sku_id;
    public String mcht_id;
    public String price_text;
    public String price;
    public String good_comment_rate;
    public String deliver_success_rate;
    public String order_num;
    public List<SkuTagBean> tag_list;
}
