/*
 * Part of the stand-in for the shop's servers (see ShopServer): member gifts, happy-study courses (entitlements,
 * subscriptions, activation codes, comments), popcorn, bamboo slips, the agent programme and file uploads (the
 * cloud-storage upload the app's Qiniu SDK makes, pointed at this server).
 */
package localserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static localserver.ShopServer.reply;

class Extras {

    static void register(ShopServer s) {
        Store st = s.store;
        // ---- member level gifts ----
        s.route("gift/status", p -> {
            StringBuilder levels = new StringBuilder();
            for (Map<String, Object> c : st.giftClaims) {
                if (c.get("userId").equals(Store.num(p.get("userId")))) {
                    levels.append(levels.length() > 0 ? "," : "").append(c.get("level"));
                }
            }
            return reply(200, levels.toString());
        });
        s.route("gift/select", p -> reply(200, Catalogue.images(st, st.seed.levelGifts.get(p.getOrDefault("userLevel", "")))));
        s.route("gift/record", p -> {
            Store.User u = st.user(p.get("userId"));
            Map<String, Object> gift = null;
            String level = null;
            for (Map.Entry<String, List<Map<String, Object>>> e : st.seed.levelGifts.entrySet()) {
                for (Map<String, Object> g : e.getValue()) {
                    if (Store.num(String.valueOf(((Number) g.get("id")).longValue())) == Store.num(p.get("giftId"))) {
                        gift = g;
                        level = e.getKey();
                    }
                }
            }
            if (u == null || gift == null || Store.num(p.get("addressId")) <= 0 || Account.level(u.growth) < Store.intOf(level, 99)) {
                return reply(20005, null);
            }
            int cost = ((Number) gift.get("userScore")).intValue();
            if (u.score < cost) {
                return reply(10026, null);
            }
            u.score -= cost;
            Map<String, Object> c = st.withImages(gift);
            c.put("userId", u.id);
            c.put("level", level);
            c.put("addressId", Store.num(p.get("addressId")));
            c.put("createTime", System.currentTimeMillis());
            c.put("logisticsCompany", "");
            c.put("logisticsNo", "");
            st.giftClaims.add(c);
            return reply(20002, null);
        });
        s.route("gift/receive", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : st.giftClaims) {
                if (c.get("userId").equals(Store.num(p.get("userId")))) {
                    out.add(c);
                }
            }
            return reply(200, out);
        });
        s.route("send/receive", p -> {
            // a gift shipment (Store.shipGift) known by its company and tracking number; any other has no information
            Map<String, Object> d = new LinkedHashMap<>();
            String no = p.getOrDefault("logisticsNo", ""), company = p.getOrDefault("logisticsCompany", "");
            List<Map<String, Object>> shipped = new ArrayList<>(st.giftClaims);
            shipped.addAll(st.popcornLog);
            for (Map<String, Object> r : shipped) {
                if (!no.isEmpty() && no.equals(r.get("logisticsNo")) && company.equals(r.get("logisticsCompany"))) {
                    d.put("logiCompany", company);
                    d.put("nu", no);
                    d.put("data", r.get("track"));
                    return reply(200, d);
                }
            }
            d.put("logiCompany", "");
            d.put("nu", "");
            d.put("message", "暂无物流信息");
            return reply(200, d);
        });
        // ---- happy study ----
        s.route("klhomepage/selectlist", p -> reply(200, Catalogue.images(st, st.seed.studyHome)));
        s.route("ads/klbanner", p -> reply(200, Catalogue.images(st, st.seed.klbanner)));
        s.route("learn/cate/list", p -> {
            List<Object> out = new ArrayList<>();
            for (Store.Course c : st.seed.courses) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.id);
                m.put("cateName", c.cateName);
                m.put("cateImg", st.img(c.cateImg));
                m.put("description", c.description);
                m.put("title", c.title);
                out.add(m);
            }
            return reply(200, out);
        });
        s.route("learn/cate/detail", p -> {
            Store.Course c = st.course(p.get("id"));
            if (c == null) {
                return reply(200, null);
            }
            Long end = st.entitlements.get(Store.num(p.get("userId")) + ":" + c.id);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", c.id);
            d.put("cateName", c.cateName);
            d.put("cateImg", st.img(c.cateImg));
            d.put("description", c.description);
            d.put("isOver", end != null && end > System.currentTimeMillis() ? 0 : 1);
            d.put("endTime", end == null ? 0 : end);
            d.put("type", c.type);
            d.put("applepiePrice", c.applepiePrice);
            return reply(200, d);
        });
        s.route("learn/prod/Number", p -> {
            Store.Course c = st.course(p.get("cateId"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("number", c == null ? 0 : c.audios.size());
            return reply(200, d);
        });
        s.route("learn/prod/list", p -> {
            Store.Course c = st.course(p.get("cateId"));
            List<Object> all = new ArrayList<>();
            if (c != null) {
                for (Store.Audio a : c.audios) {
                    if (!"1".equals(p.get("isAudition")) || a.isAudition == 1) {
                        all.add(audio(st, a, p.get("userId")));
                    }
                }
            }
            return reply(200, Store.page(all, p.get("currentPage"), Math.max(1, Store.intOf(p.get("limitNum"), 10))));
        });
        ShopServer.Route detail = p -> {
            Store.Audio a = st.audio(p.get("id"));
            return reply(200, a == null ? null : audio(st, a, p.get("userId")));
        };
        s.route("learn/prod/v2/audiodetail", detail);
        s.route("learn/prod/v3/audiodetail", detail);
        s.route("learn/prod/detail", p -> {
            Store.Audio a = st.audio(p.get("id"));
            Store.Course c = a == null ? null : st.course(String.valueOf(a.cateId));
            if (c == null) {
                return reply(200, null);
            }
            // the next (status 1) or previous (2) item the user may play: a free-trial item, or any item of a course
            // the user holds (the players' isAudition flag doesn't say which list they came from)
            Long end = st.entitlements.get(Store.num(p.get("userId")) + ":" + c.id);
            boolean all = end != null && end > System.currentTimeMillis();
            int step = "2".equals(p.get("status")) ? -1 : 1;
            for (int i = c.audios.indexOf(a) + step; i >= 0 && i < c.audios.size(); i += step) {
                if (all || c.audios.get(i).isAudition == 1) {
                    return reply(200, audio(st, c.audios.get(i), p.get("userId")));
                }
            }
            return reply(200, null);
        });
        s.route("learn/prod/Browse", p -> {
            Store.Audio a = st.audio(p.get("id"));
            if (a != null) {
                a.prodLookNmu++;
            }
            return reply(200, null);
        });
        s.route("favo/status", p -> {
            String key = Store.num(p.get("userId")) + ":" + Store.num(p.get("id"));
            if (st.audioLikes.remove(key)) {
                return reply(40001, null);
            }
            st.audioLikes.add(key);
            return reply(60001, null);
        });
        s.route("learn/comment/list", p -> {
            List<Object> all = new ArrayList<>();
            for (int i = st.comments.size() - 1; i >= 0; i--) {
                if (st.comments.get(i).get("topicId").equals(Store.num(p.get("topicId")))) {
                    all.add(st.comments.get(i));
                }
            }
            return reply(200, all.isEmpty() ? null : Store.page(all, p.get("currentPage"), 10));
        });
        s.route("learn/comment/add", p -> {
            Store.User u = st.user(p.get("userId"));
            if (u == null || Orders.blank(p.get("content")) || st.audio(p.get("topicId")) == null) {
                return reply(20005, null);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("topicId", Store.num(p.get("topicId")));
            c.put("userName", u.name);
            c.put("userImg", u.img);
            c.put("content", p.get("content"));
            c.put("createTime", System.currentTimeMillis());
            st.comments.add(c);
            return reply(200, null);
        });
        s.route("learn/order/v1/sub", p -> {
            Store.User u = st.user(p.get("userId"));
            Store.Course c = st.course(p.get("cateId"));
            if (u == null || c == null) {
                return reply(20005, null);
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("orderCode", "KL" + st.newId());
            o.put("userId", u.id);
            o.put("cateId", c.id);
            o.put("month", Store.intOf(p.get("month"), 0));
            o.put("price", p.get("price"));
            o.put("paid", false);
            st.studyOrders.add(o);
            return reply(20002, o.get("orderCode"));
        });
        s.route("activate/activateColumn", p -> {
            Store.User u = st.user(p.get("userId"));
            String code = p.getOrDefault("code", "").trim();
            for (Map<String, Object> c : st.seed.activationCodes) {
                if (c.get("code").equals(code) && u != null) {
                    if (!st.usedCodes.add(code)) {
                        return reply(200, "1");
                    }
                    String key = u.id + ":" + ((Number) c.get("cateId")).longValue();
                    long from = Math.max(System.currentTimeMillis(), st.entitlements.getOrDefault(key, 0L));
                    st.entitlements.put(key, from + ((Number) c.get("days")).longValue() * 86400000L);
                    return reply(200, "2");
                }
            }
            return reply(200, "0");
        });
        // ---- popcorn ----
        s.route("klpopcorn/insertPopcorn", p -> {
            Store.User u = st.user(p.get("userId"));
            if (u == null) {
                return reply(20005, null);
            }
            // listening earns popcorn once a day
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            for (Map<String, Object> r : st.popcornLog) {
                if (r.get("userId").equals(u.id) && "收听奖励".equals(r.get("name"))
                        && day.format(new Date()).equals(day.format(new Date((Long) r.get("createTime"))))) {
                    return reply(20005, null);
                }
            }
            u.popcorn += st.seed.popcornPerListen;
            popcorn(st, u, "收听奖励", st.seed.popcornPerListen, false, null);
            return reply(200, null);
        });
        s.route("klpopcorn/total", p -> {
            Store.User u = st.user(p.get("userId"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("total", String.valueOf(u == null ? 0 : u.popcorn));
            return reply(200, d);
        });
        s.route("klgift/giftList", p -> reply(200, Catalogue.images(st, st.seed.popcornGifts)));
        s.route("klgift/selectGiftId", p -> {
            Map<String, Object> g = popcornGift(st, p.get("id"));
            return reply(200, g == null ? null : st.withImages(g));
        });
        ShopServer.Route receive = p -> {
            Store.User u = st.user(p.get("userId"));
            Map<String, Object> g = popcornGift(st, p.get("giftId"));
            boolean goods = p.containsKey("addressId");
            if (u == null || g == null || (goods && Store.num(p.get("addressId")) <= 0)) {
                return reply(20005, null);
            }
            int cost = ((Number) g.get("number")).intValue();
            if (u.popcorn < cost) {
                return reply(10026, null);
            }
            u.popcorn -= cost;
            popcorn(st, u, (String) g.get("name"), cost, true, goods ? st.img((String) g.get("img")) : null);
            return reply(200, null);
        };
        s.route("klgift/receiveAudio", receive);
        s.route("klgift/receiveGoods", receive);
        s.route("klpopcorn/record", p -> {
            int income = 0, out = 0;
            for (Map<String, Object> r : popcornOf(st, p)) {
                int n = ((Number) r.get("number")).intValue();
                if (Boolean.TRUE.equals(r.get("spent"))) {
                    out += n;
                } else {
                    income += n;
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("expenditure", out);
            d.put("income", income);
            return reply(200, d);
        });
        s.route("klpopcorn/expenditurelist", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : popcornOf(st, p)) {
                if (Boolean.TRUE.equals(r.get("spent"))) {
                    out.add(r);
                }
            }
            return reply(200, out);
        });
        s.route("klpopcorn/logisticsList", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : st.popcornLog) {
                if (r.get("userId").equals(Store.num(p.get("userId"))) && r.get("img") != null) {
                    out.add(r);
                }
            }
            return reply(200, out);
        });
        // ---- bamboo slips ----
        s.route("bm/user", p -> {
            Store.User u = st.user(p.get("userId"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("bookMark", u == null ? 0 : u.bookMark);
            d.put("rank", u == null ? 1 : Account.level(u.growth) >= 3 ? 3 : Account.level(u.growth));
            return reply(200, d);
        });
        s.route("br/add", p -> {
            Store.User u = st.user(p.get("userId"));
            if (u == null) {
                return reply(20005, null);
            }
            if (u.bookMark < st.seed.bookMarksForMembership) {
                return reply(3000, null);
            }
            u.bookMark -= st.seed.bookMarksForMembership;
            for (Store.Course c : st.seed.courses) {
                String key = u.id + ":" + c.id;
                st.entitlements.put(key, Math.max(System.currentTimeMillis(), st.entitlements.getOrDefault(key, 0L)) + 30 * 86400000L);
            }
            return reply(20002, null);
        });
        s.route("br/cash", p -> {
            Store.User u = st.user(p.get("userId"));
            // bookMark is the number of bamboo slips (ten bookmarks each) to cash out
            int n = Store.intOf(p.get("bookMark"), 0);
            if (u == null || n <= 0 || Orders.blank(p.get("account"))) {
                return reply(20005, null);
            }
            if (n * 10 > u.bookMark) {
                return reply(4000, null);
            }
            u.bookMark -= n * 10;
            return reply(20002, null);
        });
        // ---- agents and invitations ----
        s.route("inviter/list", p -> {
            Store.User u = st.user(p.get("userId"));
            if (u == null || u.userCode == null) {
                return reply(200, null);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userCode", u.userCode);
            return reply(200, d);
        });
        s.route("inviter/insertinviteuser", p -> {
            Store.User u = st.user(p.get("userId"));
            if (u == null || Orders.blank(p.get("userTel"))) {
                return reply(20005, null);
            }
            if (u.userCode == null) {
                u.userCode = "JB" + Long.toString(u.id * 7919 + 100000, 36).toUpperCase();
            }
            return reply(200, u.userCode);
        });
        s.route("inviter/happyExtension", p -> {
            Store.User u = agent(st, p);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("total", String.valueOf(u.happyMonths));
            d.put("notSurplusNumber", String.valueOf(u.happyMonths - u.happyMonthsOut));
            d.put("surplusNumber", String.valueOf(u.happyMonthsOut));
            d.put("totals", String.valueOf(u.happyCount));
            d.put("notSurplusNumbers", String.valueOf(u.happyCount - u.happyCountOut));
            d.put("surplusNumbers", String.valueOf(u.happyCountOut));
            return reply(200, d);
        });
        s.route("inviter/total", p -> {
            Store.User u = agent(st, p);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("total", String.valueOf(u.invitees));
            d.put("nonpayment", String.valueOf(u.invitees - u.inviteesOut));
            d.put("playmoney", String.valueOf(u.inviteesOut));
            d.put("sumPoint", money(u.invitePoints));
            d.put("notAsexchangePoint", money(u.invitePoints - u.invitePointsOut));
            d.put("asexchangePoint", money(u.invitePointsOut));
            return reply(200, d);
        });
        // a request to pay out part of what is not yet asked out (type 1 people, 2 points; 3 months, 4 count), to an
        // Alipay or WeChat account; data "200" when taken, "20005" for a wrong request, "4000" above what is left
        s.route("inviter/withdrawals", p -> withdraw(st, p, 1, 2));
        s.route("inviter/happyWithDrawals", p -> withdraw(st, p, 3, 4));
    }

    /** The user asked about; one who is unknown has earned nothing. */
    static Store.User agent(Store st, Map<String, String> p) {
        Store.User u = st.user(p.get("userId"));
        return u == null ? new Store.User() : u;
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    static Map<String, Object> withdraw(Store st, Map<String, String> p, int... types) {
        Store.User u = st.user(p.get("userId"));
        int type = Store.intOf(p.get("type"), 0);
        double n;
        try {
            n = Double.parseDouble(p.getOrDefault("number", "").trim());
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (u == null || (type != types[0] && type != types[1]) || !(n > 0) || (type != 2 && n != Math.floor(n))
                || (Orders.blank(p.get("Alipay")) && Orders.blank(p.get("WeChat")))) {
            return reply(200, "20005");
        }
        synchronized (st) {
            double left = type == 1 ? u.invitees - u.inviteesOut : type == 2 ? u.invitePoints - u.invitePointsOut
                    : type == 3 ? u.happyMonths - u.happyMonthsOut : u.happyCount - u.happyCountOut;
            if (n > left + 1e-9) {
                return reply(200, "4000");
            }
            if (type == 1) {
                u.inviteesOut += (int) n;
            } else if (type == 2) {
                u.invitePointsOut += n;
            } else if (type == 3) {
                u.happyMonthsOut += (int) n;
            } else {
                u.happyCountOut += (int) n;
            }
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("userId", u.id);
            w.put("type", type);
            w.put("number", n);
            w.put("Alipay", Orders.blank(p.get("Alipay")) ? "" : p.get("Alipay"));
            w.put("WeChat", Orders.blank(p.get("WeChat")) ? "" : p.get("WeChat"));
            w.put("createTime", System.currentTimeMillis());
            st.withdrawals.add(w);
        }
        return reply(200, "200");
    }

    static Map<String, Object> audio(Store st, Store.Audio a, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        Long end = st.entitlements.get(Store.num(userId) + ":" + a.cateId);
        int likes = 0, comments = 0;
        for (String k : st.audioLikes) {
            if (k.endsWith(":" + a.id)) {
                likes++;
            }
        }
        for (Map<String, Object> c : st.comments) {
            if (c.get("topicId").equals(a.id)) {
                comments++;
            }
        }
        m.put("id", a.id);
        m.put("prodName", a.prodName);
        m.put("prodImg", st.img(a.prodImg));
        m.put("attribute", a.attribute);
        m.put("prodLookNmu", a.prodLookNmu);
        m.put("isFavorite", st.audioLikes.contains(Store.num(userId) + ":" + a.id) ? 1 : 0);
        m.put("favoriteTotal", likes);
        m.put("commentTotal", comments);
        m.put("isAudition", a.isAudition);
        m.put("isCard", end != null && end > System.currentTimeMillis() ? 1 : 0);
        m.put("audioUrl", st.img(a.audioUrl));
        m.put("profile", a.profile == null ? null : a.profile.replace("src=\"img/", "src=\"" + st.img("img/")));
        m.put("speaker", a.speaker);
        m.put("duration", a.duration);
        m.put("cateId", a.cateId);
        return m;
    }

    static Map<String, Object> popcornGift(Store st, String id) {
        for (Map<String, Object> g : st.seed.popcornGifts) {
            if (((Number) g.get("id")).longValue() == Store.num(id)) {
                return g;
            }
        }
        return null;
    }

    /** A line of the user's popcorn account: number popcorn earned, or spent on a gift (img: one sent by post). */
    static void popcorn(Store st, Store.User u, String name, int number, boolean spent, String img) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userId", u.id);
        r.put("name", name);
        r.put("number", number);
        r.put("spent", spent);
        r.put("img", img);
        r.put("createTime", System.currentTimeMillis());
        r.put("logisticsCompany", "");
        r.put("logisticsNo", "");
        st.popcornLog.add(r);
    }

    static List<Map<String, Object>> popcornOf(Store st, Map<String, String> p) {
        String month = p.getOrDefault("createTimes", "");
        List<Map<String, Object>> out = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
        for (Map<String, Object> r : st.popcornLog) {
            if (r.get("userId").equals(Store.num(p.get("userId")))
                    && (month.isEmpty() || month.equals(f.format(new Date((Long) r.get("createTime")))))) {
                out.add(r);
            }
        }
        return out;
    }

    /** A multipart upload (the cloud-storage form upload): keeps the file and answers {key, hash}. */
    static Map<String, Object> upload(Store st, String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String key = null;
        byte[] file = new byte[0];
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            if (headers.contains("name=\"key\"")) {
                key = value;
            } else if (headers.contains("name=\"file\"")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (key == null || key.isEmpty()) {
            // When the form has no key, this stub makes one from a fresh id, unlike the storage
            // service, which by default names the file after its content hash.
            key = "u" + st.newId();
        }
        st.uploads.put(key, file);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        // The hash here is the hex form of Java's Arrays.hashCode over the bytes, unlike the
        // storage service's form upload, which answers the file's content hash (its etag).
        m.put("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
        return m;
    }
}
