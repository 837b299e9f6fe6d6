/*
 * Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7), which no
 * registry reachable here serves. uCrop 2.2.0 is built on it: UCrop's builder names UCropActivity, so
 * its superclass must load. UCropActivity never runs here, so this is a plain Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
