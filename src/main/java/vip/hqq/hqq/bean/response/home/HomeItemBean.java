/*
 * Plain data holder for one home product row, with three nested beans for the sku's identity and
 * display text, its spu id, and its price strings. Nothing is computed here. All values are
 * strings as received, so prices need parsing before any arithmetic.
 */
package vip.hqq.hqq.bean.response.home;

/**
 * One item of the home low-price list: the sku, its spu and its price figures.
 */
public class HomeItemBean {
    public SkuInfo sku_info;
    public SpuInfo spu_info;
    public StatsInfo stats_info;

    /**
     * Also reused by HomeCompareSkuBean as the type of its compared sku, so changing these fields
     * affects both lists.
     */
    public static class SkuInfo {
        /**
         * spu_id is also held by SpuInfo, and the two are separate fields that nothing here keeps
         * equal.
         */
        private String spu_id;
        private String sku_id;
        private String name;
        private String spec;
        private String cs_unit;
        private String img_url;

        public String getSpu_id() {
            return spu_id;
        }

        public void setSpu_id(String spu_id) {
            this.spu_id = spu_id;
        }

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

    /**
     * Wraps only the spu id.
     */
    public static class SpuInfo {
        private String spu_id;

        public String getSpu_id() {
            return spu_id;
        }

        public void setSpu_id(String spu_id) {
            this.spu_id = spu_id;
        }
    }

    /**
     * Price figures as strings (a display text, the lowest price and the zone's lowest price),
     * none of which is parsed here.
     */
    public static class StatsInfo {
        private String price_text;
        private String min_price;
        private String zone_min_price;

        public String getPrice_text() {
            return price_text;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public String getZone_min_price() {
            return zone_min_price;
        }

        public void setZone_min_price(String zone_min_price) {
            this.zone_min_price = zone_min_price;
        }
    }
}
