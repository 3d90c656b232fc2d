package vip.hqq.hqq.bean.response.product;

import java.util.List;
import java.util.Map;

/**
 * Answer of product.detail: the spu, its spec rows, the sku map keyed by ";"-joined prop ids, the
 * selected key, the store's verify status and the first supplier page.
 */
public class ProductDetailResp {
    public String sundry_verify_status;
    public Map<String, SkuMapItemValueBean> sku_map;
    public List<PropListBean> prop_list;
    public MchtListBean mcht_pagination;
    public String selected;
    public SpuInfoBean spu_info;
}
