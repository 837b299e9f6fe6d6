/*
 * Exercises three screens against the backend from StandIn.backend(): SetIndividualsActivity for
 * profile fields and pictures, OrderEvaluateActivity for product reviews, and CommentVideoActivity
 * for video comments. setUp logs user 10004 in by giving the backend user and MyApplication's
 * static khbh and token the same values, and writes three small JPEGs into the public Pictures
 * folder for the album and the picker. Picture flows are driven by hand: choosePicture() clicks
 * through the popup, receiveResult() answers the album or camera, and crop() plays the uCrop step,
 * after which the screen uploads and saves. Results are read back from the backend's records or by
 * opening the screen again.
 */
package com.evberix.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evberix.com.Await;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.muzhi.camerasdk.PhotoPickActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import standin.Backend;
import standin.Profile;
import standin.StandIn;

/** Profile editing, product reviews and video comments, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Order JSON handed to the review screen; %s takes the goods id, so each test reviews its own
     * product.
     */
    private static final String ORDER = "{\"goods_id\":\"%s\",\"goods_name\":\"玻尿酸面膜\",\"order_sn\":\"SN20240501001\",\"imgUrl\":\"\"}";
    private Backend backend;
    private Backend.User user;
    private File pictures;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
        // Requests carry MyApplication.khbh and token, so the backend user is given the same
        // token; the last test shows a different token is refused.
        user = backend.find(u -> u.khbh.equals("10004"));
        user.token = "profile-token-10004";
        MyApplication.khbh = user.khbh;
        MyApplication.token = user.token;
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        // Widths are 40 + i * 10, so p0 is 40, p1 is 50 and p2 is 60 pixels wide, all 30 high; the
        // review test tells the pictures apart by these widths.
        for (int i = 0; i < colours.length; i++) save(colours[i], 40 + i * 10, new FileOutputStream(new File(pictures, "p" + i + ".jpg")));
        // Granted up front so the screens' permission checks pass and choosePicture() reaches the
        // popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // Cleared so a toast left by an earlier test cannot satisfy a wait on the toast text.
        ShadowToast.reset();
    }

    private static void save(int colour, int width, OutputStream out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // try (out) closes the caller's stream after compress, so the file is complete before any
        // screen reads it.
        try (out) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the image view shows a loaded picture, fitted to it (the placeholder is smaller). */
    private static boolean shows(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == view.getWidth()
                && ((BitmapDrawable) d).getBitmap().getHeight() == view.getHeight();
    }

    /** The file behind a picture's Uri: a file, or the FileProvider's ("pictures" is the app's files folder). */
    private static File file(Activity activity, Uri uri) {
        // Example: a content Uri with path "/pictures/a.jpg" maps to a.jpg in the app's external
        // files folder; any other Uri is read as a file path.
        return "content".equals(uri.getScheme()) ? new File(activity.getExternalFilesDir(null), uri.getPath().substring("/pictures/".length())) : new File(uri.getPath());
    }

    /** What uCrop does: writes the picked picture to the output it was given, and answers RESULT_OK. */
    private static void crop(Activity activity) throws Exception {
        // The activity must have just started uCrop for a result; out is written by its path, so
        // the output Uri is expected to be a file Uri.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.yalantis.ucrop.UCropActivity", intent.getComponent().getClassName());
        Uri in = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI), out = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (OutputStream dst = new FileOutputStream(out.getPath())) {
            // The picture is scaled to 30 by 30, so every cropped avatar or background is a
            // 30-pixel square whatever its source width.
            Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file(activity, in).getPath()), 30, 30, true).compress(Bitmap.CompressFormat.JPEG, 90, dst);
        }
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
    }

    /** Avatar or background: the permission, then the popup's camera or album. */
    private static Intent choosePicture(SetIndividualsActivity profile, int view, int source) {
        profile.findViewById(view).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(source).performClick();
        // Returns the album or camera intent the popup started, for the caller to answer with
        // receiveResult().
        return shadowOf(profile).getNextStartedActivityForResult().intent;
    }

    private SetIndividualsActivity openProfile() {
        SetIndividualsActivity profile = Robolectric.buildActivity(SetIndividualsActivity.class).setup().get();
        // The screen loads asynchronously; waiting for both fields keeps later clicks from racing
        // that load.
        Await.until(() -> profile.myPojo != null && profile.oss != null);
        return profile;
    }

    @Test
    public void hubOpensProfileWhichSavesEachFieldAndShowsTheNewPictures() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.js(main.webView, "openProfile");
        assertEquals(SetIndividualsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SetIndividualsActivity profile = openProfile();
        assertEquals("资料用户", text(profile, R.id.update_name_ed));
        assertEquals("13800000004", text(profile, R.id.update_phone_tx));
        assertEquals("1990-05-20", text(profile, R.id.update_birthday_tx));
        Spinner sex = profile.findViewById(R.id.spinner_sex);
        // The spinner starts at the seeded user's value, position 1; choosing position 0 below is
        // saved at once, as the success toast shows.
        assertEquals(1, sex.getSelectedItemPosition());

        sex.setSelection(0);
        Await.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The month picker counts from 0: year 2012, month 2 and day 4 give 2012-03-04 once
        // tv_select is clicked.
        profile.findViewById(R.id.update_birthday_tx).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.year_pv)).setValue(2012);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.month_pv)).setValue(2);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.day_pv)).setValue(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        assertEquals("2012-03-04", text(profile, R.id.update_birthday_tx));

        // avatar from the album, background from the camera: cropped, uploaded, saved, and shown
        assertFalse(shows(profile, R.id.user_head_update));   // the seeded avatar isn't in the image store
        Intent album = choosePicture(profile, R.id.user_head_update, R.id.take_round_photo_pop_window_albums);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // p0 (40 by 30) is returned as the album choice, then crop() turns it into the 30-by-30
        // avatar that the screen uploads.
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(pictures, "p0.jpg"))));
        crop(profile);
        Await.until(() -> shows(profile, R.id.user_head_update));
        assertTrue(user.khtx, user.khtx.matches("https://img.app-cdn.example/myzx/mykh_log/\\d{8}/\\d+_\\d+_android_my10004.jpg"));
        assertTrue(backend.journal.objects.containsKey(user.khtx.substring("https://".length())));

        Intent camera = choosePicture(profile, R.id.user_background_update, R.id.take_round_photo_pop_window_camera);
        save(Color.BLUE, 40, new FileOutputStream(file(profile, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));   // the photo taken
        // No result data: the camera writes straight to the EXTRA_OUTPUT file filled above, which
        // the screen then sends to uCrop.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        crop(profile);
        Await.until(() -> shows(profile, R.id.user_background_update));

        profile.findViewById(R.id.update_password_rl).performClick();
        assertEquals(ChangePassActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        ((EditText) profile.findViewById(R.id.update_name_ed)).setText("新名字");
        ((EditText) profile.findViewById(R.id.update_brief_ed)).setText("爱旅行");
        profile.findViewById(R.id.base_back).performClick();   // name and bio are sent on leaving
        assertTrue(profile.isFinishing());

        // Opening the screen again reads everything back from the backend, so each field and both
        // pictures must have been saved.
        SetIndividualsActivity again = openProfile();
        assertEquals("新名字", text(again, R.id.update_name_ed));
        assertEquals("爱旅行", text(again, R.id.update_brief_ed));
        assertEquals("2012-03-04", text(again, R.id.update_birthday_tx));
        assertEquals(0, ((Spinner) again.findViewById(R.id.spinner_sex)).getSelectedItemPosition());
        Await.until(() -> shows(again, R.id.user_head_update) && shows(again, R.id.user_background_update));
    }

    @Test
    public void profileTakesBirthdaysBefore2010AndKeepsTheOldAvatarWhenTheUploadFails() throws Exception {
        Backend.User fan = backend.find(u -> u.khbh.equals("30001"));   // no birthday yet: the picker starts at 1900
        fan.token = "profile-token-30001";
        MyApplication.khbh = fan.khbh;
        MyApplication.token = fan.token;
        SetIndividualsActivity profile = openProfile();
        profile.findViewById(R.id.update_birthday_tx).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.year_pv)).setValue(1985);
        // Only the year is set; the month and day pickers stay at their first values, giving
        // 1985-01-01.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        assertEquals("1985-01-01", text(profile, R.id.update_birthday_tx));

        // the stand-in no longer takes the page's credentials: the upload fails and the old avatar stays
        Field sts = backend.journal.getClass().getDeclaredField("sts");
        sts.setAccessible(true);
        ((Map<?, ?>) sts.get(backend.journal)).clear();
        // The address before the failed upload; the profile read back afterwards must still carry
        // it.
        String avatar = fan.khtx;
        Intent album = choosePicture(profile, R.id.user_head_update, R.id.take_round_photo_pop_window_albums);
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(pictures, "p0.jpg"))));
        crop(profile);
        Await.until(() -> "日志图片提交失败".equals(ShadowToast.getTextOfLatestToast()));
        SetIndividualsActivity again = openProfile();   // read after any save: the requests take one queue
        assertEquals(avatar, again.myPojo.getKhtx());
        assertEquals("1985-01-01", text(again, R.id.update_birthday_tx));
    }

    /** A tap on the review's buttons; the screen ignores taps within 1 s of the last one. */
    private static void tap(OrderEvaluateActivity review, int id) throws Exception {
        // Setting lastClickTime to 0 puts the last tap far in the past, so the 1 s guard never
        // drops a tap the test makes.
        Field last = OrderEvaluateActivity.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(review, 0);
        review.findViewById(id).performClick();
    }

    private static void stars(Activity activity, int id, int stars) {
        View bar = activity.findViewById(id);
        // A star's side is the smaller of the bar's height and a fifth of its width, and the touch
        // lands in the middle of the wanted star. Example: a 200 by 40 bar gives size 40, so 4
        // stars touches x = 140, y = 20.
        float size = Math.min(bar.getHeight(), bar.getWidth() / 5f);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; the star-label checks show that single event is enough to set
        // the rating.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, size * (stars - 0.5f), size / 2, 0));
    }

    private static RecyclerView.ViewHolder row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.evaluate_recyc);
        // A forced 480 by 800 measure and layout makes the list bind its rows; without a layout
        // findViewHolderForAdapterPosition has no holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    private Profile.Review submitted(OrderEvaluateActivity review, int before) {
        Await.until(review::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Each save must add exactly one review, taken at index before, the old size.
        assertEquals(before + 1, backend.profile.reviews.size());
        return backend.profile.reviews.get(before);
    }

    @Test
    public void hubOpensReviewWhichUploadsPickedReorderedImagesAndSavesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.js(main.webView, "openEvaluate", String.format(ORDER, "301"));
        // The hub starts the review screen for a result; that intent, with the order JSON, builds
        // the screen directly.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        OrderEvaluateActivity review = Robolectric.buildActivity(OrderEvaluateActivity.class, intent).setup().get();
        assertEquals("玻尿酸面膜", text(review, R.id.product_name));

        row(review, 0).itemView.findViewById(R.id.evaluate_image_item).performClick();   // the add tile
        Intent pick = shadowOf(review).getNextStartedActivityForResult().intent;
        ShadowActivity picker = shadowOf(Robolectric.buildActivity(PhotoPickActivity.class, pick).setup().get());
        // The picker's own result code and data are passed back as if it had returned, bringing in
        // the three pictures.
        shadowOf(review).receiveResult(pick, picker.getResultCode(), picker.getResultIntent());
        assertEquals(4, row(review, 0).getBindingAdapter().getItemCount());   // 3 pictures + the add tile

        row(review, 0).itemView.findViewById(R.id.close_evaluate_item).performClick();   // p0 removed
        Field helper = OrderEvaluateActivity.class.getDeclaredField("mItemTouchHelper");
        helper.setAccessible(true);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper.get(review))).onMove(review.findViewById(R.id.evaluate_recyc), row(review, 0), row(review, 1));   // p2 before p1

        stars(review, R.id.evaluate_starbar, 4);
        assertEquals("很好", text(review, R.id.starbar_tv));
        ((EditText) review.findViewById(R.id.evaluate_et)).setText("补水效果很好");
        int before = backend.profile.reviews.size();
        tap(review, R.id.evaluate_save);
        Profile.Review saved = submitted(review, before);
        assertEquals(4, saved.star_num);
        assertEquals("补水效果很好", saved.content);
        assertEquals(2, saved.file_arr.size());
        // Widths tell the two files apart: 60 is p2 and 50 is p1, so the order sent follows the
        // moved list.
        assertEquals(60, saved.file_setting.get(0).getAsJsonObject().get("file_width").getAsInt());   // p2, moved first
        assertEquals(50, saved.file_setting.get(1).getAsJsonObject().get("file_width").getAsInt());
    }

    @Test
    public void reviewNeedsStarsAndTextAndGoesWithoutImages() throws Exception {
        OrderEvaluateActivity review = Robolectric.buildActivity(OrderEvaluateActivity.class,
                new Intent().putExtra("json", String.format(ORDER, "304"))).setup().get();
        // Checks run in order: with no stars the save stops at the star prompt, and with stars but
        // no text at the text prompt.
        tap(review, R.id.evaluate_save);
        assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
        stars(review, R.id.evaluate_starbar, 5);
        assertEquals("非常好", text(review, R.id.starbar_tv));
        tap(review, R.id.evaluate_save);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) review.findViewById(R.id.evaluate_et)).setText("好用");
        int before = backend.profile.reviews.size();
        tap(review, R.id.evaluate_save);
        Profile.Review saved = submitted(review, before);   // no picture: it used to wait forever for uploads
        assertEquals("304", saved.goods_id);
        assertEquals(0, saved.file_arr.size());
    }

    private CommentVideoActivity videoComment(String token) {
        // Extras the comment screen reads: the "Video" mode, the user's khzh and khbh, the video
        // fid and the token the request sends, which the last test sets to an expired value.
        return Robolectric.buildActivity(CommentVideoActivity.class, new Intent().putExtra("Activity", "Video")
                .putExtra("khzh", user.khzh).putExtra("fid", "v801").putExtra("khbh", user.khbh).putExtra("token", token)).setup().get();
    }

    @Test
    public void videoCommentRefusesEmptyOrLongTextThenIsPostedAndReturnsOk() {
        CommentVideoActivity comment = videoComment(user.token);
        comment.findViewById(R.id.send_commit).performClick();
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        EditText text = comment.findViewById(R.id.et_comment);
        // 101 characters, one more than the limit the toast names, is refused.
        text.setText("好".repeat(101));
        comment.findViewById(R.id.send_commit).performClick();
        assertEquals("评论字数不能超过100字", ShadowToast.getTextOfLatestToast());
        text.setText("讲得清楚");
        comment.findViewById(R.id.send_commit).performClick();
        Await.until(comment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        Profile.Comment saved = backend.profile.comments.get(backend.profile.comments.size() - 1);
        assertEquals("v801", saved.fid);
        assertEquals("10004", saved.khbh);
        assertEquals("讲得清楚", saved.content);
    }

    @Test
    public void withoutAValidLoginProfileAndCommentShowTheRefusal() throws Exception {
        // With an expired token the profile load is refused with the login toast and myPojo stays
        // unset, so the date and picture steps below are not taken.
        MyApplication.token = "expired";
        SetIndividualsActivity profile = Robolectric.buildActivity(SetIndividualsActivity.class).setup().get();
        Await.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        profile.findViewById(R.id.update_birthday_tx).performClick();   // with no profile, a date or picture isn't taken
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        assertEquals("", text(profile, R.id.update_birthday_tx));
        Intent album = choosePicture(profile, R.id.user_head_update, R.id.take_round_photo_pop_window_albums);
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(pictures, "p0.jpg"))));
        crop(profile);
        // Without a profile the upload ends in the same toast as a refused upload.
        assertEquals("日志图片提交失败", ShadowToast.getTextOfLatestToast());
        CommentVideoActivity comment = videoComment("expired");
        ((EditText) comment.findViewById(R.id.et_comment)).setText("讲得清楚");
        comment.findViewById(R.id.send_commit).performClick();
        Await.until(() -> "提交异常".equals(ShadowToast.getTextOfLatestToast()));
        // A refused comment shows the error toast and keeps the screen open for another try.
        assertFalse(comment.isFinishing());
    }
}
