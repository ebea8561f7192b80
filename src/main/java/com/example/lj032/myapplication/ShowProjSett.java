/*
 * Lists project settlement bills for company users and opens a detail screen for the tapped bill.
 * onCreate calls the SOAP method "GetProjSett" on a background thread only when the cached
 * DepartAttrib is "公司". addGetOrdersData turns each returned row into a dataclass2 and posts
 * message 1 to handler. handler then binds the list on the main thread. A tap passes the row's
 * BillsID and title to ShowProjSettDetail.
 */
package com.example.lj032.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ShowProjSett extends BaseActivity {
    private Context mContext;
    private GridView grid_photo;
    private ListView List_view;
    private WebView webView;
    private static final String GetOrdersmethod = "GetProjSett";
    private BaseAdapter mAdapter = null;
    private ArrayList<dataclass2> mData = null, mData2 = null;
    private int[] imgIds = new int[]{R.mipmap.ic_launcher,
            R.mipmap.ic_launcher_round, R.mipmap.ic_launcher};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        mContext = ShowProjSett.this;
        //读取缓存数据
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String userAttrib = settings.getString("DepartAttrib", "").toString();
        // For any other department nothing is fetched, and the list stays empty.
        if (userAttrib.equals("公司")) {
            Thread mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    addGetOrdersData();

                }
            });
            mThread.start();
        }
    }

    @Override
    public void initView() {
        //初始化标题
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    /**
     * Runs on the worker thread and only builds mData; all view work is left to show_orders
     * through handler.
     */
    public void addGetOrdersData() {//获取展示数据
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String username = settings.getString("Username", "").toString();
        String BillsID = "";
        SoapObject result;
        result = new WebClass<>().WebClass(GetOrdersmethod, username);
        // A null result returns before any message is posted, so show_orders never runs and no
        // adapter is set.
        if (result == null) return;
        mData = new ArrayList<>();
        // Row indices start at 0 here and are stored as each entry's ID.
        for (int i = 0; i < result.getPropertyCount(); i++) {
            SoapObject row = (SoapObject) result.getProperty(i);
            BillsID = row.getPropertyAsString("BillsID");
            String ProjName = row.getPropertyAsString("ProjName");
            String StockoutType= row.getPropertyAsString("StockoutType");
            String Note = row.getPropertyAsString("Note");

            // Joins area and amount into one string: AreaTotal "120" and AmountTotal "3500" give
            // "120 金额：3500", and the bind step adds "面积：" in front.
            String areaAmount = row.getPropertyAsString("AreaTotal") + " 金额：" +
                    row.getPropertyAsString("AmountTotal");
            String OperatorName = row.getPropertyAsString("OperatorName");
            String CreateDate = row.getPropertyAsString("CreateDate");

            mData.add(new dataclass2(i, BillsID, ProjName, StockoutType, Note, areaAmount, OperatorName, CreateDate));
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * A field initializer, so it exists before onCreate starts the thread that posts to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    show_orders();
                    break;
            }
        }
    };


    public void show_orders() {
        List_view = findViewById(R.id.list_one);
        mAdapter = new MyAdapter<dataclass2>(mData, R.layout.list_projsett) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setVisibility(R.id.imgtou, View.GONE);
                holder.setText(R.id.ID, obj.getaStr1());
                holder.setText(R.id.title, obj.getaStr2());
                holder.setText(R.id.type, obj.getaStr3());
                holder.setText(R.id.total, "面积：" + obj.getaStr5());
                // An empty SOAP field arrives as the text "anyType{}" and is shown as a blank
                // note.
                holder.setText(R.id.note, obj.getaStr4().equals("anyType{}")?"":obj.getaStr4());
                holder.setText(R.id.name, obj.getaStr6());
                holder.setText(R.id.createdate, obj.getaStr7());
            }
        };
        List_view.setAdapter(mAdapter);
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                TextView cTitle = (TextView) view.findViewById(R.id.title);
                TextView cID = (TextView) view.findViewById(R.id.ID);
                // The BillsID extra is read back from the row's ID view, so whatever show_orders
                // bound to R.id.ID is what the detail screen receives.
                intent.putExtra("BillsID", cID.getText().toString());
                intent.putExtra("Title", cTitle.getText());
                intent.setClass(ShowProjSett.this, ShowProjSettDetail.class);
                startActivity(intent);

            }

        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts MainMenu rather than finishing this activity, and returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent in = new Intent(this, MainMenu.class);
            startActivity(in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
