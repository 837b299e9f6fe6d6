/*
 * Stand-in backend, profile area: the user's own profile (name and avatar are the user's record, birthday,
 * sex, bio and background are kept here, seeded from stubs/server/profile.json), the STS credentials and the
 * image store for the profile and review uploads (the journal area's), the reviews of an order's goods, and
 * the comments on videos.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;

public class Profile {

    public static class Info {
        public String khbh, birthday = "", sex = "1", introduction = "", background_img = "";
    }

    public static class Order {
        public String order_sn;
        public List<String> goods_ids = new ArrayList<>();
    }

    public static class Review {
        public String goods_id, order_sn, content;
        public int star_num;
        public JsonArray file_arr, file_setting;
    }

    public static class Comment {
        public String fid, khbh, content;
    }

    static class Seed {
        List<Info> profiles = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }

    private final Backend backend;
    private final Seed data;
    public final List<Review> reviews = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();

    public Profile(Backend backend) throws Exception {
        this.backend = backend;
        data = backend.seed("profile.json", Seed.class);
        backend.route("cms.app-api.example/customer/getSingleInfoColumn", this::read);
        backend.route("cms.app-api.example/customer/saveSingleInfoColumn", this::save);
        for (String host : List.of("sts.example", "sts.app-api.example")) {
            backend.route(host + "/ossAPI/index.php/Home/AliCloud/signSts", r -> backend.journal.signSts());
        }
        backend.route("img.app-cdn.example/*", backend.journal::object);
        backend.route("cms.example/mall/saveGoodsComment", this::review);
        backend.route("video.example/myzx/vlog/saveEvaluation", this::comment);
    }

    private Info info(String khbh) {
        for (Info i : data.profiles) if (i.khbh.equals(khbh)) return i;
        Info i = new Info();
        i.khbh = khbh;
        data.profiles.add(i);
        return i;
    }

    private MockResponse read(Backend.Request r) {
        Backend.User user = backend.byToken(r.get("token"));
        if (user == null || !user.khbh.equals(r.get("userId"))) return Backend.envelope("-1", "请先登录");
        Info i = info(user.khbh);
        return Journal.ok(Backend.object("khtx", user.khtx, "khmc", user.khmc, "birthday", i.birthday, "sex", i.sex,
                "khzh", user.khzh, "introduction", i.introduction, "background_img", i.background_img));
    }

    // the app sends only the changed fields, with userId and khzh (no token)
    private MockResponse save(Backend.Request r) {
        Backend.User user = backend.find(u -> u.khbh.equals(r.get("userId")) && u.khzh.equals(r.get("khzh")));
        if (user == null) return Backend.envelope("-1", "用户不存在");
        Map<String, String> f = r.form;
        if (f.containsKey("khmc") && f.get("khmc").isEmpty()) return Backend.envelope("-1", "请输入姓名");
        if (f.containsKey("sex") && !f.get("sex").matches("[12]")) return Backend.envelope("-1", "性别有误");
        if (f.containsKey("birthday") && !isDate(f.get("birthday"))) return Backend.envelope("-1", "生日格式有误");
        Info i = info(user.khbh);
        user.khtx = f.getOrDefault("khtx", user.khtx);
        user.khmc = f.getOrDefault("khmc", user.khmc);
        i.birthday = f.getOrDefault("birthday", i.birthday);
        i.sex = f.getOrDefault("sex", i.sex);
        i.introduction = f.getOrDefault("introduction", i.introduction);
        i.background_img = f.getOrDefault("background_img", i.background_img);
        return Journal.ok("修改成功");
    }

    static boolean isDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            format.parse(date);
            return date.length() == 10;
        } catch (ParseException e) {
            return false;
        }
    }

    static JsonArray array(String json) {
        return JsonParser.parseString(json.isEmpty() ? "[]" : json).getAsJsonArray();
    }

    private MockResponse review(Backend.Request r) {
        Review review = new Review();
        review.goods_id = r.get("goods_id");
        review.order_sn = r.get("order_sn");
        review.content = r.get("content");
        review.star_num = r.get("star_num").matches("[1-5]") ? Integer.parseInt(r.get("star_num")) : 0;
        review.file_arr = array(r.get("file_arr"));
        review.file_setting = array(r.get("file_setting"));
        if (data.orders.stream().noneMatch(o -> o.order_sn.equals(review.order_sn) && o.goods_ids.contains(review.goods_id))) {
            return Backend.envelope("-1", "订单中没有该商品");
        }
        if (review.star_num == 0) return Backend.envelope("-1", "请选择星级");
        if (review.content.isEmpty()) return Backend.envelope("-1", "请输入评论内容");
        for (JsonElement file : review.file_arr) {
            String url = file.getAsJsonObject().get("file_url").getAsString();
            if (!backend.journal.objects.containsKey(url.replaceFirst("^https://", ""))) return Backend.envelope("-1", "图片未上传");
        }
        reviews.add(review);
        return Journal.ok("评论成功");
    }

    private MockResponse comment(Backend.Request r) {
        Backend.User user = backend.byToken(r.get("token"));
        if (user == null || !user.khbh.equals(r.get("khbh"))) return Backend.envelope("-1", "请先登录");
        String content = r.get("Content");
        if (r.get("fid").isEmpty() || content.isEmpty() || content.length() > 100) return Backend.envelope("-1", "评论内容有误");
        Comment c = new Comment();
        c.fid = r.get("fid");
        c.khbh = user.khbh;
        c.content = content;
        comments.add(c);
        return Journal.ok("评论成功");
    }
}
