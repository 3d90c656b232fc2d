package vip.hqq.hqq.bean.response.order;

import java.util.List;

/**
 * One order in the store's order list.
 */
public class OrderListItemBean {
    public String order_id;
    public String mcht_name;
    public String detail_status;
    public String status_text;
    public String total_num_text;
    public String created_at_text;
    public List<OrderListSkuInfoBean> sku_list;
}
