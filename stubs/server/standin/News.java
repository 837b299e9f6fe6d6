/*
 * Stand-in for the messages area of the app's backend (see Backend): likes and collections, comments received
 * (with like and reply), new followers and follow/unfollow, contacts, customer service, system messages with
 * their order details, chat history, and the chat socket wss://wsim.imapp.example (main data, relay of chat
 * messages, read markers). State in memory, seeded from stubs/server/news.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public class News {

    static class Counters {
        int agree, follow, comment;
    }

    static class Chat {
        String from, to, text, time;
        boolean unread;
        int id;
    }

    static class Comment {
        String id, to, type, key_id, khbh, first_id, author, addtime, content;
        int parent_id;
        JsonObject resource_comment, resource;
        Set<String> agreed = new HashSet<>();
    }

    static class Seed {
        List<String> services;
        Map<String, Counters> counters;
        List<Chat> chats;
        List<List<String>> follows;   // [follower, blogger]
        List<JsonObject> likes;       // "to": whose resource was liked or collected
        List<Comment> comments;
        List<JsonObject> system;      // "tx_Account": whose message; "order": its order details
    }

    private final Backend backend;
    private final Seed s;
    private int nextId;
    /** The open chat sockets of each user. */
    private final Map<String, List<WebSocket>> online = new HashMap<>();

    public News(Backend backend) throws Exception {
        this.backend = backend;
        s = backend.seed("news.json", Seed.class);
        for (Chat c : s.chats) c.id = ++nextId;
        nextId = Math.max(nextId, 1000);
        backend.route("cms.collection.example/private/agreeAndCollection", this::likes);
        backend.route("im.app.example/commentOfMe", this::comments);
        backend.route("api.app.example/app/appAPI_20181208/APP_MryList.php", this::commentAgree);
        backend.route("api.app.example/app/appAPI_20181208/APP_Activity_Order.php", this::saveComment);
        backend.route("api.example/myzx/user/getNewFansList", this::fans);
        backend.route("api.example/myzx/user/watch", this::watch);
        backend.route("vlog.app.example/myzx/user/getRelationList", this::relations);
        backend.route("cms.app.example/customer_service/getCustomerServiceList", this::services);
        backend.route("api.service.example/publicApi/mesPush_20181208.php", this::system);
        backend.route("im.service.example/erp_order/getOrderMessageInfo", this::orderInfo);
        backend.route("cms.example/push_chat/message", this::history);
        backend.route("wsim.imapp.example/", this::socket);
    }

    // ---- HTTP ----

    /** {status:20000, data:{code:"200", result}}; a request without a valid token gets code "401". */
    private static MockResponse result(String code, Object result) {
        return Backend.envelope(code, result);
    }

    private Backend.User login(Backend.Request r) {
        return backend.byToken(r.get("token"));
    }

    private static List<JsonObject> page(List<JsonObject> rows, Backend.Request r) {
        int size = Integer.parseInt(r.get("page_size")), page = Integer.parseInt(r.get("page"));
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private MockResponse likes(Backend.Request r) {
        Backend.User me = login(r);
        if (me == null) return result("401", "请先登录");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject like : s.likes) {
            if (!me.khbh.equals(like.get("to").getAsString())) continue;
            JsonObject row = like.deepCopy();
            Backend.User who = user(like.get("do_khbh").getAsString());
            row.addProperty("do_khmc", who.khmc);
            row.addProperty("do_khtx", who.khtx);
            row.addProperty("relation_name", relationName(me.khbh, who.khbh));
            rows.add(row);
        }
        return result("200", page(rows, r));
    }

    private MockResponse comments(Backend.Request r) {
        Backend.User me = login(r);
        if (me == null || !me.khbh.equals(r.get("user_id"))) return Backend.reply("code", 401, "data", new JsonArray());
        List<JsonObject> rows = new ArrayList<>();
        for (int i = s.comments.size() - 1; i >= 0; i--) {
            Comment c = s.comments.get(i);
            if (!c.to.equals(me.khbh)) continue;
            JsonObject row = Backend.object("id", c.id, "type", c.type, "key_id", c.key_id, "khbh", c.khbh,
                    "first_id", c.first_id, "parent_id", c.parent_id, "is_agree", c.agreed.contains(me.khbh),
                    "relation_name", relationName(me.khbh, c.author), "addtime", c.addtime, "content", c.content,
                    "user", profile(c.author), "resource_comment", c.resource_comment);
            row.add("resource", c.resource);
            rows.add(row);
        }
        JsonObject o = Backend.object("code", 200);
        o.add("data", Backend.GSON.toJsonTree(page(rows, r)));
        return Backend.json(o);
    }

    private Comment comment(String id) {
        for (Comment c : s.comments) if (c.id.equals(id)) return c;
        return null;
    }

    // APP_MryList.php ktype=comment_agree: action "1" likes the comment, "0" takes the like back
    private MockResponse commentAgree(Backend.Request r) {
        Backend.User me = login(r);
        if (!r.get("ktype").equals("comment_agree")) return Backend.reply("status", -1, "msg", "未知操作");
        if (me == null) return Backend.reply("status", -1, "msg", "请先登录");
        Comment c = comment(r.get("resource_id"));
        if (c == null) return Backend.reply("status", -1, "msg", "评论不存在");
        if (r.get("action").equals("1")) c.agreed.add(me.khbh);
        else c.agreed.remove(me.khbh);
        return Backend.reply("status", 200, "msg", "success");
    }

    // APP_Activity_Order.php ktype=save_comment: a reply to comment parent_id, received by khbhed
    private MockResponse saveComment(Backend.Request r) {
        Backend.User me = login(r);
        if (!r.get("ktype").equals("save_comment")) return Backend.reply("status", "-1", "msg", "未知操作");
        if (me == null) return Backend.reply("status", "-1", "msg", "请先登录");
        Comment parent = comment(r.get("parent_id"));
        if (parent == null || r.get("content").isEmpty()) return Backend.reply("status", "-1", "msg", "回复失败");
        Comment c = new Comment();
        c.id = String.valueOf(++nextId);
        c.to = r.get("khbhed");
        c.type = r.get("type");
        c.key_id = r.get("bh");
        c.khbh = parent.khbh;
        c.first_id = "0".equals(r.get("first_id")) ? parent.id : r.get("first_id");
        c.parent_id = Integer.parseInt(parent.id);
        c.author = me.khbh;
        c.addtime = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
        c.content = r.get("content");
        c.resource_comment = Backend.object("text", "回复了你的评论", "value", parent.content);
        c.resource = parent.resource;
        s.comments.add(c);
        counters(c.to).comment++;
        return Backend.reply("status", "200", "msg", "回复成功");
    }

    private boolean follows(String follower, String blogger) {
        return s.follows.contains(List.of(follower, blogger));
    }

    /** How the viewer stands to the other user, as the lists show it. */
    private String relationName(String viewer, String other) {
        boolean out = follows(viewer, other), in = follows(other, viewer);
        return out && in ? "互相关注" : out ? "你的关注" : in ? "你的粉丝" : "";
    }

    private MockResponse fans(Backend.Request r) {
        if (login(r) == null) return result("401", "请先登录");
        String me = r.get("khbh");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = s.follows.size() - 1; i >= 0; i--) {
            List<String> f = s.follows.get(i);
            if (!f.get(1).equals(me)) continue;
            Backend.User fan = user(f.get(0));
            rows.add(Backend.object("khbh", fan.khbh, "khmc", fan.khmc, "khzh", fan.khzh, "khtx", fan.khtx,
                    "LiveIntroduction", "", "type", follows(me, fan.khbh) ? "3" : "1", "id", String.valueOf(i),
                    "blogger_bh", me, "fans_bh", fan.khbh, "addtime", "", "time_name", "关注了你"));
        }
        return result("200", page(rows, r));
    }

    // watch: type 1 follows khbh, type 0 unfollows
    private MockResponse watch(Backend.Request r) {
        Backend.User me = login(r);
        if (me == null) return result("401", "请先登录");
        if (user(r.get("khbh")) == null) return result("404", "用户不存在");
        List<String> f = List.of(me.khbh, r.get("khbh"));
        if (r.get("type").equals("1")) {
            if (!s.follows.contains(f)) {
                s.follows.add(f);
                counters(f.get(1)).follow++;
            }
            return result("200", "关注成功");
        }
        s.follows.remove(f);
        return result("200", "已取消关注");
    }

    private MockResponse relations(Backend.Request r) {
        if (login(r) == null) return result("401", "请先登录");
        String me = r.get("khbh");
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (List<String> f : s.follows) {
            String other = f.get(0).equals(me) ? f.get(1) : f.get(1).equals(me) ? f.get(0) : null;
            Backend.User u = other == null ? null : user(other);
            if (u == null || rows.containsKey(other) || !u.khmc.contains(r.get("name"))) continue;
            String type = follows(me, other) && follows(other, me) ? "3" : follows(me, other) ? "2" : "1";
            rows.put(other, Backend.object("khbh", u.khbh, "khmc", u.khmc, "khtx", u.khtx, "type", type));
        }
        return result("200", new ArrayList<>(rows.values()));
    }

    private MockResponse services(Backend.Request r) {
        if (login(r) == null) return result("401", "请先登录");
        String me = r.get("khbh");
        List<JsonObject> rows = new ArrayList<>();
        for (String khbh : s.services) {
            Backend.User u = user(khbh);
            Chat last = last(me, khbh);
            rows.add(Backend.object("khbh", u.khbh, "chat_fd", "", "khmc", u.khmc, "khzh", u.khzh, "khtx", u.khtx,
                    "msg_num", String.valueOf(unread(khbh, me)), "last_msg", last == null ? "" : last.text,
                    "date", "", "time", last == null ? "" : last.time));
        }
        return result("200", page(rows, r));
    }

    private List<JsonObject> system(String khbh) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : s.system) if (m.get("tx_Account").getAsString().equals(khbh)) rows.add(m);
        return rows;
    }

    private MockResponse system(Backend.Request r) {
        if (login(r) == null) return Backend.reply("status", 0, "data", new JsonArray());
        JsonArray rows = new JsonArray();
        for (JsonObject m : page(system(r.get("khbh")), r)) {
            JsonObject row = m.deepCopy();
            row.remove("order");
            rows.add(row);
        }
        JsonObject o = Backend.object("status", 1);
        o.add("data", rows);
        return Backend.json(o);
    }

    /** The order details of a system message; reading them marks the message read. */
    private MockResponse orderInfo(Backend.Request r) {
        Backend.User me = login(r);
        if (me == null) return result("401", "请先登录");
        for (JsonObject m : system(me.khbh)) {
            if (m.get("fid").getAsString().equals(r.get("msg_id")) && m.has("order")) {
                m.addProperty("tx_isBrowse", "1");
                return result("200", m.get("order"));
            }
        }
        return result("404", "消息不存在");
    }

    // push_chat/message: the pair's messages older than last_date (0: the newest), newest first
    private MockResponse history(Backend.Request r) {
        String my = r.get("my_id"), to = r.get("to_id");
        int before = Integer.parseInt(r.get("last_date")), size = Integer.parseInt(r.get("page_size"));
        List<JsonObject> rows = new ArrayList<>();
        int last = before;
        for (int i = s.chats.size() - 1; i >= 0 && rows.size() < size; i--) {
            Chat c = s.chats.get(i);
            boolean pair = c.from.equals(my) && c.to.equals(to) || c.from.equals(to) && c.to.equals(my);
            if (!pair || before != 0 && c.id >= before) continue;
            rows.add(message(c, c.from.equals(my) ? "right" : "left"));
            last = c.id;
        }
        JsonObject data = Backend.object("code", "200", "last_date", last);
        data.add("result", Backend.GSON.toJsonTree(rows));
        JsonObject o = Backend.object("status", 20000);
        o.add("data", data);
        return Backend.json(o);
    }

    // ---- state helpers ----

    private Backend.User user(String khbh) {
        return backend.find(u -> u.khbh.equals(khbh));
    }

    private JsonObject profile(String khbh) {
        Backend.User u = user(khbh);
        return Backend.object("khbh", u.khbh, "chat_fd", "", "khmc", u.khmc, "khtx", u.khtx, "khzh", u.khzh);
    }

    private Counters counters(String khbh) {
        return s.counters.computeIfAbsent(khbh, k -> new Counters());
    }

    private Chat last(String a, String b) {
        for (int i = s.chats.size() - 1; i >= 0; i--) {
            Chat c = s.chats.get(i);
            if (c.from.equals(a) && c.to.equals(b) || c.from.equals(b) && c.to.equals(a)) return c;
        }
        return null;
    }

    private int unread(String from, String to) {
        int n = 0;
        for (Chat c : s.chats) if (c.unread && c.from.equals(from) && c.to.equals(to)) n++;
        return n;
    }

    private JsonObject message(Chat c, String position) {
        JsonObject m = Backend.object("msg_type", s.services.contains(c.from) ? "service_msg" : "user_msg",
                "position", position, "user", profile(c.from));
        m.add("msg", Backend.object("user_id", c.from, "date", String.valueOf(c.id), "imContent", c.text,
                "imReceive", c.to, "imType", "50", "time", c.time));
        return m;
    }

    // ---- the chat socket ----

    private MockResponse socket(Backend.Request r) {
        Backend.User me = login(r);
        if (me == null || !me.khbh.equals(r.get("khbh"))) return new MockResponse().setResponseCode(401);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (backend) {
                    online.computeIfAbsent(me.khbh, k -> new ArrayList<>()).add(ws);
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (text.isEmpty()) return;   // the app's heartbeat
                synchronized (backend) {
                    frame(me.khbh, ws, JsonParser.parseString(text).getAsJsonObject());
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                gone(me.khbh, ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                gone(me.khbh, ws);
            }
        });
    }

    private void gone(String khbh, WebSocket ws) {
        synchronized (backend) {
            online.getOrDefault(khbh, new ArrayList<>()).remove(ws);
        }
    }

    private void send(String khbh, int type, JsonObject data) {
        data.addProperty("type", type);
        JsonObject frame = new JsonObject();
        frame.add("data", data);
        for (WebSocket ws : online.getOrDefault(khbh, List.of())) ws.send(frame.toString());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private void frame(String me, WebSocket ws, JsonObject in) {
        switch (str(in, "imType")) {
            case "500":   // the message home's data, as frame 211
                ws.send(summary(me).toString());
                break;
            case "50": {  // a chat text: kept for the history, 302 to the addressee, 301 back to the sender
                if (user(str(in, "imReceive")) == null || str(in, "imContent").isEmpty()) return;
                Chat c = new Chat();
                c.id = ++nextId;
                c.from = me;
                c.to = str(in, "imReceive");
                c.text = str(in, "imContent");
                c.time = new SimpleDateFormat("HH:mm").format(new Date());
                c.unread = true;
                s.chats.add(c);
                send(c.to, 302, message(c, "left"));
                send(c.from, 301, message(c, "right"));
                break;
            }
            case "51": {  // read marker: 1 likes, 2 followers, 3 comments; 4/6 the chat with imReceive
                String what = str(in, "imContent");
                Counters n = counters(me);
                if (what.equals("1")) n.agree = 0;
                if (what.equals("2")) n.follow = 0;
                if (what.equals("3")) n.comment = 0;
                if (what.equals("4") || what.equals("6")) {
                    for (Chat c : s.chats) if (c.to.equals(me) && c.from.equals(str(in, "imReceive"))) c.unread = false;
                }
                break;
            }
        }
    }

    /** Frame 211: the user, the three counters and the conversation rows (system, service, each peer; newest first). */
    private JsonObject summary(String me) {
        Counters n = counters(me);
        JsonObject top = Backend.object("agree_num", n.agree, "follow_num", n.follow, "comment_num", n.comment);
        JsonArray rows = new JsonArray();
        List<JsonObject> system = system(me);
        if (!system.isEmpty()) {
            int unread = 0;
            for (JsonObject m : system) if (str(m, "tx_isBrowse").equals("0")) unread++;
            rows.add(Backend.object("khbh", "", "khmc", "系统消息", "khtx", "", "msg_num", unread,
                    "last_msg", str(system.get(0), "tx_Info"), "msg_type", "system_notice", "time", str(system.get(0), "tx_SendTime")));
        }
        Set<String> seen = new HashSet<>();
        JsonObject service = null;
        for (int i = s.chats.size() - 1; i >= 0; i--) {
            Chat c = s.chats.get(i);
            String peer = c.from.equals(me) ? c.to : c.to.equals(me) ? c.from : null;
            if (peer == null || !seen.add(peer)) continue;
            boolean isService = s.services.contains(peer);
            if (isService && service != null) {
                service.addProperty("msg_num", service.get("msg_num").getAsInt() + unread(peer, me));
                continue;
            }
            Backend.User u = user(peer);
            JsonObject row = Backend.object("khbh", u.khbh, "khmc", u.khmc, "khtx", u.khtx, "msg_num", unread(peer, me),
                    "last_msg", c.text, "msg_type", isService ? "service_msg" : "user_msg", "time", c.time);
            if (isService) service = row;
            rows.add(row);
        }
        JsonObject data = Backend.object("type", 211, "user", profile(me));
        data.add("data", Backend.object("top", top, "user", rows));
        JsonObject frame = new JsonObject();
        frame.add("data", data);
        return frame;
    }
}
