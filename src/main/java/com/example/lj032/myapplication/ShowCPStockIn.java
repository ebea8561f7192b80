/*
 * Lists stock-in bills for the signed-in user and opens a detail screen for the bill that is
 * tapped. onCreate reads DepartAttrib from the UserInfo preferences, and only when it equals 公司
 * does it start a worker thread running addGetOrdersData. That method calls the GetStockIn web
 * method with the stored user name, builds one dataclass2 per returned table in mData, and then
 * sends message 1 to handler. handler runs show_orders on the main thread, which wraps mData in a
 * MyAdapter. The search box filters through that adapter once it exists.
 */
package com.example.lj032.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ShowCPStockIn extends BaseActivity {
    private static final String GetOrdersmethod = "GetStockIn";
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
     * Stays null until show_orders runs, so every user of it, like the search watcher, has to
     * check for null first.
     */
    private MyAdapter mAdapter = null;

    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass2> mData2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        mContext = this;
        // A missing DepartAttrib comes back as an empty string, which fails the 公司 check below.
        SharedPreferences pref = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String userAttrib = (pref.getString("DepartAttrib", "")).toString();

        EditText mSearchEdit = findViewById(R.id.search);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the web data arrives is ignored, because the adapter is only
                // created in show_orders. The next change after loading applies the whole current
                // text.
                if(mAdapter!=null){
                    mAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Any department value other than exactly 公司 starts no load, so the list never gets an
        // adapter.
        if (userAttrib.equals("公司")) {
            // The SOAP call blocks, so it runs off the main thread. Its results reach the views
            // only through handler.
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
    /**
     * Runs on the worker thread and touches no views. The list is handed over only by the message
     * sent at the end.
     */
    public void addGetOrdersData() {
        SharedPreferences pref = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String username = (pref.getString("Username", "")).toString();
        WebClass myWebclass = new WebClass();
        SoapObject SoapObject_Orders = myWebclass.WebClass(GetOrdersmethod,username);
        // A null result returns before any message is sent, so show_orders never runs and the list
        // stays unbound.
        if (SoapObject_Orders==null) {
            return;
        }
        String Str1,Str2,Str3,Str4,Str5,Str6,Str7;
        SoapObject table;
        mData = new ArrayList<dataclass2>();
        for(int i=0;i<SoapObject_Orders.getPropertyCount();i++){
            table = (SoapObject) SoapObject_Orders.getProperty(i);
            Str1 = table.getPropertyAsString("BillsID");    //ID
            Str2 = table.getPropertyAsString("ProjName");    //标题
            Str3 = table.getPropertyAsString("StockoutType");
            Str4 = table.getPropertyAsString("Note");
            // Quantity and area share one string. For example, QtyTotal 12 and AreaTotal 3.5 give
            // "12 面积：3.5", which is later shown as "数量：12 面积：3.5".
            Str5 = table.getPropertyAsString("QtyTotal")+" 面积："+table.getPropertyAsString("AreaTotal");    //数量(支数) 面积(平方)
            Str6 = table.getPropertyAsString("OperatorName");
            Str7 = table.getPropertyAsString("CreateDate");
            mData.add(new dataclass2( i, Str1,  Str2,  Str3,  Str4, Str5,  Str6,  Str7));
        }
        handler.sendEmptyMessage(1);
    }
    /**
     * Constructed along with the activity on the main thread, so handleMessage runs where views
     * may be changed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ShowCPStockIn.this.show_orders();

            }
        }
    };
    /**
     * Each call builds a new adapter over the current mData and attaches the row-tap handler.
     */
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
                // ksoap2 renders an element with no content as the text anyType{}, so an empty
                // Note is shown blank instead of that literal.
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
                // The id and title are read from the tapped row's own text views rather than
                // looked up in mData by position, so they match the displayed row even while
                // filtered.
                TextView cTitle = (TextView) view.findViewById(R.id.title);
                TextView cID = (TextView) view.findViewById(R.id.ID);
                intent.putExtra("BillsID", cID.getText().toString());
                intent.putExtra("Title", cTitle.getText());
                intent.setClass(ShowCPStockIn.this, ShowStockInDetail.class);
                ShowCPStockIn.this.startActivity(intent);

            }
        });
    }
    /**
     * Back is consumed and opens MainMenu with a new Intent instead of finishing this screen.
     * Other keys keep the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == keyEvent.KEYCODE_BACK){
            Intent intent;
            intent = new Intent(ShowCPStockIn.this, MainMenu.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

}
