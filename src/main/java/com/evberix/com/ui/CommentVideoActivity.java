/*
 * Portrait screen for posting a text comment. It takes the customer ids, fid and token from the
 * launching Intent, checks that the text is 1 to 100 characters, then sends it as form data
 * through TaskCon. On a confirmed save it shows a toast, returns RESULT_OK to the caller and
 * closes. The star rating bar is set to 5 and then hidden.
 */
package com.evberix.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evberix.com.R;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.view.StarBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentVideoActivity extends Activity implements View.OnClickListener {
    public static final String ACTIVITY_MIAN = "Mian";
    public static final String ACTIVITY_VIDEO = "Video";
    private ImageView back_commit;
    private TextView send_commit;
    private StarBar starBar;
    private EditText et_comment;
    /**
     * Updated from the star bar; the cast truncates, so 3.5 becomes 3.
     */
    int bar_default = 5;
    private String Type = "";
    private String khzh, khbh, fid, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_comment);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        init();
    }

    public void init() {
        // Each extra is null when the launching Intent didn't set it, and those values go into the
        // request map as they are.
        Type = getIntent().getStringExtra("Activity");
        khzh = getIntent().getStringExtra("khzh");
        fid = getIntent().getStringExtra("fid");
        khbh = getIntent().getStringExtra("khbh");
        token = getIntent().getStringExtra("token");
        back_commit = (ImageView) findViewById(R.id.back_commit);
        send_commit = (TextView) findViewById(R.id.send_commit);
        et_comment = (EditText) findViewById(R.id.et_comment);
        starBar = (StarBar) findViewById(R.id.starBar);
        starBar.setStarMark(bar_default);
        //-----------点击事件-----------
        back_commit.setOnClickListener(this);
        send_commit.setOnClickListener(this);
        starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                bar_default = (int) mark;
            }
        });
        // Hidden after setup, so the rating stays at its initial 5 unless changed in code.
        starBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_commit:
                finish();
                break;
            case R.id.send_commit:
                // Length counts UTF-16 code units, so 100 is accepted and 101 rejected; the empty
                // check comes second, and both must pass before commits runs.
                if (et_comment.getText().toString().length() > 100) {
                    Toast.makeText(this, "评论字数不能超过100字", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    Toast.makeText(this, "请填写评论", Toast.LENGTH_SHORT).show();
                } else {
                    commits();
                }
                break;
        }
    }

    public void commits() {
        String url = "https://video.example/myzx/vlog/saveEvaluation";
        Map<String, String> map = new HashMap<>();
        map.put("khbh", khbh);
        map.put("fid", fid);
        map.put("Content", et_comment.getText().toString());
        map.put("token", token);
        commentSumbit(url, map);
    }

    //真正的提交内容
    public void commentSumbit(String url, Map<String, String> params) {
        // "name" is sent as the userName header; the map goes through TaskCon's map constructor,
        // so it is form-encoded.
        new TaskCon("name", url, params, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success needs both levels: outer status 20000 and data.code "200". Another
                    // outer status shows nothing, and another code shows the error toast.
                    if (jsonObject.getInt("status") == 20000) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(data.getString("code"), "200")) {
                            Toast.makeText(CommentVideoActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent();
                            // Set before finish so a caller that used startActivityForResult
                            // receives RESULT_OK; the Intent carries no extras.
                            setResult(Activity.RESULT_OK, i);
                            finish();
                        } else {
                            Toast.makeText(CommentVideoActivity.this, "提交异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String result) {
                // Shows a fixed message for a non-200 code or an IOException.
                Toast.makeText(CommentVideoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }
}
