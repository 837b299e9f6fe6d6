/*
 * End-to-end Robolectric tests of the journal editor MyJournalImageActivity and its three pickers
 * for an activity and topic, goods, and a store. The tests run against the backend from
 * StandIn.backend() and afterwards read its saved journal entries and stored image objects. In
 * each flow the editor starts a picker for a result, pick runs that picker to its end and hands
 * the result back, and the test then checks the editor's lists, headers and toasts. The row and
 * count helpers lay out and read the RecyclerViews, and tap clears the screen's click throttle
 * first. Await.until waits for the asynchronous loads, and answering and failing replace one
 * endpoint's reply to test the error paths.
 */
package com.evberix.com.ui.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evberix.com.Await;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.pojo.JournalActivityPojo;
import com.evberix.com.pojo.JournalStorePojo;
import com.evberix.com.ui.MainActivity;
import com.google.gson.JsonParser;
import com.muzhi.camerasdk.PhotoPickActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;

import standin.Backend;
import standin.Journal;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    private Backend backend;
    private Journal journals;

    @Before
    public void setUp() throws Exception {
        // User 10003 gets a token, and the same number and token go into MyApplication's static
        // fields, which the screens use as the signed-in user.
        backend = StandIn.backend();
        journals = backend.journal;
        Backend.User user = backend.find(u -> u.khbh.equals("10003"));
        user.token = "journal-token-10003";
        MyApplication.khbh = user.khbh;
        MyApplication.token = user.token;
        // Three JPEGs, p0 to p2, are written to the public Pictures folder with widths 40 + i * 10
        // and a height of 30, which gives p2 a width of 60 as checked after saving.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colours.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40 + i * 10, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "p" + i + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The toast record is cleared so that getTextOfLatestToast only reports toasts raised in
        // this test.
        ShadowToast.reset();
    }

    /** A tap on the screen's own buttons; the screen ignores taps within 2 s (real time) of the last one. */
    private static void tap(View view) throws Exception {
        // The field is static, so setLong takes null for the instance; setting it to 0 makes the
        // next click count as more than 2 s after the last one.
        Field last = MyJournalImageActivity.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        view.performClick();
    }

    /** The activity the screen started for a result, run to its result, which goes back to the screen. */
    private static <T extends Activity> T pick(Activity from, Class<T> type, PickerAction<T> action) throws Exception {
        // This takes the intent of the next activity started for a result and checks it targets
        // the expected picker class.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The picker is built with that same intent, so it receives the extras the screen put in
        // it.
        T picker = Robolectric.buildActivity(type, intent).setup().get();
        action.run(picker);
        // The picker's result is only read after it has called finish; receiveResult then hands
        // that code and intent to the starting activity's onActivityResult.
        Await.until(picker::isFinishing);
        ShadowActivity shadow = shadowOf(picker);
        shadowOf(from).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
        return picker;
    }

    /**
     * Unlike Consumer, this interface lets picker actions throw checked exceptions such as those
     * from reflection.
     */
    interface PickerAction<T> {
        void run(T picker) throws Exception;
    }

    private static RecyclerView.ViewHolder row(Activity activity, int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        // A RecyclerView binds no rows until it has been measured and laid out, so this fixes its
        // size at 480 by 2000 pixels, or findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(Activity activity, int recycler) {
        RecyclerView list = activity.findViewById(recycler);
        // A list with no adapter, or one hidden by a tab switch, counts as 0, so counts match what
        // is on screen.
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    private MyJournalImageActivity newJournal(MainActivity main) throws Exception {
        // Calling the page's openJournal JavaScript with three empty strings makes MainActivity
        // start the editor for a result; the editor in turn starts PhotoPickActivity, which pick
        // runs without any taps.
        Await.js(main.webView, "openJournal", "", "", "");
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        MyJournalImageActivity journal = Robolectric.buildActivity(MyJournalImageActivity.class, intent).setup().get();
        pick(journal, PhotoPickActivity.class, p -> { });
        return journal;
    }

    private Journal.Entry latest() {
        // Journal entries are appended to this list, so its last element is the one saved most
        // recently.
        List<Journal.Entry> all = journals.data.journals;
        return all.get(all.size() - 1);
    }

    @Test
    public void writeLinkAndPublishThenReopenShowsTheSavedJournal() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyJournalImageActivity journal = newJournal(main);
        assertEquals(4, count(journal, R.id.journal_recycler));   // 3 pictures + the add tile
        List<String> images = pictures(journal);
        String first = images.get(0), second = images.get(1), third = images.get(2);

        // drag the first picture behind the second, then remove the (new) first one
        Field helper = MyJournalImageActivity.class.getDeclaredField("mItemTouchHelper");
        helper.setAccessible(true);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper.get(journal))).onMove(journal.findViewById(R.id.journal_recycler),
                row(journal, R.id.journal_recycler, 0), row(journal, R.id.journal_recycler, 1));
        // The first two pictures change places: first, second, third becomes second, first, third.
        assertEquals(List.of(second, first, third), pictures(journal));
        // Removing the row at position 0 needs a confirmation, so the right button of the dialog
        // it opens is clicked, leaving first and third.
        row(journal, R.id.journal_recycler, 0).itemView.findViewById(R.id.close_journal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
        assertEquals(List.of(first, third), pictures(journal));

        ((EditText) journal.findViewById(R.id.et_journal_title)).setText("周末 护肤");
        ((EditText) journal.findViewById(R.id.et_comment)).setText("面膜+精华，效果不错");

        tap(journal.findViewById(R.id.relation_activity));
        pick(journal, MyActivityActivity.class, a -> {
            // The picker shows 2 activities and 3 topics; the test checks the second activity and
            // the first topic.
            Await.until(() -> count(a, R.id.choicel_recycler) == 2 && count(a, R.id.topic_recycler) == 3);
            row(a, R.id.choicel_recycler, 1).itemView.findViewById(R.id.checkbox_activity).performClick();
            row(a, R.id.topic_recycler, 0).itemView.findViewById(R.id.topic_item).performClick();
            a.findViewById(R.id.activity_determine).performClick();
        });
        // Once the result is back, the editor's headers show the chosen activity and topic.
        Await.until(() -> text(journal, R.id.title_activity2).equals("健康生活分享") && text(journal, R.id.title_topic2).equals("补水"));

        tap(journal.findViewById(R.id.relation_product));
        pick(journal, MyProductActivity.class, p -> {
            // A first page holds 20 goods; rows 0 and 2 are then checked.
            Await.until(() -> count(p, R.id.choicel_recycler) == 20);
            row(p, R.id.choicel_recycler, 0).itemView.findViewById(R.id.product_checkbox).performClick();
            row(p, R.id.choicel_recycler, 2).itemView.findViewById(R.id.product_checkbox).performClick();
            // The button label counts the chosen goods, 2 here.
            assertEquals("我的推荐(2)", text(p, R.id.product_determine));
            row(p, R.id.select_recycler, 1);   // the chosen goods are taken from the rows shown
            p.findViewById(R.id.product_determine).performClick();
        });
        // The two goods returned show as two rows in the editor.
        Await.until(() -> count(journal, R.id.product_select_recycler) == 2);

        tap(journal.findViewById(R.id.relation_store));
        pick(journal, MyStoreActivity.class, s -> {
            Await.until(() -> count(s, R.id.choicel_recycler) == 2);
            row(s, R.id.choicel_recycler, 1).itemView.findViewById(R.id.checkbox_store).performClick();
            s.findViewById(R.id.store_determine).performClick();
        });
        // The second store in the picker is the one now listed in the editor.
        assertEquals("清禾皮肤管理", ((TextView) row(journal, R.id.store_select_recycler, 0).itemView.findViewById(R.id.store_name)).getText());

        // choosing the activity again keeps the store (the result used to fall through and clear it)
        tap(journal.findViewById(R.id.relation_activity));
        pick(journal, MyActivityActivity.class, a -> {
            Await.until(() -> count(a, R.id.choicel_recycler) == 2);
            a.findViewById(R.id.activity_determine).performClick();
        });
        // The store chosen earlier must still be listed after the activity result comes back.
        assertEquals(1, count(journal, R.id.store_select_recycler));

        // The object count before saving lets the check below confirm that the upload adds exactly
        // two images.
        int before = journals.objects.size();
        // Publishing finishes the editor with RESULT_OK and returns the page to load in the
        // local_url extra.
        tap(journal.findViewById(R.id.lournal_save));
        Await.until(journal::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(journal).getResultCode());
        assertEquals("zb_index.html", shadowOf(journal).getResultIntent().getStringExtra("local_url"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        Journal.Entry saved = latest();
        assertEquals("10003", saved.khbh);
        assertTrue(saved.published);
        // The title was typed with a space and is saved without it.
        assertEquals("周末护肤", saved.title);
        assertEquals("面膜+精华，效果不错", saved.description);
        assertEquals("12", saved.connect_activity_id);
        assertEquals("21", saved.topic_ids);
        // The goods from rows 0 and 2 are saved as their ids joined by a comma.
        assertEquals("301,303", saved.connect_myqs_goods);
        assertEquals("M502", saved.connect_mrybh);
        assertEquals(2, saved.file_list.size());
        assertEquals(before + 2, journals.objects.size());
        String url = saved.file_list.get(1).getAsJsonObject().get("file_url").getAsString();
        // Each uploaded image URL carries the user number and a .jpg suffix.
        assertTrue(url, url.startsWith("https://img.example/myzx/mykh_log/") && url.endsWith("_android_10003.jpg"));
        assertNotNull(journals.objects.get(url.substring("https://".length())));
        assertEquals(60, saved.file_setting.get(1).getAsJsonObject().get("file_width").getAsInt());   // p2, last

        // Handing the editor's result to MainActivity makes its web view load ASSET_URL followed
        // by the returned local_url.
        shadowOf(main).receiveResult(new Intent(main, MyJournalImageActivity.class), Activity.RESULT_OK, shadowOf(journal).getResultIntent());
        assertEquals(MainActivity.ASSET_URL + "zb_index.html", shadowOf(main.webView).getLastLoadedUrl());

        // reopening it shows the saved journal, its images fetched back from the image store
        MyJournalImageActivity edit = Robolectric.buildActivity(MyJournalImageActivity.class,
                new Intent().putExtra("JournalFid", saved.fid)).setup().get();
        // 3 rows means the two saved pictures plus the add tile; the goods, the store and the
        // topic must all come back too.
        Await.until(() -> count(edit, R.id.journal_recycler) == 3 && count(edit, R.id.product_select_recycler) == 2
                && count(edit, R.id.store_select_recycler) == 1 && text(edit, R.id.title_topic2).equals("补水"));
        assertEquals("周末护肤", text(edit, R.id.et_journal_title));
        assertEquals("健康生活分享", text(edit, R.id.title_activity2));
    }

    @SuppressWarnings("unchecked")
    private static List<String> pictures(MyJournalImageActivity journal) throws Exception {
        // The list is copied, so later changes to the screen's own imgList cannot change a list
        // that has already been taken.
        Field field = MyJournalImageActivity.class.getDeclaredField("imgList");
        field.setAccessible(true);
        return List.copyOf((List<String>) field.get(journal));
    }

    @Test
    public void draftNeedsTitleAndImageAndSurvivesACancelledStorePicker() throws Exception {
        // Started without extras, the editor still starts its photo picker; that start is taken
        // and never run, so no picture is chosen.
        MyJournalImageActivity journal = Robolectric.buildActivity(MyJournalImageActivity.class).setup().get();
        shadowOf(journal).getNextStartedActivityForResult();   // the picker, left without a picture
        ((EditText) journal.findViewById(R.id.et_comment)).setText("正文");
        // Checks run in this order: an empty title is reported first, and only once a title is set
        // is the missing picture reported.
        tap(journal.findViewById(R.id.journal_draft));
        assertEquals("标题不能全为空", ShadowToast.getTextOfLatestToast());
        ((EditText) journal.findViewById(R.id.et_journal_title)).setText("草稿");
        tap(journal.findViewById(R.id.journal_draft));
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        // A second editor is opened through MainActivity, so it holds the three pictures.
        journal = newJournal(Robolectric.buildActivity(MainActivity.class).setup().get());
        ((EditText) journal.findViewById(R.id.et_journal_title)).setText("草稿");
        ((EditText) journal.findViewById(R.id.et_comment)).setText("正文");
        tap(journal.findViewById(R.id.relation_store));
        pick(journal, MyStoreActivity.class, s -> {
            Await.until(() -> count(s, R.id.choicel_recycler) == 2);
            row(s, R.id.choicel_recycler, 0).itemView.findViewById(R.id.checkbox_store).performClick();
            s.findViewById(R.id.store_determine).performClick();
        });
        tap(journal.findViewById(R.id.relation_store));
        // Leaving the store picker with its back button returns no result, so the store chosen
        // before stays.
        pick(journal, MyStoreActivity.class, s -> s.findViewById(R.id.back_choicel).performClick());   // cancelled
        assertEquals(1, count(journal, R.id.store_select_recycler));
        tap(journal.findViewById(R.id.relation_store));
        pick(journal, MyStoreActivity.class, s -> {
            Await.until(() -> count(s, R.id.choicel_recycler) == 2);
            // The picker opens with the chosen store already checked, so this tap unchecks it.
            row(s, R.id.choicel_recycler, 0).itemView.findViewById(R.id.checkbox_store).performClick();   // unchecked
            s.findViewById(R.id.store_determine).performClick();   // returns no store
        });
        // A result with no store clears the editor's store list.
        assertEquals(0, count(journal, R.id.store_select_recycler));
        tap(journal.findViewById(R.id.journal_draft));
        // Saving a draft first asks for confirmation; its right button goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_tv).performClick();
        MyJournalImageActivity finished = journal;
        Await.until(finished::isFinishing);
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());
        Journal.Entry saved = latest();
        assertFalse(saved.published);
        // With no store chosen, connect_mrybh is saved as "0".
        assertEquals("0", saved.connect_mrybh);
        // All three pictures are saved, since none was removed in this flow.
        assertEquals(3, saved.file_list.size());
    }

    @Test
    public void anActivityUncheckedInThePickerLeavesTheHeader() throws Exception {
        MyJournalImageActivity journal = newJournal(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The first pass checks the second activity, and the header shows its name. In the second
        // pass the picker reopens with that activity checked, so the same tap unchecks it. The
        // header must then be hidden or empty, which both read as "".
        for (String shown : List.of("健康生活分享", "")) {   // 健康生活分享 checked, then unchecked
            tap(journal.findViewById(R.id.relation_activity));
            pick(journal, MyActivityActivity.class, a -> {
                Await.until(() -> count(a, R.id.choicel_recycler) == 2);
                row(a, R.id.choicel_recycler, 1).itemView.findViewById(R.id.checkbox_activity).performClick();
                a.findViewById(R.id.activity_determine).performClick();
            });
            Await.until(() -> shown.equals(journal.findViewById(R.id.title_activity2_ll).getVisibility() == View.VISIBLE
                    ? text(journal, R.id.title_activity2) : ""));
        }
        // Even with no activity chosen, the title_activity row itself stays visible.
        assertEquals(View.VISIBLE, journal.findViewById(R.id.title_activity).getVisibility());
    }

    @Test
    public void activityPickerTabsAndSearchAndReturnsActivityAndTopic() throws Exception {
        // The ids passed in the intent, 11 and 22, are already checked when the picker opens, and
        // the picker returns them unchanged below without any tap.
        MyActivityActivity a = Robolectric.buildActivity(MyActivityActivity.class,
                new Intent().putExtra("checked_id", "11").putExtra("topic_id", "22")).setup().get();
        Await.until(() -> count(a, R.id.choicel_recycler) == 2 && count(a, R.id.topic_recycler) == 3);
        // This tab hides the activity list, which count then reads as 0, shows the topic layout,
        // and lists a single topic.
        a.findViewById(R.id.topic_hu_fu).performClick();
        Await.until(() -> count(a, R.id.topic_recycler) == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.choicel_topic_ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.choicel_recycler).getVisibility());
        assertEquals("#补水#", ((TextView) row(a, R.id.topic_recycler, 0).itemView.findViewById(R.id.topic_name)).getText());

        EditText search = a.findViewById(R.id.jurnla_activity_et);
        search.setText("健康");
        // The search only runs on the keyboard's search action, and it narrows activities to 1 and
        // topics to 0.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.until(() -> count(a, R.id.choicel_recycler) == 1 && count(a, R.id.topic_recycler) == 0);
        search.setText("");
        // With the search text cleared, this tab loads the full lists again: 2 activities and 3
        // topics.
        a.findViewById(R.id.topic_re_men).performClick();
        Await.until(() -> count(a, R.id.choicel_recycler) == 2 && count(a, R.id.topic_recycler) == 3);
        search.setText("健康");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.until(() -> count(a, R.id.choicel_recycler) == 1);
        a.findViewById(R.id.cancel_et).performClick();   // 取消: each activity once again
        Await.until(() -> count(a, R.id.choicel_recycler) == 2 && search.getText().length() == 0);
        a.findViewById(R.id.activity_determine).performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("11", ((JournalActivityPojo) result.getSerializableExtra(MyActivityActivity.ACTIVITY)).getId());
        assertEquals("22", result.getStringExtra(MyActivityActivity.TOPIC));
    }

    @Test
    public void activityCheckedBeforeAReloadIsNotReturned() throws Exception {
        // An empty checked_id means no activity starts checked.
        MyActivityActivity a = Robolectric.buildActivity(MyActivityActivity.class, new Intent().putExtra("checked_id", "")).setup().get();
        Await.until(() -> count(a, R.id.choicel_recycler) == 2);
        EditText search = a.findViewById(R.id.jurnla_activity_et);
        search.setText("健康");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.until(() -> count(a, R.id.choicel_recycler) == 1);
        // The only activity left after the search is checked; cancelling the search then reloads
        // the full list.
        row(a, R.id.choicel_recycler, 0).itemView.findViewById(R.id.checkbox_activity).performClick();
        a.findViewById(R.id.cancel_et).performClick();
        Await.until(() -> count(a, R.id.choicel_recycler) == 2);
        row(a, R.id.choicel_recycler, 0);   // the reloaded rows are shown, none checked
        a.findViewById(R.id.activity_determine).performClick();
        // The activity checked before the reload must not be returned.
        assertNull(shadowOf(a).getResultIntent().getSerializableExtra(MyActivityActivity.ACTIVITY));
    }

    @Test
    public void aReloadedListForgetsTheRowCheckedBefore() throws Exception {
        // 早睡早起 checked on 热门; the 护肤 tab lists only 补水, which a tap checks
        MyActivityActivity a = Robolectric.buildActivity(MyActivityActivity.class, new Intent().putExtra("topic_id", "")).setup().get();
        Await.until(() -> count(a, R.id.topic_recycler) == 3);
        // The third topic is checked on the first tab, then the tab switch reloads the list and a
        // single topic is tapped there.
        row(a, R.id.topic_recycler, 2).itemView.findViewById(R.id.topic_item).performClick();
        a.findViewById(R.id.topic_hu_fu).performClick();
        Await.until(() -> count(a, R.id.topic_recycler) == 1);
        row(a, R.id.topic_recycler, 0).itemView.findViewById(R.id.topic_item).performClick();
        a.findViewById(R.id.activity_determine).performClick();
        // Only the topic tapped after the reload, 21, is returned.
        assertEquals("21", shadowOf(a).getResultIntent().getStringExtra(MyActivityActivity.TOPIC));

        // a store checked, then a pull to refresh empties the list: 确定 before the answer returns none
        MyStoreActivity s = Robolectric.buildActivity(MyStoreActivity.class, new Intent().putExtra("checked_mrybh", "")).setup().get();
        Await.until(() -> count(s, R.id.choicel_recycler) == 2);
        row(s, R.id.choicel_recycler, 1).itemView.findViewById(R.id.checkbox_store).performClick();
        // A refresh started in code acts as a pull. One second of idling covers its start and the
        // reload's start, and the list is empty before any answer is handled.
        s.srlControl.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the pull, then the reload's start
        assertEquals(0, count(s, R.id.choicel_recycler));
        s.findViewById(R.id.store_determine).performClick();
        // A store checked before the refresh must not be returned.
        assertNull(shadowOf(s).getResultIntent().getSerializableExtra(MyStoreActivity.STORE));
    }

    /** The user pulls the list down once the last pull has settled; the pickers reload 100 ms later. */
    private static void pull(SmartRefreshLayout refresh) {
        // Two seconds let any earlier pull finish, and the None state check makes sure autoRefresh
        // is not ignored because a refresh is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, refresh.getState());
        refresh.autoRefresh();
        // One second covers the 100 ms delay before the reload request goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The action's request gets this answer from the endpoint, and the screen shows the toast. */
    private <T> T answering(String endpoint, MockResponse answer, String toast, Callable<T> action) throws Exception {
        // Requests to the endpoint get the given answer while the action runs. Toasts are cleared
        // first, so the wait can only end on a toast the action raised.
        return Await.answering(endpoint, r -> answer, () -> {
            ShadowToast.reset();
            T result = action.call();
            Await.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            return result;
        });
    }

    /** The action's request fails (HTTP 500 reaches TaskCon's fail, as a lost network does). */
    private void failing(String endpoint, Runnable action) throws Exception {
        // A 500 status makes the request fail, and the screen must then show its failure toast.
        answering(endpoint, new MockResponse().setResponseCode(500), "请求失败", () -> {
            action.run();
            return null;
        });
    }

    @Test
    public void aFailedReloadEndsItsPullAndTheNextOneLoads() throws Exception {
        MyStoreActivity s = Robolectric.buildActivity(MyStoreActivity.class, new Intent().putExtra("checked_mrybh", "")).setup().get();
        Await.until(() -> count(s, R.id.choicel_recycler) == 2);
        // pull asserts the None state before pulling, so the second pull only passes if the failed
        // one ended its refresh; the list must then load again.
        failing("api.shop.example/company/getCompanyIsCheckedList", () -> pull(s.srlControl));
        pull(s.srlControl);
        Await.until(() -> count(s, R.id.choicel_recycler) == 2);

        MyActivityActivity a = Robolectric.buildActivity(MyActivityActivity.class, new Intent().putExtra("topic_id", "")).setup().get();
        Await.until(() -> count(a, R.id.topic_recycler) == 3);
        a.findViewById(R.id.topic_hu_fu).performClick();   // this tab reloads topics alone
        Await.until(() -> count(a, R.id.topic_recycler) == 1);
        failing("cms.service.example/topic/getTopicList", () -> pull(a.srlControl));
        pull(a.srlControl);
        Await.until(() -> count(a, R.id.topic_recycler) == 1);

        // a failed page of goods is the one the next pull up asks for
        MyProductActivity p = Robolectric.buildActivity(MyProductActivity.class, new Intent().putExtra("checked_good", "")).setup().get();
        Await.until(() -> count(p, R.id.choicel_recycler) == 20);
        // A failed load-more is followed by a second one that reaches 22 rows, so the failed page
        // is requested again.
        failing("vlog.app.example/publish/getGoodsList", p.srlControl::autoLoadMore);
        // The footer is given two seconds to finish its animation, or the next autoLoadMore would
        // not start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the footer's finish animation
        p.srlControl.autoLoadMore();
        Await.until(() -> count(p, R.id.choicel_recycler) == 22);
    }

    @Test
    public void aLoadThatFailsClosesItsDialogAndSaysSo() throws Exception {
        // Fid 901 is owned by a different user, so loading it gives a toast and the loading dialog
        // must close.
        Robolectric.buildActivity(MyJournalImageActivity.class,
                new Intent().putExtra("JournalFid", "901")).setup().get();   // another user's journal
        Await.until(() -> "日志不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // an own journal with a picture the image store no longer has: the other picture shows
        Journal.Entry entry = new Journal.Entry();
        entry.fid = "9901";
        entry.khbh = "10003";
        entry.title = entry.description = "旧日志";
        entry.connect_activity_id = entry.topic_ids = entry.connect_mrybh = entry.connect_myqs_goods = "0";
        entry.file_list = JsonParser.parseString("[{\"file_url\":\"https://img.example/t/kept.jpg\"},"
                + "{\"file_url\":\"https://img.example/t/lost.jpg\"}]").getAsJsonArray();
        journals.objects.put("img.example/t/kept.jpg", Files.readAllBytes(
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p0.jpg").toPath()));
        journals.data.journals.add(entry);
        MyJournalImageActivity edit = Robolectric.buildActivity(MyJournalImageActivity.class,
                new Intent().putExtra("JournalFid", "9901")).setup().get();
        // 2 rows means the one picture that loaded plus the add tile.
        Await.until(() -> count(edit, R.id.journal_recycler) == 2);   // the kept picture and the add tile
        // The entry only needs to exist while the screen loads it, so it is removed from the saved
        // list again once the rows appear.
        journals.data.journals.remove(entry);
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the goods picker: the chosen goods can't be had, the server says why
        answering("vlog.app.example/publish/getGoodsListByGoodsIds",
                new MockResponse().setBody("{\"status\":20000,\"data\":{\"code\":\"-1\",\"result\":\"商品已下架\"}}"), "商品已下架",
                () -> Robolectric.buildActivity(MyProductActivity.class, new Intent().putExtra("checked_good", "302")).setup().get());
        // The loading dialog must close on this error as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void productPickerPagesAndKeepsTheChosenGoods() throws Exception {
        // Goods 302 and 305 start out chosen and are shown in the chosen-goods list.
        MyProductActivity p = Robolectric.buildActivity(MyProductActivity.class,
                new Intent().putExtra("checked_good", "302,305")).setup().get();
        Await.until(() -> count(p, R.id.choicel_recycler) == 20 && count(p, R.id.select_recycler) == 2);
        assertEquals("我的推荐(2)", text(p, R.id.product_determine));
        // Each load-more adds the next page: 20 rows become 22.
        p.srlControl.autoLoadMore();   // the pull up, through the footer
        Await.until(() -> count(p, R.id.choicel_recycler) == 22);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the footer's finish animation
        // An empty page raises the end-of-list toast and leaves the list at 22 rows.
        p.srlControl.autoLoadMore();   // the last page is empty
        Await.until(() -> "已到底部".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, count(p, R.id.choicel_recycler));

        // delete the first chosen good: the one after it moves up and keeps its own row
        row(p, R.id.select_recycler, 1);
        // Deleting the first chosen good leaves only 305, so the label drops to (1) and row 0 now
        // shows that good's name.
        row(p, R.id.select_recycler, 0).itemView.findViewById(R.id.delete_product).performClick();
        assertEquals("我的推荐(1)", text(p, R.id.product_determine));
        assertEquals("护手霜", ((TextView) row(p, R.id.select_recycler, 0).itemView.findViewById(R.id.product_name)).getText());
        p.findViewById(R.id.product_determine).performClick();
        // The goods are returned as their ids, here just 305.
        assertEquals("305", shadowOf(p).getResultIntent().getStringExtra(MyProductActivity.PRODUCT));
    }

    @Test
    public void storePickerSearchesAndReturnsTheStore() throws Exception {
        // M502 starts checked; the first row shows its name and its distance formatted as 1.53km.
        MyStoreActivity s = Robolectric.buildActivity(MyStoreActivity.class, new Intent().putExtra("checked_mrybh", "M502")).setup().get();
        Await.until(() -> count(s, R.id.choicel_recycler) == 2);
        assertEquals("清禾皮肤管理", ((TextView) row(s, R.id.choicel_recycler, 0).itemView.findViewById(R.id.store_name)).getText());
        assertEquals("1.53km", ((TextView) row(s, R.id.choicel_recycler, 0).itemView.findViewById(R.id.journal_store_distance)).getText());
        EditText search = s.findViewById(R.id.jurnla_store_et);
        search.setText("中山路");
        // The search narrows the list to one store, which is then checked and returned, M501.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.until(() -> count(s, R.id.choicel_recycler) == 1);
        row(s, R.id.choicel_recycler, 0).itemView.findViewById(R.id.checkbox_store).performClick();
        s.findViewById(R.id.store_determine).performClick();
        assertEquals("M501", ((JournalStorePojo) shadowOf(s).getResultIntent().getSerializableExtra(MyStoreActivity.STORE)).getMrybh());
    }
}
