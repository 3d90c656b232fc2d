package vip.hqq.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The product area's API methods (one line each: method(params) -> data).
 * product.detail(spu_id, sku_id) -> {spu_info:{name,img_url}, prop_list:[{name, list:[{id,val,selected}]}],
 *     sku_map:{"<id>;<id>": {sku_id,name,spec,cs_unit,img_url}}, selected:"<id>;<id>", sundry_verify_status,
 *     mcht_pagination: page 1 of product.mchtList for the selected sku}; a spec value's id is its spec's ids[index],
 *     else (row+1)*100+index; only skus that a supplier sells are in sku_map; sku_id (if it is the spu's) is selected,
 *     else the first sku, unless the product has preselect false: then none, and no mcht_pagination.
 * product.mchtList(sku_id, page) -> {inner:[row], outer:[row], size:"2", page, total, outer_text}; the suppliers of
 *     the sku, the store's zone first (inner), then the others (outer), PAGE_SIZE a page; total counts all of them;
 *     outer_text names the store's zone.
 *     row = {num, mcht_info:{mcht_id,name,rule_text,pay_method_online}, mcht_sku_info:{sku_id,mcht_id,price "¥p/unit",price_text "¥p",
 *     order_num,tag_list:[{text}]}}; num is what the store's cart holds of it; tag_list is the stock, then the
 *     price's tags; mcht_info is null for a hidden supplier.
 * product.addCart(mcht_id, sku_id) -> {sku_total, total}: one more piece in the store's cart (400 past the stock).
 * product.reduceCart(mcht_id, sku_id) -> {sku_total, total}: one piece less (the line goes at 0).
 * product.priceFeedback(uid, price, merchant, sku_id) -> null; stored in data("product").price_feedback as
 *     {store_id, uid, price, merchant, sku_id}.
 */
public class ProductApi {

    public static final int PAGE_SIZE = 2;

    public void register(ApiServer s) {
        s.on("product.detail", ctx -> {
            State.Product product = product(ctx.state, ctx.param("spu_id"), ctx.param("sku_id"));
            Map<String, Object> rsp = new LinkedHashMap<>();
            Map<String, Object> spu = new LinkedHashMap<>();
            spu.put("name", product.name);
            spu.put("img_url", product.img);
            rsp.put("spu_info", spu);

            List<Object> props = new ArrayList<>();
            for (int i = 0; i < product.specs.size(); i++) {
                State.Spec spec = product.specs.get(i);
                List<Object> values = new ArrayList<>();
                for (int j = 0; j < spec.values.size(); j++) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("id", valueId(product, i, j));
                    v.put("val", spec.values.get(j));
                    v.put("selected", 0);
                    values.add(v);
                }
                Map<String, Object> prop = new LinkedHashMap<>();
                prop.put("name", spec.name);
                prop.put("list", values);
                props.add(prop);
            }
            rsp.put("prop_list", props);

            Map<String, Object> skuMap = new LinkedHashMap<>();
            State.Sku selected = null;
            for (State.Sku sku : product.skus) {
                if (sku.prices.isEmpty()) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("sku_id", sku.id);
                item.put("name", sku.name);
                item.put("spec", String.join(" ", sku.spec_values));
                item.put("cs_unit", sku.unit);
                item.put("img_url", sku.img);
                skuMap.put(skuKey(product, sku), item);
                if ((selected == null && product.preselect) || sku.id.equals(ctx.param("sku_id"))) {
                    selected = sku;
                }
            }
            rsp.put("sku_map", skuMap);
            rsp.put("selected", selected == null ? "" : skuKey(product, selected));
            State.Store store = ctx.storeOrNull();
            rsp.put("sundry_verify_status", store == null ? "" : store.verify_status);
            if (selected != null || product.preselect) {
                rsp.put("mcht_pagination", selected == null ? page(ctx, null, 1) : page(ctx, selected, 1));
            }
            return rsp;
        });

        s.on("product.mchtList", ctx -> {
            State.Sku sku = ctx.state.sku(ctx.required("sku_id"));
            if (sku == null) {
                throw new ApiException(400, "商品不存在");
            }
            return page(ctx, sku, Math.max(1, ctx.intParam("page", 1)));
        });

        s.on("product.addCart", ctx -> changeCart(ctx, 1));
        s.on("product.reduceCart", ctx -> changeCart(ctx, -1));

        s.on("product.priceFeedback", ctx -> {
            State.Store store = ctx.store();
            JSONObject feedback = new JSONObject(new LinkedHashMap<>());
            feedback.put("store_id", store.id);
            feedback.put("uid", ctx.param("uid", ""));
            feedback.put("price", ctx.required("price"));
            feedback.put("merchant", ctx.param("merchant", ""));
            feedback.put("sku_id", ctx.param("sku_id", ""));
            JSONObject data = ctx.state.data("product");
            if (data.getJSONArray("price_feedback") == null) {
                data.put("price_feedback", new JSONArray());
            }
            data.getJSONArray("price_feedback").add(feedback);
            return null;
        });
    }

    /** The spu, else the spu of the sku; 400 when neither is known. */
    private static State.Product product(State state, String spuId, String skuId) {
        State.Product p = spuId == null ? null : state.product(spuId);
        if (p == null && skuId != null) {
            p = state.productOfSku(skuId);
        }
        if (p == null) {
            throw new ApiException(400, "商品不存在");
        }
        return p;
    }

    private static String valueId(State.Product product, int row, int index) {
        List<String> ids = product.specs.get(row).ids;
        return index < ids.size() ? ids.get(index) : String.valueOf((row + 1) * 100 + index);
    }

    /** The sku's value ids, sorted as strings and joined with ";" (the app looks keys up so). */
    private static String skuKey(State.Product product, State.Sku sku) {
        String[] ids = new String[sku.spec_values.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = valueId(product, i, product.specs.get(i).values.indexOf(sku.spec_values.get(i)));
        }
        Arrays.sort(ids);
        return String.join(";", ids);
    }

    private static Map<String, Object> page(Ctx ctx, State.Sku sku, int page) {
        State.Store store = ctx.storeOrNull();
        List<State.Price> inner = new ArrayList<>();
        List<State.Price> outer = new ArrayList<>();
        if (sku != null) {
            for (State.Price p : sku.prices) {
                State.Supplier supplier = ctx.state.supplier(p.supplier_id);
                if (store != null && supplier != null && store.zone_id != null && store.zone_id.equals(supplier.zone_id)) {
                    inner.add(p);
                } else {
                    outer.add(p);
                }
            }
        }
        List<State.Price> all = new ArrayList<>(inner);
        all.addAll(outer);
        List<Object> innerRows = new ArrayList<>();
        List<Object> outerRows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            State.Price p = all.get(i);
            (i < inner.size() ? innerRows : outerRows).add(row(ctx.state, store, sku, p));
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("inner", innerRows);
        rsp.put("outer", outerRows);
        rsp.put("size", String.valueOf(PAGE_SIZE));
        rsp.put("page", String.valueOf(page));
        rsp.put("total", String.valueOf(all.size()));
        rsp.put("outer_text", "以下供应商不在" + (store == null ? "您的区域" : store.zone_name));
        return rsp;
    }

    private static Map<String, Object> row(State state, State.Store store, State.Sku sku, State.Price p) {
        State.Supplier supplier = state.supplier(p.supplier_id);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("mcht_id", p.supplier_id);
        info.put("name", supplier == null ? "" : supplier.name);
        info.put("rule_text", supplier == null ? "" : supplier.rule_text);
        info.put("pay_method_online", supplier == null ? "0" : supplier.pay_method_online);
        int orders = 0;
        for (State.Order o : state.orders) {
            if (p.supplier_id.equals(o.supplier_id)) {
                for (State.OrderItem item : o.items) {
                    if (sku.id.equals(item.sku_id)) orders++;
                }
            }
        }
        Map<String, Object> skuInfo = new LinkedHashMap<>();
        skuInfo.put("sku_id", sku.id);
        skuInfo.put("mcht_id", p.supplier_id);
        skuInfo.put("price", "¥" + p.price + "/" + sku.unit);
        skuInfo.put("price_text", "¥" + p.price);
        skuInfo.put("order_num", String.valueOf(orders));
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("text", "库存" + p.stock + sku.unit);
        List<Object> tags = new ArrayList<>(Arrays.asList(tag));
        for (String text : p.tags) {
            tags.add(Collections.singletonMap("text", text));
        }
        skuInfo.put("tag_list", tags);
        Map<String, Object> row = new LinkedHashMap<>();
        State.CartItem line = store == null ? null : line(state, store, sku.id, p.supplier_id);
        row.put("num", String.valueOf(line == null ? 0 : line.num));
        row.put("mcht_info", supplier != null && supplier.hidden ? null : info);
        row.put("mcht_sku_info", skuInfo);
        return row;
    }

    private static State.CartItem line(State state, State.Store store, String skuId, String supplierId) {
        for (State.CartItem c : state.carts) {
            if (c.store_id.equals(store.id) && c.sku_id.equals(skuId) && c.supplier_id.equals(supplierId)) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> changeCart(Ctx ctx, int delta) {
        State.Store store = ctx.store();
        String skuId = ctx.required("sku_id");
        String supplierId = ctx.required("mcht_id");
        State.Sku sku = ctx.state.sku(skuId);
        State.Price price = sku == null ? null : sku.price(supplierId);
        if (price == null) {
            throw new ApiException(400, "该供应商不售卖此商品");
        }
        State.CartItem line = line(ctx.state, store, skuId, supplierId);
        int num = (line == null ? 0 : line.num) + delta;
        if (num > price.stock) {
            throw new ApiException(400, "库存不足");
        }
        if (line == null && num > 0) {
            line = new State.CartItem();
            line.store_id = store.id;
            line.sku_id = skuId;
            line.supplier_id = supplierId;
            ctx.state.carts.add(line);
        }
        if (line != null) {
            line.num = Math.max(0, num);
            if (line.num == 0) {
                for (Iterator<State.CartItem> it = ctx.state.carts.iterator(); it.hasNext(); ) {
                    if (it.next() == line) it.remove();
                }
            }
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("sku_total", String.valueOf(line == null ? 0 : line.num));
        rsp.put("total", String.valueOf(ctx.state.cartTotal(store.id)));
        return rsp;
    }
}
