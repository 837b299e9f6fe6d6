/*
 * Drives login, password change and launch statistics through real activities and the Backend from
 * StandIn.backend(). Each test checks what reaches the server, which toasts appear and what is
 * stored afterwards. Logins go through the page's JsInterface as the page's JavaScript would call
 * it, and each helper waits on the main looper until the screen reacts. The password test runs its
 * steps in order on one account, each relying on the password the step before left.
 */
package com.evberix.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.evberix.com.Await;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.ui.ChangePassActivity;
import com.evberix.com.ui.InitActivity;
import com.evberix.com.ui.MainActivity;
import com.evberix.com.taske.TaskCon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Backend;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Its actions list holds each submitted statistic as a field map, and find looks up stored
     * users.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
    }

    private WebActivity login(String phone, String password) throws Exception {
        // The extras type zb and fid 1 make WebActivity open the login page, as the next assertion
        // checks.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("type", "zb").putExtra("fid", "1")).setup().get();
        assertEquals("file:///android_asset/iphoneAPP/login.html", shadowOf(activity.webView).getLastLoadedUrl());
        // Reset so the wait below reacts only to this attempt's toast, not to one left from an
        // earlier login.
        ShadowToast.reset();
        Await.js(activity.webView, "login", phone, password);
        // Success finishes the activity, failure leaves it open with a toast, so whichever happens
        // first ends the wait.
        Await.until(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void launchStatisticReachesBackend() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the flag synchronously, so it is in place before InitActivity is built.
        app.getSharedPreferences("deviceApp", Context.MODE_PRIVATE).edit().putBoolean("Agree", true).commit();
        Robolectric.buildActivity(InitActivity.class).setup();
        Await.until(() -> {
            // Advances looper time by two seconds per poll so InitActivity's delayed work runs
            // while the test waits for the backend.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            return backend.actions.stream().anyMatch(a -> "启动APP".equals(a.get("action_describe")));
        });
        Map<String, String> action = backend.actions.stream().filter(a -> "启动APP".equals(a.get("action_describe"))).findFirst().get();
        assertEquals("0", action.get("action_type"));
        assertEquals("android_app", action.get("open_type"));
        assertTrue(action.get("device_info").endsWith(" app_1.0"));
    }

    @Test
    public void taskWithReadyFormBodyPostsIt() {
        // A one-slot array lets the anonymous callback hand its result back: null means no answer
        // yet, "ok" success, anything else the failure text.
        String[] answer = new String[1];
        new TaskCon("", "https://stats.example/app_draw/addOnlineUserAction", "action_type=0&action_describe=body", new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                answer[0] = "ok";
            }

            @Override
            public void fail(String result) {
                answer[0] = result;
            }
        }).execute();
        Await.until(() -> answer[0] != null);
        assertEquals("ok", answer[0]);
        // The ready form body is posted as given, so its action_describe field arrives as body.
        assertTrue(backend.actions.stream().anyMatch(a -> "body".equals(a.get("action_describe"))));
    }

    @Test
    public void hubOpensLoginWhichStoresIdentityAndReturnsTokenAndBh() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hub page's openLogin must start WebActivity; the login itself then runs on a fresh
        // WebActivity.
        Await.js(main.webView, "openLogin");
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        WebActivity activity = login("13800000001", "123456");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("10001", result.getStringExtra("bh"));
        // The returned token must equal the one the backend holds for account 10001, and the same
        // value must be stored under myzx.
        assertEquals(backend.find(u -> u.khbh.equals("10001")).token, result.getStringExtra("token"));
        assertEquals("10001", MyApplication.khbh);
        assertTrue(MyApplication.is_login);
        assertEquals(result.getStringExtra("token"), RuntimeEnvironment.getApplication()
                .getSharedPreferences("myzx", Context.MODE_PRIVATE).getString("token", ""));
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsServerMessageAndStays() throws Exception {
        // A wrong password and an empty one each leave the activity open with their own toast.
        WebActivity activity = login("13800000001", "000000");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity = login("13800000001", "");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private ChangePassActivity changePass(String oldPwd, String newPwd, String confirm) {
        // Each call builds a fresh activity, fills the three fields and waits for the toast that
        // the save click produces.
        ChangePassActivity activity = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.old_password)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.new_password)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.confirm_password)).setText(confirm);
        ShadowToast.reset();
        activity.findViewById(R.id.password_save).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void changedPasswordIsTheOneLoginTakes() throws Exception {
        // This login comes first so that every password change below follows a sign-in of account
        // 10002.
        login("13800000002", "654321");

        ChangePassActivity activity = changePass("000000", "abcdef", "abcdef");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A confirmation that differs from the new password gets its own toast.
        activity = changePass("654321", "abcdef", "abcdeg");
        assertEquals("密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());

        activity = changePass("654321", "abcdef", "abcdef");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // After the change the old password fails and the new one logs in.
        assertFalse(login("13800000002", "654321").isFinishing());
        assertTrue(login("13800000002", "abcdef").isFinishing());

        // a password with form characters is kept whole
        changePass("abcdef", "a&b=c+d", "a&b=c+d");
        // Logging in with just "a" fails, which shows the stored password was not cut at '&' and
        // read as form fields.
        assertFalse(login("13800000002", "a").isFinishing());
        assertTrue(login("13800000002", "a&b=c+d").isFinishing());
    }
}
