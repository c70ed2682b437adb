/*
 * Part of the stand-in for the app's backend HTTP API (see ApiServer): the community endpoints. The find
 * tab's dynamics (voiced_subscribeDynamic, DynamicBean) are the seed's dynamics ("community") and one
 * "发布了评论" dynamic for each book comment in the server's state, newest first; posts (seeded) take
 * comments and replies (voicedpostcomment_create) and reports (voicedpost_receive, which needs a reason
 * type 1-8, and for type 8 a written reason, as CommunityReportDialog checks); users follow users
 * (voicedpostuser_addfollow), whose community page (voicedpostuser_info) counts fans, follows and posts;
 * the drift bottle (voiceddriftbottl_getRandomContent) is a random post. Replies to a user's posts are
 * among the user's comment-reply messages (MeRoutes). Post comments, reports and follows are in memory.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.WeakHashMap;

import static server.ApiServer.*;

final class CommunityRoutes {

    /** The community routes of each server (MeRoutes asks for the replies to a user's posts). */
    static final Map<ApiServer, CommunityRoutes> OF = Collections.synchronizedMap(new WeakHashMap<>());

    final ApiServer s;
    final JsonObject seed;
    final Map<Integer, JsonObject> posts = new LinkedHashMap<>();
    final List<JsonObject> postComments = new ArrayList<>();
    /** Reports made (post_id, related, content, user_id). */
    final List<JsonObject> reports = new ArrayList<>();
    /** Who follows whom: a user id and the ids the user follows. */
    final Map<Integer, TreeSet<Integer>> follows = new HashMap<>();
    final long started = now();

    static void register(ApiServer s) {
        OF.put(s, new CommunityRoutes(s));
    }

    private CommunityRoutes(ApiServer s) {
        this.s = s;
        this.seed = s.seed.getAsJsonObject("community");
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("add_time", started - n(p, "days_ago") * 86400L);
            posts.put(n(p, "id"), p);
        }
        for (JsonElement e : seed.getAsJsonArray("post_comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("add_time", started - n(c, "days_ago") * 86400L);
            postComments.add(c);
        }
        dynamics();
        posts();
        follows();
    }

    JsonObject user(int id) {
        JsonObject u = s.users.get(id);
        if (u == null) throw new Fail(REFUSED, "用户不存在");
        return u;
    }

    // ------------------------------------------------------------------ dynamics

    /** A dynamic as DynamicBean.ListsBean reads it: who ("1") did what to which book ("2"), said what ("3"). */
    JsonObject dynamic(Req r, int type, JsonObject u, int bookId, String what, String said, int commentId, long at) {
        JsonObject b = bookId > 0 ? s.book(bookId) : null;
        JsonObject d = o("type", type, "user_id", n(u, "user_id"), "user_avatar", avatar(r, u), "book_id", bookId,
                "comment_id", commentId, "add_time", at,
                "title_arr", o("1", str(u, "username"), "2", b == null ? what : str(b, "title"), "3", said));
        if (b != null) d.add("novel_info", o("id", bookId, "title", str(b, "title"), "img", r.base + "cover_" + bookId + ".png",
                "announcer", str(b, "announcer"), "intro", str(b, "intro"), "chapter_num", n(b, "chapters"), "play_num", n(b, "play_num")));
        return d;
    }

    void dynamics() {
        s.routes.put("voiced_subscribeDynamic", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("dynamics")) {
                JsonObject d = e.getAsJsonObject();
                all.add(dynamic(r, n(d, "type"), user(n(d, "user_id")), n(d, "book_id"), str(d, "what"), "", 0,
                        started - n(d, "minutes_ago") * 60L));
            }
            for (JsonObject c : s.comments) {
                all.add(dynamic(r, 6, user(n(c, "user_id")), n(c, "book_id"), "", str(c, "content"), n(c, "id"), l(c, "add_time")));
            }
            all.sort(Comparator.comparingLong(d -> -l(d, "add_time")));
            return ok("lists", arr(page(all, r.i("page", 1), n(s.conf, "page_size"))));
        });
    }

    // ------------------------------------------------------------------ posts

    JsonObject post(int id) {
        JsonObject p = posts.get(id);
        if (p == null) throw new Fail(REFUSED, "帖子不存在");
        return p;
    }

    /** Others' comments on the user's posts (content_type 4) and replies to the user's post comments (8), as MessageCommentBean reads them. */
    List<JsonObject> replies(Req r, JsonObject u) {
        int id = n(u, "user_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : postComments) {
            if (n(c, "user_id") == id) continue;
            JsonObject to = null, p = post(n(c, "post_id")), from = user(n(c, "user_id"));
            for (JsonObject x : postComments) if (n(c, "parent_id") > 0 && n(x, "id") == n(c, "parent_id")) to = x;
            if (to == null ? n(p, "user_id") != id : n(to, "user_id") != id) continue;
            list.add(o("user_id", n(from, "user_id"), "user_name", str(from, "username"), "user_avatar", avatar(r, from),
                    "time", MeRoutes.time(l(c, "add_time")), "content_type", to == null ? 4 : 8, "content", str(c, "content"),
                    "parent_content", to == null ? "" : str(to, "content"), "post_id", n(p, "id"), "post_subject", str(p, "subject"),
                    "comment_id", n(c, "id"), "add_time", l(c, "add_time")));
        }
        return list;
    }

    void posts() {
        // comment_id answers a comment of the post; without it the post itself is commented
        s.routes.put("voicedpostcomment_create", r -> {
            JsonObject u = s.need(r), p = post(r.i("post_id", 0));
            int to = r.i("comment_id", 0);
            if (r.s("content").isEmpty()) throw new Fail(REFUSED, "评论内容不能为空");
            if (to > 0 && postComments.stream().noneMatch(c -> n(c, "id") == to && n(c, "post_id") == n(p, "id"))) {
                throw new Fail(REFUSED, "评论不存在");
            }
            int id = postComments.stream().mapToInt(c -> n(c, "id")).max().orElse(0) + 1;
            postComments.add(o("id", id, "post_id", n(p, "id"), "user_id", n(u, "user_id"), "parent_id", to,
                    "content", r.s("content"), "add_time", now()));
            return res(200, "评论成功");
        });
        // a report of a post (or of a live room, whose channel id the room sends as post_id)
        s.routes.put("voicedpost_receive", r -> {
            JsonObject u = s.need(r);
            int related = r.i("related", 0);
            if (related < 1 || related > 8) throw new Fail(REFUSED, "请先选择举报类型");
            if (related == 8 && r.s("content").isEmpty()) throw new Fail(REFUSED, "请先输入举报理由");
            reports.add(o("post_id", r.i("post_id", 0), "related", related, "content", r.s("content"), "user_id", n(u, "user_id")));
            return res(200, "举报成功，我们会尽快处理");
        });
        // a random post, as SquareBean reads it, with whether the asker follows its writer
        s.routes.put("voiceddriftbottl_getRandomContent", r -> {
            List<JsonObject> all = new ArrayList<>(posts.values());
            JsonObject p = all.get(s.random.nextInt(all.size())), u = user(n(p, "user_id"));
            long comments = postComments.stream().filter(c -> n(c, "post_id") == n(p, "id")).count();
            return ok("id", n(p, "id"), "userid", n(u, "user_id"), "username", str(u, "username"), "user_avatar", avatar(r, u),
                    "subject", str(p, "subject"), "novel_id", n(p, "book_id"), "addtime", l(p, "add_time"), "commentnum", comments,
                    "follow_status", r.user != null && following(n(r.user, "user_id")).contains(n(u, "user_id")) ? 1 : 0);
        });
    }

    // ------------------------------------------------------------------ follows

    TreeSet<Integer> following(int userId) {
        return follows.computeIfAbsent(userId, k -> new TreeSet<>());
    }

    void follows() {
        s.routes.put("voicedpostuser_addfollow", r -> {
            JsonObject u = s.need(r), to = user(r.i("user_id", 0));
            if (to == u) throw new Fail(REFUSED, "不能关注自己");
            following(n(u, "user_id")).add(n(to, "user_id"));
            return res(200, "关注成功");
        });
        // a user's community page (PersonalBean): fans, follows and posts counted from the state
        s.routes.put("voicedpostuser_info", r -> {
            JsonObject u = user(r.i("user_id", 0));
            int id = n(u, "user_id");
            long fans = follows.values().stream().filter(f -> f.contains(id)).count();
            long written = posts.values().stream().filter(p -> n(p, "user_id") == id).count();
            return ok("data", o("id", id, "user_id", id, "user_nickname", str(u, "username"), "user_avatar", avatar(r, u),
                    "user_intro", str(u, "intro"), "user_gender", n(u, "gender"), "user_fans", fans,
                    "user_follow", following(id).size(), "user_post", written,
                    "is_follow", r.user != null && following(n(r.user, "user_id")).contains(id) ? 1 : 0));
        });
    }
}
