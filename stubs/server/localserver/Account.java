/*
 * Part of the stand-in for the shop's servers (see ShopServer): the sign-in server's paths (sms/send, user/*) and the
 * main server's user/score and user/send. SMS codes are printed to the log, as no phone exists; with -DsmsCode=NNNNNN
 * every code sent is that one, so a scripted run (the start command's steps) can type it.
 */
package localserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static localserver.ShopServer.reply;

class Account {

    static final long CODE_LIFE = 5 * 60 * 1000L;
    private static final Random RANDOM = new Random();

    static void register(ShopServer s) {
        Store st = s.store;
        s.route("sms/send", p -> {
            String tel = p.getOrDefault("userTel", ""), kind = p.getOrDefault("smsEnum", "");
            if (tel.length() != 11) {
                return "103";
            }
            if (("JB_FPWD".equals(kind) || "JB_MPWD".equals(kind)) && st.userByTel(tel) == null) {
                return "102";
            }
            Store.Sms old = st.sms.get(tel + "|" + kind);
            long now = System.currentTimeMillis();
            if (old != null && now - old.sentAt < 60000) {
                return "101";
            }
            Store.Sms sms = new Store.Sms();
            sms.code = System.getProperty("smsCode", String.format("%06d", RANDOM.nextInt(1000000)));
            sms.sentAt = now;
            sms.expiresAt = now + CODE_LIFE;
            st.sms.put(tel + "|" + kind, sms);
            System.out.println("[sms] " + tel + " " + kind + " code " + sms.code);
            return "100";
        });
        s.route("user/register", p -> {
            String tel = p.getOrDefault("userTel", ""), pwd = p.getOrDefault("userPwd", "");
            if (tel.isEmpty()) {
                return reply(10001, null);
            }
            if (!tel.matches("1\\d{10}")) {
                return reply(10011, null);
            }
            if (pwd.isEmpty()) {
                return reply(10009, null);
            }
            if (st.userByTel(tel) != null) {
                return reply(10006, null);
            }
            int check = check(st, tel, p.get("verCode"), p.getOrDefault("smsEnum", "JB_REGIST"));
            if (check != 200) {
                return reply(check, null);
            }
            st.newUser(tel).pwd = pwd;
            return reply(200, null);
        });
        s.route("user/login", p -> {
            String tel = p.getOrDefault("userAccount", ""), pwd = p.getOrDefault("userPwd", "");
            if (tel.isEmpty()) {
                return reply(10001, null);
            }
            if (pwd.isEmpty()) {
                return reply(10009, null);
            }
            Store.User u = st.userByTel(tel);
            if (u == null) {
                return reply(10002, null);
            }
            if (u.pwd.isEmpty()) {
                return reply(10022, null);
            }
            if (!u.pwd.equals(pwd)) {
                return reply(10003, null);
            }
            String sid = p.getOrDefault("sid", "0");
            u.sid = sid.isEmpty() || "0".equals(sid) || "null".equals(sid) ? UUID.randomUUID().toString() : sid;
            Map<String, Object> d = base(st, u);
            d.put("id", u.id);
            d.put("sid", u.sid);
            return reply(200, d);
        });
        s.route("user/login/verCode", p -> {
            String tel = p.getOrDefault("userTel", "");
            if (tel.isEmpty()) {
                return reply(10001, null);
            }
            int check = check(st, tel, p.get("verCode"), p.getOrDefault("smsEnum", "JB_LOGIN"));
            if (check != 200) {
                return reply(check == 10008 ? 10003 : check, null);
            }
            Store.User u = st.userByTel(tel);
            if (u == null) {
                u = st.newUser(tel);
            }
            Map<String, Object> d = base(st, u);
            d.put("id", u.id);
            return reply(200, d);
        });
        s.route("user/auth", p -> {
            String key = p.getOrDefault("type", "") + ":" + p.getOrDefault("openId", "");
            Store.User found = null;
            for (Store.User u : st.users) {
                if (u.openIds.containsKey(key)) {
                    found = u;
                }
            }
            boolean first = found == null;
            if (first) {
                found = st.newUser("");
                found.openIds.put(key, "1");
            }
            Map<String, Object> d = base(st, found);
            d.put("userId", String.valueOf(found.id));
            d.put("isFirstLogin", first ? "1" : "0");
            return reply(200, d);
        });
        s.route("user/check", p -> {
            String tel = p.getOrDefault("userTel", ""), kind = p.getOrDefault("smsEnum", "");
            if (("JB_FPWD".equals(kind) || "JB_MPWD".equals(kind)) && st.userByTel(tel) == null) {
                return reply(10016, null);
            }
            return reply(check(st, tel, p.get("verCode"), kind), null);
        });
        s.route("user/pwd/update", p -> {
            Store.User u = st.userByTel(p.get("userTel"));
            String pwd = p.getOrDefault("userPwd", "");
            if (u == null || pwd.isEmpty()) {
                return reply(20005, null);
            }
            u.pwd = pwd;
            return reply(20006, null);
        });
        s.route("user/login/userPwd/insert", p -> {
            Store.User u = st.user(p.get("userId"));
            String pwd = p.getOrDefault("userPwd", "");
            if (u == null || pwd.isEmpty()) {
                return reply(20005, null);
            }
            u.pwd = pwd;
            return reply(20002, null);
        });
        s.route("user/base", p -> {
            Store.User u = st.user(p.get("id"));
            return u == null ? reply(10002, null) : reply(200, base(st, u));
        });
        s.route("user/detail", p -> {
            Store.User u = st.user(p.get("id"));
            if (u == null) {
                return reply(500, null);
            }
            Map<String, Object> d = base(st, u);
            d.put("weixinopenId", u.openIds.containsKey("2:") ? "1" : "0");
            d.put("qqopenId", "0");
            d.put("weiboopenId", "0");
            d.put("isSetLoginPwd", u.pwd.isEmpty() ? "0" : "1");
            return reply(200, d);
        });
        s.route("user/img", p -> {
            Store.User u = st.user(p.get("userId"));
            if (u == null) {
                return reply(10002, null);
            }
            String key = p.getOrDefault("userImg", "");
            u.img = key.startsWith("http") ? key : st.base + "upload/" + key;
            return reply(200, null);
        });
        s.route("user/name/change", p -> {
            Store.User u = st.user(p.get("id"));
            return u == null ? reply(10002, null) : reply(200, u.renamed ? "1" : "0");
        });
        s.route("user/name/update", p -> {
            Store.User u = st.user(p.get("id"));
            String name = p.getOrDefault("userName", "").trim();
            if (u == null || u.renamed || name.isEmpty()) {
                return reply(20005, null);
            }
            u.name = name;
            u.renamed = true;
            return reply(200, null);
        });
        s.route("user/bound", p -> {
            Store.User u = st.user(p.get("id"));
            String tel = p.getOrDefault("userTel", "");
            if (u == null) {
                return reply(10017, null);
            }
            int check = check(st, tel, p.get("verCode"), p.getOrDefault("smsEnum", "JB_BPHONE"));
            if (check != 200) {
                return reply(check, null);
            }
            Store.User other = st.userByTel(tel);
            if (other != null && other != u) {
                return reply(10018, null);
            }
            u.tel = tel;
            return reply(10019, null);
        });
        s.route("user/auth/userTel", p -> {
            Store.User u = st.user(p.get("userId"));
            String tel = p.getOrDefault("userTel", "");
            if (u == null || tel.isEmpty()) {
                return reply(20005, null);
            }
            Store.User other = st.userByTel(tel);
            if (other != null && other != u) {
                other.tel = "";
            }
            u.tel = tel;
            return reply(20006, null);
        });
        s.route("user/userTel", p -> {
            Store.User u = st.user(p.get("userId"));
            return reply(200, u == null ? null : u.tel);
        });
        s.route("user/score", p -> {
            Store.User u = st.user(p.get("userId"));
            if (u == null) {
                return reply(10002, null);
            }
            int level = level(u.growth);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userImg", u.img);
            d.put("growthVal", u.growth);
            d.put("nextGrowthVal", 1 << (level + 3));
            d.put("userScore", u.score);
            d.put("userLevel", level);
            return reply(200, d);
        });
        s.route("user/send", p -> {
            Store.User from = st.user(p.get("userId"));
            Store.User to = st.userByTel(p.get("userTel"));
            int amount = Store.intOf(p.get("userScore"), -1);
            if (to == null) {
                return reply(10002, null);
            }
            if (from == null || amount <= 0 || to == from) {
                return reply(20005, null);
            }
            if (amount > from.score) {
                return reply(10025, null);
            }
            from.score -= amount;
            to.score += amount;
            return reply(20006, null);
        });
    }

    /** The member level of a growth value: level L needs 2^(L+2) growth, from level 1 up to 16. */
    static int level(int growth) {
        int level = 1;
        while (level < 16 && growth >= (1 << (level + 3))) {
            level++;
        }
        return level;
    }

    /** Checks an SMS code sent to tel for kind: 200, 10007 empty, 10008 wrong, 10015 expired. A good code is used up. */
    static int check(Store st, String tel, String code, String kind) {
        if (code == null || code.isEmpty()) {
            return 10007;
        }
        Store.Sms sms = st.sms.get(tel + "|" + kind);
        if (sms == null || !sms.code.equals(code)) {
            return 10008;
        }
        if (System.currentTimeMillis() > sms.expiresAt) {
            return 10015;
        }
        st.sms.remove(tel + "|" + kind);
        return 200;
    }

    static Map<String, Object> base(Store st, Store.User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userName", u.name);
        d.put("userTel", u.tel);
        d.put("userImg", u.img);
        return d;
    }
}
