/*
 * The name and image of a spu, carried as spu_info by ProductDetailResp and PlaceOrderSkuItemBean;
 * both fields are filled from JSON keys of the same names.
 */
package vip.hqq.hqq.bean.response.product;

public class SpuInfoBean {
    private String name;
    private String img_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
