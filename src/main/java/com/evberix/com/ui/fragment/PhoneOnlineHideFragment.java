/*
 * Provides a fragment with two image buttons, share and close. initShare stores the share link,
 * image, content, text and JSON body that the share click passes to UmengShareUtils, so it must be
 * called before that click, or null fields are passed. Close opens a confirm dialog; confirming
 * calls PlayVideoOnlineSocketActivity.FloatDestroy and finishes the host activity with a slide
 * animation, while cancel only closes the dialog.
 */
package com.evberix.com.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.evberix.com.R;
import com.evberix.com.share.UmengShareUtils;
import com.evberix.com.ui.onlineplay.PlayVideoOnlineSocketActivity;

public class PhoneOnlineHideFragment extends Fragment implements View.OnClickListener {

    private ImageView btn_face, close_imagebutton;
    private String mJsonBody = null, playShareDZ, playShareImage, playShareContent, playShareText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_phone_online_hide, null);
        // initView must run first; the listeners below would otherwise be set on null fields.
        initView(view);
        close_imagebutton.setOnClickListener(this);
        btn_face.setOnClickListener(this);
        return view;
    }

    public void initShare(String playShareDZ, String playShareImage, String playShareContent, String playShareText, String mJsonBody) {
        this.playShareDZ = playShareDZ;
        this.playShareImage = playShareImage;
        this.playShareContent = playShareContent;
        this.playShareText = playShareText;
        this.mJsonBody = mJsonBody;
    }

    public void initView(View view) {
        close_imagebutton = view.findViewById(R.id.close_imagebutton);
        btn_face = view.findViewById(R.id.btn_face);
    }

    @Override
    public void onClick(View v) {
        // Skips clicks once the fragment is detached, when getActivity() would return null and the
        // dialog or share call could not be built.
        if (!isAdded()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_face:
                // Null or empty content becomes a single space, so the share call always receives
                // a non-empty string.
                if (TextUtils.isEmpty(playShareContent)) {
                    playShareContent = " ";
                }
                new UmengShareUtils(getActivity(), playShareImage, playShareContent, playShareText, playShareDZ, PhoneOnlineSocketIMFrament.SHARE_REWARD, mJsonBody).share();
                break;
            case R.id.close_imagebutton:
                // 弹出退出播放提醒框
                showExitDialog();
                break;

            default:
                break;
        }
    }

    // 弹出是否退出播放Dialog
    private void showExitDialog() {
        // A new dialog is built on every close click; getActivity() is non-null here because
        // onClick already checked isAdded().
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.exit_play_dialog_layout_t);
        Button confirm_bt_id = dialog.findViewById(R.id.confirm_bt_id);
        Button cancel_bt_id = dialog.findViewById(R.id.cancel_bt_id);
        confirm_bt_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PlayVideoOnlineSocketActivity.FloatDestroy();
                // The fragment may have been detached or the activity may be finishing by the time
                // the user confirms, so the activity is rechecked before finishing.
                if (getActivity() != null && !getActivity().isFinishing()){
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    getActivity().finish();
                }
            }
        });

        cancel_bt_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
