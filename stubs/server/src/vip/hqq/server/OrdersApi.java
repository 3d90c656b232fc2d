package vip.hqq.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The orders area's API methods (one line each: method(params) -> data). An order's step is its detail_status:
 * 10 to pay, 20 paid and waiting for its supplier, 22 accepted, 24 picking, 26 sent, 30 delivering, 36 delivered,
 * 40 received (to comment), 50 commented, 41 cancelled unpaid, 910 cancelled while waiting, 911 given up after the
 * supplier did not accept, 912 not accepted, 82 the supplier asks to cancel, 820 agreed, 92 the store asks to cancel
 * (or refuses receipt), 920/922 agreed. Orders of the seed without a step take it from their status.
 * orders.list(type) -> {list:[{order_id, mcht_name, detail_status, status_text, total_num_text, created_at_text,
 *     sku_list}]}: the store's orders, newest first; type "all", "unpaied" (10) or "uncollect" (20-36, 82, 92).
 * orders.detail(order_id) -> {order_info, mcht_info:{mcht_id,name,mobile}, sku_list:[{title,spec (the sku's),price_text,num,img_url}],
 *     amount_list:[{title,value}], share_info:{is_share,img_url}}; order_info holds the step, its texts and flags, the
 *     seconds left to pay (timer), waited (collect_time) or left until receipt is confirmed by itself (mcht_recv_time).
 * orders.cancelReasons() -> {cancel_reasons:[text]} (data/orders.json).
 * orders.cancel(order_id, reason) -> {order_id, detail_status}: 10 -> 41, 20 -> 910, 22-30 -> 92 (once; not after a
 *     revoked request), 912 -> 911 (reason may be empty); else 400.
 * orders.refuse(order_id, reason) -> {order_id, detail_status}: 36 -> 92.
 * orders.confirmReceipt(order_id) -> {order_id, detail_status}: 22-36 -> 40.
 * orders.postpone(order_id) -> {order_id, detail_status}: 36, once: 3 more days before receipt confirms itself.
 * orders.revokeCancel(order_id) -> {order_id, detail_status}: 92 -> the step before the request.
 * orders.agreeCancel(order_id) -> {order_id, detail_status}: 82 -> 820.
 * orders.buyAgain(order_id) -> {added, total}: the order's skus its supplier still sells go into the store's cart
 *     (added = lines, total = the cart's pieces).
 * orders.status(order_id) -> {list:[{order_id, detail_status}]} for "id,id".
 * orders.trace(order_id) -> {list:[{date_time, status_desc}]}, newest first: its placing, then the steps recorded as it moved.
 * The supplier's side (no store token): supplier.deliver(order_id): 22 -> 24 -> 26 -> 30 -> 36, one step a call;
 *     supplier.askCancel(order_id, reason): 22-30 -> 82; supplier.refuse(order_id, reason): 20 -> 912;
 *     supplier.answerCancel(order_id, agree "1"|"0"): 92 -> 920 (922 for a refused receipt), or back. Each answers
 *     {order_id, detail_status}. (supplier.accept, 20 -> 22, is OrderApi's.)
 */
public class OrdersApi {

    private static final long DAY = 24L * 3600 * 1000;
    private static final List<String> DELIVERING = Arrays.asList("22", "24", "26", "30");
    private static final List<String> UNCOLLECT = Arrays.asList("20", "22", "24", "26", "30", "36", "82", "92");

    public void register(ApiServer s) {
        s.on("orders.list", ctx -> list(ctx));
        s.on("orders.detail", ctx -> detail(ctx, own(ctx)));
        s.on("orders.cancelReasons", ctx -> {
            ctx.store();
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("cancel_reasons", ctx.state.data("orders").getJSONArray("cancel_reasons"));
            return rsp;
        });
        s.on("orders.cancel", ctx -> {
            State.Order o = own(ctx);
            String code = code(o);
            String reason = ctx.param("reason", "");
            if ("912".equals(code)) {
                return step(o, "911", "订单已取消");
            }
            if (reason.isEmpty()) {
                throw new ApiException(400, "请选择取消原因");
            }
            if ("10".equals(code)) {
                o.cancel_text = reason;
                return step(o, "41", "订单已取消：" + reason);
            }
            if ("20".equals(code)) {
                o.cancel_text = reason;
                return step(o, "910", "订单已取消：" + reason);
            }
            if (DELIVERING.contains(code) && !o.revoked) {
                o.cancel_text = reason;
                o.prev_status = code;
                return step(o, "92", "申请取消订单：" + reason);
            }
            throw new ApiException(400, "订单当前状态不能取消");
        });
        s.on("orders.refuse", ctx -> {
            State.Order o = own(ctx);
            String reason = ctx.required("reason");
            expect(o, "36");
            o.cancel_text = reason;
            o.prev_status = "36";
            return step(o, "92", "拒绝收货：" + reason);
        });
        s.on("orders.confirmReceipt", ctx -> {
            State.Order o = own(ctx);
            if (!DELIVERING.contains(code(o)) && !"36".equals(code(o))) {
                throw new ApiException(400, "订单当前状态不能确认收货");
            }
            return step(o, "40", "已确认收货");
        });
        s.on("orders.postpone", ctx -> {
            State.Order o = own(ctx);
            expect(o, "36");
            if (o.postponed) {
                throw new ApiException(400, "每单只能延长一次收货时间");
            }
            o.postponed = true;
            trace(o, "延长收货时间3天");
            return result(o);
        });
        s.on("orders.revokeCancel", ctx -> {
            State.Order o = own(ctx);
            expect(o, "92");
            o.revoked = true;
            return step(o, o.prev_status, "撤销取消申请");
        });
        s.on("orders.agreeCancel", ctx -> {
            State.Order o = own(ctx);
            expect(o, "82");
            return step(o, "820", "同意商家取消订单");
        });
        s.on("orders.buyAgain", ctx -> buyAgain(ctx, own(ctx)));
        s.on("orders.status", ctx -> {
            State.Store store = ctx.store();
            List<Object> list = new ArrayList<>();
            for (String id : ctx.required("order_id").split(",")) {
                State.Order o = ctx.state.order(id.trim());
                if (o != null && o.store_id.equals(store.id)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("order_id", o.id);
                    row.put("detail_status", code(o));
                    list.add(row);
                }
            }
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("list", list);
            return rsp;
        });
        s.on("orders.trace", ctx -> traceOf(own(ctx)));

        s.on("supplier.deliver", ctx -> {
            State.Order o = byId(ctx);
            String code = code(o);
            if (!DELIVERING.contains(code)) {
                throw new ApiException(400, "订单不在配送中");
            }
            String next = "22".equals(code) ? "24" : "24".equals(code) ? "26" : "26".equals(code) ? "30" : "36";
            return step(o, next, statusText(next));
        });
        s.on("supplier.askCancel", ctx -> {
            State.Order o = byId(ctx);
            if (!DELIVERING.contains(code(o))) {
                throw new ApiException(400, "订单当前状态不能申请取消");
            }
            o.cancel_text = ctx.required("reason");
            o.prev_status = code(o);
            return step(o, "82", "商家申请取消订单：" + o.cancel_text);
        });
        s.on("supplier.refuse", ctx -> {
            State.Order o = byId(ctx);
            expect(o, "20");
            o.cancel_text = ctx.required("reason");
            return step(o, "912", "商家未接单：" + o.cancel_text);
        });
        s.on("supplier.answerCancel", ctx -> {
            State.Order o = byId(ctx);
            expect(o, "92");
            if ("1".equals(ctx.param("agree"))) {
                return step(o, "36".equals(o.prev_status) ? "922" : "920", "商家同意取消订单");
            }
            return step(o, o.prev_status, "商家拒绝取消订单");
        });
    }

    private Object list(Ctx ctx) {
        State.Store store = ctx.store();
        String type = ctx.param("type", "all");
        List<State.Order> orders = new ArrayList<>();
        for (State.Order o : ctx.state.orders) {
            String code = code(o);
            if (o.store_id.equals(store.id) && ("all".equals(type) || "unpaied".equals(type) && "10".equals(code)
                    || "uncollect".equals(type) && UNCOLLECT.contains(code))) {
                orders.add(o);
            }
        }
        orders.sort((a, b) -> Long.compare(b.created_at, a.created_at));
        List<Object> list = new ArrayList<>();
        for (State.Order o : orders) {
            State.Supplier m = ctx.state.supplier(o.supplier_id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("order_id", o.id);
            row.put("mcht_name", m == null ? "" : m.name);
            row.put("detail_status", code(o));
            row.put("status_text", statusText(code(o)));
            row.put("total_num_text", totalNumText(o));
            row.put("created_at_text", time(o.created_at));
            row.put("sku_list", skus(ctx.state, o));
            list.add(row);
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("list", list);
        return rsp;
    }

    private Object detail(Ctx ctx, State.Order o) {
        State.Store store = ctx.state.store(o.store_id);
        State.Supplier m = ctx.state.supplier(o.supplier_id);
        String code = code(o);
        long now = System.currentTimeMillis();
        long since = o.status_at > 0 ? o.status_at : o.created_at;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("order_id", o.id);
        info.put("detail_status", code);
        info.put("order_status_info", statusText(code));
        info.put("timer", "10".equals(code) ? String.valueOf(Math.max(0, OrderApi.PAY_SECONDS - (now - o.created_at) / 1000)) : "0");
        info.put("collect_time", "20".equals(code) ? String.valueOf(Math.max(0, (now - since) / 1000)) : "0");
        info.put("mcht_recv_time", "36".equals(code)
                ? String.valueOf(Math.max(1, (since + (o.postponed ? 10 : 7) * DAY - now) / 1000)) : "");
        info.put("arrive_at", DELIVERING.contains(code) ? "预计" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(since + 4 * 3600 * 1000)) + "前送达" : "");
        info.put("is_payable", "10".equals(code) ? "1" : "0");
        info.put("is_receipt", DELIVERING.contains(code) || "36".equals(code) ? "1" : "0");
        info.put("is_comment", "40".equals(code) ? "1" : "0");
        info.put("is_user_revoke", o.revoked ? "1" : "0");
        info.put("is_user_do_revoke", "92".equals(code) ? "0" : "1");
        info.put("is_complaint", "0");
        info.put("mcht_cancel_text", "912".equals(code) ? o.cancel_text : "");
        info.put("mcht_refusal_text", "82".equals(code) ? o.cancel_text : "");
        info.put("user_cancel_text", "92".equals(code) ? o.cancel_text : "");
        info.put("created_at", String.valueOf(o.created_at / 1000));
        info.put("created_at_text", time(o.created_at));
        info.put("total_num", String.valueOf(totalNum(o)));
        info.put("total_num_text", totalNumText(o));
        info.put("pay_method_text", "onreceipt".equals(o.pay_method) ? "货到付款"
                : "alipay".equals(o.pay_type) ? "在线支付（支付宝）" : "wxpay".equals(o.pay_type) ? "在线支付（微信）" : "在线支付");
        info.put("memo", o.memo == null || o.memo.isEmpty() ? "无" : o.memo);
        info.put("recv_mobile", store == null ? "" : store.phone);
        info.put("recv_address", store == null ? "" : store.address);
        Map<String, Object> mcht = new LinkedHashMap<>();
        mcht.put("mcht_id", o.supplier_id);
        mcht.put("name", m == null ? "" : m.name);
        mcht.put("mobile", m == null ? "" : m.phone);
        BigDecimal goods = BigDecimal.ZERO;
        for (State.OrderItem it : o.items) {
            goods = goods.add(new BigDecimal(it.price).multiply(BigDecimal.valueOf(it.num)));
        }
        BigDecimal total = o.total == null ? goods : new BigDecimal(o.total);
        List<Object> amounts = new ArrayList<>();
        amounts.add(amount("商品金额", "¥" + goods.setScale(2)));
        if (goods.compareTo(total) > 0) {
            amounts.add(amount("红包", "-¥" + goods.subtract(total).setScale(2)));
        }
        amounts.add(amount("10".equals(code) ? "应付金额" : "实付金额", "¥" + total.setScale(2)));
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("order_info", info);
        rsp.put("mcht_info", mcht);
        rsp.put("sku_list", skus(ctx.state, o));
        rsp.put("amount_list", amounts);
        rsp.put("share_info", shareInfo(o));
        return rsp;
    }

    /** The order's share: offered ("1") once it is paid or to be paid on delivery, and not cancelled. */
    static Map<String, Object> shareInfo(State.Order o) {
        String code = code(o);
        Map<String, Object> share = new LinkedHashMap<>();
        boolean paid = !"10".equals(code) && !"41".equals(code) && !code.startsWith("9") && !code.startsWith("82");
        share.put("is_share", paid ? "1" : "0");
        share.put("img_url", "http://img.example/share/" + o.id + ".png");
        return share;
    }

    private Object buyAgain(Ctx ctx, State.Order o) {
        int added = 0;
        for (State.OrderItem it : o.items) {
            State.Sku sku = ctx.state.sku(it.sku_id);
            State.Price price = sku == null ? null : sku.price(o.supplier_id);
            if (price == null || price.stock <= 0) {
                continue;
            }
            State.CartItem line = null;
            for (State.CartItem c : ctx.state.cart(o.store_id)) {
                if (c.sku_id.equals(it.sku_id) && c.supplier_id.equals(o.supplier_id)) {
                    line = c;
                }
            }
            if (line == null) {
                line = new State.CartItem();
                line.store_id = o.store_id;
                line.sku_id = it.sku_id;
                line.supplier_id = o.supplier_id;
                ctx.state.carts.add(line);
            }
            line.num = Math.min(price.stock, line.num + it.num);
            added++;
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("added", added);
        rsp.put("total", ctx.state.cartTotal(o.store_id));
        return rsp;
    }

    private Object traceOf(State.Order o) {
        List<JSONObject> steps = new ArrayList<>();
        steps.add(traceStep(o.created_at, "订单已提交"));
        steps.addAll(o.trace);
        Collections.reverse(steps);
        steps.sort((a, b) -> b.getString("date_time").compareTo(a.getString("date_time")));
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("list", steps);
        return rsp;
    }

    /** The store's own order (order_id); 404 for an unknown or another store's order. */
    private State.Order own(Ctx ctx) {
        State.Store store = ctx.store();
        State.Order o = ctx.state.order(ctx.required("order_id"));
        if (o == null || !o.store_id.equals(store.id)) {
            throw new ApiException(404, "订单不存在");
        }
        return o;
    }

    private State.Order byId(Ctx ctx) {
        State.Order o = ctx.state.order(ctx.required("order_id"));
        if (o == null) {
            throw new ApiException(404, "订单不存在");
        }
        return o;
    }

    private void expect(State.Order o, String code) {
        if (!code.equals(code(o))) {
            throw new ApiException(400, "订单当前状态不能进行此操作");
        }
    }

    /** The order's step; seed orders without one take it from their status. */
    static String code(State.Order o) {
        if (o.detail_status != null && !o.detail_status.isEmpty()) {
            return o.detail_status;
        }
        switch (o.status == null ? "" : o.status) {
            case "unpaied":
                return "10";
            case "uncollect":
                return "20";
            case "finished":
                return "50";
            default:
                return "41";
        }
    }

    static Object step(State.Order o, String code, String desc) {
        o.detail_status = code;
        o.status = "10".equals(code) ? "unpaied" : UNCOLLECT.contains(code) ? "uncollect"
                : "40".equals(code) || "50".equals(code) || "54".equals(code) ? "finished" : "canceled";
        o.status_at = System.currentTimeMillis();
        trace(o, desc);
        return result(o);
    }

    static void trace(State.Order o, String desc) {
        o.trace.add(traceStep(System.currentTimeMillis(), desc));
    }

    private static JSONObject traceStep(long at, String desc) {
        JSONObject step = new JSONObject();
        step.put("date_time", time(at));
        step.put("status_desc", desc);
        return step;
    }

    private static Object result(State.Order o) {
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("order_id", o.id);
        rsp.put("detail_status", code(o));
        return rsp;
    }

    private static String statusText(String code) {
        switch (code) {
            case "10": return "待付款";
            case "20": return "待商家接单";
            case "22": return "商家已接单";
            case "24": return "商家拣货中";
            case "26": return "商家已发货";
            case "30": return "配送中";
            case "36": return "已送达";
            case "40": return "待评价";
            case "50": return "已完成";
            case "54": return "已退款";
            case "82": return "商家申请取消";
            case "92": return "取消申请中";
            case "912": return "商家未接单";
            default: return "已取消";
        }
    }

    private List<Object> skus(State state, State.Order o) {
        List<Object> list = new ArrayList<>();
        for (State.OrderItem it : o.items) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("title", it.name);
            row.put("spec", String.join(" ", state.sku(it.sku_id).spec_values));
            row.put("price_text", "¥" + it.price);
            row.put("num", String.valueOf(it.num));
            row.put("img_url", it.img);
            list.add(row);
        }
        return list;
    }

    private static Map<String, Object> amount(String title, String value) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("title", title);
        row.put("value", value);
        return row;
    }

    private static int totalNum(State.Order o) {
        int n = 0;
        for (State.OrderItem it : o.items) {
            n += it.num;
        }
        return n;
    }

    private static String totalNumText(State.Order o) {
        return "共" + totalNum(o) + "件商品 合计：¥" + (o.total == null ? "" : o.total);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
