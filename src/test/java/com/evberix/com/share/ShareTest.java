/*
 * Drives the share panel of UmengShareUtils inside a bare Robolectric activity and checks each
 * outcome: the intent handed to the device, the "share_callback" broadcast, the reward report
 * recorded by the backend from StandIn.backend(), and the toast. Each test builds the panel
 * through panel(), which shows a dialog and returns it, then clicks one of its rows by view id.
 * shareTarget() must run before a click whenever a share is meant to leave the app, because it
 * supplies the one app that answers a plain-text ACTION_SEND.
 */
package com.evberix.com.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.evberix.com.Await;
import com.evberix.com.MyApplication;
import com.evberix.com.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Backend;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private Backend backend;
    private Activity activity;
    private final List<String> callbacks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every broadcast with action "share_callback" is recorded, so a non-empty list is the
        // sign that a share reported back; JUnit builds a new test object per test, so each test
        // starts with an empty list.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callbacks.add(intent.getAction());
            }
        }, new IntentFilter("share_callback"));
    }

    // an app on the device that takes shared text
    private void shareTarget() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.chat";
        info.activityInfo.name = "ShareActivity";
        // Without this entry the package manager resolves no target for a plain-text send, which
        // is the case failedShareOrCancelReportsNothing relies on.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    private Dialog panel(String fid) {
        // The fid goes into both the shared link and the JSON body of the reward report, so each
        // test can pick its own report out of backend.push.shares.
        new UmengShareUtils(activity, "", "直播间", "来看直播", "https://share.example/live.html?fid=" + fid,
                "https://api.example/share/reward", "{\"fid\":\"" + fid + "\"}").share(true);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void weChatShareGoesOutAndItsRewardIsReported() {
        shareTarget();
        panel("5").findViewById(R.id.lin_wx).performClick();
        // The started intent carries the outgoing send intent in EXTRA_INTENT; its text ends with
        // the link plus "&ShareTarget=wx", joined with "&" because the link already has a query.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://share.example/live.html?fid=5&ShareTarget=wx"));
        Await.until(() -> !callbacks.isEmpty());
        // The report arrives asynchronously, so the test polls until a share with fid 5 is
        // recorded; its "laiyuan" value then names the channel, "WX" for this row.
        Await.until(() -> backend.push.shares.stream().anyMatch(s -> "5".equals(s.get("fid"))));
        Map<String, String> reported = backend.push.shares.stream().filter(s -> "5".equals(s.get("fid"))).findFirst().get();
        assertEquals("WX", reported.get("laiyuan"));
        Await.until(() -> "分享成功，奖励已发放".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answeredOrFailedReportShowsItsToastAndReleasesItsThread() {
        shareTarget();
        panel("8").findViewById(R.id.lin_wx).performClick();
        Await.until(() -> "分享成功，奖励已发放".equals(ShadowToast.getTextOfLatestToast()));
        // the report cannot reach its server
        new UmengShareUtils(activity, "", "直播间", "来看直播", "https://share.example/live.html?fid=9",
                "https://127.0.0.1:1/share/reward", "{\"fid\":\"9\"}").share();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_wx).performClick();
        Await.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Polls every live thread's stack until no frame's class name starts with
        // UmengShareUtils's name (nested and anonymous classes included), so neither the answered
        // nor the failed report leaves a thread behind.
        Await.until(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(f -> f.getClassName().startsWith(UmengShareUtils.class.getName())));
    }

    @Test
    public void qqAsksConsentOnceAndRefusalSharesNothing() {
        shareTarget();
        // Clears any kept consent, so the first QQ click must show the consent dialog instead of
        // sharing.
        MyApplication.getInstance().setQQAuthKEY(false);
        panel("6").findViewById(R.id.lin_qq).performClick();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) consent.findViewById(R.id.confim_text)).getText().toString().startsWith("QQ分享需要获取设备信息"));
        consent.findViewById(R.id.left_tv).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        panel("6").findViewById(R.id.lin_qq).performClick();
        // right_tv accepts: the consent is set in MyApplication.QQAuth and saved under "QQAuth" in
        // the "deviceApp" preferences, and the share then goes out at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
        assertTrue(MyApplication.QQAuth);
        assertTrue(activity.getSharedPreferences("deviceApp", Context.MODE_PRIVATE).getBoolean("QQAuth", false));
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);

        // consent kept: straight to the share
        Dialog panel = panel("6");
        panel.findViewById(R.id.lin_qq).performClick();
        assertFalse(panel.isShowing());
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
    }

    @Test
    public void failedShareOrCancelReportsNothing() {
        // No shareTarget() here, so the lin_wxc row finds no app, shows a toast starting with the
        // failure text and broadcasts nothing.
        Dialog panel = panel("7");
        panel.findViewById(R.id.lin_wxc).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败"));
        assertTrue(callbacks.isEmpty());

        panel = panel("7");
        // cancel_share only closes the panel; no report carrying fid 7 reaches the backend.
        panel.findViewById(R.id.cancel_share).performClick();
        assertFalse(panel.isShowing());
        assertTrue(backend.push.shares.stream().noneMatch(s -> "7".equals(s.get("fid"))));
    }
}
