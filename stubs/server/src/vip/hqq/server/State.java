package vip.hqq.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's in-memory model, seeded from stubs/server/seed.json (field names = JSON keys).
 * Areas add what they need with small additive edits (a field here, a list there), or keep their
 * own seed in stubs/server/data/<area>.json, read with {@link #data(String)}.
 * Requests are handled one at a time, so handlers may change the lists freely.
 */
public class State {

    public static class Zone {
        public String id;
        public String name;
    }

    public static class City {
        public String id;
        public String name;
        public List<Zone> zones = new ArrayList<>();
    }

    /** A shop owner's account (the app's "store"/"user"; uid is its numeric user id). verify_status: "-1" not verified, "0" under review, "1" passed, "2" refused. */
    public static class Store {
        public String id;
        public String uid;
        public String name;
        public String person_name;
        public String phone;
        public String token;
        public String wxid;
        public String verify_status = "-1";
        public String city_id;
        public String zone_id;
        public String zone_name;
        public String address;
        public double lat;
        public double lng;
    }

    /** A supplier (merchant) that sells skus at its own prices; rule_text its terms (html), pay_method_online "1" for the online-pay mark. */
    public static class Supplier {
        public String id;
        public String name;
        public String phone;
        public String zone_id;
        public String address;
        public String logo;
        public double lat;
        public double lng;
        public String rule_text = "";
        public String pay_method_online = "0";
        /** true: the product rows give this supplier's mcht_info as null (its shop details are not shown). */
        public boolean hidden;
    }

    public static class Spec {
        public String name;
        public List<String> values = new ArrayList<>();
        /** The ids the product detail gives the values, by index; empty: (row+1)*100+index. */
        public List<String> ids = new ArrayList<>();
    }

    public static class Price {
        public String supplier_id;
        public String price;
        public int stock;
        /** Tag texts the supplier's row shows after its stock tag. */
        public List<String> tags = new ArrayList<>();
    }

    public static class Sku {
        public String id;
        public String name;
        /** The spec values this sku has, in the order of its product's specs. */
        public List<String> spec_values = new ArrayList<>();
        public String unit;
        public String barcode;
        public String img;
        public List<Price> prices = new ArrayList<>();

        public Price price(String supplierId) {
            for (Price p : prices) {
                if (p.supplier_id.equals(supplierId)) return p;
            }
            return null;
        }
    }

    public static class Product {
        public String id;
        public String name;
        public String category_id;
        public String brand;
        public String img;
        public String desc;
        public List<Spec> specs = new ArrayList<>();
        public List<Sku> skus = new ArrayList<>();
        /** false: a detail asked without one of its skus selects none and has no supplier page. */
        public boolean preselect = true;
    }

    public static class CartItem {
        public String store_id;
        public String sku_id;
        public String supplier_id;
        public int num;
    }

    public static class OrderItem {
        public String product_id;
        public String sku_id;
        public String name;
        public String img;
        public String price;
        public int num;
    }

    /** status: "unpaied" (to pay), "uncollect" (paid, to receive), "finished", "canceled". */
    public static class Order {
        public String id;
        public String store_id;
        public String supplier_id;
        public String status;
        public String total;
        public String red_packet_id;
        public String pay_type;
        /** The supplier side's step (OrderApi): "10" to pay, "20" waiting for the supplier, "22" accepted. */
        public String detail_status;
        /** How it is paid (OrderApi): "online" or "onreceipt" (cash on delivery); pay_type is the online channel. */
        public String pay_method;
        public String memo;
        public long created_at;
        public List<OrderItem> items = new ArrayList<>();
        /** The orders area (OrdersApi): when detail_status last changed (ms), the status before a cancel request,
         * the reason of a cancel, refusal or refused receipt, whether the store revoked a cancel request or postponed
         * its receipt, and the steps of its trace ({date_time, status_desc}). */
        public long status_at;
        public String prev_status;
        public String cancel_text;
        public boolean revoked;
        public boolean postponed;
        public List<JSONObject> trace = new ArrayList<>();
    }

    /** status: "0" usable, "1" used, "2" expired. */
    public static class RedPacket {
        public String id;
        public String store_id;
        public String name;
        public String amount;
        public String min_amount;
        public String status = "0";
        public long expire_at;
    }

    public List<City> cities = new ArrayList<>();
    public List<Store> stores = new ArrayList<>();
    public List<Supplier> suppliers = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<CartItem> carts = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<RedPacket> red_packets = new ArrayList<>();
    public List<Payment> payments = new ArrayList<>();

    /** A payment of orders (OrderApi); paid is set when the pay service confirms it (only tests do, here). */
    public static class Payment {
        public String id;
        public String store_id;
        public String pay_type;
        public String amount;
        public List<String> order_ids = new ArrayList<>();
        public boolean paid;
    }

    private transient File dir;
    private transient final Map<String, JSONObject> areaData = new HashMap<>();
    private transient int nextId = 1000;

    /** Reads seed.json from the stand-in's folder (stubs/server). */
    public static State load(File dir) {
        try {
            String text = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8);
            State s = JSON.parseObject(text, State.class);
            s.dir = dir;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json in " + dir, e);
        }
    }

    /** stubs/server/data/<area>.json, read once (an empty object when absent); changes to it stay in this state. */
    public synchronized JSONObject data(String area) {
        JSONObject o = areaData.get(area);
        if (o == null) {
            File f = new File(new File(dir, "data"), area + ".json");
            try {
                o = f.exists() ? JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            areaData.put(area, o);
        }
        return o;
    }

    public synchronized String newId(String prefix) {
        String id = prefix + (nextId++);
        while (order(id) != null) {
            // the seed's orders keep their ids
            id = prefix + (nextId++);
        }
        return id;
    }

    public Store storeByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Store s : stores) {
            if (token.equals(s.token)) return s;
        }
        return null;
    }

    public Store store(String id) {
        for (Store s : stores) {
            if (s.id.equals(id)) return s;
        }
        return null;
    }

    public Supplier supplier(String id) {
        for (Supplier s : suppliers) {
            if (s.id.equals(id)) return s;
        }
        return null;
    }

    public Product product(String id) {
        for (Product p : products) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    public Sku sku(String id) {
        for (Product p : products) {
            for (Sku k : p.skus) {
                if (k.id.equals(id)) return k;
            }
        }
        return null;
    }

    public Product productOfSku(String skuId) {
        for (Product p : products) {
            for (Sku k : p.skus) {
                if (k.id.equals(skuId)) return p;
            }
        }
        return null;
    }

    /** The store's cart lines (a live view is not kept: change {@link #carts} to change the cart). */
    public List<CartItem> cart(String storeId) {
        List<CartItem> list = new ArrayList<>();
        for (CartItem c : carts) {
            if (c.store_id.equals(storeId)) list.add(c);
        }
        return list;
    }

    /** The total number of pieces in the store's cart. */
    public int cartTotal(String storeId) {
        int n = 0;
        for (CartItem c : cart(storeId)) n += c.num;
        return n;
    }

    public Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) return o;
        }
        return null;
    }

    public List<RedPacket> redPackets(String storeId) {
        List<RedPacket> list = new ArrayList<>();
        for (RedPacket r : red_packets) {
            if (r.store_id.equals(storeId)) list.add(r);
        }
        return list;
    }

    public Zone zone(String zoneId) {
        for (City c : cities) {
            for (Zone z : c.zones) {
                if (z.id.equals(zoneId)) return z;
            }
        }
        return null;
    }
}
