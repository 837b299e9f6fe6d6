/*
 * Walks the start-up chain: InitActivity shows the privacy agreement on first launch, stores
 * consent in the "deviceApp" preferences and moves on to GuideActivity, while later launches go
 * straight to MainActivity, whose WebView loads pages from the iphoneAPP asset folder. A page
 * reaches the hub through the "jp_url" extra, set from a deep link's query, a push intent, a new
 * intent or a "PLAY_MAIN" broadcast. launch() idles the main looper for two seconds after setup so
 * the splash's delayed step has run before the test looks at started activities.
 */
package com.evberix.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.evberix.com.MyApplication;
import com.evberix.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private InitActivity launch(Intent intent) {
        InitActivity activity = Robolectric.buildActivity(InitActivity.class, intent).setup().get();
        // Two seconds of simulated time on Robolectric's paused main looper; without it the
        // delayed move to the next screen would not have run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    private void agreed() {
        // commit() writes synchronously, so the flags are in place before InitActivity reads them;
        // with "Agree" true and "num" set, the agreement is skipped.
        app.getSharedPreferences("deviceApp", Context.MODE_PRIVATE).edit().putBoolean("Agree", true).putString("num", "1").commit();
    }

    @Test
    public void firstLaunchShowsAgreementAndAgreeStoresConsentAndOpensGuide() {
        InitActivity activity = launch(null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertTrue(text(agreement, R.id.confim_text).getText().toString().contains("《隐私政策》"));
        assertEquals("暂不使用", text(agreement, R.id.left_tv).getText().toString());

        text(agreement, R.id.right_tv).performClick();

        assertTrue(app.getSharedPreferences("deviceApp", Context.MODE_PRIVATE).getBoolean("Agree", false));
        assertTrue(MyApplication.Agree);
        assertTrue(MyApplication.open_code.startsWith("android_app_"));
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingShowsConfirmWhoseButtonsCloseOrReturnToAgreement() {
        InitActivity activity = launch(null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        text(agreement, R.id.left_tv).performClick();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertFalse(agreement.isShowing());
        assertTrue(text(refusal, R.id.confim_text).getText().toString().startsWith("您需要同意隐私政策"));

        // The refusal dialog's right button relabels itself to the view-agreement text and brings
        // the agreement back.
        text(refusal, R.id.right_tv).performClick();
        assertEquals("【查看协议】", text(refusal, R.id.right_tv).getText().toString());
        assertTrue(agreement.isShowing());

        text(agreement, R.id.left_tv).performClick();
        // The test keeps the first refusal reference, so refusing again is expected to show that
        // same dialog; its left button then closes the app with consent still unset.
        text(refusal, R.id.left_tv).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(app.getSharedPreferences("deviceApp", Context.MODE_PRIVATE).getBoolean("Agree", false));
    }

    @Test
    public void documentLinkOpensPageAndItsBackShowsAgreementAgain() {
        InitActivity activity = launch(null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        TextView content = text(agreement, R.id.confim_text);
        Spanned spanned = (Spanned) content.getText();
        int at = spanned.toString().indexOf("《第三方SDK列表》");
        // The span over the SDK list title is found by its text position and clicked directly, as
        // a tap on that link would.
        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);

        assertEquals("file:///android_asset/iphoneAPP/SDK.html", shadowOf(activity.init_webview).getLastLoadedUrl());
        assertEquals(View.GONE, activity.init_img.getVisibility());
        assertFalse(agreement.isShowing());

        // the page's history.back() is redirected to the marker, which the WebViewClient turns into back()
        shadowOf(activity.init_webview).getWebViewClient().shouldOverrideUrlLoading(activity.init_webview, "file:///CONSTANTS_GO_BACK#-1");
        // Back from the page shows the agreement and the splash image again and leaves the
        // activity open.
        assertTrue(agreement.isShowing());
        assertEquals(View.VISIBLE, activity.init_img.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void laterLaunchSkipsAgreementAndOpensHub() {
        agreed();
        InitActivity activity = launch(null);
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("file:///android_asset/iphoneAPP/zb_index.html", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void deepLinkReachesHubPage() {
        agreed();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myzx://com.evberix.com/init?url=zb_spmain.html&fid=7"));
        Intent next = shadowOf(launch(link)).getNextStartedActivity();
        // The url parameter becomes the page and every other parameter is appended as
        // "name=value&": url=zb_spmain.html and fid=7 give "zb_spmain.html?fid=7&".
        assertEquals("zb_spmain.html?fid=7&", next.getStringExtra("jp_url"));
        // a link without a page opens the hub's home
        assertNull(shadowOf(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myzx://com.evberix.com/init?fid=7")))).getNextStartedActivity().getStringExtra("jp_url"));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        // MainActivity prefixes jp_url with the iphoneAPP asset folder address.
        assertEquals("file:///android_asset/iphoneAPP/zb_spmain.html?fid=7&", shadowOf(controller.get().webView).getLastLoadedUrl());

        // A new intent to the running hub loads its jp_url in the same WebView.
        controller.newIntent(new Intent().putExtra("jp_url", "activity_main.html?id=3"));
        assertEquals("file:///android_asset/iphoneAPP/activity_main.html?id=3", shadowOf(controller.get().webView).getLastLoadedUrl());

        app.sendBroadcast(new Intent("PLAY_MAIN").putExtra("jp_url", "zb_allgoods.html"));
        // Idling delivers the broadcast, which the hub answers by loading the given page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/iphoneAPP/zb_allgoods.html", shadowOf(controller.get().webView).getLastLoadedUrl());
    }

    @Test
    public void onlyBackLeavesSplashAndNothingOpensAfter() {
        agreed();
        ActivityController<InitActivity> controller = Robolectric.buildActivity(InitActivity.class).setup();
        InitActivity activity = controller.get();
        // Keys other than back are ignored by the splash.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Destroying the activity before the two seconds pass must cancel the delayed move, so
        // nothing is started afterwards.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pushExtrasPassThroughToHub() {
        agreed();
        // jp_url and push_json must reach the hub unchanged; jp_http is passed empty.
        Intent push = new Intent().putExtra("jp_url", "zb_index.html").putExtra("jp_http", "").putExtra("push_json", "{}");
        Intent next = shadowOf(launch(push)).getNextStartedActivity();
        assertEquals("zb_index.html", next.getStringExtra("jp_url"));
        assertEquals("{}", next.getStringExtra("push_json"));
    }

    @Test
    public void guideShowsEnterButtonOnLastPageOnly() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View enter = guide.findViewById(R.id.btn_goin);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // The enter button is hidden, not gone, until the fourth and last page, index 3, is shown,
        // and hidden again when the user pages back.
        assertEquals(View.INVISIBLE, enter.getVisibility());

        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        pager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, enter.getVisibility());
    }
}
