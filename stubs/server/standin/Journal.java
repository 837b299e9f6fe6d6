/*
 * Stand-in backend, journal area: activities, topics, goods and stores a journal can link to, the
 * journals themselves (saved as drafts, then published), the STS credentials for image uploads, and the
 * image store those uploads PUT to (served back by GET). Seeded from stubs/server/journal.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class Journal {

    public static class Activity {
        public String id, name, activity_all_price, icon_url, activity_time;
        public int sold_num;
    }

    public static class Topic {
        public String id, topic, display_topic, type;
    }

    public static class Good {
        public String goods_id, goods_name, goods_thumb, goods_brief, market_price, shop_price;
    }

    public static class Store {
        public String mrybh, mrymc, mrytx, address, wd, jd, pjfs, fbh, pipei;
        public int xj;
        public float jl;
    }

    public static class Entry {
        public String fid, khbh, title, description, connect_activity_id, topic_ids, connect_mrybh, connect_myqs_goods;
        public JsonArray file_list = new JsonArray(), file_setting = new JsonArray();
        public boolean published;
    }

    public static class Seed {
        List<Activity> activities = new ArrayList<>();
        List<Topic> topics = new ArrayList<>();
        List<Good> goods = new ArrayList<>();
        List<Store> stores = new ArrayList<>();
        public List<Entry> journals = new ArrayList<>();
    }

    public final Seed data;
    /** Issued STS credentials: AccessKeyId -> SecurityToken. */
    final Map<String, String> sts = new HashMap<>();
    /** Uploaded objects by host + path. */
    public final Map<String, byte[]> objects = new HashMap<>();
    private final Backend backend;
    private int nextFid = 1000;

    public Journal(Backend backend) throws Exception {
        this.backend = backend;
        data = backend.seed("journal.json", Seed.class);
        for (String host : List.of("cms.example", "cms.service.example")) {
            backend.route(host + "/publish/getAllPopActSimpleList", this::activities);
        }
        backend.route("cms.example/topic/getAllTopicSimpleList",
                r -> ok(list(data.topics, t -> r.get("id").isEmpty() || t.id.equals(r.get("id")), t -> topic(t, ""))));
        backend.route("cms.service.example/topic/getTopicList", this::topics);
        backend.route("vlog.app.example/publish/getGoodsList", this::goods);
        for (String host : List.of("vlog.example", "vlog.app.example")) {
            backend.route(host + "/publish/getGoodsListByGoodsIds", this::goodsByIds);
        }
        backend.route("api.shop.example/company/getCompanyIsCheckedList", r -> stores(r, s -> true));
        backend.route("api.shop.example/company/getOnlineCompanyList",
                r -> stores(r, s -> s.mrymc.contains(r.get("keyword")) || s.address.contains(r.get("keyword"))));
        backend.route("cms.example/company/getTargetCompanyList",
                r -> ok(list(data.stores, s -> s.mrybh.equals(r.get("connect_mrybh")), s -> store(s, ""))));
        backend.route("syn.example/ossAPI/index.php/Home/AliCloud/signSts", r -> signSts());
        backend.route("img.example/*", this::object);
        backend.route("cms.example/publish/savePublish", this::save);
        backend.route("cms.example/publish/pushPublish", this::push);
        backend.route("cms.example/publish/getSelfPublishInfo", this::info);
    }

    static MockResponse ok(Object result, Object... more) {
        return Backend.envelope("200", result, more);
    }

    static <T> JsonArray list(List<T> items, Predicate<T> keep, java.util.function.Function<T, JsonObject> show) {
        JsonArray array = new JsonArray();
        for (T item : items) if (keep.test(item)) array.add(show.apply(item));
        return array;
    }

    /** One page (1-based) of a list, and the number of pages. */
    static MockResponse page(Backend.Request r, JsonArray all) {
        int size = Math.max(1, Integer.parseInt(r.get("page_size").isEmpty() ? "20" : r.get("page_size")));
        int page = Math.max(1, Integer.parseInt(r.get("page").isEmpty() ? "1" : r.get("page")));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) result.add(all.get(i));
        return ok(result, "page_count", (all.size() + size - 1) / size);
    }

    static List<String> ids(String commaIds) {
        return Arrays.asList(commaIds.split(","));
    }

    static String flag(boolean checked) {
        return checked ? "1" : "0";
    }

    private MockResponse activities(Backend.Request r) {
        String id = r.get("id"), name = r.get("name"), checked = r.get("checked_id");
        return ok(list(data.activities, a -> (id.isEmpty() || a.id.equals(id)) && a.name.contains(name), a -> {
            JsonObject o = Backend.GSON.toJsonTree(a).getAsJsonObject();
            o.addProperty("is_checked", a.id.equals(checked) ? 1 : 0);
            return o;
        }));
    }

    static JsonObject topic(Topic t, String checkedIds) {
        JsonObject o = Backend.object("id", t.id, "topic", t.topic, "display_topic", t.display_topic);
        o.addProperty("is_checked", flag(ids(checkedIds).contains(t.id)));
        return o;
    }

    private MockResponse topics(Backend.Request r) {
        String type = r.get("type"), key = r.get("topic");
        return page(r, list(data.topics, t -> (type.isEmpty() || t.type.equals(type)) && t.topic.contains(key),
                t -> topic(t, r.get("checked_ids"))));
    }

    static JsonObject good(Good g, String checkedIds) {
        JsonObject o = Backend.GSON.toJsonTree(g).getAsJsonObject();
        o.addProperty("is_checked", flag(ids(checkedIds).contains(g.goods_id)));
        return o;
    }

    private MockResponse goods(Backend.Request r) {
        return page(r, list(data.goods, g -> g.goods_name.contains(r.get("goods_name")), g -> good(g, r.get("goods_ids"))));
    }

    private MockResponse goodsByIds(Backend.Request r) {
        JsonArray all = new JsonArray();
        for (String id : ids(r.get("goods_ids"))) {
            for (Good g : data.goods) if (g.goods_id.equals(id)) all.add(good(g, id));
        }
        return page(r, all);
    }

    static JsonObject store(Store s, String checked) {
        JsonObject o = Backend.GSON.toJsonTree(s).getAsJsonObject();
        o.addProperty("is_checked", flag(s.mrybh.equals(checked)));
        return o;
    }

    // the store already linked comes first, flagged
    private MockResponse stores(Backend.Request r, Predicate<Store> keep) {
        String checked = r.get("checked_mrybh");
        JsonArray all = list(data.stores, s -> keep.test(s) && s.mrybh.equals(checked), s -> store(s, checked));
        all.addAll(list(data.stores, s -> keep.test(s) && !s.mrybh.equals(checked), s -> store(s, checked)));
        return page(r, all);
    }

    /**
     * The AccessKeySecret sent back is random and never stored, and the Expiration one hour ahead
     * is never recorded or checked. Issued credentials therefore keep working for uploads after
     * that time. OSS rejects requests made with an expired STS security token.
     */
    MockResponse signSts() {
        String id = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String token = UUID.randomUUID().toString();
        sts.put(id, token);
        return Backend.reply("StatusCode", 200, "AccessKeyId", id, "AccessKeySecret", UUID.randomUUID().toString(),
                "Expiration", Instant.now().plusSeconds(3600).toString(), "SecurityToken", token);
    }

    // OSS: PUT stores the object when signed with issued STS credentials; GET serves it back
    MockResponse object(Backend.Request r) {
        String key = r.host + r.path;
        if (r.method.equals("GET")) {
            byte[] bytes = objects.get(key);
            if (bytes == null) return new MockResponse().setResponseCode(404);
            return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(bytes));
        }
        String auth = r.raw.getHeader("Authorization"), token = r.raw.getHeader("x-oss-security-token");
        // Only the AccessKeyId before the colon is kept, and the signature after it is dropped. A
        // PUT is accepted with any signature as long as its key id and x-oss-security-token match
        // a pair issued by signSts. OSS instead recomputes the signature from the AccessKeySecret
        // and rejects a PUT whose signature does not match.
        String keyId = auth == null || !auth.startsWith("OSS ") ? "" : auth.substring(4).replaceFirst(":.*", "");
        if (!r.method.equals("PUT") || token == null || !token.equals(sts.get(keyId))) {
            return new MockResponse().setResponseCode(403).setHeader("Content-Type", "application/xml")
                    .setBody("<Error><Code>AccessDenied</Code><Message>invalid STS credentials</Message></Error>");
        }
        byte[] bytes = r.raw.getBody().readByteArray();
        objects.put(key, bytes);
        return new MockResponse().setHeader("ETag", "\"" + okio.ByteString.of(bytes).md5().hex().toUpperCase() + "\"")
                .setHeader("x-oss-request-id", UUID.randomUUID().toString());
    }

    private Entry own(Backend.Request r) {
        Backend.User user = backend.byToken(r.get("token"));
        if (user == null) return null;
        for (Entry e : data.journals) if (e.fid.equals(r.get("fid")) && e.khbh.equals(user.khbh)) return e;
        return null;
    }

    static String orNone(String v) {
        return v.isEmpty() || v.equals("null") ? "0" : v;
    }

    private MockResponse save(Backend.Request r) throws Exception {
        Backend.User user = backend.byToken(r.get("token"));
        if (user == null) return Backend.envelope("-1", "请先登录");
        Entry entry = r.get("fid").isEmpty() ? new Entry() : own(r);
        if (entry == null) return Backend.envelope("-1", "日志不存在");
        String title = URLDecoder.decode(r.get("title"), StandardCharsets.UTF_8);
        JsonElement files = JsonParser.parseString(r.get("file_list").isEmpty() ? "[]" : r.get("file_list"));
        if (title.isEmpty() || files.getAsJsonArray().size() == 0) return Backend.envelope("-1", "标题和图片不能为空");
        if (entry.fid == null) {
            entry.fid = String.valueOf(nextFid++);
            entry.khbh = user.khbh;
            data.journals.add(entry);
        }
        entry.title = title;
        entry.description = r.get("description");
        entry.connect_activity_id = orNone(r.get("connect_activity_id"));
        entry.topic_ids = orNone(r.get("topic_ids"));
        entry.connect_mrybh = orNone(r.get("connect_mrybh"));
        entry.connect_myqs_goods = orNone(r.get("connect_myqs_goods"));
        entry.file_list = files.getAsJsonArray();
        entry.file_setting = JsonParser.parseString(r.get("file_setting").isEmpty() ? "[]" : r.get("file_setting")).getAsJsonArray();
        return ok("已保存到草稿箱", "data", entry.fid);
    }

    private MockResponse push(Backend.Request r) {
        Entry entry = own(r);
        if (entry == null) return Backend.envelope("-1", "日志不存在");
        entry.published = true;
        return ok("发布成功");
    }

    private MockResponse info(Backend.Request r) {
        Entry entry = own(r);
        if (entry == null) return Backend.envelope("-1", "日志不存在");
        JsonObject o = Backend.GSON.toJsonTree(entry).getAsJsonObject();
        o.remove("khbh");
        return ok(o);
    }
}
