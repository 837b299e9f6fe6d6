/*
 * Stand-in backend, live-room area (viewers): the rooms with their stream state, chat settings, presenter,
 * activities, goods and stores, gifts, follows of presenters and stores, daily sign-in, lucky draws and
 * the invite ranking fed by share reports; and the room socket wss://wsim.livemall.example, which relays
 * chat and gifts to the room, announces joins and viewer counts, and carries a draw's start and end.
 * Seeded from stubs/server/live.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public class Live {

    public static class Room {
        public String fid, CourseName, anchor, from_key, invite_img, top_img, left_img, left_bgImg;
        public boolean live;
        public int isLinkIM, joinLiveActType, is_icon_sign, is_icon_draw, is_icon_invite, draw_type, into_panel, sign_config_id;
        public int watch_num, zan_num, follower_num;
        public JsonObject sign_reward;
        public JsonArray activity = new JsonArray(), goods = new JsonArray(), stores = new JsonArray();
        public JsonObject horses = new JsonObject();
        /** Draw batches: ended ones with their winners, and the one running. */
        public final List<JsonObject> batches = new ArrayList<>();
        JsonObject running;
        final List<Viewer> viewers = new ArrayList<>();
    }

    static class Seed {
        List<Room> rooms = new ArrayList<>();
        JsonArray gifts = new JsonArray();
    }

    final Seed data;
    private final Backend backend;
    /** Follows: "viewer khbh>presenter khbh" and "viewer khbh>store mrybh". */
    public final Set<String> follows = new HashSet<>(), storeFollows = new HashSet<>();
    /** Sign-ins: "khbh@fid". */
    public final Set<String> signs = new HashSet<>();
    /** Invite ranking per room: fid -> khbh -> successful shares. */
    public final Map<String, Map<String, Integer>> shares = new LinkedHashMap<>();
    /** The viewers' exit reports (myzx_addLiveClick.php), each as its form. */
    public final List<Map<String, String>> leaves = new ArrayList<>();
    /** Every frame the room socket received, as text. */
    public final List<String> frames = new ArrayList<>();

    public Live(Backend backend) throws Exception {
        this.backend = backend;
        data = backend.seed("live.json", Seed.class);
        for (String host : new String[] {"api.service-cn.example", "api.liveserver.example"}) {
            backend.route(host + "/mykh/myzx_imConfig.php", this::imConfig);
        }
        for (String host : new String[] {"api.service.example", "api.liveservice.example"}) {
            backend.route(host + "/myxsApi/myzx_zbMsg.php", this::streamState);
            backend.route(host + "/myxsApi/myzx_addLiveClick.php", r -> {
                leaves.add(r.form);
                return Backend.reply("status", 1, "msg", "ok");
            });
        }
        backend.route("api.livemall.example/myxsApi/myzx_getMrs.php", this::avatar);
        backend.route("vlog.livemall.example/myzx/vlog/svga", r -> ok(data.gifts));
        backend.route("vlog.livemall.example/myzx/vlog/getLiveGoodsList", r -> ok(room(r.get("fid")).goods));
        backend.route("vlog.livemall.example/myzx/vlog/getCompanyListByCourseId", this::stores);
        backend.route("api-cn.livemall.example/mykh/mykhAPI_20181208/APP_User.php", this::followStore);
        backend.route("hf.livemall.example/vlog/getLiveUserInfo", this::presenter);
        backend.route("hf.livemall.example/vlog/view", this::isFollowed);
        backend.route("vlog.livemall.example/myzx/user/watch", this::follow);
        backend.route("vlog.livemall.example/myzx/sign/set", this::sign);
        backend.route("im.livemall.example/getHorseInfo", this::horse);
        backend.route("hf.livemall.example/app_draw/getLiveAllBatchWinnerList", r -> ok(Backend.GSON.toJsonTree(room(r.get("course_fid")).batches)));
        backend.route("hf.livemall.example/app_draw/getLastBatchStartContinueInfo", this::runningDraw);
        backend.route("hf.livemall.example/app_draw/getLiveShareSuccessSortList", this::ranking);
        backend.route("hf.livemall.example/app_draw/addLiveShareSuccess", this::shareSuccess);
        backend.route("wsim.livemall.example/", r -> new MockResponse().withWebSocketUpgrade(new Viewer(r)));
    }

    public Room room(String fid) {
        for (Room room : data.rooms) if (room.fid.equals(fid)) return room;
        return null;
    }

    /** How many are connected to the room's socket now: what its viewer count says. */
    public synchronized int viewers(String fid) {
        return room(fid).viewers.size();
    }

    static MockResponse ok(JsonElement result) {
        return Backend.envelope(200, result);
    }

    static MockResponse fail(int status, String result) {
        JsonObject data = Backend.object("code", "401", "result", result);
        JsonObject o = Backend.object("status", status, "result", result);
        o.add("data", data);
        return Backend.json(o);
    }

    private MockResponse imConfig(Backend.Request r) {
        return Backend.reply("isLinkIM", 1, "is_login", backend.byToken(r.get("Token")) != null);
    }

    // get_zb_isOK: data.isOK "1" while the room's stream is on
    private MockResponse streamState(Backend.Request r) {
        Room room = room(r.get("KeyValue"));
        JsonObject o = new JsonObject();
        o.add("data", Backend.object("isOK", room != null && room.live ? "1" : "0"));
        return Backend.json(o);
    }

    MockResponse avatar(Backend.Request r) {
        Backend.User user = backend.find(u -> u.khbh.equals(r.get("bh")));
        if (user == null) return Backend.reply("status", 0, "msg", "用户不存在");
        JsonObject o = Backend.object("status", 1, "msg", "ok");
        o.add("data", Backend.object("tx", user.khtx, "mx", user.khmc));
        return Backend.json(o);
    }

    private MockResponse presenter(Backend.Request r) {
        Room room = room(r.get("fid"));
        if (room == null) return fail(20000, "直播间不存在");
        Backend.User anchor = backend.find(u -> u.khbh.equals(room.anchor));
        Backend.User viewer = backend.byToken(r.get("Token"));
        JsonObject info = Backend.object("khbh", anchor.khbh, "khzh", anchor.khzh, "khmc", anchor.khmc, "khtx", anchor.khtx,
                "watch_num", room.watch_num, "zan_num", room.zan_num, "follower_num", room.follower_num + followers(anchor.khbh),
                "goods_count", room.goods.size(), "can_sign", viewer == null || !signs.contains(viewer.khbh + "@" + room.fid),
                "sign_config_id", room.sign_config_id, "invite_img", room.invite_img, "from_key", room.from_key,
                "top_img", room.top_img, "left_img", room.left_img, "left_bgImg", room.left_bgImg,
                "is_watched", viewer != null && follows.contains(viewer.khbh + ">" + anchor.khbh) ? "1" : "0");
        return ok(info);
    }

    private int followers(String khbh) {
        int n = 0;
        for (String f : follows) if (f.endsWith(">" + khbh)) n++;
        return n;
    }

    private MockResponse isFollowed(Backend.Request r) {
        Backend.User viewer = backend.byToken(r.get("token"));
        return ok(Backend.object("is_watched", viewer != null && follows.contains(viewer.khbh + ">" + r.get("khbh"))));
    }

    // type 1 follows the presenter, 0 unfollows
    private MockResponse follow(Backend.Request r) {
        Backend.User viewer = backend.byToken(r.get("token"));
        if (viewer == null) return fail(20000, "请先登录");
        boolean on = r.get("type").equals("1");
        if (on) follows.add(viewer.khbh + ">" + r.get("khbh"));
        else follows.remove(viewer.khbh + ">" + r.get("khbh"));
        return ok(new com.google.gson.JsonPrimitive(on ? "关注成功" : "已取消关注"));
    }

    private MockResponse stores(Backend.Request r) {
        Room room = room(r.get("fid"));
        Backend.User viewer = backend.byToken(r.get("token"));
        JsonArray list = new JsonArray();
        for (JsonElement e : room.stores) {
            JsonObject store = e.getAsJsonObject().deepCopy();
            store.addProperty("guanzhu", viewer != null && storeFollows.contains(viewer.khbh + ">" + store.get("mrybh").getAsString()) ? 1 : 0);
            list.add(store);
        }
        return ok(list);
    }

    // ktype guanzhu: type 11 follows the store, 22 unfollows
    private MockResponse followStore(Backend.Request r) {
        Backend.User viewer = backend.byToken(r.get("token"));
        if (!r.get("ktype").equals("guanzhu")) return Backend.reply("status", -1, "msg", "未知操作");
        if (viewer == null) return Backend.reply("status", -1, "msg", "请先登录");
        String key = viewer.khbh + ">" + r.get("mrybh");
        if (r.get("type").equals("11")) storeFollows.add(key);
        else storeFollows.remove(key);
        return Backend.reply("status", 200, "msg", "ok");
    }

    // once a day per room: code "200" with the room's reward, else the reason
    private MockResponse sign(Backend.Request r) {
        Room room = room(r.get("course_id"));
        if (room == null || !String.valueOf(room.sign_config_id).equals(r.get("config_id"))) return fail(20000, "签到未开启");
        if (!signs.add(r.get("user_id") + "@" + room.fid)) return fail(20000, "今日已签到");
        return ok(room.sign_reward);
    }

    private MockResponse horse(Backend.Request r) {
        Room room = room(r.get("fid"));
        JsonElement horse = room == null ? null : room.horses.get(r.get("h_id"));
        if (horse == null) return Backend.reply("code", 1, "message", "活动不存在");
        JsonObject o = Backend.object("code", 0, "message", "ok");
        o.add("data", horse);
        return Backend.json(o);
    }

    private MockResponse runningDraw(Backend.Request r) {
        Room room = room(r.get("course_fid"));
        if (room.running == null) return ok(new com.google.gson.JsonPrimitive(""));
        return ok(room.running);
    }

    private MockResponse ranking(Backend.Request r) {
        JsonArray list = new JsonArray();
        shares.getOrDefault(r.get("course_fid"), Map.of()).entrySet().stream()
                .sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
                    Backend.User u = backend.find(x -> x.khbh.equals(e.getKey()));
                    list.add(Backend.object("khbh", e.getKey(), "khmc", u == null ? e.getKey() : u.khmc,
                            "khzh", u == null ? "" : u.khzh, "success_num", String.valueOf(e.getValue())));
                });
        return ok(list);
    }

    // the share reward: the room's jsonBody fields (course_fid, khbh) and the platform
    private MockResponse shareSuccess(Backend.Request r) {
        if (room(r.get("course_fid")) == null) return Backend.reply("msg", "直播间不存在");
        shares.computeIfAbsent(r.get("course_fid"), k -> new LinkedHashMap<>()).merge(r.get("khbh"), 1, Integer::sum);
        return Backend.reply("msg", "分享成功");
    }

    /** Starts a draw in the room: its logged-in viewers take part; every viewer's popup starts rolling. */
    public synchronized void startDraw(String fid, String name, int pieces) {
        Room room = room(fid);
        JsonArray users = new JsonArray();
        for (Viewer v : room.viewers) {
            if (v.user != null) users.add(Backend.object("id", v.user.khbh, "user_id", v.user.khbh, "user_name", v.user.khmc, "phone", v.user.khzh));
        }
        room.running = Backend.object("id", room.batches.size() + 1, "batch_name", name, "batch_pic_url", "https://img.example/live/draw.png", "piece_num", pieces);
        room.running.add("user_list", users);
        JsonObject frame = Backend.object("type", 8060, "img", "https://img.example/live/draw.png", "name", name, "icon_img", "");
        frame.add("data", users);
        send(room, frame);
    }

    /** Ends the running draw: the first piece_num takers win; every viewer sees the winners. */
    public synchronized void endDraw(String fid) {
        Room room = room(fid);
        JsonObject batch = room.running;
        room.running = null;
        JsonArray users = batch.remove("user_list").getAsJsonArray(), winners = new JsonArray();
        for (int i = 0; i < users.size() && i < batch.get("piece_num").getAsInt(); i++) winners.add(users.get(i));
        batch.addProperty("run_status", 2);
        batch.add("winner_list", winners);
        room.batches.add(batch);
        JsonObject frame = Backend.object("type", 8061, "icon_img", "");
        frame.add("data", winners);
        send(room, frame);
    }

    synchronized void send(Room room, JsonObject data) {
        data.addProperty("count", room.viewers.size());
        JsonObject frame = new JsonObject();
        frame.add("data", data);
        for (Viewer v : room.viewers) v.socket.send(frame.toString());
    }

    /** One connection of the room socket: ?token=&room=. */
    class Viewer extends WebSocketListener {
        final Backend.User user;
        final Room room;
        WebSocket socket;

        Viewer(Backend.Request r) {
            user = backend.byToken(r.get("token"));
            room = room(r.get("room"));
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            if (room == null) {
                webSocket.close(1000, "no room");
                return;
            }
            synchronized (Live.this) {
                room.viewers.add(this);
                Backend.User anchor = backend.find(u -> u.khbh.equals(room.anchor));
                JsonObject info = Backend.object("khmc", anchor.khmc, "khtx", anchor.khtx, "khbh", anchor.khbh, "CourseName", room.CourseName,
                        "joinLiveActType", room.joinLiveActType, "is_icon_sign", room.is_icon_sign, "is_icon_draw", room.is_icon_draw,
                        "is_icon_invite", room.is_icon_invite, "draw_type", room.draw_type, "into_panel", room.into_panel, "draw_icon", "");
                info.add("activity", room.activity);
                info.add("icon_position", JsonNull.INSTANCE);
                JsonObject config = Backend.object("type", 8, "count", room.viewers.size());
                config.add("user", info);
                webSocket.send(Backend.GSON.toJson(Backend.object("data", config)));
                JsonObject join = Backend.object("type", 1);
                join.add("user", Backend.object("connect", "来了", "khmc", user == null ? "游客" : user.khmc, "khtx", user == null ? "" : user.khtx));
                send(room, join);
            }
        }

        // chat ("1"), gifts ("2") and the presenter's exit ("-1") go to the whole room; "" is the heartbeat
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (Live.this) {
                frames.add(text);
                if (text.isEmpty()) return;
                JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
                String type = msg.has("imType") ? msg.get("imType").getAsString() : "";
                if (user == null || !(type.equals("1") || type.equals("2") || (type.equals("-1") && user.khbh.equals(room.anchor)))) return;
                msg.addProperty("khbh", user.khbh);
                JsonObject data = Backend.object("type", 2);
                data.add("msg", msg);
                send(room, data);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            synchronized (Live.this) {
                if (room != null && room.viewers.remove(this)) send(room, Backend.object("type", 3));
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            synchronized (Live.this) {
                if (room != null) room.viewers.remove(this);
            }
        }
    }
}
