/*
 * Part of the stand-in for the app's backend HTTP API (see ApiServer): the me tab's endpoints beside the
 * user info and sign-in in ApiServer: the sign-in rule page, the mission centre (tasks, listening reward
 * tiers, points for VIP), feedback, messages (comment replies, updates of collected books, notices), invite
 * friends, and the unread message count of the user info. They answer from the seed ("me": tasks, VIP
 * exchange options, invites, notices) and the server's in-memory state, in the shapes of the beans the
 * callers parse into.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static server.ApiServer.*;

final class MeRoutes {

    /** Message categories of the message centre: type and title (MessageListAdapter, MessageCommentAdapter). */
    static final Object[][] CATEGORIES = {{1, "评论回复"}, {7, "书籍更新"}, {13, "系统消息"}, {14, "系统活动"}};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    final ApiServer s;
    final JsonObject me;
    /** Read marks ("user_id/type" -> epoch seconds), feedback per user, claimed tasks ("user_id/day"), invites (invitee -> inviter, time), trial VIP taken. */
    final Map<String, Long> read = new HashMap<>();
    final Map<Integer, List<JsonObject>> opinions = new HashMap<>();
    final Map<String, TreeSet<Integer>> tasksClaimed = new HashMap<>();
    final Map<Integer, long[]> invitedBy = new LinkedHashMap<>();
    final java.util.Set<String> exchangedOnce = new java.util.HashSet<>();
    final long started = now();

    static void register(ApiServer s) {
        new MeRoutes(s);
    }

    private MeRoutes(ApiServer s) {
        this.s = s;
        this.me = s.seed.getAsJsonObject("me");
        for (JsonElement e : me.getAsJsonArray("invites")) {
            JsonObject i = e.getAsJsonObject();
            invitedBy.put(n(i, "user_id"), new long[]{n(i, "invited_by"), started - n(i, "days_ago") * 86400L});
        }
        // the user info carries the unread message count
        for (String name : new String[]{"voiceduser_index", "user_info"}) {
            Endpoint base = s.routes.get(name);
            s.routes.put(name, r -> {
                JsonObject out = base.call(r);
                if (out.has("data")) out.getAsJsonObject("data").addProperty("unread_msg_num", unread(r));
                return out;
            });
        }
        s.routes.put("voiceduser_signinrule", r -> {
            StringBuilder days = new StringBuilder();
            JsonArray rewards = s.conf.getAsJsonArray("sign_in_rewards");
            for (int i = 0; i < rewards.size(); i++) days.append("<li>第").append(i + 1).append("天：").append(rewards.get(i).getAsInt()).append("积分</li>");
            return html("签到规则", "<h3>签到规则</h3><p>每天可签到一次，连续签到按天数得积分：</p><ul>" + days
                    + "</ul><p>连续签到满" + rewards.size() + "天后从第1天重新计算，中断一天也从第1天开始。</p>");
        });
        missions();
        feedback();
        messages();
        invites();
    }

    static long dayStart() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static String time(long seconds) {
        return TIME.format(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }

    String avatar(Req r, int userId) {
        return r.base + "avatar_" + userId + ".png";
    }

    // ------------------------------------------------------------------ mission centre

    String today(JsonObject u) {
        return n(u, "user_id") + "/" + LocalDate.now();
    }

    /** A task's status today (MissionBean.TaskBean): 1 to do, 2 done and its points to claim, 3 claimed (or signed in). */
    int status(JsonObject u, int type) {
        int id = n(u, "user_id");
        if (type == 1) return s.signins.getOrDefault(id, new TreeSet<>()).contains(LocalDate.now().toString()) ? 3 : 1;
        if (tasksClaimed.getOrDefault(today(u), new TreeSet<>()).contains(type)) return 3;
        boolean done = false;
        if (type == 2) for (JsonObject c : list(s.collects, u)) done |= l(c, "collect_time") >= dayStart();
        if (type == 3) for (JsonObject c : s.comments) done |= n(c, "user_id") == id && l(c, "add_time") >= dayStart();
        return done ? 2 : 1;
    }

    JsonObject task(int type) {
        for (JsonElement t : me.getAsJsonArray("tasks")) if (n(t.getAsJsonObject(), "type") == type) return t.getAsJsonObject();
        throw new Fail(REFUSED, "任务不存在");
    }

    void missions() {
        // today's listening (seconds, from voiced_addHistory's real_duration), its reward tiers, the tasks and the VIP exchange options
        s.routes.put("voicedintegral_index", r -> {
            JsonObject u = s.need(r);
            int seconds = s.listened.getOrDefault(today(u), 0), got = 0;
            TreeSet<Integer> claimed = s.listenClaimed.getOrDefault(today(u), new TreeSet<>());
            List<JsonObject> tiers = new ArrayList<>();
            for (JsonElement e : s.conf.getAsJsonArray("listen_rewards")) {
                JsonObject t = e.getAsJsonObject();
                boolean done = claimed.contains(n(t, "minute"));
                if (done) got += n(t, "integral");
                tiers.add(o("minute", n(t, "minute"), "integral", n(t, "integral"), "status", done ? 3 : seconds >= n(t, "minute") * 60 ? 2 : 1));
            }
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonElement e : me.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                int type = n(t, "type");
                if (tasksClaimed.getOrDefault(today(u), new TreeSet<>()).contains(type)) got += n(t, "integral");
                tasks.add(o("type", type, "name", str(t, "name"), "icon_2x", avatar(r, 900 + type), "integral", n(t, "integral"),
                        "integral_type", 1, "status", status(u, type)));
            }
            return ok("toady_read_duration", seconds, "get_integral", got, "read_duration", arr(tiers), "task", arr(tasks),
                    "exchange_vip", me.get("vip_exchange"));
        });
        s.routes.put("voicedintegral_getTaskIntegral", r -> {
            JsonObject u = s.need(r);
            JsonObject t = task(r.i("type", 0));
            int status = status(u, n(t, "type"));
            if (status != 2) throw new Fail(REFUSED, status == 3 ? "今日已领取" : "任务还没有完成");
            tasksClaimed.computeIfAbsent(today(u), k -> new TreeSet<>()).add(n(t, "type"));
            u.addProperty("user_integral", n(u, "user_integral") + n(t, "integral"));
            return res(200, "领取成功", "integral", n(t, "integral"), "user_integral", n(u, "user_integral"));
        });
        // claims every listening tier reached today and not yet claimed
        s.routes.put("voicedintegral_getListenIntegral", r -> {
            JsonObject u = s.need(r);
            TreeSet<Integer> claimed = s.listenClaimed.computeIfAbsent(today(u), k -> new TreeSet<>());
            int points = 0;
            for (JsonElement e : s.conf.getAsJsonArray("listen_rewards")) {
                JsonObject t = e.getAsJsonObject();
                if (s.listened.getOrDefault(today(u), 0) >= n(t, "minute") * 60 && claimed.add(n(t, "minute"))) points += n(t, "integral");
            }
            if (points == 0) throw new Fail(REFUSED, "暂无可领取的收听奖励");
            u.addProperty("user_integral", n(u, "user_integral") + points);
            return res(200, "领取成功", "integral", points, "user_integral", n(u, "user_integral"));
        });
        s.routes.put("voicedintegral_exchangeVip", r -> {
            JsonObject u = s.need(r);
            for (JsonElement e : me.getAsJsonArray("vip_exchange")) {
                JsonObject x = e.getAsJsonObject();
                if (n(x, "time") != r.i("time", 0) || !str(x, "time_unit").equals(r.s("time_unit"))) continue;
                // the day options (the trial ones) go once to a user
                String once = n(u, "user_id") + "/" + n(x, "time") + str(x, "time_unit");
                if ("day".equals(str(x, "time_unit")) && exchangedOnce.contains(once)) throw new Fail(REFUSED, "该选项限兑一次");
                if (n(u, "user_integral") < n(x, "integral")) throw new Fail(REFUSED, "积分不足，兑换需要" + n(x, "integral") + "积分");
                if ("day".equals(str(x, "time_unit"))) exchangedOnce.add(once);
                int days = n(x, "time") * ("year".equals(str(x, "time_unit")) ? 365 : "month".equals(str(x, "time_unit")) ? 30 : 1);
                u.addProperty("user_integral", n(u, "user_integral") - n(x, "integral"));
                u.addProperty("vip_end_time", Math.max(now(), l(u, "vip_end_time")) + days * 86400L);
                return res(200, "兑换成功", "vip_end_time", l(u, "vip_end_time"), "user_integral", n(u, "user_integral"));
            }
            throw new Fail(REFUSED, "兑换选项不存在");
        });
    }

    // ------------------------------------------------------------------ feedback

    void feedback() {
        // the talk with customer service (FeedBackBean): its greeting, then the user's messages, oldest first
        s.routes.put("voiceduser_opinion", r -> {
            JsonObject u = s.need(r);
            List<JsonObject> list = new ArrayList<>();
            list.add(o("id", 0, "opinion_id", 0, "is_image", 0, "addtime", started, "content", str(me, "feedback_welcome"), "is_support", 1, "is_soloved", 0));
            list.addAll(list(opinions, u));
            return ok("total", list.size(), "user_avatar", avatar(r, n(u, "user_id")), "custom_avatar", avatar(r, 999), "lists", arr(list));
        });
        s.routes.put("voiceduser_addopinion", r -> {
            JsonObject u = s.need(r);
            String text = BookRoutes.decoded(r, "content");
            if (text.isEmpty()) throw new Fail(REFUSED, "请输入内容");
            List<JsonObject> mine = list(opinions, u);
            mine.add(o("id", mine.size() + 1, "opinion_id", mine.size() + 1, "is_image", 0, "addtime", now(), "content", text, "is_support", 0, "is_soloved", 0));
            return res(200, "提交成功");
        });
    }

    // ------------------------------------------------------------------ messages

    /** A category's messages, newest first; add_time (epoch seconds) decides whether one is unread. */
    List<JsonObject> messages(Req r, JsonObject u, int type) {
        int id = n(u, "user_id");
        List<JsonObject> list = new ArrayList<>();
        if (type == 1) { // replies of others to the user's comments
            for (JsonObject c : s.comments) {
                if (n(c, "parent_id") == 0 || n(c, "user_id") == id) continue;
                JsonObject p = null;
                for (JsonObject x : s.comments) if (n(x, "id") == n(c, "parent_id")) p = x;
                if (p == null || n(p, "user_id") != id) continue;
                JsonObject b = s.book(n(c, "book_id")), from = s.users.get(n(c, "user_id"));
                list.add(o("user_id", n(from, "user_id"), "user_name", str(from, "username"), "user_avatar", avatar(r, n(from, "user_id")),
                        "time", time(l(c, "add_time")), "content_type", n(p, "parent_id") == 0 ? 1 : 2, "content", str(c, "content"),
                        "parent_content", str(p, "content"), "book_id", n(b, "id"), "book_title", str(b, "title"),
                        "book_image", r.base + "cover_" + n(b, "id") + ".png", "comment_id", n(c, "id"), "add_time", l(c, "add_time")));
            }
            list.addAll(CommunityRoutes.OF.get(s).replies(r, u));
        } else if (type == 7) { // the latest chapter of each collected book
            for (JsonObject c : list(s.collects, u)) {
                JsonObject b = s.book(n(c, "book_id"));
                long at = s.updateTime(b);
                list.add(o("book_id", n(b, "id"), "book_title", str(b, "title"), "book_image", r.base + "cover_" + n(b, "id") + ".png",
                        "content", "《" + str(b, "title") + "》更新到第" + n(b, "chapters") + "集", "time", time(at), "add_time", at));
            }
        } else { // notices of the seed
            for (JsonElement e : me.getAsJsonArray("notices")) {
                JsonObject m = e.getAsJsonObject();
                if (n(m, "type") != type) continue;
                long at = started - n(m, "days_ago") * 86400L;
                JsonObject item = o("content", str(m, "content"), "book_title", "", "book_image", "", "time", time(at), "add_time", at);
                if (m.has("banner")) item.add("lists", arr(java.util.Collections.singletonList(
                        o("banner", r.base + "banner_" + n(m, "banner") + ".png", "title", str(m, "content"), "link", ""))));
                list.add(item);
            }
        }
        list.sort(Comparator.comparingLong(m -> -l(m, "add_time")));
        return list;
    }

    int unread(Req r, JsonObject u, int type) {
        long mark = read.getOrDefault(n(u, "user_id") + "/" + type, 0L);
        int count = 0;
        for (JsonObject m : messages(r, u, type)) if (l(m, "add_time") > mark) count++;
        return count;
    }

    int unread(Req r) {
        if (r.user == null) return 0;
        int count = 0;
        for (Object[] c : CATEGORIES) count += unread(r, r.user, (Integer) c[0]);
        return count;
    }

    void messages() {
        // the categories with their latest message and unread count (MessageListBean)
        s.routes.put("voicedmsg_getList", r -> {
            JsonObject u = s.need(r);
            List<JsonObject> lists = new ArrayList<>();
            for (Object[] c : CATEGORIES) {
                int type = (Integer) c[0];
                List<JsonObject> ms = messages(r, u, type);
                JsonObject last = ms.isEmpty() ? null : ms.get(0);
                String text = last == null ? "" : type == 1 ? str(last, "user_name") + "回复了你：" + str(last, "content") : str(last, "content");
                lists.add(o("type", type, "title", c[1], "content", text, "time", last == null ? "" : str(last, "time"),
                        "unread_msg_num", unread(r, u, type)));
            }
            return ok("lists", arr(lists));
        });
        // a category's messages (MessageCommentBean), page by page; reading them marks the category read
        s.routes.put("voicedmsg_detail", r -> {
            JsonObject u = s.need(r);
            int type = r.i("type", 0);
            List<JsonObject> ms = messages(r, u, type);
            read.put(n(u, "user_id") + "/" + type, now());
            return ok("lists", arr(page(ms, r.i("page", 1), r.i("pagesize", n(s.conf, "page_size")))));
        });
        s.routes.put("voicedmsg_readAll", r -> {
            JsonObject u = s.need(r);
            for (Object[] c : CATEGORIES) read.put(n(u, "user_id") + "/" + c[0], now());
            return res(200, "已全部标为已读");
        });
    }

    // ------------------------------------------------------------------ invite friends

    void invites() {
        // the invite card (QRBean): the QR image (a placeholder picture), the share text with the user's invite code, books to show
        s.routes.put("voiceduser_inviteQRcode", r -> {
            List<JsonObject> books = new ArrayList<>();
            s.books.values().stream().sorted(Comparator.comparingInt(b -> -n(b, "play_num"))).limit(3)
                    .forEach(b -> books.add(o("book_image", r.base + "cover_" + n(b, "id") + ".png")));
            String title = r.user == null ? "海量有声书免费听，快来一起听书吧" : "我的邀请码：" + n(r.user, "user_id") + "，填写后我们都能免费领会员";
            return ok("img", avatar(r, 5000 + (r.user == null ? 0 : n(r.user, "user_id"))), "share_title", title, "book_list", arr(books));
        });
        // the friends who took the user's invite code (InviteListBean)
        s.routes.put("voiceduser_inviteList", r -> {
            JsonObject u = s.need(r);
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<Integer, long[]> e : invitedBy.entrySet()) {
                if (e.getValue()[0] != n(u, "user_id")) continue;
                JsonObject f = s.users.get(e.getKey());
                list.add(o("user_avatar", avatar(r, e.getKey()), "user_name", str(f, "username"), "add_time", time(e.getValue()[1])));
            }
            list.sort((a, b) -> str(b, "add_time").compareTo(str(a, "add_time")));
            return ok("total_user", list.size(), "list", arr(page(list, r.i("page", 1), r.i("pagesize", n(s.conf, "page_size")))));
        });
        // the page to enter a friend's invite code (opened in a WebView with the token header); it sends the code to voiced_invite
        s.routes.put("voiced_inviteuse", r -> {
            if (r.user == null) return html("填写邀请码", "<p>请先登录</p>");
            return html("填写邀请码", "<h3>填写好友的邀请码</h3><p>填写后你和好友都能免费领" + n(me, "invite_vip_days") + "天会员。</p>"
                    + "<form action=\"voiced_invite\"><input type=\"hidden\" name=\"format\" value=\"html\"><input type=\"hidden\" name=\"token\" value=\""
                    + r.token + "\"><input name=\"code\" placeholder=\"邀请码\"><button type=\"submit\">提交</button></form>"
                    + "<p>我的邀请码：" + n(r.user, "user_id") + "</p>");
        });
        // takes a friend's invite code: once per user, not one's own; both get the invite VIP days
        s.routes.put("voiced_invite", r -> {
            JsonObject answer;
            try {
                JsonObject u = s.need(r), inviter = s.users.get(r.i("code", 0));
                if (inviter == null) throw new Fail(REFUSED, "邀请码不存在");
                if (inviter == u) throw new Fail(REFUSED, "不能填写自己的邀请码");
                if (invitedBy.containsKey(n(u, "user_id"))) throw new Fail(REFUSED, "你已经填写过邀请码了");
                invitedBy.put(n(u, "user_id"), new long[]{n(inviter, "user_id"), now()});
                for (JsonObject x : new JsonObject[]{u, inviter})
                    x.addProperty("vip_end_time", Math.max(now(), l(x, "vip_end_time")) + n(me, "invite_vip_days") * 86400L);
                answer = res(200, "邀请成功，你和好友都获得了" + n(me, "invite_vip_days") + "天会员");
            } catch (Fail f) {
                if (!"html".equals(r.s("format"))) throw f;
                answer = res(f.code, f.getMessage());
            }
            return "html".equals(r.s("format")) ? html("填写邀请码", "<p>" + str(answer, "message") + "</p>") : answer;
        });
    }
}
