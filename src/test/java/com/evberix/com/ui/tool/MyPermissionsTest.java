/*
 * Checks MyPermissions' request flows under Robolectric, with a callback that only collects
 * granted and refused permission names. A pending request is answered by finding the XXPermissions
 * fragment on the activity and feeding it one result for both record-audio and camera, as the
 * system dialog would. Refusal times live in SharedEditor, and the tests overwrite them to check
 * when a request is skipped and when it is asked again.
 */
package com.evberix.com.ui.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPermissionsTest {

    private Activity activity;
    private final List<String> agreed = new ArrayList<>();
    private final List<String> refused = new ArrayList<>();
    private final PermissInterface callback = new PermissInterface() {
        @Override
        public void Agree(List<String> granted, boolean all) {
            agreed.addAll(granted);
        }

        @Override
        public void Refuse(List<String> denied, boolean never) {
            refused.addAll(denied);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Android answers the pending request, as its permission dialog would
    private Fragment answer(int result) {
        // Idles first, so the request fragment has been added. It returns null when no request was
        // made, which is how the tests detect a skipped request.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment request = activity.getFragmentManager().findFragmentByTag("XXPermissions");
        if (request != null) {
            request.onRequestPermissionsResult(1, new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"},
                    new int[]{result, result});
        }
        return request;
    }

    @Test
    public void grantedPermissionsAreReported() {
        // Camera is already granted, so it is reported as agreed without any dialog.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
        MyPermissions.init(activity).CameraPermission(callback);
        assertEquals(List.of("android.permission.CAMERA"), agreed);
    }

    @Test
    public void refusalIsStoredAndBacksOffFor48Hours() {
        MyPermissions.init(activity).LivePermissionList(callback);
        // Denying both names reports them and stores the refusal time under Live.
        assertNotNull(answer(PackageManager.PERMISSION_DENIED));
        assertEquals(2, refused.size());
        long refusedAt = SharedEditor.init(activity).get("Live", 0L);
        assertTrue(refusedAt > 0);

        // a day later: no new request
        SharedEditor.init(activity).putEditor("Live", System.currentTimeMillis() - 24 * 3600 * 1000L);
        MyPermissions.init(activity).LivePermissionList(callback);
        // Within 48 hours of the refusal, no request fragment is added.
        assertNull(answer(PackageManager.PERMISSION_GRANTED));

        // 49 hours later: asked again
        SharedEditor.init(activity).putEditor("Live", System.currentTimeMillis() - 49 * 3600 * 1000L);
        MyPermissions.init(activity).LivePermissionList(callback);
        assertNotNull(answer(PackageManager.PERMISSION_GRANTED));
        // The grant 49 hours later adds both names.
        assertEquals(2, agreed.size());
    }

    @Test
    public void refusedHeadRequestShowsToast() {
        // A fresh HEAD refusal makes HeadPermission show the location toast and call neither
        // callback method.
        SharedEditor.init(activity).putEditor("HEAD", System.currentTimeMillis());
        MyPermissions.init(activity).HeadPermission(callback);
        assertEquals("已拒绝定位权限，无法进行定位", ShadowToast.getTextOfLatestToast());
        assertTrue(agreed.isEmpty() && refused.isEmpty());
    }
}
