package com.evberix.com.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evberix.com.Await;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.Backend;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoOldTest {
    /**
     * The same address that FloatVideoTest builds when it chooses "3011".
     */
    static final String VOD = "https://static.example/course/3011.mp4?v=1";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
        // The stop report's "bh" field is expected to carry this khbh, "20008".
        MyApplication.khbh = "20008";
        MyApplication.khzh = "13900000008";
        MyApplication.token = "t20008";
    }

    /**
     * Makes the active network a connected Wi-Fi network; tests that do not call this expect
     * playback to wait for the play button.
     */
    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A drag on the player's gesture layer. */
    static void drag(View v, float x1, float y1, float x2, float y2) {
        // Sends a down event, moves to the midpoint and then the end, and an up event, 30 ms apart
        // with one down time; for example, (20,50) to (20,150) passes through (20,100).
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private PlayVideoOldActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.js(main.webView, "openVideo", "3011", VOD);
        Intent intent = shadowOf(main).getNextStartedActivity();
        PlayVideoOldActivity activity = Robolectric.buildActivity(PlayVideoOldActivity.class, intent).setup().get();
        // Idles so that playback started by posted work has begun before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void hubPlaysTheVideoWhichCompletesAndBackReportsTheStop() throws Exception {
        wifi();
        PlayVideoOldActivity activity = open();
        assertTrue(activity.mVideoView.isPlaying());
        assertEquals("暂停", text(activity.mMediaController, R.id.turn_button));
        assertEquals("播放视频中...", text(activity.mMediaController, R.id.title));

        // 61 seconds of idled main-looper time take the video past its end, after which the center
        // play button shows again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertFalse(activity.mVideoView.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.center_play_btn).getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // The stop report arrives asynchronously, so the test waits for an entry with KeyValue
        // 3011; its md5hash is checked only for the 32-character length of a hex MD5.
        Await.until(() -> backend.course.stops.stream().anyMatch(s -> "3011".equals(s.get("KeyValue"))));
        Map<String, String> stop = backend.course.stops.stream().filter(s -> "3011".equals(s.get("KeyValue"))).findFirst().get();
        assertEquals("20008", stop.get("bh"));
        assertEquals("MRS", stop.get("UType"));
        assertEquals(32, stop.get("md5hash").length());

        assertTrue(open().mVideoView.isPlaying());   // opened again with the same address, it plays again
    }

    /**
     * Counts the reports for 3011 under the backend's lock.
     */
    private long stops() {
        synchronized (backend) {
            return backend.course.stops.stream().filter(s -> "3011".equals(s.get("KeyValue"))).count();
        }
    }

    @Test
    public void theBackArrowReportsTheStopToo() throws Exception {
        PlayVideoOldActivity activity = open();
        // Counts before acting, so the check holds whatever reports are already recorded.
        long before = stops();
        activity.findViewById(R.id.back_video).performClick();
        assertTrue(activity.isFinishing());
        Await.until(() -> stops() == before + 1);
    }

    @Test
    public void offWifiItWaitsForPlayThenGesturesShowBrightnessVolumeAndSeek() throws Exception {
        PlayVideoOldActivity activity = open();
        assertFalse(activity.mVideoView.isPlaying());
        activity.findViewById(R.id.center_play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mVideoView.isPlaying());

        View gestures = activity.findViewById(R.id.gesture_layout);
        View scl = activity.findViewById(R.id.scl);
        int w = gestures.getWidth();
        // A downward drag near the left edge is taken as a brightness change, which must stay
        // between 0 and 1.
        drag(gestures, 20, 50, 20, 150);
        assertEquals("亮度", text(scl, R.id.tv_center));
        assertEquals(View.VISIBLE, scl.getVisibility());
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        assertTrue(brightness > 0 && brightness < 1);

        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // An upward drag near the right edge is taken as volume and must raise the music stream
        // volume.
        drag(gestures, w - 20, 150, w - 20, 50);
        assertEquals("音量", text(scl, R.id.tv_center));
        assertTrue(am.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);

        // A horizontal drag across almost the full width seeks: the label reads "00:11" and the
        // position is at least 11000 ms; after two more seconds the panel hides.
        drag(gestures, 10, 100, w - 10, 100);
        assertEquals("00:11", text(scl, R.id.tv_center));
        assertTrue(activity.mVideoView.getCurrentPosition() >= 11000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, scl.getVisibility());
    }
}
