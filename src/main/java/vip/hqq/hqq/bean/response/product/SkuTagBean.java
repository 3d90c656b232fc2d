/*
 * One entry of MchtSkuInfoBean.tag_list, holding a single text label.
 */
package vip.hqq.hqq.bean.response.product;

public class SkuTagBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
