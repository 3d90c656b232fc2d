package vip.hqq.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The order area's API methods (one line each: method(params) -> data). Money is "0.00" text.
 * order.ensure(tab) -> {amount, amount_text, has_sundry ("1" for a verified store), mcht_list:[mcht], redpacket_info, sundry_info:{sundry_name,
 *     receiver_phone,address}, addr_info:{addr_id}}: the store's cart by supplier; mcht = {mcht_info:{mcht_id,name,
 *     rule_text}, amount, amount_text, freight_amount, freight_amount_text, num_text, memo, sku_list:[{sku_info:{sku_id,
 *     name,spec,img_url}, spu_info:{img_url}, mcht_sku_info:{sku_id,mcht_id,price,price_text}, num}], pay_method_list:
 *     [{type:"online"|"onreceipt",text,desc,is_enabled,selected,is_recommend}]} (online selected).
 * order.place(skuOrderMap, amount, redpacket_ids, addr_id, tab) -> {order_ids:"id,id", total}: one order per supplier
 *     from skuOrderMap {mcht_id:{pay_method,memo,sku_list:[{sku_id,num}]}} (JSON), those cart lines gone, total = the
 *     cart's pieces left; online orders wait for payment (status unpaied/"10"), cash on delivery ones for their supplier
 *     (uncollect/"20"); a red packet (JSON array of one id) comes off the first online order. Refusals: 111 the store is
 *     not verified ("1"), 502 a line is no longer in the cart as sent or out of stock, 501 amount differs from the sum.
 * order.redpacket.info(mchtJson) -> {is_open, title, count_text}: mchtJson = [{mcht_id,mcht_amount,mcht_freight_amount,
 *     pay_method}] (JSON); is_open "1" when the store has unused packets; the count is of those usable for the online sum.
 * order.redpacket.list(mchtJson) -> {in_text, in_list:[packet], out_text, out_list:[packet]}: the store's unused packets,
 *     usable (online sum >= min_amount) or not; packet = {redPacket_id, amount, amount_text, desc, end_time_text}.
 * pay.status(order_id, net) -> {type, title, desc, order_ids, method_list, amount_text, timer, share_info}: order_id is
 *     "id,id"; type "online_pay" while any is unpaid (order_ids = those, timer = seconds left of PAY_SECONDS, methods
 *     [{type:"alipay"|"wxpay",title,memo,img_url,is_selected,is_recommend}], share_info null), else "pay_succeed"
 *     (share_info = orders.detail's of the first order that offers one, else of the first).
 * pay.create(order_ids, pay_type) -> {prepare:{request,appid,partnerid,prepayid,packageValue,noncestr,timestamp,sign},
 *     receipt:{receipt_id}}: a payment of the unpaid orders, to hand to Alipay (request) or WeChat; it stays unpaid
 *     until the pay service confirms it (state.payments[].paid; only tests set it here).
 * pay.receipt(receipt_id) -> {is_sucess, title, parity_info:{savePrice, productNumber}, share_info}: is_sucess "1" when
 *     paid (its orders then go to uncollect/"20"); savePrice = what the dearest supplier would have cost more;
 *     share_info as pay.status's for the payment's orders.
 * pay.poll(order_id) -> {list:[{order_id, detail_status}]} for "id,id".
 * supplier.accept(order_id) -> {order_id, detail_status}: the supplier's side (no store token) accepts an order
 *     waiting at "20"; it goes to "22".
 */
public class OrderApi {

    /** Seconds an online order may wait for its payment. */
    public static final long PAY_SECONDS = 15 * 60;

    public void register(ApiServer s) {
        s.on("order.ensure", ctx -> ensure(ctx));
        s.on("order.place", ctx -> place(ctx));
        s.on("order.redpacket.info", ctx -> {
            State.Store store = ctx.store();
            return redPacketInfo(ctx.state, store, onlineSum(ctx.required("mchtJson")));
        });
        s.on("order.redpacket.list", ctx -> redPacketList(ctx));
        s.on("pay.status", ctx -> payStatus(ctx));
        s.on("pay.create", ctx -> createPayment(ctx));
        s.on("pay.receipt", ctx -> receipt(ctx));
        s.on("pay.poll", ctx -> {
            List<Object> list = new ArrayList<>();
            for (State.Order o : orders(ctx, ctx.required("order_id"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("order_id", o.id);
                row.put("detail_status", o.detail_status);
                list.add(row);
            }
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("list", list);
            return rsp;
        });
        s.on("supplier.accept", ctx -> {
            State.Order o = ctx.state.order(ctx.required("order_id"));
            if (o == null || !"20".equals(o.detail_status)) {
                throw new ApiException(400, "订单不在待接单状态");
            }
            return OrdersApi.step(o, "22", "商家已接单");
        });
    }

    private Object ensure(Ctx ctx) {
        State.Store store = ctx.store();
        Map<String, List<State.CartItem>> bySupplier = new LinkedHashMap<>();
        for (State.CartItem c : ctx.state.cart(store.id)) {
            bySupplier.computeIfAbsent(c.supplier_id, k -> new ArrayList<>()).add(c);
        }
        BigDecimal total = BigDecimal.ZERO;
        List<Object> mchtList = new ArrayList<>();
        for (Map.Entry<String, List<State.CartItem>> e : bySupplier.entrySet()) {
            State.Supplier supplier = ctx.state.supplier(e.getKey());
            BigDecimal amount = BigDecimal.ZERO;
            int pieces = 0;
            List<Object> skus = new ArrayList<>();
            for (State.CartItem c : e.getValue()) {
                State.Sku sku = ctx.state.sku(c.sku_id);
                State.Product product = ctx.state.productOfSku(c.sku_id);
                State.Price price = sku.price(c.supplier_id);
                amount = amount.add(new BigDecimal(price.price).multiply(BigDecimal.valueOf(c.num)));
                pieces += c.num;
                Map<String, Object> skuInfo = new LinkedHashMap<>();
                skuInfo.put("sku_id", sku.id);
                skuInfo.put("name", sku.name);
                skuInfo.put("spec", String.join(" ", sku.spec_values));
                skuInfo.put("img_url", sku.img);
                Map<String, Object> spuInfo = new LinkedHashMap<>();
                spuInfo.put("img_url", product.img);
                Map<String, Object> mchtSku = new LinkedHashMap<>();
                mchtSku.put("sku_id", sku.id);
                mchtSku.put("mcht_id", c.supplier_id);
                mchtSku.put("price", price.price);
                mchtSku.put("price_text", "¥" + price.price + "/" + sku.unit);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("sku_info", skuInfo);
                row.put("spu_info", spuInfo);
                row.put("mcht_sku_info", mchtSku);
                row.put("num", String.valueOf(c.num));
                skus.add(row);
            }
            total = total.add(amount);
            Map<String, Object> mchtInfo = new LinkedHashMap<>();
            mchtInfo.put("mcht_id", supplier.id);
            mchtInfo.put("name", supplier.name);
            mchtInfo.put("rule_text", supplier.rule_text);
            Map<String, Object> mcht = new LinkedHashMap<>();
            mcht.put("mcht_info", mchtInfo);
            mcht.put("amount", money(amount));
            mcht.put("amount_text", "¥" + money(amount));
            mcht.put("freight_amount", "0.00");
            mcht.put("freight_amount_text", "");
            mcht.put("num_text", "共" + pieces + "件");
            mcht.put("memo", "");
            mcht.put("sku_list", skus);
            List<Object> methods = new ArrayList<>();
            methods.add(payMethod("online", "在线支付", "1", "1"));
            methods.add(payMethod("onreceipt", "货到付款", "0", "0"));
            mcht.put("pay_method_list", methods);
            mchtList.add(mcht);
        }
        Map<String, Object> sundry = new LinkedHashMap<>();
        sundry.put("sundry_name", store.name);
        sundry.put("receiver_phone", store.phone);
        sundry.put("address", store.address);
        Map<String, Object> addr = new LinkedHashMap<>();
        addr.put("addr_id", store.id);
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("amount", money(total));
        rsp.put("amount_text", "¥" + money(total));
        rsp.put("has_sundry", "1".equals(store.verify_status) ? "1" : "0");
        rsp.put("mcht_list", mchtList);
        rsp.put("redpacket_info", redPacketInfo(ctx.state, store, total));
        rsp.put("sundry_info", sundry);
        rsp.put("addr_info", addr);
        return rsp;
    }

    private static Map<String, Object> payMethod(String type, String text, String selected, String recommend) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("text", text);
        m.put("desc", "");
        m.put("is_enabled", "1");
        m.put("selected", selected);
        m.put("is_recommend", recommend);
        return m;
    }

    private Object place(Ctx ctx) {
        State.Store store = ctx.store();
        if (!"1".equals(store.verify_status)) {
            throw new ApiException(111, "认证通过后才能下单");
        }
        JSONObject skuOrderMap = JSON.parseObject(ctx.required("skuOrderMap"));
        List<State.Order> placed = new ArrayList<>();
        List<State.CartItem> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal online = BigDecimal.ZERO;
        for (String mchtId : skuOrderMap.keySet()) {
            JSONObject part = skuOrderMap.getJSONObject(mchtId);
            String payMethod = part.getString("pay_method");
            if (!"online".equals(payMethod) && !"onreceipt".equals(payMethod)) {
                throw new ApiException(400, "请选择支付方式");
            }
            State.Order order = new State.Order();
            order.store_id = store.id;
            order.supplier_id = mchtId;
            order.pay_method = payMethod;
            order.memo = part.getString("memo");
            BigDecimal sum = BigDecimal.ZERO;
            JSONArray skuList = part.getJSONArray("sku_list");
            for (int i = 0; skuList != null && i < skuList.size(); i++) {
                JSONObject line = skuList.getJSONObject(i);
                String skuId = line.getString("sku_id");
                int num = line.getIntValue("num");
                State.CartItem cartLine = cartLine(ctx.state, store.id, mchtId, skuId);
                State.Sku sku = ctx.state.sku(skuId);
                State.Price price = sku == null ? null : sku.price(mchtId);
                if (cartLine == null || cartLine.num != num || price == null || price.stock < num) {
                    throw new ApiException(502, "商品信息有变动，请重新确认");
                }
                lines.add(cartLine);
                State.OrderItem item = new State.OrderItem();
                item.product_id = ctx.state.productOfSku(skuId).id;
                item.sku_id = skuId;
                item.name = sku.name;
                item.img = sku.img;
                item.price = price.price;
                item.num = num;
                order.items.add(item);
                sum = sum.add(new BigDecimal(price.price).multiply(BigDecimal.valueOf(num)));
            }
            order.total = money(sum);
            total = total.add(sum);
            if ("online".equals(payMethod)) {
                online = online.add(sum);
            }
            placed.add(order);
        }
        if (placed.isEmpty()) {
            throw new ApiException(400, "购物车是空的");
        }
        String amount = ctx.param("amount");
        if (amount != null && new BigDecimal(amount).compareTo(total) != 0) {
            throw new ApiException(501, "商品价格有变动，请重新确认");
        }
        State.RedPacket packet = null;
        String packetIds = ctx.param("redpacket_ids");
        if (packetIds != null && !packetIds.isEmpty()) {
            List<String> ids = JSON.parseArray(packetIds, String.class);
            if (!ids.isEmpty()) {
                for (State.RedPacket r : usable(ctx.state, store, online)) {
                    if (r.id.equals(ids.get(0))) {
                        packet = r;
                    }
                }
                if (packet == null) {
                    throw new ApiException(400, "红包不可用");
                }
            }
        }
        long now = System.currentTimeMillis();
        List<String> orderIds = new ArrayList<>();
        for (State.Order order : placed) {
            do {
                order.id = ctx.state.newId("o");
            } while (ctx.state.order(order.id) != null);
            order.created_at = now;
            boolean payOnline = "online".equals(order.pay_method);
            order.status = payOnline ? "unpaied" : "uncollect";
            order.detail_status = payOnline ? "10" : "20";
            if (!payOnline) {
                OrdersApi.trace(order, "等待商家接单");
            }
            if (payOnline && packet != null && order.red_packet_id == null) {
                order.red_packet_id = packet.id;
                order.total = money(new BigDecimal(order.total).subtract(new BigDecimal(packet.amount)).max(BigDecimal.ZERO));
                packet.status = "1";
                packet = null;
            }
            for (State.OrderItem item : order.items) {
                ctx.state.sku(item.sku_id).price(order.supplier_id).stock -= item.num;
            }
            ctx.state.orders.add(order);
            orderIds.add(order.id);
        }
        ctx.state.carts.removeAll(lines);
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("order_ids", String.join(",", orderIds));
        rsp.put("total", String.valueOf(ctx.state.cartTotal(store.id)));
        return rsp;
    }

    private static State.CartItem cartLine(State state, String storeId, String supplierId, String skuId) {
        for (State.CartItem c : state.cart(storeId)) {
            if (c.supplier_id.equals(supplierId) && c.sku_id.equals(skuId)) {
                return c;
            }
        }
        return null;
    }

    /** The online part of a red packet request's suppliers. */
    private static BigDecimal onlineSum(String mchtJson) {
        BigDecimal sum = BigDecimal.ZERO;
        JSONArray list = JSON.parseArray(mchtJson);
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject m = list.getJSONObject(i);
            if ("online".equals(m.getString("pay_method")) && m.getString("mcht_amount") != null) {
                sum = sum.add(new BigDecimal(m.getString("mcht_amount")));
            }
        }
        return sum;
    }

    /** The store's packets that are neither used nor expired. */
    private static List<State.RedPacket> unused(State state, State.Store store) {
        List<State.RedPacket> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (State.RedPacket r : state.redPackets(store.id)) {
            if ("0".equals(r.status) && r.expire_at > now) {
                list.add(r);
            }
        }
        return list;
    }

    private static List<State.RedPacket> usable(State state, State.Store store, BigDecimal online) {
        List<State.RedPacket> list = new ArrayList<>();
        for (State.RedPacket r : unused(state, store)) {
            if (online.signum() > 0 && online.compareTo(new BigDecimal(r.min_amount)) >= 0) {
                list.add(r);
            }
        }
        return list;
    }

    private static Map<String, Object> redPacketInfo(State state, State.Store store, BigDecimal online) {
        int count = usable(state, store, online).size();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("is_open", unused(state, store).isEmpty() ? "0" : "1");
        info.put("title", "红包");
        info.put("count_text", count == 0 ? "暂无可用" : count + "个可用");
        return info;
    }

    private Object redPacketList(Ctx ctx) {
        State.Store store = ctx.store();
        List<State.RedPacket> usable = usable(ctx.state, store, onlineSum(ctx.required("mchtJson")));
        List<Object> in = new ArrayList<>();
        List<Object> out = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (State.RedPacket r : unused(ctx.state, store)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("redPacket_id", r.id);
            item.put("amount", r.amount);
            item.put("amount_text", "¥" + r.amount);
            item.put("desc", r.name + "，在线支付满" + r.min_amount + "元可用");
            item.put("end_time_text", "有效期至" + day.format(new Date(r.expire_at)));
            (usable.contains(r) ? in : out).add(item);
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("in_text", "可用红包（" + in.size() + "）");
        rsp.put("in_list", in);
        rsp.put("out_text", "不可用红包（" + out.size() + "）");
        rsp.put("out_list", out);
        return rsp;
    }

    /** The store's orders named by "id,id"; 400 for one that is not the store's. */
    private static List<State.Order> orders(Ctx ctx, String ids) {
        State.Store store = ctx.store();
        List<State.Order> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            State.Order o = ctx.state.order(id.trim());
            if (o == null || !o.store_id.equals(store.id)) {
                throw new ApiException(400, "订单不存在");
            }
            list.add(o);
        }
        return list;
    }

    private Object payStatus(Ctx ctx) {
        List<State.Order> all = orders(ctx, ctx.required("order_id"));
        List<String> unpaid = new ArrayList<>();
        BigDecimal amount = BigDecimal.ZERO;
        long created = Long.MAX_VALUE;
        for (State.Order o : all) {
            if ("unpaied".equals(o.status)) {
                unpaid.add(o.id);
                amount = amount.add(new BigDecimal(o.total));
                created = Math.min(created, o.created_at);
            }
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        if (unpaid.isEmpty()) {
            List<String> ids = new ArrayList<>();
            for (State.Order o : all) {
                ids.add(o.id);
            }
            rsp.put("type", "pay_succeed");
            rsp.put("title", "下单成功");
            rsp.put("desc", "等待商家接单");
            rsp.put("order_ids", String.join(",", ids));
            rsp.put("share_info", shareInfo(ctx.state, ids));
            return rsp;
        }
        long left = Math.max(0, PAY_SECONDS - (System.currentTimeMillis() - created) / 1000);
        List<Object> methods = new ArrayList<>();
        methods.add(onlineMethod("alipay", "支付宝支付", "1"));
        methods.add(onlineMethod("wxpay", "微信支付", "0"));
        rsp.put("type", "online_pay");
        rsp.put("title", "订单提交成功");
        rsp.put("desc", "请在15分钟内完成支付，超时订单将自动取消");
        rsp.put("order_ids", String.join(",", unpaid));
        rsp.put("method_list", methods);
        rsp.put("amount_text", "<font color='#dd0b0b'>¥" + money(amount) + "</font>");
        rsp.put("timer", String.valueOf(left));
        rsp.put("share_info", null);
        return rsp;
    }

    private static Map<String, Object> onlineMethod(String type, String title, String recommend) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("title", title);
        m.put("memo", "");
        m.put("img_url", "http://img.example/pay/" + type + ".png");
        m.put("is_selected", "0");
        m.put("is_recommend", recommend);
        return m;
    }

    private Object createPayment(Ctx ctx) {
        State.Store store = ctx.store();
        String payType = ctx.required("pay_type");
        if (!"alipay".equals(payType) && !"wxpay".equals(payType)) {
            throw new ApiException(400, "不支持的支付方式");
        }
        State.Payment payment = new State.Payment();
        BigDecimal amount = BigDecimal.ZERO;
        for (State.Order o : orders(ctx, ctx.required("order_ids"))) {
            if (!"unpaied".equals(o.status)) {
                throw new ApiException(400, "订单已支付或已取消");
            }
            payment.order_ids.add(o.id);
            amount = amount.add(new BigDecimal(o.total));
        }
        payment.id = ctx.state.newId("pay");
        payment.store_id = store.id;
        payment.pay_type = payType;
        payment.amount = money(amount);
        ctx.state.payments.add(payment);

        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> prepare = new LinkedHashMap<>();
        prepare.put("request", "out_trade_no=" + payment.id + "&total_amount=" + payment.amount + "&subject=" + store.name);
        prepare.put("appid", "hqq-stand-in");
        prepare.put("partnerid", store.id);
        prepare.put("prepayid", payment.id);
        prepare.put("packageValue", "Sign=WXPay");
        prepare.put("noncestr", nonce);
        prepare.put("timestamp", timestamp);
        prepare.put("sign", Integer.toHexString((payment.id + nonce + timestamp).hashCode()));
        Map<String, Object> receipt = new LinkedHashMap<>();
        receipt.put("receipt_id", payment.id);
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("prepare", prepare);
        rsp.put("receipt", receipt);
        return rsp;
    }

    private Object receipt(Ctx ctx) {
        State.Store store = ctx.store();
        String id = ctx.required("receipt_id");
        State.Payment payment = null;
        for (State.Payment p : ctx.state.payments) {
            if (p.id.equals(id) && p.store_id.equals(store.id)) {
                payment = p;
            }
        }
        if (payment == null) {
            throw new ApiException(400, "支付单不存在");
        }
        int pieces = 0;
        BigDecimal saved = BigDecimal.ZERO;
        for (String orderId : payment.order_ids) {
            State.Order o = ctx.state.order(orderId);
            if (payment.paid && "unpaied".equals(o.status)) {
                o.pay_type = payment.pay_type;
                OrdersApi.step(o, "20", "订单已支付，等待商家接单");
            }
            for (State.OrderItem item : o.items) {
                pieces += item.num;
                BigDecimal dearest = new BigDecimal(item.price);
                for (State.Price p : ctx.state.sku(item.sku_id).prices) {
                    dearest = dearest.max(new BigDecimal(p.price));
                }
                saved = saved.add(dearest.subtract(new BigDecimal(item.price)).multiply(BigDecimal.valueOf(item.num)));
            }
        }
        Map<String, Object> parity = new LinkedHashMap<>();
        parity.put("savePrice", "¥" + money(saved));
        parity.put("productNumber", String.valueOf(pieces));
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("is_sucess", payment.paid ? "1" : "0");
        rsp.put("title", payment.paid ? "支付成功" : "未支付");
        rsp.put("parity_info", parity);
        rsp.put("share_info", shareInfo(ctx.state, payment.order_ids));
        return rsp;
    }

    /** The share the order detail offers for the first of the orders that has one, else the first order's. */
    private static Map<String, Object> shareInfo(State state, List<String> orderIds) {
        Map<String, Object> share = null;
        for (String id : orderIds) {
            if (share == null || "0".equals(share.get("is_share"))) {
                share = OrdersApi.shareInfo(state.order(id));
            }
        }
        return share;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
