package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * Base of every screen: setContentView wraps the screen's layout in a TitleBar (title, back, more)
 * and then calls initView, where the screen sets up the bar.
 */
public class BaseActivity extends Activity {
    private TitleBar titleBar;

    @Override
    public void setContentView(int layoutResID) {
        titleBar = new TitleBar(this, layoutResID);
        super.setContentView(titleBar);
        initView();
    }

    /*加载Base框架的头部信息,由各页面重写*/
    public void initView() {
        setDefule();
    }

    public void setDefule() {
        titleBar.back.setVisibility(View.VISIBLE);
        titleBar.more.setVisibility(View.GONE);
    }

    public void setMiddleTitle(String title) {
        titleBar.title.setText(title);
    }

    public void setRightTitle() {
        titleBar.more.setVisibility(View.VISIBLE);
    }

    public void showNormalDialog12(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /*标题栏右侧按钮:关闭当前模块,回到主菜单*/
    public void onClickClose() {
        Intent intent = new Intent(this, MainMenu.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
