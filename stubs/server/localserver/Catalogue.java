/*
 * Part of the stand-in for the shop's servers (see ShopServer): home page, categories, products, search, favourites.
 */
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static localserver.ShopServer.reply;

class Catalogue {

    static void register(ShopServer s) {
        Store st = s.store;
        s.route("ads/banner/next", p -> reply(200, images(st, st.seed.banners)));
        s.route("ads/center/last", p -> reply(200, images(st, st.seed.centerAds)));
        s.route("ads/Advertisement", p -> reply(200, st.seed.advertisement == null || st.seed.advertisement.isEmpty()
                ? null : st.withImages(st.seed.advertisement.get(0))));
        s.route("recommend/middle", p -> {
            List<Map<String, Object>> blocks = st.seed.recommend.get(p.getOrDefault("site", ""));
            if (blocks == null) {
                return reply(200, null);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : blocks) {
                Map<String, Object> block = new LinkedHashMap<>(b);
                block.put("recommendResList", images(st, (List<Map<String, Object>>) b.get("recommendResList")));
                out.add(block);
            }
            return reply(200, out);
        });
        s.route("prod/favorite/next", p -> {
            List<Object> all = new ArrayList<>();
            for (Store.Product pr : st.seed.products) {
                all.add(brief(st, pr, p.get("userId")));
            }
            Map<String, Object> page = Store.page(all, p.get("currentPage"), 6);
            return reply(200, ((List<?>) page.get("results")).isEmpty() ? null : page);
        });
        s.route("shop/v1/main", p -> {
            Map<String, Object> d = st.withImages(st.seed.shop);
            List<Object> cats = new ArrayList<>();
            for (Store.Category c : st.seed.categories) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.id);
                m.put("cateName", c.cateName);
                m.put("cateSource", 1);
                m.put("createTime", 0);
                m.put("isDel", 0);
                m.put("isShow", 1);
                m.put("superiorId", 0);
                cats.add(m);
            }
            d.put("category", cats);
            return reply(200, d);
        });
        s.route("cate/detailId", p -> {
            for (Store.Category c : st.seed.categories) {
                if (c.id == Store.num(p.get("id"))) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("id", c.id);
                    d.put("cateName", c.cateName);
                    d.put("cateImg", st.img(c.cateImg));
                    d.put("description", c.description);
                    d.put("type", c.type);
                    d.put("url", c.url);
                    List<Object> list = new ArrayList<>();
                    for (Store.Category child : c.children) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("id", child.id);
                        m.put("cateName", child.cateName);
                        m.put("cateImg", st.img(child.cateImg));
                        m.put("superiorId", c.id);
                        list.add(m);
                    }
                    d.put("cateList", list);
                    return reply(200, d);
                }
            }
            return reply(200, null);
        });
        s.route("prod/cate/change", p -> {
            List<Object> all = new ArrayList<>();
            for (Store.Product pr : st.seed.products) {
                if (pr.cateId == Store.num(p.get("cateId"))) {
                    all.add(brief(st, pr, p.get("userId")));
                }
            }
            return reply(200, all.isEmpty() ? null : Store.page(all, p.get("currentPage"), 10));
        });
        s.route("search/prod", p -> {
            String q = p.getOrDefault("queryString", "").trim().toLowerCase();
            List<Object> all = new ArrayList<>();
            for (Store.Product pr : st.seed.products) {
                if (!q.isEmpty() && (pr.prodName.toLowerCase().contains(q) || String.valueOf(pr.profile).toLowerCase().contains(q))) {
                    all.add(brief(st, pr, null));
                }
            }
            if (all.isEmpty()) {
                return reply(200, null);
            }
            Map<String, Object> page = Store.page(all, p.get("currentPage"), 10);
            page.put("prodResList", page.remove("results"));
            return reply(200, page);
        });
        s.route("prod/detail/change", p -> {
            Store.Product pr = st.product(p.get("id"));
            if (pr == null) {
                return reply(200, null);
            }
            Map<String, Object> d = brief(st, pr, p.get("userId"));
            d.put("listImg", st.img(pr.prodImg));
            d.put("monthSaleNum", pr.monthSaleNum);
            d.put("prodSaleNum", pr.prodSaleNum);
            d.put("attribute", pr.attribute);
            d.put("detailImg", st.img(pr.detailImg));
            d.put("shufflingImg", st.img(pr.shufflingImg));
            return reply(200, d);
        });
        s.route("prod/buy/change", p -> {
            Store.Product pr = st.product(p.get("id"));
            List<Object> out = new ArrayList<>();
            for (Store.Product other : st.seed.products) {
                if (pr != null && other != pr && out.size() < 6 && parentOf(st, other.cateId) == parentOf(st, pr.cateId)) {
                    out.add(brief(st, other, p.get("userId")));
                }
            }
            return reply(200, out);
        });
        s.route("favorite/prod/status", p -> {
            if (st.user(p.get("userId")) == null || st.product(p.get("prodId")) == null) {
                return reply(20005, null);
            }
            String key = Store.num(p.get("userId")) + ":" + Store.num(p.get("prodId"));
            if (st.favorites.remove(key)) {
                return reply(40001, null);
            }
            st.favorites.add(key);
            return reply(60001, null);
        });
        s.route("favorite/prod/list", p -> {
            List<Object> out = new ArrayList<>();
            for (Store.Product pr : st.seed.products) {
                if (st.favorites.contains(Store.num(p.get("userId")) + ":" + pr.id)) {
                    Map<String, Object> m = brief(st, pr, p.get("userId"));
                    m.put("prodSource", 3);
                    out.add(m);
                }
            }
            return reply(200, out);
        });
        s.route("common/getIMToken", p -> reply(200, "im-" + p.getOrDefault("userId", "0")));
        // An upload token in the storage service's form, "accessKey:sign:base64(policy)"; its SDK reads the bucket (scope)
        // and deadline from the policy. Uploads are form posts to this server (see ShopServer.serve; AppDriver points the SDK here).
        s.route("common/getQNToken", p -> reply(200, "local:unsigned:" + java.util.Base64.getUrlEncoder().encodeToString(
                ("{\"scope\":\"local\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(java.nio.charset.StandardCharsets.UTF_8))));
    }

    static long parentOf(Store st, long cateId) {
        for (Store.Category c : st.seed.categories) {
            for (Store.Category child : c.children) {
                if (child.id == cateId) {
                    return c.id;
                }
            }
        }
        return -1;
    }

    /** A product as the lists and the cart read it. */
    static Map<String, Object> brief(Store st, Store.Product pr, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", pr.id);
        m.put("prodName", pr.prodName);
        m.put("prodImg", st.img(pr.prodImg));
        m.put("priceNow", pr.priceNow);
        m.put("priceReal", pr.priceReal);
        m.put("prodDNum", pr.stock);
        m.put("profile", pr.profile);
        m.put("prodAttribute", pr.prodAttribute);
        m.put("isFavorite", st.favorites.contains(Store.num(userId) + ":" + pr.id) ? 1 : 0);
        return m;
    }

    static List<Object> images(Store st, List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        if (list != null) {
            for (Map<String, Object> m : list) {
                out.add(st.withImages(m));
            }
        }
        return out;
    }
}
