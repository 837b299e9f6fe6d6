/*
 * Lets the user change the password. It checks that the new password is non-empty and equals the
 * confirmation, then posts ktype, token, and the old and new passwords as a form through TaskCon.
 * It shows the server's message, closes on status 200, and logs a statistic without the secrets.
 */
package com.evberix.com.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.taske.TaskCon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassActivity extends BaseActvity implements View.OnClickListener {
    private ImageView image_back;
    private TextView password_save;
    private EditText old_password;
    private EditText new_password;
    private EditText confirm_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pass_activity);
        init();
    }

    public void init() {
        image_back = (ImageView) findViewById(R.id.image_back);
        password_save = (TextView) findViewById(R.id.password_save);
        old_password = (EditText) findViewById(R.id.old_password);
        new_password = (EditText) findViewById(R.id.new_password);
        confirm_password = (EditText) findViewById(R.id.confirm_password);

        password_save.setOnClickListener(this);
        image_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen; save runs validation, which posts only after both checks pass.
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.password_save:
                verification();
                break;
        }
    }

    public void verification() {
        String oldPwd = old_password.getText().toString();
        String newPwd = new_password.getText().toString();
        String passPwd = confirm_password.getText().toString();
        // Only the new password must be non-empty; oldPwd is sent as typed, even when empty.
        if (TextUtils.isEmpty(newPwd)) {
            showToast("请输入密码");
            return;
        }
        // Case-sensitive content comparison; an empty confirmation never matches here because
        // newPwd is already non-empty.
        if (TextUtils.equals(newPwd, passPwd)) {
            updatePass(oldPwd, newPwd);
        } else {
            //密码不一致
            showToast("密码不一致,请重新输入");
        }
    }

    public void updatePass(String oldPwd, String newPwd) {
        Map<String, String> map = new HashMap<>();
        map.put("ktype", "UpdatePwd");
        map.put("token", MyApplication.token);
        map.put("oldPwd", oldPwd);
        map.put("newPwd", newPwd);
        String url = "https://service.example/mykh/mykhMP/APP_User.php";
        new TaskCon("", url, map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                // Runs on the main thread, so showToast and finish are allowed.
                try {
                    // 统计参数中不带密码和令牌
                    Map<String, String> actionParams = new HashMap<>(map);
                    actionParams.remove("token");
                    actionParams.remove("oldPwd");
                    actionParams.remove("newPwd");
                    addAction0("修改密码", url, actionParams);
                    JSONObject jo = new JSONObject(result);
                    // Status -1 shows the server message and stays; 200 shows it and closes; any
                    // other status does nothing.
                    if (TextUtils.equals(jo.getString("status"), "-1")) {
                        showToast(jo.getString("msg"));
                    } else if (TextUtils.equals(jo.getString("status"), "200")) {
                        showToast(jo.getString("msg"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String result) {

            }
        }).execute();
    }

}
