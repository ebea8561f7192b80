/*
 * Lists stock-out bills for the signed-in user and opens ShowStockoutDetail for the bill that is
 * tapped. When DepartAttrib in UserInfo equals 公司, onCreate starts a worker thread running
 * addGetOrdersData. That method calls GetStockout with the stored user name, fills mData, and
 * sends message 1, after which handler binds the list on the main thread. Unlike the stock-in
 * screen, this one has no search box.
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

public class ShowCPStockOut extends BaseActivity {
    private static final String GetOrdersmethod = "GetStockout";
    private ListView List_view;
    private GridView grid_photo;
    private Context mContext;
    private WebView webView;
    private int[] imgIds = new int[]{ //图标id
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher_round,
            R.mipmap.ic_launcher,
    };
    /**
     * Typed as BaseAdapter because nothing here filters it. It stays null until show_orders
     * creates it.
     */
    private BaseAdapter mAdapter = null;

    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass2> mData2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        mContext = this;
        SharedPreferences pref = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String userAttrib = (pref.getString("DepartAttrib", "")).toString();
        // The bill list is fetched only for the 公司 department. For every other value the screen
        // stays empty.
        if (userAttrib.equals("公司")) {
            new Thread(new Runnable() {
                public void run() {
                    addGetOrdersData();
                }
            }
            ).start();
        }
    }
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();

    }
    public void addGetOrdersData() {
        SharedPreferences pref = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String username = (pref.getString("Username", "")).toString();
        WebClass myWebclass = new WebClass();
        SoapObject SoapObject_Orders = myWebclass.WebClass(GetOrdersmethod,username);
        // When the web call yields null, no message is sent and show_orders is never reached.
        if (SoapObject_Orders==null) {
            return;
        }
        String Str1,Str2,Str3,Str4,Str5,Str6,Str7;
        SoapObject table;
        mData = new ArrayList<dataclass2>();
        // Each property of the returned object is cast to SoapObject and read as one table row.
        // With zero properties, an empty list is still bound.
        for(int i=0;i<SoapObject_Orders.getPropertyCount();i++){
            table = (SoapObject) SoapObject_Orders.getProperty(i);
            Str1 = table.getPropertyAsString("BillsID");    //ID
            Str2 = table.getPropertyAsString("ProjName");    //标题
            Str3 = table.getPropertyAsString("StockoutType");
            Str4 = table.getPropertyAsString("Note");
            // Both totals travel in one field. For example, QtyTotal 20 and AreaTotal 8.4 give "20
            // 面积：8.4".
            Str5 = table.getPropertyAsString("QtyTotal")+" 面积："+table.getPropertyAsString("AreaTotal");    //数量(支数) 面积(平方)
            Str6 = table.getPropertyAsString("OperatorName");
            Str7 = table.getPropertyAsString("CreateDate");
            mData.add(new dataclass2( i, Str1,  Str2,  Str3,  Str4, Str5,  Str6,  Str7));
        }
        // Sent only after the loop, so show_orders always binds the finished list.
        handler.sendEmptyMessage(1);
    }
    /**
     * Created with the activity, so its messages are handled on the main thread, where the
     * ListView may be updated.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ShowCPStockOut.this.show_orders();
            }
        }
    };
    public void show_orders(){
        List_view = this.findViewById(R.id.list_one);
        //创建一个MyAdapter
        mAdapter = new MyAdapter<dataclass2>(mData, R.layout.list_projsett) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setVisibility(R.id.imgtou, View.GONE);
                //这里要根据后台数据结构建立数据和视图的对应关系
                holder.setText(R.id.ID, obj.getaStr1());
                holder.setText(R.id.title, obj.getaStr2());
                holder.setText(R.id.type, obj.getaStr3());
                holder.setText(R.id.total, "数量："+obj.getaStr5());
                // An empty Note arrives from ksoap2 as the literal anyType{} and is shown as
                // blank.
                holder.setText(R.id.note, obj.getaStr4().equals("anyType{}")?"":obj.getaStr4());
                holder.setText(R.id.name, obj.getaStr6());
                holder.setText(R.id.createdate, obj.getaStr7());
            }
        };
        List_view.setAdapter(mAdapter);

        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(); //创建一个Intent对象
                // The values come from the tapped row's text views, which already hold that row's
                // BillsID and ProjName.
                TextView cTitle = (TextView) view.findViewById(R.id.title);
                TextView cID = (TextView) view.findViewById(R.id.ID);
                intent.putExtra("BillsID", cID.getText().toString());
                intent.putExtra("Title", cTitle.getText());
                intent.setClass(ShowCPStockOut.this, ShowStockoutDetail.class);
                ShowCPStockOut.this.startActivity(intent);

            }
        });
    }
    /**
     * Back opens MainMenu and returns true, so the default back handling does not also run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == keyEvent.KEYCODE_BACK){
            Intent intent;
            intent = new Intent(ShowCPStockOut.this, MainMenu.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

}
