/*
 * Robolectric tests of three dialog helpers on a plain Activity, checked through the views and
 * windows the Robolectric shadows expose. LoadingDialog shows its text and closes only when
 * dismissed with the tag it was shown with, or by itself after a delay. ConfimDialog shows its
 * texts and calls its button callbacks. BottomPopupWindow shows its actions, dims the window while
 * open and restores it when cancelled. Callbacks append to the shared clicks list, and the tests
 * compare that list to check both which callbacks ran and their order.
 */
package com.evberix.com.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evberix.com.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;
    /**
     * JUnit builds a new instance of the class for each test method, so this list starts empty in
     * every test.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadingDialogClosesOnlyForItsTagOrAfter20Seconds() {
        // The second argument of seTextShow is a tag, and only dismiss with the same tag closes
        // the dialog.
        LoadingDialog loading = new LoadingDialog(activity);
        loading.seTextShow("正在上传", LoadingDialog.OSSAccessSts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("正在上传", ((TextView) dialog.findViewById(R.id.loading_text)).getText().toString());

        // PRODUCT differs from the tag the dialog was shown with, so the dialog must stay open.
        loading.dismiss(LoadingDialog.PRODUCT);
        assertTrue(dialog.isShowing());
        loading.dismiss(LoadingDialog.OSSAccessSts);
        assertFalse(dialog.isShowing());

        // With a null tag no dismiss call can match, so only the timed close can shut this dialog.
        loading.seTextShow("正在请求数据", null);
        // The main looper is paused under Robolectric, so idleFor advances its clock by 20 seconds
        // and runs the close that was posted with that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogShowsTextsAndCallsBackButtons() {
        ConfimDialog confim = new ConfimDialog(activity, "确定删除吗？");
        // leftClick and rightClick each return the dialog, so the calls chain before show.
        confim.leftClick("取消", v -> clicks.add("left")).rightClick("确定", v -> clicks.add("right")).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.confim_text)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.right_tv)).getText().toString());
        // The left click is made before the right one, so the list must read left then right.
        dialog.findViewById(R.id.left_tv).performClick();
        dialog.findViewById(R.id.right_tv).performClick();
        assertEquals(List.of("left", "right"), clicks);
    }

    @Test
    public void bottomPopupShowsActionsAndCancelCloses() {
        BottomPopupWindow popup = new BottomPopupWindow(activity, activity.getWindow().getDecorView())
                .setClickOne("编辑", v -> clicks.add("one")).setClicktwo("删除", v -> clicks.add("two"));
        popup.showPopWindow();
        // The popup is fetched through the application shadow, which records the latest
        // PopupWindow shown.
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // While the popup is open the activity window's alpha is 0.7; the cancel button below must
        // put it back to 1.
        assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0.001);
        TextView two = window.getContentView().findViewById(R.id.popu_bottom_two);
        assertEquals("删除", two.getText().toString());
        // Only the callback for the second action may run; the first action's callback stays
        // unused.
        two.performClick();
        assertEquals(List.of("two"), clicks);

        window.getContentView().findViewById(R.id.popu_bottom_cancel).performClick();
        assertFalse(window.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001);
    }
}
