/*
 * Stand-in backend (see Backend): course videos. The courses and their videos are seeded from
 * stubs/server/course.json. A like (insertCourseLikes) and a collection (addCourseLikes) are kept per user
 * and video: the first call adds it, the next takes it back. A praise for sharing (getPraise) counts once per
 * user. Each needs the user's login token. The single-video player's stop reports (courseMsg.php
 * resource_stop) are recorded.
 */
package standin;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import okhttp3.mockwebserver.MockResponse;

public class Course {
    static class Video {
        String fid, cpName, videoUrl, imagePath, isAuthority;
        int likes, collects, praises;
        int is_like, is_collect;
    }

    static class CourseInfo {
        String fid, name;
        List<Video> videos = new ArrayList<>();
    }

    static class Seed {
        List<CourseInfo> courses = new ArrayList<>();
    }

    final List<CourseInfo> courses;
    /** Per video fid, the users who liked, collected, praised it. */
    public final Map<String, Set<String>> likes = new HashMap<>(), collects = new HashMap<>(), praises = new HashMap<>();
    /** The resource_stop reports received, each as its query fields. */
    public final List<Map<String, String>> stops = Collections.synchronizedList(new ArrayList<>());

    Course(Backend backend) throws Exception {
        courses = backend.seed("course.json", Seed.class).courses;
        backend.route("api.example/myzx/vlog/insertCourseLikes", r -> toggle(backend, r, likes, true));
        backend.route("api.example/myzx/vlog/addCourseLikes", r -> toggle(backend, r, collects, true));
        backend.route("api.example/myzx/vlog/getPraise", r -> toggle(backend, r, praises, false));
        // the course page's data: the course, its videos, their counts and the user's own like and collection
        backend.route("api.example/myzx/vlog/getCourse", r -> {
            for (CourseInfo course : courses) {
                if (!course.fid.equals(r.get("fid"))) continue;
                for (Video v : course.videos) {
                    v.likes = users(likes, v.fid).size();
                    v.collects = users(collects, v.fid).size();
                    v.praises = users(praises, v.fid).size();
                    v.is_like = users(likes, v.fid).contains(r.get("khbh")) ? 1 : 0;
                    v.is_collect = users(collects, v.fid).contains(r.get("khbh")) ? 1 : 0;
                }
                JsonObject o = Backend.object("status", 20000);
                o.add("data", Backend.GSON.toJsonTree(course));
                return Backend.json(o).setHeader("Access-Control-Allow-Origin", "*");
            }
            return Backend.reply("status", 40004, "msg", "课程不存在");
        });
        backend.route("api.example/api/courseMsg.php", r -> {
            if (!r.get("ktype").equals("resource_stop")) return Backend.reply("status", 0, "msg", "未知操作");
            if (backend.find(u -> u.khbh.equals(r.get("bh"))) == null) return Backend.reply("status", 0, "msg", "用户不存在");
            stops.add(r.form);
            return Backend.reply("status", 1, "msg", "ok");
        });
    }

    private Set<String> users(Map<String, Set<String>> marks, String fid) {
        return marks.computeIfAbsent(fid, k -> new HashSet<>());
    }

    private boolean known(String fid) {
        for (CourseInfo course : courses) for (Video v : course.videos) if (v.fid.equals(fid)) return true;
        return false;
    }

    // a mark of the user on the video: added, or taken back when toggling
    private MockResponse toggle(Backend backend, Backend.Request r, Map<String, Set<String>> marks, boolean canTakeBack) {
        Backend.User user = backend.byToken(r.get("token"));
        if (user == null || !user.khbh.equals(r.get("khbh"))) return data("401", "请先登录");
        if (!known(r.get("fid"))) return data("404", "视频不存在");
        Set<String> users = users(marks, r.get("fid"));
        if (users.add(user.khbh)) return data("200", "ok");
        if (!canTakeBack) return data("201", "已经计过");
        users.remove(user.khbh);
        return data("200", "ok");
    }

    private static MockResponse data(String code, String msg) {
        JsonObject o = Backend.object("status", 20000);
        o.add("data", Backend.object("code", code, "msg", msg));
        return Backend.json(o);
    }
}
