/*
 * Part of the stand-in for the app's backend HTTP API (see ApiServer): the live host's endpoints
 * (RoomHttpManager.liveHost, the live/... paths): room detail, voice/message tokens, leave, the
 * online user list, user info, recommended rooms, room messages (history and sending), the gift
 * config, gifts and the reward ranking, and the chat bubble config. Rooms, their first messages and
 * the gifts come from seed.json ("live"), their anchors and listeners are users of the seed's
 * "users" (so the user routes answer them too); who is in a room, the messages sent and
 * the gifts given live in memory. A gift is paid from the sender's balance (user_money, in fen: 10 fen
 * a coin, as the gift dialog counts) only where it covers the price.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static server.ApiServer.*;

final class LiveRoutes {

    final ApiServer s;
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    final Map<String, LinkedHashSet<Integer>> online = new HashMap<>();
    final Map<String, List<JsonObject>> messages = new HashMap<>();
    /** Coins given per room and user, in the order first given. */
    final Map<String, Map<Integer, Integer>> given = new HashMap<>();
    final Map<String, JsonObject> gifts = new LinkedHashMap<>();
    int nextGuest = 900001, nextMessage = 1;

    static void register(ApiServer s) {
        new LiveRoutes(s);
    }

    private LiveRoutes(ApiServer s) {
        this.s = s;
        JsonObject live = s.seed.getAsJsonObject("live");
        for (JsonElement g : live.getAsJsonArray("gifts")) gifts.put(str(g.getAsJsonObject(), "callback_id"), g.getAsJsonObject());
        for (JsonElement e : live.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            String id = str(room, "channel_id");
            rooms.put(id, room);
            online.put(id, new LinkedHashSet<>());
            for (JsonElement m : room.getAsJsonArray("members")) online.get(id).add(m.getAsInt());
            given.put(id, new LinkedHashMap<>());
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement m : room.getAsJsonArray("messages")) {
                JsonArray pair = m.getAsJsonArray();
                list.add(message(null, id, Message.TEXT, pair.get(0).getAsInt(), o("content", pair.get(1).getAsString())));
            }
            messages.put(id, list);
        }
        s.routes.put("detail", r -> ok("data", detail(r, room(r))));
        s.routes.put("token", r -> ok("data", o("channel_id", str(room(r), "channel_id"), "rtc_token", token("rtc"), "rtm_token", token("rtm"))));
        s.routes.put("leave", r -> {
            online.get(str(room(r), "channel_id")).remove(r.i("channel_user_id", 0));
            return ok("data", o("channel_id", r.s("channel_id")));
        });
        s.routes.put("userList", r -> {
            List<JsonElement> list = new ArrayList<>();
            for (int uid : online.get(str(room(r), "channel_id"))) list.add(member(r, uid));
            int size = r.i("pageSize", list.size());
            return ok("data", arr(list.subList(0, Math.min(size, list.size()))));
        });
        s.routes.put("batchUserInfo", r -> {
            List<JsonElement> list = new ArrayList<>();
            for (String uid : r.s("Uids").split(",")) {
                try {
                    list.add(member(r, Integer.parseInt(uid.trim())));
                } catch (NumberFormatException ignored) {
                    // not a user id
                }
            }
            return ok("data", arr(list));
        });
        s.routes.put("recommend", r -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject room : rooms.values()) {
                int anchor = n(room, "user_id");
                list.add(o("channel_id", str(room, "channel_id"), "name", str(room, "name"), "image", r.base + "cover_" + str(room, "channel_id") + ".png",
                        "category", arr(Arrays.asList(new com.google.gson.JsonPrimitive(str(room, "category")))), "state", 1,
                        "online_count", online.get(str(room, "channel_id")).size(), "user_id", anchor,
                        "user_nickname", name(anchor), "user_avatar", avatar(r, anchor)));
            }
            return ok("data", arr(list));
        });
        // the last row_count messages of the given types, oldest first
        s.routes.put("get", r -> {
            List<String> types = Arrays.asList(r.s("type").split(","));
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject m : messages.get(str(room(r), "channel_id"))) if (types.contains(str(m, "type"))) list.add(m);
            return ok("lists", arr(list.subList(Math.max(0, list.size() - r.i("row_count", 20)), list.size())));
        });
        s.routes.put("channel", this::send);
        s.routes.put("config", r -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject g : gifts.values()) {
                String icon = r.base + "avatar_" + (800 + n(g, "reward_num")) + ".png";
                list.add(o("callback_id", str(g, "callback_id"), "title", str(g, "title"), "reward_num", n(g, "reward_num"),
                        "reward_unit", "听币", "icon", icon, "icon2x", icon, "icon3x", icon, "free_limit", 0, "svga", ""));
            }
            return ok("data", arr(list));
        });
        // type 4: the givers of this room; 1: the same room's givers (one room's totals)
        s.routes.put("ranking", r -> {
            String id = str(room(r), "channel_id");
            List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(given.get(id).entrySet());
            entries.sort((a, b) -> b.getValue() - a.getValue());
            List<JsonElement> list = new ArrayList<>();
            int total = 0;
            for (Map.Entry<Integer, Integer> e : entries) {
                total += e.getValue();
                list.add(o("coins", e.getValue(), "user_id", e.getKey(), "nickname", name(e.getKey()),
                        "user_avatar", avatar(r, e.getKey()), "ranking", list.size() + 1));
            }
            return ok("data", arr(list), "total", list.size(), "reward_total", total, "to_list_num", list.size());
        });
        s.routes.put("chatconfig", r -> ok("data", new JsonArray()));
    }

    /** The message type codes the server acts on (the app's Message). */
    static final class Message {
        static final int TEXT = 10000, GIFT = 30000;
    }

    JsonObject room(Req r) {
        JsonObject room = rooms.get(r.s("channel_id"));
        if (room == null) throw new Fail(REFUSED, "直播间不存在");
        return room;
    }

    String token(String kind) {
        return kind + "-" + java.util.UUID.randomUUID().toString().replace("-", "");
    }

    String name(int uid) {
        JsonObject u = s.users.get(uid);
        return u != null ? str(u, "username") : "游客" + uid;
    }

    String avatar(Req r, int uid) {
        return r.base + "avatar_" + uid + ".png";
    }

    int coins(String channelId, int uid) {
        Integer c = given.get(channelId).get(uid);
        return c == null ? 0 : c;
    }

    /** The room's coins received so far. */
    int reward(String channelId) {
        return given.get(channelId).values().stream().mapToInt(Integer::intValue).sum();
    }

    JsonObject member(Req r, int uid) {
        String channelId = r.s("channel_id");
        return o("user_id", String.valueOf(uid), "user_nickname", name(uid), "user_avatar", avatar(r, uid),
                "reward", String.valueOf(rooms.containsKey(channelId) ? coins(channelId, uid) : 0));
    }

    /** A signed-in user entering is counted online; a guest gets a temporary id. */
    JsonObject detail(Req r, JsonObject room) {
        String id = str(room, "channel_id");
        int anchor = n(room, "user_id");
        JsonObject d = o("channel_id", id, "name", str(room, "name"), "image", r.base + "cover_" + id + ".png",
                "category", str(room, "category"), "user_id", String.valueOf(anchor), "user_nickname", name(anchor),
                "user_avatar", avatar(r, anchor), "master_validate", 1, "rtc_token", token("rtc"), "rtm_token", token("rtm"),
                "reward", String.valueOf(reward(id)), "seatIsOpen", true, "background_image", "", "notice", str(room, "notice"),
                "safe", "请文明聊天，理性打赏", "roomIsFinish", false, "noPermissionListener", false,
                "share_title", str(room, "name"), "share_description", str(room, "notice"), "share_url", r.base + "live_" + id + ".html",
                "fans", 0);
        if (r.user != null) {
            online.get(id).add(n(r.user, "user_id"));
            d.add("user", o("reward", String.valueOf(n(r.user, "user_money") / 10)));
        } else {
            d.addProperty("tmp_user_id", String.valueOf(nextGuest++));
        }
        d.addProperty("online_count", String.valueOf(online.get(id).size()));
        d.addProperty("total_count", String.valueOf(online.get(id).size()));
        return d;
    }

    JsonObject message(Req r, String channelId, int type, int uid, JsonObject params) {
        return o("id", String.valueOf(nextMessage++), "type", type, "channel_id", channelId, "user_id", String.valueOf(uid),
                "user_nickname", name(uid), "user_avatar", r == null ? "" : avatar(r, uid),
                "create_time", String.valueOf(now()), "params", params, "user", o("follow_level", 0, "reward", String.valueOf(coins(channelId, uid))));
    }

    /**
     * A room message: text and gifts need a signed-in sender and are kept; a gift is paid first (price
     * reward_num coins x amount x receivers, 10 fen a coin) and refused when the balance falls short.
     * Other types (entries, seats, notices) are passed back for the channel.
     */
    JsonObject send(Req r) {
        String id = str(room(r), "channel_id");
        int type = r.i("type", 0);
        JsonObject params = r.s("params").isEmpty() ? new JsonObject() : JsonParser.parseString(r.s("params")).getAsJsonObject();
        int uid = r.user != null ? n(r.user, "user_id") : params.has("user_id") ? n(params, "user_id") : 0;
        if (type == Message.TEXT || type == Message.GIFT) uid = n(s.need(r), "user_id");
        if (type == Message.TEXT && str(params, "content").isEmpty()) throw new Fail(REFUSED, "消息不能为空");
        if (type == Message.GIFT) {
            JsonObject gift = gifts.get(str(params, "gift_id"));
            if (gift == null) throw new Fail(REFUSED, "礼物不存在");
            int receivers = Math.max(1, str(params, "user_id").split(",").length);
            int coins = n(gift, "reward_num") * Math.max(1, n(params, "amount")) * receivers;
            spend(r.user, coins * 10, "余额不足，请充值");
            given.get(id).merge(uid, coins, Integer::sum);
            params.addProperty("content", "送出" + str(gift, "title"));
            params.add("channel", o("reward", reward(id)));
        }
        JsonObject m = message(r, id, type, uid, params);
        if (type == Message.TEXT || type == Message.GIFT) messages.get(id).add(m);
        return ok("data", m);
    }
}
