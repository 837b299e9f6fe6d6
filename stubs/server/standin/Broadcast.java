/*
 * Stand-in backend, broadcasting area (the presenter's screen): chat settings, the presenter's avatar
 * and name, the gift list, and the signed start/stop reports that put a room on air for its viewers and
 * take it off. The presenter's room socket wss://wsim.live.example is the
 * live area's room socket, so presenter and viewers share each room. Order and login banners reach the
 * room through order() and login(), as the shop and the login service announce them. The presenter's
 * rooms are seeded from stubs/server/broadcast.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;

public class Broadcast {

    static class Seed {
        List<Live.Room> rooms = new ArrayList<>();
    }

    private final Backend backend;
    private final Live live;
    /** The accepted start/stop reports, each as its form. */
    public final List<Map<String, String>> reports = new ArrayList<>();

    public Broadcast(Backend backend) throws Exception {
        this.backend = backend;
        live = backend.live;
        live.data.rooms.addAll(backend.seed("broadcast.json", Seed.class).rooms);
        backend.route("api-cn.live.example/mykh/myzx_imConfig.php", r -> Backend.reply("isLinkIM", 1));
        backend.route("api.live.example/myxsApi/myzx_getMrs.php", live::avatar);
        backend.route("vlog.live.example/myzx/vlog/svga", r -> Live.ok(live.data.gifts));
        backend.route("api.live.example/myxsApi/myzx_zbMsg.php", this::startStop);
        backend.route("wsim.live.example/", r -> new MockResponse().withWebSocketUpgrade(live.new Viewer(r)));
    }

    // start_zb / stop_zb from the room's presenter, signed md5(UType_bh_TimeStamp_KeyValue_key) with the login token as key
    private MockResponse startStop(Backend.Request r) {
        Live.Room room = live.room(r.get("KeyValue"));
        Backend.User user = backend.byToken(r.get("token"));
        if (room == null || user == null || !user.khbh.equals(r.get("bh")) || !user.khbh.equals(room.anchor)) {
            return Backend.reply("status", 0, "msg", "无权操作");
        }
        String signed = r.get("UType") + "_" + r.get("bh") + "_" + r.get("TimeStamp") + "_" + r.get("KeyValue") + "_" + user.token;
        if (!okio.ByteString.encodeUtf8(signed).md5().hex().equals(r.get("md5hash"))) {
            return Backend.reply("status", 0, "msg", "签名错误");
        }
        String ktype = r.get("ktype");
        if (!ktype.equals("start_zb") && !ktype.equals("stop_zb")) return Backend.reply("status", 0, "msg", "未知操作");
        room.live = ktype.equals("start_zb");
        reports.add(r.form);
        return Backend.reply("status", 1, "msg", "ok");
    }

    /** A viewer ordered in the room: the order banner (frame 1010) goes to everyone in it. */
    public void order(String fid, String khbh, String goods) {
        Backend.User user = backend.find(u -> u.khbh.equals(khbh));
        JsonArray data = new JsonArray();
        data.add(user.khmc + " 刚刚下单了 " + goods);
        JsonObject frame = Backend.object("type", 1010);
        frame.add("data", data);
        live.send(live.room(fid), frame);
    }

    /** A viewer logged in while in the room: the login banner (frame 1012) goes to everyone in it. */
    public void login(String fid, String khbh) {
        Backend.User user = backend.find(u -> u.khbh.equals(khbh));
        JsonArray data = new JsonArray();
        data.add(Backend.object("khmc", user.khmc, "content", " 登录了直播间"));
        JsonObject frame = Backend.object("type", 1012);
        frame.add("data", data);
        live.send(live.room(fid), frame);
    }
}
