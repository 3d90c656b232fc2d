package vip.hqq.hqq.bean.response.product;

/**
 * One value of a spec row. selected: 0 can be chosen, 1 chosen, 2 has no sku.
 */
public class PropChildBean {
    public String id;
    public String val;
    public int selected;
}
