/*
 * Stand-in for the camera/photo picker SDK (com.muzhi.camerasdk), which no registry serves: its base
 * activity, a plain Activity.
 */
package com.muzhi.camerasdk;

import android.app.Activity;

public class BaseActivity extends Activity {
}
