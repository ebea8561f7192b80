/*
 * Lists orders from the GetOrders0108 web method for the stored user and the status passed in the
 * starting intent. When DepartAttrib is "公司", a worker thread fetches the orders into mData and
 * posts message 1, and the UI-thread handler then builds the list; a null reply posts 153 instead,
 * which shows the "没有记录" dialog. Tapping a row opens UpdateOrder_1 for result with that order's
 * bill ID, title and status filter. The search box filters the adapter once it exists, and the
 * back key opens MainMenu.
 */
package com.example.lj032.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class ShowOrders extends BaseActivity{
    private WebView webView;
    private int[] imgIds = {R.mipmap.ic_launcher,R.mipmap.ic_launcher_round,R.mipmap.ic_launcher};
    private static final String GetOrdersmethod = "GetOrders0108";

    private ListView List_view;
    private GridView grid_photo;
    private MyAdapter mAdapter = null;
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass> mUserMenuData = null;
    private Context mContext;
    /**
     * Status filter from the intent extra "Status"; addGetOrdersData sets it before message 1 is
     * posted, so bindView and the click listener see it.
     */
    private String cStatus="";
    /**
     * Created on the main thread, so messages posted by the worker thread are handled on the UI
     * thread, where views may be changed.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    show_orders();
                    break;
                case 153:
                    showNormalDialog12("没有记录");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        mContext = this;
        SharedPreferences settings =  getSharedPreferences("UserInfo",0);
        String DepartAttrib=settings.getString("DepartAttrib","").toString();
        EditText mSearchEdit=(EditText)findViewById(R.id.search);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(cs);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }});
        // Other departments get no fetch, so the list is never built.
        if (DepartAttrib.equals("公司")) {
            new Thread(new Runnable(){
                @Override
                public void run() {
                    addGetOrdersData();

                }
            }).start();
        }
    }
    @Override
    public void initView() {
		/*加载Base框架的头部信息*/
		setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }
    /**
     * Runs on the worker thread. The status and three empty strings are passed to the web method
     * after the user name. Rows are numbered from 0 and there is no caption row.
     */
    public void  addGetOrdersData() {
        SharedPreferences settings =  getSharedPreferences("UserInfo",0);
        String Username=settings.getString("Username","").toString();
        cStatus=getIntent().getStringExtra("Status");
        WebClass<dataclass> WebObj = new WebClass<>();
        SoapObject rtn = WebObj.WebClass(GetOrdersmethod, Username,cStatus,"","","");
        if (rtn == null) {
            handler.sendEmptyMessage(153);
        } else {
            mData = new ArrayList<>();
            for (int i =0; i < rtn.getPropertyCount(); i++) {
                SoapObject soap = (SoapObject) rtn.getProperty(i);
                String Operator=soap.getPropertyAsString("OperatorName");
                String ProjName=soap.getPropertyAsString("Title");
                String Status=soap.getPropertyAsString("Status");
                String CID=soap.getPropertyAsString("BillsID");
                String Createdate=soap.getPropertyAsString("Createdate");
                String Note=soap.getPropertyAsString("Note");
                String Checker=soap.getPropertyAsString("CheckerName");
                String backFlag="";
                // StreamStatus "2" marks a returned order; backFlag is the text bindView uses to
                // colour the date red and to fill the bracket after the status.
                if (soap.getPropertyAsString("StreamStatus").equals("2")) {
                    backFlag="退回";
                }
                String readItemId=soap.getPropertyAsString("readitemid");
                // bindView reads these back by position: getaStr3 is the bill ID, getaStr5 the
                // status, getaStr9 the return flag and getaStr12 the read marker.
                mData.add(new dataclass2(i,Operator,ProjName,CID,Createdate,Status,Note,Checker,"",backFlag,"","",readItemId));
                System.out.println(ProjName);
            }
            handler.sendEmptyMessage(1);
        }
    }
    public void show_orders() {
        List_view = (ListView) findViewById(R.id.list_one);
        mAdapter=new MyAdapter<dataclass2>(mData,R.layout.list_item) {
            @Override
            public void bindView(MyAdapter.ViewHolder holder, dataclass2 obj) {
                holder.setVisibility(R.id.imgtou, View.GONE);
                holder.setText(R.id.name, obj.getaStr1());
                holder.setText(R.id.title, obj.getaStr2());
                holder.setText(R.id.ID, obj.getaStr3());
                // "anyType{}" is how an empty SOAP field comes back
                if (obj.getaStr5().equals("anyType{}") ) {
                    holder.setText(R.id.status, "");
                } else {
                    // The bracket is always added, so a status "审核中" on an order that was not
                    // returned shows as "审核中 ()".
                    holder.setText(R.id.status, obj.getaStr5() + " (" + obj.getaStr9() + ")");
                }
                // An empty note hides its view and clears the text, while a set note shows it
                // again, so each row sets both visibility and text.
                if (obj.getaStr6().equals("anyType{}") ) {
                    holder.setVisibility(R.id.note,View.GONE);
                    holder.setText(R.id.note,"");
                } else {
                    holder.setVisibility(R.id.note,View.VISIBLE);
                    holder.setText(R.id.note,"备注："+obj.getaStr6());
                }
                holder.setText(R.id.createdate, obj.getaStr4() +"  "+obj.getaStr9());
                holder.setColor(R.id.note,Color.BLACK);
                // With status filter 3 or 4, rows whose read marker is "0" get a blue title;
                // cStatus must be non-null here.
                if (obj.getaStr12().equals("0") && (cStatus.equals("3") || cStatus.equals("4"))) {
                    holder.setColor(R.id.title,Color.BLUE);
                } else {
                    holder.setColor(R.id.title,Color.BLACK);
                }
                // The return flag is either empty or "退回", so only returned orders get a red date.
                if (!obj.getaStr9().isEmpty()) {
                    holder.setColor(R.id.createdate,Color.RED);
                } else {
                    holder.setColor(R.id.createdate,Color.BLACK);
                }
            }
        };
        List_view.setAdapter(mAdapter);
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent();
                // Values come from the tapped row's views rather than mData, so they match the row
                // shown even after the search filter has narrowed the list.
                TextView cTitle=(TextView) view.findViewById(R.id.title);
                TextView cID =(TextView) view.findViewById(R.id.ID);
                intent.putExtra("BillsID",cID.getText().toString());
                intent.putExtra("Title", cTitle.getText());
                intent.putExtra("cStatus",cStatus);
                intent.setClass(ShowOrders.this, UpdateOrder_1.class);
                startActivityForResult(intent,1);
            }
        });
    }
    /**
     * The back key opens MainMenu and returns true so this activity is not finished by the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果按下来的是回退键
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this,MainMenu.class);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode,event);
        }
    }
}
