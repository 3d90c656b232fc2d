/*
 * Data holder the home screen fills from one response. Nested classes group the last order, the
 * savings figures, the compare block and the city, while lists carry the low-price products and
 * the banners.
 */
package vip.hqq.hqq.bean.response.home;

import java.util.List;

/**
 * The home page: header figures, the last order, banners, the price comparison and the low-price
 * list.
 */
public class HomeNewResp {
    public LastOrder last_order;
    public ParityInfo parity_info;
    public List<HomeItemBean> low_price_product;
    /**
     * The low-price list's paging values arrive as strings, so parse them before comparing page
     * against total.
     */
    public String page;
    public String size;
    public String total;
    public CompareInfo compare_info;
    public RedPacketData redpacket_bounced;
    public List<ShowCaseBean> carousel_list;
    public CityInfo city;

    public static class LastOrder {
        public String order_id;
        public String total_num;
        public String total_amount;
        public List<String> sku_img_list;
    }

    public static class ParityInfo {
        public int merchantNumber;
        public String savePrice;
        public String purchasePrice;
        public String purchaseSavePrice;
        public String hnNumber;
    }

    public static class CompareInfo {
        /**
         * sku_list holds only ids, and compare_sku is the one sku shown in full with its supplier
         * prices.
         */
        public List<SkuId> sku_list;
        public HomeCompareSkuBean compare_sku;
    }

    public static class SkuId {
        public String sku_id;
    }

    public static class CityInfo {
        public String zone_id;
        public String zone_name;
    }
}
