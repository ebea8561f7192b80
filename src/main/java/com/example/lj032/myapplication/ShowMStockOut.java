/*
 * Lists outbound stock bills for the logged-in user and opens the detail screen for a tapped bill.
 * onCreate reads the department attribute from the "UserInfo" preferences and, only when it
 * matches one fixed value, starts a worker thread that runs addGetOrdersData. That method calls
 * the web service with the stored user name and fills mData, then posts message 1 to handler. The
 * handler runs show_orders on the main thread, which binds mData to the list. The list is only
 * touched there, never from the worker.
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

public class ShowMStockOut extends BaseActivity {
    private Context mContext = null;
    private GridView grid_photo;
    private int[] imgIds = {R.mipmap.ic_launcher, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher};
    private ListView List_view;
    private BaseAdapter mAdapter = null;
    /**
     * Replaced wholesale on each load; read by the adapter only after message 1 arrives.
     */
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass2> mData2 = null;

    private WebView webView;
    private static final String GetOrdersmethod = "GetMStockout";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        mContext = this;

        SharedPreferences sp = getSharedPreferences("UserInfo", 0);
        String strDepartAttrib = sp.getString("DepartAttrib", "").toString();
        if (strDepartAttrib.equals("公司")) {
            new Thread(new Runnable() {
                public void run() {
                    addGetOrdersData();
                }
            }).start();
        }

    }

    @Override
    public void initView() {
        // Uses the BaseActivity title helpers; the middle title is this activity's label.
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    public void addGetOrdersData(){
        SharedPreferences sp = getSharedPreferences("UserInfo",0);
        String Username = sp.getString("Username", "").toString();
        //调用webservice
        WebClass<DataSetClass.ds_MStockout.DataTable1> aWebClass = new WebClass<>();
        // Blocking network call, so this method must stay off the main thread.
        SoapObject dataset = aWebClass.WebClass(GetOrdersmethod,Username);

        // On a null result no message is posted, so the list is never bound and stays empty.
        if(dataset == null){
            return;
        }
        mData = new ArrayList<dataclass2>();
        for(int i=0;i<dataset.getPropertyCount();i++) {
            SoapObject obj = (SoapObject) dataset.getProperty(i);
            String billsid = obj.getPropertyAsString("BillsID");  //单据编号
            String projname =obj.getPropertyAsString("ProjName");  //项目名称
            String stockinType = obj.getPropertyAsString("PreStockinType");
            String note = obj.getPropertyAsString("Note");
            String qtytotal = obj.getPropertyAsString("QtyTotal");
            String operatorname = obj.getPropertyAsString("OperatorName");
            String createdate = obj.getPropertyAsString("CreateDate");

            // The first argument is the 0-based row index. show_orders reads the strings back
            // through getaStr1 to getaStr7 in this same order, so keep the order in step with
            // those getters.
            dataclass2 my = new dataclass2(i,billsid,projname,stockinType,note,qtytotal,operatorname,createdate);
            mData.add(my);
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper;
     * posting to it is how the worker hands results to the UI.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                show_orders();
            }
        }
    };

    public void show_orders() {
        List_view  = (ListView) findViewById(R.id.list_one);
        mAdapter = new MyAdapter<dataclass2>(mData, R.layout.list_projsett) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setVisibility(R.id.imgtou,View.GONE);    //隐藏图标
                holder.setText(R.id.ID, obj.getaStr1());
                holder.setText(R.id.title, obj.getaStr2());
                holder.setText(R.id.type, obj.getaStr3());
                holder.setText(R.id.total, "数量：" + obj.getaStr5());
                // ksoap2 renders an empty element as the text "anyType{}", so that value shows as
                // a blank note.
                holder.setText(R.id.note, obj.getaStr4().equals("anyType{}") ? "" : obj.getaStr4());
                holder.setText(R.id.name, obj.getaStr6());
                holder.setText(R.id.createdate, obj.getaStr7());

            }
        };
        // 绑定Adapter
        List_view.setAdapter(mAdapter);

        // 绑定监听器
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();  //Intent 就是我们要发送的内容
                // Bill ID and title are read from the tapped row's own TextViews, so the detail
                // screen gets exactly what was displayed.
                TextView cTitle = (TextView) view.findViewById(R.id.title);
                TextView cID = (TextView) view.findViewById(R.id.ID);
                intent.putExtra("BillsID", cID.getText().toString());
                // Passed as a CharSequence rather than a String.
                intent.putExtra("Title", cTitle.getText());
                intent.setClass(com.example.lj032.myapplication.ShowMStockOut.this, ShowMStockOutDetail.class);
                startActivity(intent);


            }
        });
    }

    //捕捉返回事件按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true skips the default Back handling, which would finish this screen; MainMenu
        // is started instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(com.example.lj032.myapplication.ShowMStockOut.this, MainMenu.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
