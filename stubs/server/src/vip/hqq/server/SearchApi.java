package vip.hqq.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The search area's API methods (one line each: method(params) -> data).
 * search.list(keyword, barcode, page, filter = JSON {"brand":[name], "mcht_id":[supplier id]}) ->
 *     {filter: [{field, title, list: [{id, name, selected "1"|"0"}]}], pagination: {total, size, page,
 *     list: [{sku_info: {spu_id, sku_id, name, spec, cs_unit, img_url}, spu_info: {spu_id},
 *     stats_info: {price_text, min_price, zone_min_price}}]}}; skus whose name, product name or brand
 *     hold the keyword (or whose barcode is the barcode), narrowed by the filters; page size from
 *     data/search.json page_size.
 */
public class SearchApi {

    public void register(ApiServer s) {
        s.on("search.list", ctx -> {
            String keyword = ctx.param("keyword", "").trim().toLowerCase();
            String barcode = ctx.param("barcode", "").trim();
            JSONObject filter = JSON.parseObject(ctx.param("filter", "{}"));
            String brand = first(filter, "brand");
            String supplierId = first(filter, "mcht_id");
            State.Store store = ctx.storeOrNull();

            List<Object> matches = new ArrayList<>();
            Set<String> brands = new LinkedHashSet<>();
            Set<String> suppliers = new LinkedHashSet<>();
            for (State.Product p : ctx.state.products) {
                for (State.Sku k : p.skus) {
                    boolean hit = barcode.isEmpty()
                            ? (k.name + " " + p.name + " " + p.brand).toLowerCase().contains(keyword)
                            : barcode.equals(k.barcode);
                    if (!hit) {
                        continue;
                    }
                    // The filter groups list what the keyword found, before the filters narrow it.
                    brands.add(p.brand);
                    for (State.Price price : k.prices) {
                        suppliers.add(price.supplier_id);
                    }
                    if ((brand == null || brand.equals(p.brand))
                            && (supplierId == null || k.price(supplierId) != null)) {
                        matches.add(item(ctx.state, p, k, supplierId, store));
                    }
                }
            }

            int size = ctx.state.data("search").getIntValue("page_size");
            if (size <= 0) {
                size = 10;
            }
            int page = Math.max(1, ctx.intParam("page", 1));
            int from = Math.min(matches.size(), (page - 1) * size);
            int to = Math.min(matches.size(), from + size);
            Map<String, Object> pagination = new LinkedHashMap<>();
            pagination.put("total", String.valueOf(matches.size()));
            pagination.put("size", String.valueOf(size));
            pagination.put("page", String.valueOf(page));
            pagination.put("list", new ArrayList<>(matches.subList(from, to)));

            List<Object> groups = new ArrayList<>();
            List<Object> brandItems = new ArrayList<>();
            for (String b : brands) {
                brandItems.add(filterItem(b, b, b.equals(brand)));
            }
            groups.add(group("brand", "品牌", brandItems));
            List<Object> supplierItems = new ArrayList<>();
            for (String id : suppliers) {
                State.Supplier supplier = ctx.state.supplier(id);
                supplierItems.add(filterItem(id, supplier == null ? id : supplier.name, id.equals(supplierId)));
            }
            groups.add(group("mcht_id", "供应商", supplierItems));

            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("filter", groups);
            rsp.put("pagination", pagination);
            return rsp;
        });
    }

    /** The first id selected for the field, or null. */
    private static String first(JSONObject filter, String field) {
        JSONArray ids = filter == null ? null : filter.getJSONArray(field);
        return ids == null || ids.isEmpty() ? null : ids.getString(0);
    }

    /** One result row; prices only from the selected supplier when one is selected. */
    private static Map<String, Object> item(State state, State.Product p, State.Sku k, String supplierId, State.Store store) {
        BigDecimal min = null;
        BigDecimal max = null;
        BigDecimal zoneMin = null;
        for (State.Price price : k.prices) {
            if (supplierId != null && !supplierId.equals(price.supplier_id)) {
                continue;
            }
            BigDecimal v = new BigDecimal(price.price);
            min = min == null || v.compareTo(min) < 0 ? v : min;
            max = max == null || v.compareTo(max) > 0 ? v : max;
            State.Supplier supplier = state.supplier(price.supplier_id);
            if (store != null && supplier != null && store.zone_id != null && store.zone_id.equals(supplier.zone_id)) {
                zoneMin = zoneMin == null || v.compareTo(zoneMin) < 0 ? v : zoneMin;
            }
        }
        Map<String, Object> sku = new LinkedHashMap<>();
        sku.put("spu_id", p.id);
        sku.put("sku_id", k.id);
        sku.put("name", k.name);
        sku.put("spec", String.join(" ", k.spec_values));
        sku.put("cs_unit", k.unit);
        sku.put("img_url", k.img);
        Map<String, Object> spu = new LinkedHashMap<>();
        spu.put("spu_id", p.id);
        Map<String, Object> stats = new LinkedHashMap<>();
        String minText = min == null ? "" : min.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        // Several prices read "from the lowest" (起).
        stats.put("price_text", min == null ? "" : "<font color='#dd0b0b'>¥" + minText
                + (max.compareTo(min) > 0 ? "起" : "") + "</font>");
        stats.put("min_price", minText);
        stats.put("zone_min_price", zoneMin == null ? "" : zoneMin.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("sku_info", sku);
        item.put("spu_info", spu);
        item.put("stats_info", stats);
        return item;
    }

    private static Map<String, Object> group(String field, String title, List<Object> items) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("field", field);
        g.put("title", title);
        g.put("list", items);
        return g;
    }

    private static Map<String, Object> filterItem(String id, String name, boolean selected) {
        Map<String, Object> i = new LinkedHashMap<>();
        i.put("id", id);
        i.put("name", name);
        i.put("selected", selected ? "1" : "0");
        return i;
    }
}
