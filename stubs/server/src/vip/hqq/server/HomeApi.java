package vip.hqq.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home area's API methods (one line each: method(params) -> data). Banners and the 红牛 box
 * price come from data/home.json; everything else is computed from the state.
 * home.index(page, lat, lng) -> {parity_info:{purchasePrice, savePrice, purchaseSavePrice, merchantNumber}, last_order:{order_id,total_num,total_amount,sku_img_list}|null, carousel_list:[{img_url,href}], compare_info:{sku_list:[{sku_id}], compare_sku}, low_price_product:[{sku_info,spu_info,stats_info}], page, size, total, redpacket_bounced:{is_bounced,list}, city:{zone_id,zone_name}|null}
 *     figures of the token's store (none without one) this month: purchases = its orders' totals (not canceled), savings = what each item cost less than at the dearest supplier, suppliers = those it ordered from; skus and prices of the suppliers in its zone (all without a store; lat/lng pick the nearest supplier's zone); its usable red packets are bounced once.
 * home.compareSku(sku_id) -> {sku_info:{spu_id,sku_id,name,spec,cs_unit,img_url}, list:[{mcht_name,price}]} up to 3 suppliers, cheapest first; 400 for an unknown sku.
 * home.num() -> {parity_info:{savePrice, hnNumber, merchantNumber}} savings over all stores' orders, and those savings in 万 boxes of 红牛 (hn_box_price); merchantNumber: the token's store's suppliers (0 without one).
 * home.cities() -> {list:[{zone_id, zone_name}]} the cities served.
 * user.info() -> the token's store's userinfo (as user.wxLogin gives it); 401 without a store.
 */
public class HomeApi {

    private static final int PAGE_SIZE = 20;

    public void register(ApiServer s) {
        s.on("home.index", ctx -> {
            State state = ctx.state;
            State.Store store = ctx.storeOrNull();
            String zoneId = zoneOf(ctx, store);
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("parity_info", parity(state, store, true));
            rsp.put("last_order", lastOrder(state, store));
            rsp.put("carousel_list", state.data("home").getJSONArray("banners"));

            List<State.Sku> compareSkus = new ArrayList<>();
            List<Map<String, Object>> lowPrice = new ArrayList<>();
            for (State.Product p : state.products) {
                for (State.Sku k : p.skus) {
                    List<State.Price> prices = zonePrices(state, k, zoneId);
                    if (prices.size() >= 2) {
                        compareSkus.add(k);
                    }
                    if (!prices.isEmpty() && lowPrice.size() < PAGE_SIZE) {
                        lowPrice.add(lowPriceItem(p, k, prices));
                    }
                }
            }
            Map<String, Object> compare = new LinkedHashMap<>();
            List<Map<String, Object>> skuList = new ArrayList<>();
            for (State.Sku k : compareSkus) {
                Map<String, Object> id = new LinkedHashMap<>();
                id.put("sku_id", k.id);
                skuList.add(id);
            }
            compare.put("sku_list", skuList);
            compare.put("compare_sku", compareSkus.isEmpty() ? null : compareSku(state, compareSkus.get(0), zoneId));
            rsp.put("compare_info", compare);
            rsp.put("low_price_product", lowPrice);
            rsp.put("page", ctx.param("page", "1"));
            rsp.put("size", String.valueOf(PAGE_SIZE));
            rsp.put("total", String.valueOf(lowPrice.size()));
            rsp.put("redpacket_bounced", bounce(state, store));
            State.Zone zone = zoneId == null ? null : state.zone(zoneId);
            if (zone != null) {
                Map<String, Object> city = new LinkedHashMap<>();
                city.put("zone_id", zone.id);
                city.put("zone_name", zone.name);
                rsp.put("city", city);
            }
            return rsp;
        });

        s.on("home.compareSku", ctx -> {
            State.Sku sku = ctx.state.sku(ctx.required("sku_id"));
            if (sku == null) {
                throw new ApiException(400, "商品不存在");
            }
            return compareSku(ctx.state, sku, zoneOf(ctx, ctx.storeOrNull()));
        });

        s.on("home.num", ctx -> {
            State state = ctx.state;
            BigDecimal saved = BigDecimal.ZERO;
            for (State.Order o : state.orders) {
                if (!"canceled".equals(o.status)) {
                    saved = saved.add(savings(state, o));
                }
            }
            BigDecimal boxPrice = new BigDecimal(state.data("home").getString("hn_box_price"));
            Map<String, Object> parity = new LinkedHashMap<>();
            parity.put("savePrice", money(saved));
            parity.put("hnNumber", saved.divide(boxPrice.multiply(new BigDecimal(10000)), 6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            parity.put("merchantNumber", suppliersOf(state, ctx.storeOrNull(), false).size());
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("parity_info", parity);
            return rsp;
        });

        s.on("home.cities", ctx -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.City c : ctx.state.cities) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("zone_id", c.id);
                item.put("zone_name", c.name);
                list.add(item);
            }
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("list", list);
            return rsp;
        });

        s.on("user.info", ctx -> CoreApi.userInfo(ctx.store()));
    }

    /** The store's zone; without a store the zone of the supplier nearest to lat/lng (none at 0/0). */
    private static String zoneOf(Ctx ctx, State.Store store) {
        if (store != null) {
            return store.zone_id;
        }
        double lat = parse(ctx.param("lat"));
        double lng = parse(ctx.param("lng"));
        if (lat == 0 && lng == 0) {
            return null;
        }
        State.Supplier nearest = null;
        for (State.Supplier m : ctx.state.suppliers) {
            if (nearest == null || dist(m, lat, lng) < dist(nearest, lat, lng)) {
                nearest = m;
            }
        }
        return nearest == null ? null : nearest.zone_id;
    }

    private static double dist(State.Supplier m, double lat, double lng) {
        return (m.lat - lat) * (m.lat - lat) + (m.lng - lng) * (m.lng - lng);
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The sku's prices at the zone's suppliers (every supplier without a zone), cheapest first. */
    private static List<State.Price> zonePrices(State state, State.Sku sku, String zoneId) {
        List<State.Price> list = new ArrayList<>();
        for (State.Price pr : sku.prices) {
            State.Supplier m = state.supplier(pr.supplier_id);
            if (m != null && (zoneId == null || zoneId.equals(m.zone_id))) {
                list.add(pr);
            }
        }
        list.sort((a, b) -> new BigDecimal(a.price).compareTo(new BigDecimal(b.price)));
        return list;
    }

    private static Map<String, Object> skuInfo(State.Product p, State.Sku k) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("spu_id", p.id);
        info.put("sku_id", k.id);
        info.put("name", k.name);
        info.put("spec", String.join(" ", k.spec_values));
        info.put("cs_unit", k.unit);
        info.put("img_url", k.img);
        return info;
    }

    private static Map<String, Object> compareSku(State state, State.Sku sku, String zoneId) {
        List<State.Price> prices = zonePrices(state, sku, zoneId);
        if (prices.isEmpty()) {
            prices = zonePrices(state, sku, null);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Price pr : prices) {
            if (list.size() == 3) {
                break;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("mcht_name", state.supplier(pr.supplier_id).name);
            item.put("price", pr.price);
            list.add(item);
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("sku_info", skuInfo(state.productOfSku(sku.id), sku));
        rsp.put("list", list);
        return rsp;
    }

    private static Map<String, Object> lowPriceItem(State.Product p, State.Sku k, List<State.Price> zonePrices) {
        String zoneMin = zonePrices.get(0).price;
        String min = zoneMin;
        for (State.Price pr : k.prices) {
            if (new BigDecimal(pr.price).compareTo(new BigDecimal(min)) < 0) {
                min = pr.price;
            }
        }
        Map<String, Object> spu = new LinkedHashMap<>();
        spu.put("spu_id", p.id);
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("price_text", "<font color=\"#dd0b0b\">\u00a5" + zoneMin + "</font>/" + k.unit);
        stats.put("min_price", min);
        stats.put("zone_min_price", zoneMin);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("sku_info", skuInfo(p, k));
        item.put("spu_info", spu);
        item.put("stats_info", stats);
        return item;
    }

    /** What the order's items cost less than at the dearest supplier of each sku. */
    private static BigDecimal savings(State state, State.Order o) {
        BigDecimal saved = BigDecimal.ZERO;
        for (State.OrderItem it : o.items) {
            State.Sku k = state.sku(it.sku_id);
            if (k == null) {
                continue;
            }
            BigDecimal max = new BigDecimal(it.price);
            for (State.Price pr : k.prices) {
                max = max.max(new BigDecimal(pr.price));
            }
            saved = saved.add(max.subtract(new BigDecimal(it.price)).multiply(new BigDecimal(it.num)));
        }
        return saved;
    }

    private static List<State.Order> ordersOf(State state, State.Store store, boolean thisMonth) {
        List<State.Order> list = new ArrayList<>();
        if (store == null) {
            return list;
        }
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        for (State.Order o : state.orders) {
            if (store.id.equals(o.store_id) && !"canceled".equals(o.status)
                    && (!thisMonth || o.created_at >= start.getTimeInMillis())) {
                list.add(o);
            }
        }
        return list;
    }

    private static Set<String> suppliersOf(State state, State.Store store, boolean thisMonth) {
        Set<String> ids = new LinkedHashSet<>();
        for (State.Order o : ordersOf(state, store, thisMonth)) {
            ids.add(o.supplier_id);
        }
        return ids;
    }

    private static Map<String, Object> parity(State state, State.Store store, boolean thisMonth) {
        BigDecimal purchase = BigDecimal.ZERO;
        BigDecimal saved = BigDecimal.ZERO;
        for (State.Order o : ordersOf(state, store, thisMonth)) {
            purchase = purchase.add(new BigDecimal(o.total));
            saved = saved.add(savings(state, o));
        }
        Map<String, Object> parity = new LinkedHashMap<>();
        parity.put("purchasePrice", money(purchase));
        parity.put("savePrice", money(saved));
        parity.put("purchaseSavePrice", money(saved));
        parity.put("merchantNumber", suppliersOf(state, store, false).size());
        return parity;
    }

    private static Map<String, Object> lastOrder(State state, State.Store store) {
        State.Order last = null;
        for (State.Order o : ordersOf(state, store, false)) {
            if (last == null || o.created_at > last.created_at) {
                last = o;
            }
        }
        if (last == null) {
            return null;
        }
        int num = 0;
        List<String> imgs = new ArrayList<>();
        for (State.OrderItem it : last.items) {
            num += it.num;
            imgs.add(it.img);
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("order_id", last.id);
        rsp.put("total_num", String.valueOf(num));
        rsp.put("total_amount", money(new BigDecimal(last.total)));
        rsp.put("sku_img_list", imgs);
        return rsp;
    }

    /** The store's usable red packets that the home page has not shown yet; shown once. */
    private static Map<String, Object> bounce(State state, State.Store store) {
        Map<String, Object> rsp = new LinkedHashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        if (store != null) {
            JSONObject data = state.data("home");
            JSONArray bounced = data.getJSONArray("bounced");
            if (bounced == null) {
                bounced = new JSONArray();
                data.put("bounced", bounced);
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            for (State.RedPacket r : state.redPackets(store.id)) {
                if ("0".equals(r.status) && !bounced.contains(r.id)) {
                    bounced.add(r.id);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("amount", r.amount);
                    item.put("desc", "满" + r.min_amount + "元可用");
                    item.put("end_time_text", "有效期至" + day.format(new Date(r.expire_at)));
                    list.add(item);
                }
            }
        }
        rsp.put("is_bounced", list.isEmpty() ? "0" : "1");
        rsp.put("list", list);
        return rsp;
    }

    /** "1,234.50" */
    private static String money(BigDecimal v) {
        return new DecimalFormat("#,##0.00").format(v.setScale(2, RoundingMode.HALF_UP));
    }
}
