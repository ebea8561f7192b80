/*
 * Shows a web page for one bill in a WebView built in code, passing the bill ID from the intent
 * and the stored user name; links open in the same view, and back goes to ShowScale and closes
 * this screen.
 */
package com.example.lj032.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UpdateScale extends BaseActivity {

    private WebView webView;
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_scale);
        // This WebView replaces the inflated layout once setContentView(webView) runs below.
        webView = new WebView(this);// Android 自带的标准浏览器
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });// 链接在当前 webView 中打开
        webView.getSettings().setJavaScriptEnabled(true);
        Intent intent = getIntent();
        String title = intent.getStringExtra("Title");
        String BillsID = intent.getStringExtra("BillsID");
        SharedPreferences settings = getSharedPreferences("UserInfo",MODE_PRIVATE);
        String username = settings.getString("Username","").toString();
        // BillsID and the stored user name, empty if none was saved, go into the query string as
        // ID and UserName.
        webView.loadUrl("http://scale.example:8089/WebGetScale.aspx?ID="+BillsID+"&UserName="+username);// webView装载网页
        setContentView(webView);
    }

    @Override
    public void initView(){
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only back is handled here; every other key falls through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK ) { // 判断按下的是否为回退按键

            if (this == this) {
                Intent intent = new Intent(
                        UpdateScale.this, ShowScale.class);
                startActivity(intent);
                // This screen closes, so the list it opens takes its place and back leaves.
                finish();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);  //系统默认
    }

}
