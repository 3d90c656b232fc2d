package vip.hqq.hqq.bean.response.product;

import java.util.List;

/**
 * One page of suppliers of a sku: nearby ones (inner) and the others (outer, shown under
 * outer_text).
 */
public class MchtListBean {
    public List<ProductProviderBean> inner;
    public List<ProductProviderBean> outer;
    public String size;
    public String page;
    public String total;
    public String outer_text;
}
