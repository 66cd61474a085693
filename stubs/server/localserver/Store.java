/*
 * Part of the stand-in for the shop's servers (see ShopServer): the state, in memory, seeded from stubs/server/seed.json.
 */
package localserver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    // ---- seed (read from seed.json) ----
    public static class Category {
        public long id;
        public String cateName, cateImg, description, url;
        public int type;
        public List<Category> children = new ArrayList<>();
    }

    public static class Product {
        public long id, cateId;
        public String prodName, prodImg, profile, prodAttribute = "", attribute = "", detailImg = "", shufflingImg = "";
        public double priceNow, priceReal;
        public int stock, monthSaleNum, prodSaleNum;
    }

    public static class Audio {
        public long id, cateId;
        public String prodName, prodImg, attribute, audioUrl, profile, speaker;
        public int isAudition, duration, prodLookNmu;
    }

    public static class Course {
        public long id;
        public String cateName, cateImg, description, title, applepiePrice;
        public int type;
        public List<Audio> audios = new ArrayList<>();
    }

    public static class Seed {
        public Map<String, Object> shop;
        public List<Category> categories;
        public List<Product> products;
        public List<Map<String, Object>> banners, centerAds, advertisement, studyHome, klbanner, popcornGifts, newUserCoupons;
        public Map<String, List<Map<String, Object>>> recommend;
        public Map<String, List<Map<String, Object>>> levelGifts;
        public List<Course> courses;
        public List<Map<String, Object>> activationCodes;
        public double freight, freeFreightOver;
        public int popcornPerListen, pointsPerYuan, bookMarksForMembership;
    }

    // ---- what the users make ----
    public static class User {
        public long id;
        public String tel = "", pwd = "", name = "", img = "", sid = "", userCode;
        public boolean renamed;
        public int score, growth, popcorn, bookMark;
        public Map<String, String> openIds = new HashMap<>();
        /**
         * The agent programme (inviter/*), per user: what the user's invitations earned (invited people, their points, the
         * happy-study months and count) and how much of each the user already asked out.
         */
        public int invitees, inviteesOut, happyMonths, happyMonthsOut, happyCount, happyCountOut;
        public double invitePoints, invitePointsOut;
    }

    public static class Sms {
        public String code;
        public long sentAt, expiresAt;
    }

    public static class CartRow {
        public long cartId, userId, prodId;
        public String attr = "";
        public int num;
    }

    public static class OrderItem {
        public long prodId;
        public String prodName, prodImg, attr;
        public int num;
        public double price;
    }

    public static class Order {
        public long id, userId, addressId, createTime, couponRecordId;
        public String code, remark, receiver, telPhone, address, addressInfo, logiCompany = "", nu = "";
        public int status;
        public double prodsMoney, freight, couponAmount;
        public String couponCateName;
        public List<OrderItem> items = new ArrayList<>();
        public List<Map<String, Object>> track = new ArrayList<>();
        public Map<String, Object> evaluation;
    }

    public static class Address {
        public long id, userId, usedAt;
        public String receiver, telPhone, address, addressInfo, coordinate;
        public int gender, label;
    }

    public static class Coupon {
        public long recordId, userId, startTime, endTime;
        public String name, cateName;
        public int couponAmount;
        public double conditionAmount;
        public boolean used;
    }

    public static class Refund {
        public long id, userId, orderId, prodId, recordId, shopId, returnTime, orderTime;
        public String serveCode, reason, userTel, img, prodName, prodImg, prodAttribute;
        public int serveStatus = 1;
        public double money;
    }

    String base;
    public Seed seed;
    public final List<User> users = new ArrayList<>();
    public final Map<String, Sms> sms = new HashMap<>();
    public final List<CartRow> carts = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final Set<String> favorites = new HashSet<>();
    public final Set<String> audioLikes = new HashSet<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Refund> refunds = new ArrayList<>();
    public final List<Map<String, Object>> giftClaims = new ArrayList<>();
    public final List<Map<String, Object>> popcornLog = new ArrayList<>();
    public final List<Map<String, Object>> comments = new ArrayList<>();
    public final List<Map<String, Object>> studyOrders = new ArrayList<>();
    public final List<Map<String, Object>> withdrawals = new ArrayList<>();
    public final List<Map<String, Object>> vouchers = new ArrayList<>();
    /** "userId:cateId" -> end of the course's entitlement (ms). */
    public final Map<String, Long> entitlements = new HashMap<>();
    public final Set<String> usedCodes = new HashSet<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private long nextId = 1000;

    static Store load() throws IOException {
        Store s = new Store();
        String file = System.getProperty("seed", "stubs/server/seed.json");
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
            s.seed = ShopServer.GSON.fromJson(r, Seed.class);
        }
        return s;
    }

    public synchronized long newId() {
        return ++nextId;
    }

    /** An image named in the seed ("img/x.png", or a comma list of them) as a URL of this server. */
    String img(String rel) {
        if (rel == null || rel.isEmpty()) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        for (String one : rel.split(",")) {
            if (b.length() > 0) {
                b.append(',');
            }
            b.append(one.startsWith("http") ? one : base + one);
        }
        return b.toString();
    }

    /** Copies a seed map, turning its image fields ("...Img", "img") into URLs of this server. */
    Map<String, Object> withImages(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>(m);
        for (Map.Entry<String, Object> e : out.entrySet()) {
            if ((e.getKey().endsWith("Img") || e.getKey().equals("img")) && e.getValue() instanceof String) {
                e.setValue(img((String) e.getValue()));
            }
        }
        return out;
    }

    public User user(String id) {
        long n = num(id);
        for (User u : users) {
            if (u.id == n) {
                return u;
            }
        }
        return null;
    }

    public User userByTel(String tel) {
        for (User u : users) {
            if (tel != null && !tel.isEmpty() && tel.equals(u.tel)) {
                return u;
            }
        }
        return null;
    }

    public User newUser(String tel) {
        User u = new User();
        u.id = newId();
        u.tel = tel == null ? "" : tel;
        u.name = u.tel.length() == 11 ? u.tel.substring(0, 3) + "****" + u.tel.substring(7) : "用户" + u.id;
        u.img = img("img/avatar.png");
        users.add(u);
        long now = System.currentTimeMillis();
        if (seed.newUserCoupons != null) {
            for (Map<String, Object> t : seed.newUserCoupons) {
                Coupon c = new Coupon();
                c.recordId = newId();
                c.userId = u.id;
                c.name = (String) t.get("name");
                c.cateName = (String) t.get("cateName");
                c.couponAmount = ((Number) t.get("couponAmount")).intValue();
                c.conditionAmount = ((Number) t.get("conditionAmount")).doubleValue();
                c.startTime = now;
                c.endTime = now + ((Number) t.get("days")).longValue() * 86400000L;
                coupons.add(c);
            }
        }
        return u;
    }

    public Product product(String id) {
        long n = num(id);
        for (Product p : seed.products) {
            if (p.id == n) {
                return p;
            }
        }
        return null;
    }

    public Order order(String id) {
        long n = num(id);
        for (Order o : orders) {
            if (o.id == n) {
                return o;
            }
        }
        return null;
    }

    public Course course(String id) {
        long n = num(id);
        for (Course c : seed.courses) {
            if (c.id == n) {
                return c;
            }
        }
        return null;
    }

    public Audio audio(String id) {
        long n = num(id);
        for (Course c : seed.courses) {
            for (Audio a : c.audios) {
                if (a.id == n) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The shop's side of an order that only the shop moves on: shipping it (status 2 to 4). */
    public boolean ship(long orderId, String company, String trackingNo) {
        Order o = order(String.valueOf(orderId));
        if (o == null || o.status != 2) {
            return false;
        }
        o.status = 4;
        o.logiCompany = company;
        o.nu = trackingNo;
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("context", "快件已从仓库发出");
        step.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        step.put("status", "在途");
        o.track.add(0, step);
        return true;
    }

    /**
     * The shop's side of a gift claimed with points or popcorn (a record of giftClaims or popcornLog): shipping it.
     * The record keeps the company, the tracking number and the parcel's first step, which send/receive answers.
     */
    public void shipGift(Map<String, Object> record, String company, String trackingNo) {
        record.put("logisticsCompany", company);
        record.put("logisticsNo", trackingNo);
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("context", "快件已从仓库发出");
        step.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        List<Map<String, Object>> track = new ArrayList<>();
        track.add(step);
        record.put("track", track);
    }

    static long num(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static int intOf(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** One page of a list, in the shape the app reads: {pages, currentPage, results}. */
    static Map<String, Object> page(List<?> all, String currentPage, int size) {
        int pages = Math.max(1, (all.size() + size - 1) / size);
        int cur = Math.max(1, intOf(currentPage, 1));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pages", pages);
        m.put("currentPage", cur);
        m.put("total", all.size());
        int from = Math.min(all.size(), (cur - 1) * size);
        m.put("results", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return m;
    }
}
