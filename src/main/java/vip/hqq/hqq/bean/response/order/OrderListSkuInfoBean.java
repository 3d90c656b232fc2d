/*
 * A row of OrderListItemBean.sku_list that carries display text only: price_text and num are
 * strings as the server sends them, not numbers to compute with.
 */
package vip.hqq.hqq.bean.response.order;

/**
 * One ordered sku as a list row: name, spec, price text, count and image.
 */
public class OrderListSkuInfoBean {
    private String title;
    private String spec;
    private String price_text;
    private String num;
    private String img_url;

    /**
     * Each getter and setter pair is named after its JSON key (getPrice_text for price_text),
     * which lets fastjson fill and write the private fields.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
