/*
 * Stand-in backend (see Backend): server-polled push notifications and share rewards. Each user's pending
 * notifications (seeded from stubs/server/push.json) are handed out once by getPushMessage; a share
 * reported to the reward endpoint is recorded.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Push {
    static class Seed {
        List<JsonObject> pending = new ArrayList<>();
    }

    final List<JsonObject> pending;
    /** The shares reported, each as its form fields. */
    public final List<Map<String, String>> shares = new ArrayList<>();

    Push(Backend backend) throws Exception {
        pending = backend.seed("push.json", Seed.class).pending;
        backend.route("api.example/push_chat/getPushMessage", r -> {
            JsonArray result = new JsonArray();
            for (Iterator<JsonObject> it = pending.iterator(); it.hasNext(); ) {
                JsonObject message = it.next();
                if (message.get("tx_Account").getAsString().equals(r.get("khbh"))) {
                    result.add(message);
                    it.remove();
                }
            }
            return Backend.envelope("200", result);
        });
        backend.route("api.example/share/reward", r -> {
            shares.add(r.form);
            return Backend.reply("msg", "分享成功，奖励已发放");
        });
    }
}
