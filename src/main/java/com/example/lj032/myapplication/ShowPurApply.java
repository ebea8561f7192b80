/*
 * Lists purchase applications for the logged-in user, filtered by the Status passed in the intent,
 * and lets the user search and open one. Fetching happens only when DepartAttrib is "公司". A
 * background thread calls GetPurApply0108, builds mData and posts message 1, which makes
 * show_orders bind the list. A null result posts message 153 instead, and that shows "没有记录". The
 * search box filters through the adapter once it exists. Tapping a row opens ShowPurApplyDetail.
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

public class ShowPurApply extends BaseActivity {
    private Context mContext;
    /**
     * Stays null until show_orders runs, and the text watcher checks for that.
     */
    private MyAdapter mAdapter = null;
    private ArrayList<dataclass2> mData = null,mData2 = null;
    private ListView List_view;
    private GridView grid_photo;//九宫格控件
    private WebView webView;
    private int[] imgIds = {//用于显示的图片资源
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher_round,
            R.mipmap.ic_launcher,
    };
    /**
     * Set from the intent's Status extra by the worker thread before message 1 is sent. It is read
     * later in bindView and on row clicks.
     */
    private String cStatus = "";
    private static final String GetOrdersmethod = "GetPurApply0108";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search and list_one ids looked up in this class come from this layout.
        setContentView(R.layout.activity_main_menu);
        mContext = this;
        final SharedPreferences user =getSharedPreferences("UserInfo", 0);
        final EditText mSearchEdit = (EditText) findViewById (R.id.search);
        final String userAttrib = user.getString("DepartAttrib", "").toString();
        //为mSearchEdit这个输入框添加一个值变化监听器
        mSearchEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Text typed before the data arrives is not applied later, because filtering only
                // happens on a change.
                if (mAdapter != null) {


                    mAdapter.getFilter().filter(s); //这里就是对所有数据进行过滤
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        if(userAttrib.equals("公司"))
        {
            new Thread(new Runnable() {
                public void run() {
                    addGetOrdersData();
                }
            }).start();
        }

    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    show_orders();//显示本页面

                    break;
                // Only sent when the service returns null.
                case 153:
                    showNormalDialog12("没有记录");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }


    public void addGetOrdersData() {
        SharedPreferences user =getSharedPreferences("UserInfo", 0);
        final String username = user.getString("Username", "").toString();
        Intent intent = this.getIntent();//页面传递过来的参数
        cStatus = intent.getStringExtra("Status");
        // The query is keyed by the stored Username and the Status extra.
        SoapObject dataset = new WebClass<>().WebClass(GetOrdersmethod, username,"",cStatus,"","");
        // On null, mData stays null and show_orders never runs, so the adapter stays null and the
        // search box does nothing.
        if (dataset == null) {
            handler.sendEmptyMessage(153);
            return;
        }
        mData  = new ArrayList<dataclass2>();
        for(int i = 0; i < dataset.getPropertyCount();i++) {
            SoapObject table=(SoapObject) dataset.getProperty(i);
            String Str1 = table.getPropertyAsString("BillsID");
            String Str2 = table.getPropertyAsString("ProjName");
            String Str3 = table.getPropertyAsString("PreStockinType");
            String Str4=  table.getPropertyAsString("Note");
            String Str5 = table.getPropertyAsString("AmountTotal");
            String Str6 = table.getPropertyAsString("OperatorName");
            String Str7 = table.getPropertyAsString("CreateDate");
            String Str8 = table.getPropertyAsString("Status");
            // A status or checker sent as empty arrives as anyType{} and is blanked, so it shows
            // as nothing in the total line.
            if(Str8.equals("anyType{}"))
                Str8 ="";
            String Str9 = table.getPropertyAsString("CheckerName");
            if(Str9.equals("anyType{}"))
                Str9 ="";
            String Str10 = "";
            // Only StreamStatus "2" sets the "退回" label, which bindView appends to the type and
            // colours red.
            if(table.getPropertyAsString("StreamStatus").equals("2"))
                Str10 ="退回";
            String Str11 = "";
            String Str12 = table.getPropertyAsString("readitemid");


            // Row IDs here start at 0.
            mData.add(new dataclass2(i ,  Str1, Str2, Str3, Str4, Str5, Str6,Str7,Str8,Str9,Str10,Str11,Str12));
        }
        handler.sendEmptyMessage(1);

    }
    public void show_orders() {
        List_view = (ListView) findViewById(R.id.list_one);
        mAdapter = new MyAdapter<dataclass2>(mData,R.layout.list_projsett) {
            @Override
            public void bindView(MyAdapter.ViewHolder holder, dataclass2 obj) {
                holder.setVisibility(R.id.imgtou, View.GONE);
                holder.setText(R.id.ID,obj.getaStr1());
                holder.setText(R.id.title,obj.getaStr2());
                holder.setText(R.id.type, obj.getaStr3()+"  "+obj.getaStr10());
                // For example, amount "300", status "√" and an empty checker give "金额：300  √ ".
                holder.setText(R.id.total,"金额："+obj.getaStr5()+"  "+obj.getaStr8()+" "+obj.getaStr9());
                // The note is blanked here, at bind time, not when the row is read.
                holder.setText(R.id.note,obj.getaStr4().equals("anyType{}")?"":obj.getaStr4());
                holder.setText(R.id.name,obj.getaStr6());
                holder.setText(R.id.createdate,obj.getaStr7());
                // The title is blue only when readitemid is "0" and cStatus is "3" or "4";
                // otherwise it is black. Both colours are set every time, because row views are
                // recycled.
                if(obj.getaStr12().equals("0")&&(cStatus.equals("3")||cStatus.equals("4")))
                    holder.setColor(R.id.title,Color.BLUE);
                else
                    holder.setColor(R.id.title,Color.BLACK);
                if(!obj.getaStr10().isEmpty())
                    holder.setColor(R.id.type,Color.RED);
                else
                    holder.setColor(R.id.type,Color.BLACK);
            }
        };
        List_view.setAdapter(mAdapter);
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent();
                    // BillsID and title are read from the tapped row's views, not from mData, so
                    // they match what is shown even after filtering.
                    TextView cTitle = (TextView) view.findViewById(R.id.title);
                    TextView cID = (TextView) view.findViewById(R.id.ID);
                    intent.putExtra("BillsID",cID.getText().toString());
                    intent.putExtra("Title",cTitle.getText());
                    intent.putExtra("cStatus",cStatus);
                    intent.setClass(ShowPurApply.this, ShowPurApplyDetail.class);
                    // Started for result with request code 1, and the current cStatus is passed
                    // along.
                    startActivityForResult(intent,1);


            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and MainMenu is started, so the default back handling does not
        // run.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = null;
            intent = new Intent(this,MainMenu.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
