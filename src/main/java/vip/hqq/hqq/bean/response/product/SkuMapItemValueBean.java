/*
 * The value type of ProductDetailResp.sku_map: for one ";"-joined prop-id key it holds the sku
 * that key resolves to, with the name, spec, cs_unit text and image to show.
 */
package vip.hqq.hqq.bean.response.product;

public class SkuMapItemValueBean {
    private String sku_id;
    private String name;
    private String spec;
    private String cs_unit;
    private String img_url;

    /**
     * The accessor names follow the JSON keys (getSku_id for sku_id), so fastjson binds each key
     * to its private field.
     */
    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getCs_unit() {
        return cs_unit;
    }

    public void setCs_unit(String cs_unit) {
        this.cs_unit = cs_unit;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
