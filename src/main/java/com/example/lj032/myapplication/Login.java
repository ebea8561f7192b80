/*
 * Logs a user in on a worker thread and hands the outcome back to the main thread through a
 * Handler. The login button first checks that both fields are filled. GetLoginData then calls the
 * web method, copies five fields of the reply into the "UserInfo" preferences and posts message 1,
 * or posts message 2 when the call returns null. The handler opens MainMenu on 1 and shows an
 * error dialog on 2.
 */
package com.example.lj032.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.ksoap2.serialization.SoapObject;

/**
 * 登录: checks user name and password with the service, keeps the user in "UserInfo" and opens
 * MainMenu.
 */
public class Login extends BaseActivity {
    private static final String Loginmethod = "Login";
    private EditText username;
    private EditText password;

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may start
     * activities and show dialogs, which the worker thread in GetLoginData cannot do.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    startActivity(new Intent(Login.this, MainMenu.class));
                    break;
                case 2:
                    showNormalDialog12("用户名或密码错误");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so a name of only spaces counts as empty; the password is
                // kept exactly as typed.
                final String user = username.getText().toString().trim();
                final String pwd = password.getText().toString();
                if (user.isEmpty() || pwd.isEmpty()) {
                    showNormalDialog12("请输入用户名和密码");
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GetLoginData(user, pwd);
                    }
                }).start();
            }
        });
    }

    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
    }

    public void GetLoginData(String user, String pwd) {
        SoapObject rtn = new WebClass<String>().WebClass(Loginmethod, user, pwd, "", "", "");
        if (rtn == null) {
            handler.sendEmptyMessage(2);
            return;
        }
        SoapObject soap = (SoapObject) rtn.getProperty(0);
        SharedPreferences.Editor editor = getSharedPreferences("UserInfo", 0).edit();
        String[] keys = {"Username", "UserID", "DepartID", "DepartAttrib", "Opstion1"};
        for (String key : keys) {
            String value = soap.getPropertyAsString(key);
            // A field the reply leaves empty comes through as the text "anyType{}" and is stored
            // as an empty string.
            editor.putString(key, value.equals("anyType{}") ? "" : value);
        }
        // commit writes synchronously, so the values are in place before message 1 starts
        // MainMenu, which reads Username while it builds its tiles.
        editor.commit();
        handler.sendEmptyMessage(1);
    }
}
