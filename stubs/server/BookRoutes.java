/*
 * Part of the stand-in for the app's backend HTTP API (see ApiServer): the search, book comment, reward,
 * radio, home list, purchase and player-ad endpoints. They answer from the seed (books,
 * stations, comments, reward options) and the server's in-memory state, in the shapes of the beans the
 * callers parse into.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static server.ApiServer.*;

final class BookRoutes {

    final ApiServer s;

    BookRoutes(ApiServer s) {
        this.s = s;
        search();
        comments();
        reward();
        radio();
        lists();
        player();
    }

    /** A text parameter the callers URL-encode before the request encodes it again (keyword, comment). */
    static String decoded(Req r, String k) {
        try {
            return URLDecoder.decode(r.s(k), "UTF-8").trim();
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return r.s(k);
        }
    }

    static boolean has(String k, String... texts) {
        if (k.isEmpty()) return false;
        for (String t : texts) if (t.contains(k)) return true;
        return false;
    }

    List<JsonObject> books(Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        return s.books.values().stream().filter(keep).sorted(order).collect(Collectors.toList());
    }

    static Comparator<JsonObject> byPlays() {
        return Comparator.comparingInt(b -> -n(b, "play_num"));
    }

    List<JsonObject> stations() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("stations")) list.add(e.getAsJsonObject());
        return list;
    }

    // ------------------------------------------------------------------ search

    /** A book row of the search lists (ListBean / TagListBean) with its first chapters (ChapterSearchAdapter). */
    JsonObject found(Req r, JsonObject b) {
        List<JsonObject> chapters = new ArrayList<>();
        for (int i = 1; i <= Math.min(3, n(b, "chapters")); i++) chapters.add(s.chapter(r, b, i));
        JsonObject it = s.item(r, b);
        it.add("chapter_list", arr(chapters));
        return it;
    }

    /** A book found by its tag (TagListBean): original_name is the name of the tag that matched. */
    JsonObject tagFound(Req r, JsonObject b, String k) {
        JsonObject it = found(r, b);
        for (JsonElement t : b.getAsJsonArray("tags")) {
            JsonObject tag = s.tag(t.getAsInt());
            if (tag != null && has(k, str(tag, "title"))) it.addProperty("original_name", str(tag, "title"));
        }
        return it;
    }

    /** A station as the search lists read it (RadioListBean.ListsBean: ids as strings, the programme on air). */
    JsonObject radioFound(Req r, JsonObject st) {
        List<JsonObject> same = stations().stream().filter(x -> n(x, "type_id") == n(st, "type_id")).collect(Collectors.toList());
        int at = same.indexOf(st), all = stations().indexOf(st);
        String now = LocalTime.now().toString().substring(0, 5);
        JsonObject menu = o("title", "", "menu_desc", "", "broadcasters", "", "start_time", "", "end_time", "");
        for (JsonElement p : st.getAsJsonArray("programs")) {
            JsonObject pg = p.getAsJsonObject();
            if (str(pg, "start").compareTo(now) <= 0 && now.compareTo(str(pg, "end")) < 0)
                menu = o("title", str(pg, "title"), "menu_desc", str(pg, "desc"), "broadcasters", str(pg, "broadcasters"),
                        "start_time", str(pg, "start"), "end_time", str(pg, "end"));
        }
        return o("id", str(st, "id"), "type_id", str(st, "type_id"), "type", str(st, "type"), "name", str(st, "title"),
                "image", r.base + "radio_" + n(st, "id") + ".png", "url", r.base + "radio_" + n(st, "id") + ".wav",
                "sort", all + 1, "first_sort", n(st, "type_id"), "is_audio", 1, "is_first_page", at == 0 ? 1 : 0,
                "next_id", at + 1 < same.size() ? str(same.get(at + 1), "id") : "", "pre_id", at > 0 ? str(same.get(at - 1), "id") : "",
                "current_menu", menu);
    }

    /** Authors (or announcers) of the given books with how many of them each has, in the books' order. */
    static Map<String, Integer> names(List<JsonObject> bs, String field) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (JsonObject b : bs) m.merge(str(b, field), 1, Integer::sum);
        return m;
    }

    static List<JsonElement> people(Map<String, Integer> m, String nameKey, boolean total) {
        List<JsonElement> list = new ArrayList<>();
        m.forEach((k, v) -> list.add(total ? o(nameKey, k, "total", v) : o(nameKey, k)));
        return list;
    }

    void search() {
        // hot words: the keywords most searched (with results) first, then the most played titles
        s.routes.put("voiced_getHotWords", r -> {
            List<String> words = s.searchCounts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                    .map(Map.Entry::getKey).collect(Collectors.toList());
            for (JsonObject b : books(b -> true, byPlays())) if (!words.contains(str(b, "title"))) words.add(str(b, "title"));
            return ok("lists", GSON.toJsonTree(words.subList(0, Math.min(10, words.size()))));
        });
        // the user's search words (content: a JSON array of words), newest first; the app keeps its own copy
        s.routes.put("voiced_addSearchHistory", r -> {
            List<String> mine = s.searchWords.computeIfAbsent(n(s.need(r), "user_id"), k -> new ArrayList<>());
            for (JsonElement w : JsonParser.parseString(r.s("content")).getAsJsonArray()) {
                String word = w.getAsString().trim();
                if (word.isEmpty()) continue;
                mine.remove(word);
                mine.add(0, word);
            }
            return res(200, "ok");
        });
        s.routes.put("voiced_delSearchHistory", r -> {
            s.searchWords.remove(n(s.need(r), "user_id"));
            return res(200, "已清空");
        });
        // type: 0 all (NewSearchListBean), 1 books (by title, author or announcer), 2 books by tag or by announcer
        // (RecommendSearchActivity asks 1 for an author's books, 2 for an announcer's), 3 stations, 4 authors,
        // 5 announcers; recommend_lists fills in when nothing matches; an empty keyword matches nothing
        s.routes.put("voiced_search", r -> {
            String k = decoded(r, "title");
            int type = r.i("type", 0), page = r.i("page", 1), size = r.i("pagesize", n(s.conf, "page_size"));
            List<JsonObject> byName = books(b -> has(k, str(b, "title"), str(b, "author"), str(b, "announcer")), byPlays());
            List<JsonObject> byTag = books(b -> {
                for (JsonElement t : b.getAsJsonArray("tags"))
                    if (s.tag(t.getAsInt()) != null && has(k, str(s.tag(t.getAsInt()), "title"))) return true;
                return false;
            }, byPlays());
            List<JsonObject> radios = stations().stream().filter(st -> has(k, str(st, "title"), str(st, "type"))).collect(Collectors.toList());
            List<JsonObject> top = books(b -> true, byPlays());
            List<JsonElement> lists, recommend;
            switch (type) {
                case 3:
                    lists = radios.stream().map(st -> (JsonElement) radioFound(r, st)).collect(Collectors.toList());
                    recommend = stations().stream().map(st -> (JsonElement) radioFound(r, st)).collect(Collectors.toList());
                    break;
                case 4:
                    lists = people(names(books(b -> has(k, str(b, "author")), byPlays()), "author"), "author_name", false);
                    recommend = people(names(top, "author"), "author_name", false);
                    break;
                case 5:
                    lists = people(names(books(b -> has(k, str(b, "announcer")), byPlays()), "announcer"), "announcer_name", true);
                    recommend = people(names(top, "announcer"), "announcer_name", true);
                    break;
                default:
                    lists = (type == 2 ? books(b -> byTag.contains(b) || has(k, str(b, "announcer")), byPlays()) : byName).stream().map(b -> (JsonElement) found(r, b)).collect(Collectors.toList());
                    recommend = top.stream().map(b -> (JsonElement) found(r, b)).collect(Collectors.toList());
            }
            List<JsonElement> shown = page(lists, page, size);
            JsonObject out = ok("lists", arr(shown), "total", lists.size());
            if (type == 0) {
                boolean first = page == 1;
                List<JsonElement> authors = people(names(books(b -> has(k, str(b, "author")), byPlays()), "author"), "author_name", false);
                List<JsonElement> announcers = people(names(books(b -> has(k, str(b, "announcer")), byPlays()), "announcer"), "announcer", true);
                out.add("radio_list", arr(first ? radios.stream().map(st -> (JsonElement) radioFound(r, st)).collect(Collectors.toList()) : Collections.emptyList()));
                out.add("author_list", arr(first ? authors : Collections.emptyList()));
                out.add("announcer_list", arr(first ? announcers : Collections.emptyList()));
                out.add("tag_list", arr(first ? byTag.stream().map(b -> (JsonElement) tagFound(r, b, k)).collect(Collectors.toList()) : Collections.emptyList()));
                out.addProperty("tag_novel_total", byTag.size());
                boolean none = lists.isEmpty() && radios.isEmpty() && authors.isEmpty() && announcers.isEmpty() && byTag.isEmpty();
                if (first && !none) s.searchCounts.merge(k, 1, Integer::sum);
                out.add("recommend_lists", arr(none && first ? page(recommend, 1, size) : Collections.emptyList()));
            } else {
                out.add("recommend_lists", arr(lists.isEmpty() && page == 1 ? page(recommend, 1, size) : Collections.emptyList()));
            }
            return out;
        });
    }

    // ------------------------------------------------------------------ comments

    JsonObject comment(int id) {
        for (JsonObject c : s.comments) if (n(c, "id") == id) return c;
        throw new Fail(REFUSED, "评论不存在");
    }

    /** The top comment of a thread: replies (and replies to replies) hang under it. */
    JsonObject root(JsonObject c) {
        while (n(c, "parent_id") > 0) c = comment(n(c, "parent_id"));
        return c;
    }

    List<JsonObject> replies(JsonObject top) {
        return s.comments.stream().filter(c -> c != top && n(c, "parent_id") > 0 && root(c) == top)
                .sorted(Comparator.comparingLong(c -> l(c, "add_time"))).collect(Collectors.toList());
    }

    /** A comment as CommentItem reads it; reply_* name the comment it answers. */
    JsonObject commentItem(Req r, JsonObject c) {
        int id = n(c, "id");
        JsonObject u = s.users.get(n(c, "user_id"));
        JsonObject to = n(c, "parent_id") > 0 ? comment(n(c, "parent_id")) : null;
        JsonObject toUser = to == null ? null : s.users.get(n(to, "user_id"));
        TreeSet<Integer> fans = s.supports.getOrDefault(id, new TreeSet<>());
        return o("id", id, "book_id", n(c, "book_id"), "chapter_id", n(c, "chapter_id"), "cnt", str(c, "content"),
                "add_time", l(c, "add_time"), "comment_num", n(c, "parent_id") > 0 ? 0 : replies(c).size(),
                "is_support", r.user != null && fans.contains(n(r.user, "user_id")) ? 1 : 0, "is_top", 0,
                "support_num", n(c, "support_num") + fans.size(), "user_id", n(u, "user_id"), "user_name", str(u, "username"),
                "user_avatar", r.base + "avatar_" + n(u, "user_id") + ".png", "reply_id", to == null ? 0 : n(to, "id"),
                "reply_userid", toUser == null ? 0 : n(toUser, "user_id"), "reply_username", toUser == null ? "" : str(toUser, "username"),
                "reply_content", to == null ? "" : str(to, "content"));
    }

    List<JsonElement> commentItems(Req r, List<JsonObject> cs) {
        return cs.stream().map(c -> (JsonElement) commentItem(r, c)).collect(Collectors.toList());
    }

    void comments() {
        // a book's top comments (CommentBean): type 0 hot (most supported), 1 latest
        s.routes.put("voicedcomment_getList", r -> {
            int bookId = n(s.book(r.i("book_id", 0)), "id");
            Comparator<JsonObject> latest = Comparator.comparingLong(c -> -l(c, "add_time"));
            List<JsonObject> top = s.comments.stream().filter(c -> n(c, "book_id") == bookId && n(c, "parent_id") == 0)
                    .sorted(r.i("type", 1) == 0 ? Comparator.<JsonObject>comparingInt(c -> -n(commentItem(r, c), "support_num")).thenComparing(latest) : latest)
                    .collect(Collectors.toList());
            return ok("list", arr(commentItems(r, page(top, r.i("page", 1), r.i("pagesize", n(s.conf, "comment_page_size"))))),
                    "total_comment_num", top.size());
        });
        // a thread (CommentDetailBean): its top comment and the page of replies, oldest first
        s.routes.put("voicedcomment_detail", r -> {
            JsonObject top = root(comment(r.i("id", r.i("comment_id", 0))));
            List<JsonObject> replies = replies(top);
            return ok("comment", commentItem(r, top), "replyList",
                    arr(commentItems(r, page(replies, r.i("page", 1), r.i("pagesize", n(s.conf, "comment_page_size"))))),
                    "reply_total_num", replies.size());
        });
        // comment_id 0 comments on the book, else answers that comment
        s.routes.put("voicedcomment_add", r -> {
            JsonObject u = s.need(r);
            String text = decoded(r, "content");
            if (text.isEmpty()) throw new Fail(REFUSED, "请输入内容");
            JsonObject to = r.i("comment_id", 0) > 0 ? comment(r.i("comment_id", 0)) : null;
            int bookId = to != null ? n(to, "book_id") : n(s.book(r.i("book_id", 0)), "id");
            int id = s.comments.stream().mapToInt(c -> n(c, "id")).max().orElse(0) + 1;
            JsonObject c = o("id", id, "book_id", bookId, "chapter_id", r.i("chapter_id", 0), "user_id", n(u, "user_id"),
                    "parent_id", to == null ? 0 : n(to, "id"), "content", text, "support_num", 0, "add_time", now());
            s.comments.add(c);
            return res(200, "评论成功", "data", commentItem(r, c));
        });
        s.routes.put("voicedcomment_support", r -> {
            int id = n(comment(r.i("comment_id", 0)), "id");
            if (!s.supports.computeIfAbsent(id, k -> new TreeSet<>()).add(n(s.need(r), "user_id"))) throw new Fail(REFUSED, "已经点过赞了");
            return res(200, "点赞成功");
        });
        s.routes.put("voicedcomment_cancelSupport", r -> {
            int id = n(comment(r.i("comment_id", 0)), "id");
            if (!s.supports.computeIfAbsent(id, k -> new TreeSet<>()).remove(n(s.need(r), "user_id"))) throw new Fail(REFUSED, "还没有点赞");
            return res(200, "已取消点赞");
        });
    }

    // ------------------------------------------------------------------ reward

    List<JsonObject> rewarders(Req r) {
        int bookId = n(s.book(r.i("book_id", 0)), "id");
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (JsonObject w : s.rewards) if (n(w, "book_id") == bookId) sums.merge(n(w, "user_id"), n(w, "amount"), Integer::sum);
        return sums.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .map(e -> o("user_id", e.getKey(), "username", str(s.users.get(e.getKey()), "username"),
                        "user_avatar", r.base + "avatar_" + e.getKey() + ".png", "amount", e.getValue()))
                .collect(Collectors.toList());
    }

    void reward() {
        s.routes.put("voicedbook_rewardconfig", r -> ok("data", s.conf.get("reward_options")));
        // amount in 听币, paid from the balance (user_money, ten units to one 听币, as RewardDialog counts)
        s.routes.put("voicedbook_reward", r -> {
            JsonObject u = s.need(r);
            int bookId = n(s.book(r.i("book_id", 0)), "id"), amount = r.i("amount", 0);
            boolean offered = false;
            for (JsonElement e : s.conf.getAsJsonArray("reward_options")) offered |= n(e.getAsJsonObject(), "amount") == amount;
            if (!offered) throw new Fail(REFUSED, "打赏金额不正确");
            spend(u, amount * 10, "余额不足，请先充值");
            s.rewards.add(o("user_id", n(u, "user_id"), "book_id", bookId, "chapter_id", r.i("chapter_id", 0),
                    "amount", amount, "type", r.i("type", 0), "time", now()));
            return res(200, "打赏成功", "user_money", n(u, "user_money"));
        });
        // the book's rewarders (RewardRankBean), largest total first; the whole list as a page for the WebView
        s.routes.put("voicedbook_rewardranking", r -> {
            List<JsonObject> rows = rewarders(r);
            return ok("data", arr(page(rows, r.i("page", 1), r.i("pagesize", n(s.conf, "page_size")))), "to_list_num", rows.size());
        });
        s.routes.put("voicedreward_index", r -> {
            StringBuilder body = new StringBuilder("<h3>" + str(s.book(r.i("book_id", 0)), "title") + " 打赏榜</h3><ol>");
            for (JsonObject row : rewarders(r)) body.append("<li>").append(str(row, "username")).append("　").append(n(row, "amount")).append("听币</li>");
            return html("打赏榜", body + "</ol>");
        });
    }

    // ------------------------------------------------------------------ radio

    /** A station as RadioBean.ListsBean (collect and history lists). */
    static JsonObject radioRow(Req r, JsonObject st) {
        return o("id", n(st, "id"), "type_id", n(st, "type_id"), "type", str(st, "type"), "name", str(st, "title"),
                "image", r.base + "radio_" + n(st, "id") + ".png");
    }

    /** content as PlayerUtils posts it: a JSONObject through Gson, so possibly wrapped in nameValuePairs. */
    static JsonObject content(Req r) {
        JsonObject c = JsonParser.parseString(r.s("content")).getAsJsonObject();
        return c.has("nameValuePairs") ? c.getAsJsonObject("nameValuePairs") : c;
    }

    static void removeIds(List<JsonObject> list, String ids) {
        List<String> gone = Arrays.asList(ids.split(","));
        list.removeIf(x -> gone.contains(String.valueOf(n(x, "radio_id"))));
    }

    void radio() {
        // the radio tab's page (RadioStationFragment's WebView): stations by type, each a quting:// link that
        // opens the radio player with channelId, typeId and type
        s.routes.put("voiced_radioIndexV1", r -> {
            StringBuilder body = new StringBuilder();
            String type = null;
            for (JsonObject st : stations()) {
                if (!str(st, "type").equals(type)) body.append(type == null ? "" : "</ul>").append("<h3>").append(type = str(st, "type")).append("</h3><ul>");
                String open = r.base + "voiced_radioListv1?channelId=" + n(st, "id") + "&typeId=" + n(st, "type_id") + "&type=" + URLEncoder.encode(type, "UTF-8");
                body.append("<li><a href=\"quting://app?action=openpage&url=").append(URLEncoder.encode(open, "UTF-8")).append("\">")
                        .append(str(st, "title")).append("</a> 正在播出：").append(str(radioFound(r, st).getAsJsonObject("current_menu"), "title")).append("</li>");
            }
            return html("电台", body + "</ul>");
        });
        // the stations of one type (StationBean) with their stream URLs
        s.routes.put("voiced_radioListv1", r -> {
            int typeId = r.i("typeId", 0);
            List<JsonObject> list = stations().stream().filter(st -> typeId <= 0 || n(st, "type_id") == typeId)
                    .map(st -> o("channelId", n(st, "id"), "channelName", str(st, "title"), "channelImage", r.base + "radio_" + n(st, "id") + ".png",
                            "channelUrl", r.base + "radio_" + n(st, "id") + ".wav")).collect(Collectors.toList());
            return ok("lists", arr(page(list, r.i("page", 1), r.i("pagesize", n(s.conf, "page_size")))), "total", list.size());
        });
        s.routes.put("voicedradio_getCollectList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : list(s.radioCollects, s.need(r))) list.add(radioRow(r, s.station(n(c, "radio_id"))));
            return ok("lists", arr(list));
        });
        s.routes.put("voicedradio_addCollect", r -> {
            int id = n(s.station(r.i("radio_id", 0)), "id");
            List<JsonObject> list = list(s.radioCollects, s.need(r));
            list.removeIf(c -> n(c, "radio_id") == id);
            list.add(0, o("radio_id", id, "time", now()));
            return res(200, "收藏成功");
        });
        s.routes.put("voicedradio_delCollect", r -> {
            removeIds(list(s.radioCollects, s.need(r)), r.s("radio_ids"));
            return res(200, "已取消收藏");
        });
        s.routes.put("voicedradio_setTopCollect", r -> {
            List<JsonObject> list = list(s.radioCollects, s.need(r));
            for (JsonObject c : list)
                if (n(c, "radio_id") == r.i("radio_id", 0)) {
                    list.remove(c);
                    list.add(0, c);
                    return res(200, "已置顶");
                }
            throw new Fail(REFUSED, "未收藏该电台");
        });
        // PlayerFragment2 reads a boolean is_collect from the raw answer
        s.routes.put("voicedradio_checkChannelCollect", r -> {
            int id = r.i("channelId", 0);
            return ok("is_collect", list(s.radioCollects, s.need(r)).stream().anyMatch(c -> n(c, "radio_id") == id));
        });
        s.routes.put("voicedradio_addHistory", r -> {
            int id = n(s.station(n(content(r), "radio_id")), "id");
            List<JsonObject> list = list(s.radioHistory, s.need(r));
            list.removeIf(h -> n(h, "radio_id") == id);
            list.add(0, o("radio_id", id, "time", now()));
            return res(200, "ok");
        });
        s.routes.put("voicedradio_getHistoryList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : list(s.radioHistory, s.need(r))) list.add(radioRow(r, s.station(n(h, "radio_id"))));
            return ok("lists", arr(list));
        });
        s.routes.put("voicedradio_delHistory", r -> {
            removeIds(list(s.radioHistory, s.need(r)), r.s("radio_ids"));
            return res(200, "已删除");
        });
    }

    // ------------------------------------------------------------------ home lists, purchases

    /** A list page as SyBean reads it (top: header covers, list: books); id filters by category. */
    Endpoint sy(Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        return r -> {
            int category = r.i("id", 0);
            List<JsonObject> bs = books(b -> keep.test(b) && (category <= 0 || n(b, "category") == category), order);
            List<JsonElement> top = new ArrayList<>(), rows = new ArrayList<>();
            for (JsonObject b : bs) {
                String cover = r.base + "cover_" + n(b, "id") + ".png";
                if (top.size() < 3) top.add(o("pic", cover, "title", str(b, "title")));
                rows.add(o("id", str(b, "id"), "title", str(b, "title"), "con", str(b, "intro"), "pic", cover,
                        "zztt", n(b, "is_finish") == 1 ? "完结" : "连载", "type", s.categoryTitle(n(b, "category"))));
            }
            return ok("top", arr(top), "list", arr(page(rows, r.i("page", 1), r.i("pagesize", n(s.conf, "page_size")))));
        };
    }

    void lists() {
        Comparator<JsonObject> recent = Comparator.comparingInt(b -> n(b, "updated_days_ago"));
        s.routes.put("voiced_recentUpdate", sy(b -> true, recent));
        s.routes.put("voiced_newestSerialize", sy(b -> n(b, "is_finish") == 0, recent));
        s.routes.put("voiced_hothotNovel", sy(b -> s.hasTag(b, 1), byPlays()));
        s.routes.put("voiced_hotStorytelling", sy(b -> s.hasTag(b, 2), byPlays()));
        s.routes.put("voicedcategory_hot", sy(b -> true, byPlays()));
        s.routes.put("voicedcategory_newest", sy(b -> true, Comparator.comparingInt(b -> -n(b, "id"))));
        s.routes.put("voicedcategory_finish", sy(b -> n(b, "is_finish") == 1, byPlays()));
        s.routes.put("voicedcategory_serialize", sy(b -> n(b, "is_finish") == 0, byPlays()));
        // one home section's books a page at a time ("换一换", RecommendBean)
        s.routes.put("voicedareaitem_getList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement sec : s.seed.getAsJsonArray("sections"))
                if (n(sec.getAsJsonObject(), "id") == r.i("area_id", 0))
                    for (JsonElement b : sec.getAsJsonObject().getAsJsonArray("books")) list.add(s.book(b.getAsInt()));
            return ok("lists", arr(page(s.items(r, list), r.i("page", 1), r.i("pagesize", n(s.conf, "page_size")))), "total", list.size());
        });
        // the home tabs the user picked, in order (voiced_index answers with them)
        s.routes.put("voiceduser_editTag", r -> {
            List<String> ids = new ArrayList<>();
            for (String id : r.s("tag_ids").split(",")) if (!id.trim().isEmpty() && s.tag(Integer.parseInt(id.trim())) != null) ids.add(id.trim());
            if (r.user != null) r.user.addProperty("tag_ids", String.join(",", ids));
            return res(200, "保存成功");
        });
        // bought books (PurchaseListActivity, RecommendBean): books with a paid order, latest first
        s.routes.put("voiceduser_payList", r -> {
            JsonObject u = s.need(r);
            List<JsonObject> list = new ArrayList<>();
            for (int i = s.orders.size() - 1; i >= 0; i--) {
                JsonObject od = s.orders.get(i);
                if (n(od, "user_id") == n(u, "user_id") && n(od, "status") == 1 && n(od, "book_id") > 0
                        && !list.contains(s.books.get(n(od, "book_id")))) list.add(s.book(n(od, "book_id")));
            }
            return ok("lists", arr(page(s.items(r, list), r.i("page", 1), r.i("pagesize", n(s.conf, "page_size")))), "total", list.size());
        });
    }

    // ------------------------------------------------------------------ player

    void player() {
        // the ad stand-in: no ad
        s.routes.put("voiced_playAd", r -> ok("ad_open", false, "ad_list", arr(Collections.<JsonElement>emptyList()), "ad_image", ""));
    }
}
