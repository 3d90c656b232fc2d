package vip.hqq.hqq.bean.response.product;

import java.util.List;

/**
 * One spec row (prop) with its values.
 */
public class PropListBean {
    public String name;
    public List<PropChildBean> list;
}
