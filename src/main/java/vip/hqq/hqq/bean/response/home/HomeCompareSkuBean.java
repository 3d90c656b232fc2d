package vip.hqq.hqq.bean.response.home;

import java.util.List;

/**
 * One price-comparison sku: the sku and up to three suppliers with their prices.
 */
public class HomeCompareSkuBean {
    public HomeItemBean.SkuInfo sku_info;
    public List<MchtPrice> list;

    public static class MchtPrice {
        public String mcht_name;
        public String price;
    }
}
