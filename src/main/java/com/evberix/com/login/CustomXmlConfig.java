/*
 * Sets up the one-tap phone-number login page of the PhoneNumberAuthHelper SDK, using the
 * mAuthHelper and mActivity supplied by BaseUIConfig. configAuthPage works in three steps. It
 * clears earlier custom registrations, registers the login_xml_port layout with a back button, and
 * then installs one AuthUIConfig. That config covers the slogan, colours, animations, logo,
 * button, privacy links and orientation.
 */
package com.evberix.com.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.evberix.com.R;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class CustomXmlConfig extends BaseUIConfig{

    public CustomXmlConfig(Activity activity, PhoneNumberAuthHelper phoneNumberAuthHelper) {
        super(activity, phoneNumberAuthHelper);
    }

    @Override
    public void configAuthPage() {
        // Both kinds of earlier registration are removed first, so this layout replaces any set on
        // the same helper before rather than being added beside it.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // Only API level 26 (O) gets SCREEN_ORIENTATION_BEHIND, which follows the activity
        // underneath. Every other level gets sensor-driven portrait. The result is passed to
        // setScreenOrientation at the end.
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ?
                ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        AuthRegisterXmlConfig authRegisterXmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.login_xml_port, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The back button is looked up when the custom view is created. If no
                        // btn_back view is found, setting the listener throws.
                        findViewById(com.evberix.com.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Back closes the SDK page, reports RESULT_OK and finishes the
                                // host activity, so the caller receives a back press as success,
                                // not as cancellation.
                                mAuthHelper.quitLoginPage();
                                mActivity.setResult(Activity.RESULT_OK);
                                mActivity.finish();
                            }
                        });
                    }
                })
                .build();
        mAuthHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig);
        // setPrivacyState(false) shows the agreement checkbox unticked. The two local asset pages
        // are linked as the user agreement and the privacy policy. The logo and button drawables
        // are loaded from the activity's resources each time this method runs.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#092E10"))
                .setNavHidden(true)
                .setSloganHidden(false).setSloganText("云帆在线").setSloganTextColor(Color.BLACK)
                .setSwitchAccHidden(false)
                .setSwitchAccTextColor(Color.BLACK).setSwitchAccText("使用其他手机号码登录")
                //用于设置协议复选框选中状态
                .setPrivacyState(false)
                .setLightColor(true)
                .setWebViewStatusBarColor(Color.TRANSPARENT).setWebNavTextSizeDp(20)
                .setNumberSizeDp(20)
                .setStatusBarColor(Color.TRANSPARENT).setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setNumberColor(Color.BLACK)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoHidden(false)
                .setLogoImgDrawable(mActivity.getResources().getDrawable(R.drawable.logo))
                .setLogBtnText("本机号码可一键登录")
                .setLogBtnBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_corners_theme))
                .setCheckboxHidden(false)
                .setAppPrivacyOne("《用户协议》", "file:///android_asset/iphoneAPP/yhxx.html")
                .setAppPrivacyTwo("《隐私政策》", "file:///android_asset/iphoneAPP/yszc.html")
                .setScreenOrientation(screenOrientation)
                .create());
    }
}
