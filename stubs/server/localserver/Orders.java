/*
 * Part of the stand-in for the shop's servers (see ShopServer): cart, addresses, orders, logistics, evaluations,
 * refunds, coupons, vouchers and the pay paths. Billing is an outside service: the pay paths hand back what the pay
 * SDKs take and mark nothing paid.
 */
package localserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static localserver.ShopServer.reply;

/**
 * Registers the cart, address, order, evaluation, refund, coupon, voucher and pay endpoints on a
 * ShopServer, and each handler reads and changes the shared Store lists directly. Cart rows chosen
 * by userId and cartIdString feed the order preview, the coupon choice and order creation, and
 * order creation then takes those rows out of the cart. ShopServer runs every handler while
 * holding the store's lock.
 */
class Orders {

    static void register(ShopServer s) {
        Store st = s.store;
        // ---- cart ----
        s.route("cart/list/change", p -> {
            List<Object> out = new ArrayList<>();
            for (Store.CartRow c : st.carts) {
                if (c.userId == Store.num(p.get("userId"))) {
                    Map<String, Object> m = Catalogue.brief(st, st.product(String.valueOf(c.prodId)), p.get("userId"));
                    m.put("cartId", c.cartId);
                    m.put("prodNum", c.num);
                    m.put("prodAttribute", c.attr);
                    out.add(m);
                }
            }
            return reply(200, out);
        });
        s.route("cart/status/add", p -> {
            Store.User u = st.user(p.get("userId"));
            Store.Product pr = st.product(p.get("prodId"));
            if (u == null || pr == null) {
                return reply(5000, null);
            }
            String attr = attr(p.get("prodAttribute"));
            int inCart = 0;
            Store.CartRow row = null;
            for (Store.CartRow c : st.carts) {
                if (c.userId == u.id && c.prodId == pr.id) {
                    inCart += c.num;
                    if (c.attr.equals(attr)) {
                        row = c;
                    }
                }
            }
            if (inCart + 1 > pr.stock) {
                return reply(5007, null);
            }
            if (row == null) {
                row = new Store.CartRow();
                row.cartId = st.newId();
                row.userId = u.id;
                row.prodId = pr.id;
                row.attr = attr;
                st.carts.add(row);
            }
            row.num++;
            return reply(2000, null);
        });
        s.route("cart/status/reduce", p -> {
            String attr = attr(p.get("prodAttribute"));
            for (Iterator<Store.CartRow> it = st.carts.iterator(); it.hasNext(); ) {
                Store.CartRow c = it.next();
                if (c.userId == Store.num(p.get("userId")) && c.prodId == Store.num(p.get("prodId"))
                        && (c.cartId == Store.num(p.get("cartId")) || c.attr.equals(attr))) {
                    if (--c.num <= 0) {
                        it.remove();
                    }
                    return reply(2000, null);
                }
            }
            return reply(5000, null);
        });
        s.route("cart/delete/next", p -> {
            List<Long> ids = ids(p.get("cartIdString"));
            st.carts.removeIf(c -> ids.contains(c.cartId));
            return reply(20004, null);
        });
        // ---- addresses ----
        s.route("address/list", p -> {
            List<Object> out = new ArrayList<>();
            for (Store.Address a : st.addresses) {
                if (a.userId == Store.num(p.get("userId"))) {
                    out.add(address(a));
                }
            }
            return reply(200, out);
        });
        s.route("address/recent", p -> {
            Store.Address best = recent(st, Store.num(p.get("userId")));
            return reply(200, best == null ? null : address(best));
        });
        s.route("address/add", p -> {
            if (st.user(p.get("userId")) == null || blank(p.get("receiver")) || blank(p.get("telPhone")) || blank(p.get("address"))) {
                return reply(20005, null);
            }
            Store.Address a = new Store.Address();
            a.id = st.newId();
            a.userId = Store.num(p.get("userId"));
            fill(a, p);
            a.coordinate = p.get("coordinate");
            a.usedAt = System.currentTimeMillis();
            st.addresses.add(a);
            return reply(20002, null);
        });
        s.route("address/update", p -> {
            for (Store.Address a : st.addresses) {
                if (a.id == Store.num(p.get("id")) && a.userId == Store.num(p.get("userId"))) {
                    fill(a, p);
                    a.usedAt = System.currentTimeMillis();
                    return reply(20006, null);
                }
            }
            return reply(20005, null);
        });
        s.route("address/delete", p -> reply(st.addresses.removeIf(a -> a.id == Store.num(p.get("id"))) ? 20004 : 20005, null));
        // ---- orders ----
        s.route("order/show/next", p -> {
            List<Store.CartRow> rows = rows(st, p);
            Map<String, Object> d = new LinkedHashMap<>();
            double money = money(st, rows);
            double freight = freight(st, money);
            List<Object> prods = new ArrayList<>();
            for (Store.CartRow c : rows) {
                Store.Product pr = st.product(String.valueOf(c.prodId));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("prodName", pr.prodName);
                m.put("prodNum", c.num);
                m.put("priceNow", pr.priceNow);
                m.put("prodImg", st.img(pr.prodImg));
                m.put("prodAttribute", c.attr);
                prods.add(m);
            }
            d.put("prodsMoney", money);
            d.put("freight", freight);
            d.put("totalMoney", money + freight);
            d.put("cartProds", prods);
            return reply(200, d);
        });
        s.route("coupon/v2/use", p -> {
            double money = money(st, rows(st, p));
            List<Object> out = new ArrayList<>();
            for (Store.Coupon c : st.coupons) {
                if (c.userId == Store.num(p.get("userId")) && usable(c) && c.conditionAmount <= money) {
                    Map<String, Object> m = coupon(c);
                    m.put("recordId", c.recordId);
                    out.add(m);
                }
            }
            return reply(200, out);
        });
        s.route("order/v2/add/next", p -> {
            Store.User u = st.user(p.get("userId"));
            List<Store.CartRow> rows = rows(st, p);
            Store.Address a = null;
            for (Store.Address x : st.addresses) {
                if (u != null && x.id == Store.num(p.get("addressId")) && x.userId == u.id) {
                    a = x;
                }
            }
            if (u == null || a == null || rows.isEmpty()) {
                return reply(20005, null);
            }
            Store.Order o = new Store.Order();
            o.id = st.newId();
            o.userId = u.id;
            o.createTime = System.currentTimeMillis();
            o.code = "JB" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.createTime)) + o.id;
            o.remark = p.getOrDefault("remark", "");
            o.addressId = a.id;
            o.receiver = a.receiver;
            o.telPhone = a.telPhone;
            o.address = a.address;
            o.addressInfo = a.addressInfo;
            a.usedAt = o.createTime;
            for (Store.CartRow c : rows) {
                Store.Product pr = st.product(String.valueOf(c.prodId));
                Store.OrderItem it = new Store.OrderItem();
                it.prodId = pr.id;
                it.prodName = pr.prodName;
                it.prodImg = pr.prodImg;
                it.attr = c.attr;
                it.num = c.num;
                it.price = pr.priceNow;
                o.items.add(it);
            }
            o.prodsMoney = money(st, rows);
            o.freight = freight(st, o.prodsMoney);
            for (Store.Coupon c : st.coupons) {
                if (c.userId == u.id && c.recordId == Store.num(p.get("recordIdString")) && usable(c) && c.conditionAmount <= o.prodsMoney) {
                    c.used = true;
                    o.couponRecordId = c.recordId;
                    o.couponAmount = c.couponAmount;
                    o.couponCateName = c.cateName;
                }
            }
            st.carts.removeAll(rows);
            st.orders.add(o);
            return reply(20002, o.code);
        });
        s.route("order/list/next", p -> {
            String status = p.get("orderStatus");
            List<Object> all = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                Store.Order o = st.orders.get(i);
                if (o.userId == Store.num(p.get("userId")) && (blank(status) || o.status == Store.intOf(status, -1))) {
                    all.add(listed(st, o));
                }
            }
            return reply(200, all.isEmpty() ? null : Store.page(all, p.get("currentPage"), 10));
        });
        s.route("order/detail/next", p -> {
            Store.Order o = st.order(p.get("orderId"));
            if (o == null) {
                return reply(20005, null);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("receiver", o.receiver);
            d.put("telPhone", o.telPhone);
            d.put("address", o.address);
            d.put("addressInfo", o.addressInfo);
            d.put("prodsMoney", o.prodsMoney);
            d.put("freight", o.freight);
            d.put("orderCode", o.code);
            d.put("orderTime", o.createTime);
            d.put("remark", o.remark);
            List<Object> cou = new ArrayList<>();
            if (o.couponRecordId != 0) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("couponAmount", o.couponAmount);
                c.put("cateName", o.couponCateName);
                cou.add(c);
            }
            d.put("couList", cou);
            List<Object> prods = new ArrayList<>();
            for (Store.OrderItem it : o.items) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("prodName", it.prodName);
                m.put("prodNum", it.num);
                m.put("priceNow", it.price);
                m.put("prodImg", st.img(it.prodImg));
                prods.add(m);
            }
            d.put("orderProds", prods);
            return reply(200, d);
        });
        s.route("order/delete", p -> {
            Store.Order o = st.order(p.get("orderId"));
            if (o == null || !(o.status == 0 || o.status == 7 || o.status == 8)) {
                return reply(20005, null);
            }
            st.orders.remove(o);
            return reply(20004, null);
        });
        s.route("send/logistics", p -> {
            Store.Order o = st.order(p.get("recordId"));
            Map<String, Object> d = new LinkedHashMap<>();
            boolean shipped = o != null && o.status >= 4 && !o.track.isEmpty();
            d.put("logiCompany", shipped ? o.logiCompany : "");
            d.put("nu", shipped ? o.nu : "");
            d.put("message", shipped ? "" : "暂无物流信息");
            d.put("data", shipped ? o.track : null);
            return reply(200, d);
        });
        s.route("send/confirm", p -> {
            Store.Order o = st.order(p.get("orderId"));
            if (o == null || o.status != 4) {
                return reply(20005, null);
            }
            o.status = 7;
            Store.User u = st.user(String.valueOf(o.userId));
            int points = (int) Math.floor(o.prodsMoney) * Math.max(1, st.seed.pointsPerYuan);
            u.score += points;
            u.growth += points;
            return reply(20006, null);
        });
        s.route("evaluate/insertadd", p -> {
            Store.Order o = st.order(p.get("orderId"));
            if (o == null || o.status != 7 || o.userId != Store.num(p.get("userId")) || blank(p.get("content"))) {
                return reply(200, false);
            }
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", st.newId());
            e.put("userId", o.userId);
            e.put("shopId", Store.num(p.get("shopId")));
            e.put("createTime", System.currentTimeMillis());
            e.put("content", p.get("content"));
            e.put("isDel", 0);
            for (String k : new String[]{"orderFraction", "attitudeFraction", "appearanceFraction", "speedFraction", "anonymous"}) {
                e.put(k, Store.intOf(p.get(k), 0));
            }
            e.put("orderId", o.id);
            o.evaluation = e;
            o.status = 8;
            return reply(200, true);
        });
        s.route("evaluate/selectadd", p -> {
            Store.Order o = st.order(p.get("orderId"));
            List<Object> out = new ArrayList<>();
            if (o != null && o.evaluation != null) {
                out.add(o.evaluation);
            }
            return reply(200, out);
        });
        // ---- refunds ----
        s.route("serve/add", p -> {
            Store.Order o = st.order(p.get("orderId"));
            Store.OrderItem item = null;
            if (o != null) {
                for (Store.OrderItem it : o.items) {
                    if (it.prodId == Store.num(p.get("prodId"))) {
                        item = it;
                    }
                }
            }
            if (item == null || o.userId != Store.num(p.get("userId")) || !(o.status == 2 || o.status == 4)) {
                return reply(20005, null);
            }
            Store.Refund r = new Store.Refund();
            r.id = st.newId();
            r.userId = o.userId;
            r.orderId = o.id;
            r.prodId = item.prodId;
            r.recordId = Store.num(p.get("recordId"));
            r.shopId = Store.num(p.get("shopId"));
            r.serveCode = "TK" + r.id;
            r.reason = p.get("returnReason");
            r.userTel = p.get("userTel");
            r.img = p.get("returnImg");
            r.prodName = item.prodName;
            r.prodImg = item.prodImg;
            r.prodAttribute = item.attr;
            r.money = item.price * item.num;
            r.orderTime = o.createTime;
            r.returnTime = System.currentTimeMillis();
            st.refunds.add(r);
            return reply(20002, null);
        });
        s.route("serve/return", p -> {
            List<Object> all = new ArrayList<>();
            for (int i = st.refunds.size() - 1; i >= 0; i--) {
                Store.Refund r = st.refunds.get(i);
                if (r.userId == Store.num(p.get("userId"))) {
                    all.add(refund(st, r));
                }
            }
            return reply(200, all.isEmpty() ? null : Store.page(all, p.get("currentPage"), 10));
        });
        s.route("serve/status", p -> {
            for (Store.Refund r : st.refunds) {
                if (r.userId == Store.num(p.get("userId")) && r.orderId == Store.num(p.get("orderId")) && r.prodId == Store.num(p.get("prodId"))) {
                    Map<String, Object> d = refund(st, r);
                    d.put("returnReason", r.reason);
                    d.put("money", r.money);
                    d.put("returnMoney", r.serveStatus == 4 ? r.money : 0);
                    d.put("submitTime", r.returnTime);
                    d.put("dealTime", r.serveStatus > 1 ? r.returnTime : null);
                    d.put("attribute", r.prodAttribute);
                    return reply(200, d);
                }
            }
            return reply(200, null);
        });
        s.route("serve/cancelrefund", p -> reply(st.refunds.removeIf(r -> r.id == Store.num(p.get("id"))) ? 2000 : 20005, null));
        // ---- coupons ----
        s.route("coupon/count", p -> {
            int notUse = 0, inUse = 0, overUse = 0;
            for (Store.Coupon c : st.coupons) {
                if (c.userId == Store.num(p.get("userId"))) {
                    if (c.used) {
                        inUse++;
                    } else if (usable(c)) {
                        notUse++;
                    } else {
                        overUse++;
                    }
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("notUse", notUse);
            d.put("inUse", inUse);
            d.put("overUse", overUse);
            return reply(200, d);
        });
        s.route("coupon/type", p -> {
            int isUse = Store.intOf(p.get("isUse"), 1);
            List<Object> out = new ArrayList<>();
            for (Store.Coupon c : st.coupons) {
                int kind = c.used ? 2 : usable(c) ? 1 : 3;
                if (c.userId == Store.num(p.get("userId")) && kind == isUse) {
                    out.add(coupon(c));
                }
            }
            return reply(200, out);
        });
        s.route("coupon/send", p -> reply(200, new ArrayList<>()));
        // ---- vouchers (exchange codes of the H5 purchase) ----
        s.route("weixin/exchange", p -> {
            Store.User u = st.user(p.get("babyuserId"));
            if (u == null) {
                return reply(10002, null);
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("babyid", st.newId());
            v.put("babyuserId", u.id);
            v.put("babyName", u.name);
            v.put("babyTel", u.tel);
            v.put("babyaddress", st.seed.shop.get("shopName"));
            v.put("babycode", String.format("%08d", new java.util.Random().nextInt(100000000)));
            v.put("babytype", 1);
            st.vouchers.add(v);
            return reply(200, v);
        });
        s.route("weixin/exchangecount", p -> {
            int unused = 0, used = 0;
            for (Map<String, Object> v : st.vouchers) {
                if (Store.num(String.valueOf(v.get("babyuserId"))) == Store.num(p.get("babyuserId"))) {
                    if (((Number) v.get("babytype")).intValue() == 1) {
                        unused++;
                    } else {
                        used++;
                    }
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("number", unused);
            d.put("usenumber", used);
            return reply(200, d);
        });
        s.route("weixin/exchangecode", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : st.vouchers) {
                if (Store.num(String.valueOf(v.get("babyuserId"))) == Store.num(p.get("babyuserId"))
                        && ((Number) v.get("babytype")).intValue() == Store.intOf(p.get("babytype"), 1)) {
                    out.add(v);
                }
            }
            return reply(200, out);
        });
        // ---- pay: what the pay SDKs take; nothing is marked paid here ----
        s.route("appPay/aliAppPay", p -> "app_id=local&method=alipay.trade.app.pay&out_trade_no=" + p.getOrDefault("out_trade_no", "")
                + "&subject=" + p.getOrDefault("subject", "") + "&total_amount=" + amount(st, p.get("out_trade_no")));
        s.route("appPay/weiXinAppPay", p -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("appid", p.getOrDefault("appid", ""));
            d.put("partnerid", "local");
            d.put("prepayid", "prepay-" + p.getOrDefault("out_trade_no", ""));
            d.put("package", "Sign=WXPay");
            d.put("noncestr", Long.toHexString(System.nanoTime()));
            d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay's app payment takes a sign computed from the other fields and checks it;
            // this stub sends fixed text in its place and computes no signature.
            d.put("sign", "unsigned");
            return ShopServer.GSON.toJson(d);
        });
        s.route("appPay/yiWangTongAppPay", p -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("orderNo", p.getOrDefault("out_trade_no", ""));
            d.put("userId", p.getOrDefault("userId", ""));
            d.put("amount", amount(st, p.get("out_trade_no")));
            return ShopServer.GSON.toJson(d);
        });
    }

    static String amount(Store st, String code) {
        for (Store.Order o : st.orders) {
            if (o.code.equals(code)) {
                return String.format("%.2f", o.prodsMoney + o.freight - o.couponAmount);
            }
        }
        return "0.00";
    }

    /** The spec string as the cart keeps it: as sent, "" for none. */
    static String attr(String a) {
        return a == null || "null".equals(a) ? "" : a;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    static List<Long> ids(String list) {
        List<Long> out = new ArrayList<>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (Store.num(id) > 0) {
                    out.add(Store.num(id));
                }
            }
        }
        return out;
    }

    static List<Store.CartRow> rows(Store st, Map<String, String> p) {
        List<Long> ids = ids(p.get("cartIdString"));
        List<Store.CartRow> out = new ArrayList<>();
        for (Store.CartRow c : st.carts) {
            if (c.userId == Store.num(p.get("userId")) && ids.contains(c.cartId)) {
                out.add(c);
            }
        }
        return out;
    }

    static double money(Store st, List<Store.CartRow> rows) {
        double sum = 0;
        for (Store.CartRow c : rows) {
            sum += st.product(String.valueOf(c.prodId)).priceNow * c.num;
        }
        return Math.round(sum * 100) / 100.0;
    }

    static double freight(Store st, double money) {
        return money >= st.seed.freeFreightOver ? 0 : st.seed.freight;
    }

    static boolean usable(Store.Coupon c) {
        long now = System.currentTimeMillis();
        return !c.used && now >= c.startTime && now <= c.endTime;
    }

    static Store.Address recent(Store st, long userId) {
        Store.Address best = null;
        for (Store.Address a : st.addresses) {
            if (a.userId == userId && (best == null || a.usedAt >= best.usedAt)) {
                best = a;
            }
        }
        return best;
    }

    static void fill(Store.Address a, Map<String, String> p) {
        a.receiver = p.get("receiver");
        a.telPhone = p.get("telPhone");
        a.address = p.get("address");
        a.addressInfo = p.getOrDefault("addressInfo", "");
        a.gender = Store.intOf(p.get("gender"), 0);
        a.label = Store.intOf(p.get("label"), 0);
    }

    static Map<String, Object> address(Store.Address a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("receiver", a.receiver);
        m.put("telPhone", a.telPhone);
        m.put("address", a.address);
        m.put("addressInfo", a.addressInfo);
        m.put("gender", a.gender);
        m.put("label", a.label);
        return m;
    }

    static Map<String, Object> coupon(Store.Coupon c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cid", c.recordId);
        m.put("name", c.name);
        m.put("cateName", c.cateName);
        m.put("couponAmount", c.couponAmount);
        m.put("conditionAmount", c.conditionAmount);
        m.put("startTime", c.startTime);
        m.put("endTime", c.endTime);
        return m;
    }

    static Map<String, Object> listed(Store st, Store.Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        int count = 0;
        List<Object> prods = new ArrayList<>();
        for (Store.OrderItem it : o.items) {
            count += it.num;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", it.prodId);
            p.put("prodName", it.prodName);
            p.put("prodImg", st.img(it.prodImg));
            p.put("prodAttribute", it.attr);
            p.put("prodNum", it.num);
            p.put("priceNow", it.price);
            p.put("createTime", o.createTime);
            prods.add(p);
        }
        m.put("orderId", o.id);
        m.put("orderCode", o.code);
        m.put("prodsMoney", o.prodsMoney);
        m.put("orderProdNum", count);
        m.put("weight", 0.5 * count);
        m.put("freight", o.freight);
        m.put("totalMoney", o.prodsMoney + o.freight - o.couponAmount);
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("orderId", o.id);
        shop.put("orderStatus", o.status);
        shop.put("reocrdId", o.id);
        shop.put("shopId", 79);
        shop.put("orderProds", prods);
        List<Object> shops = new ArrayList<>();
        shops.add(shop);
        m.put("shopListInfo", shops);
        return m;
    }

    static Map<String, Object> refund(Store st, Store.Refund r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("serveCode", r.serveCode);
        m.put("prodName", r.prodName);
        m.put("prodImg", st.img(r.prodImg));
        m.put("prodAttribute", r.prodAttribute);
        m.put("orderTime", r.orderTime);
        m.put("returnTime", r.returnTime);
        m.put("serveStatus", r.serveStatus);
        m.put("orderId", r.orderId);
        m.put("shopId", r.shopId);
        m.put("prodId", r.prodId);
        m.put("recordId", r.recordId);
        m.put("userId", r.userId);
        return m;
    }
}
