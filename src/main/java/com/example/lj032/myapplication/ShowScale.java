/*
 * Lists scale records fetched from a SOAP web service for the saved user, lets the user filter
 * them from a search box, and opens an edit screen for a tapped row. onCreate starts a background
 * thread only when the saved department attribute is 公司. That thread runs addGetOrdersData, which
 * fills mData and posts message 1 to handler. Handler then runs show_orders on the main thread to
 * build the adapter and the click handling. The search box has an effect only once that adapter
 * exists.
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
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ShowScale extends BaseActivity {

    /**
     * Name of the web service operation that addGetOrdersData passes to WebClass, together with
     * the saved user name.
     */
    private static final String GetOrdersmethod = "GetScale";

    private Context mContext;
    private WebView webView;
    private ListView List_view;
    private int[] imgIds = {R.mipmap.ic_launcher,R.mipmap.ic_launcher_round,R.mipmap.ic_launcher};
    private GridView grid_photo;
    private MyAdapter mAdapter = null;
    /**
     * Rows for the list. The background thread writes them in addGetOrdersData, and show_orders
     * reads them only after the handler message, so the adapter is built from a complete list.
     */
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass> mUserMenuData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        mContext = this;
        // The UserInfo settings hold DepartAttrib. A missing key yields an empty string, which
        // fails the check below, so no data is loaded.
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String userAttrib = settings.getString("DepartAttrib", "").toString();

        final EditText mSearchEdit = (EditText) findViewById(R.id.search);
        mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before show_orders has created the adapter is ignored; filtering
                // applies only to what is typed after the list appears.
                if (mAdapter != null) {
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

        if(userAttrib.equals("公司")){
            // The web service call runs off the main thread, and its result reaches the UI only
            // through handler.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    addGetOrdersData();
                }
            });
            thread.start();
        }
    }

    @Override
    public void initView() {
        setDefule();

        setMiddleTitle(this.getTitle().toString());
        this.setRightTitle();
    }


    /**
     * This is created as a field initializer while the activity is built, so handleMessage runs on
     * the main thread, where show_orders may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                show_orders();
            }
        }
    };

    public void addGetOrdersData(){

        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String cusername = settings.getString("Username", "").toString();

        WebClass<dataclass2> webClass = new WebClass<dataclass2>();
        SoapObject detail = webClass.WebClass(GetOrdersmethod,cusername); //执行webservice以查询表内所有元素
        // With no response no message is posted, so the list is never filled and the search box
        // keeps doing nothing.
        if (detail == null) return;

        String ProjName,Operator,Status,CID,Createdate,Note,Leader,allitem,unitem;

        mData = new ArrayList<dataclass2>();
        // Each property of the response is one record. Its named fields are copied into a
        // dataclass2 whose first value is the zero-based index.
        for (int i = 0; i < detail.getPropertyCount(); i++) {
            SoapObject obj = (SoapObject) detail.getProperty(i);
            ProjName = obj.getPropertyAsString("ProjName");
            Operator = obj.getPropertyAsString("Operator");
            Status = obj.getPropertyAsString("Status");
            CID = obj.getPropertyAsString("ProjItemID");
            Createdate = obj.getPropertyAsString("Rdate");
            Note = obj.getPropertyAsString("Note");
            Leader = obj.getPropertyAsString("Leader");
            allitem = obj.getPropertyAsString("Allitem");
            unitem = obj.getPropertyAsString("Unitem");

            mData.add(new dataclass2(i, Operator, ProjName,CID,Createdate,Status,Note,Leader,allitem,unitem));
            System.out.println(ProjName);
        }

        // Posted only after mData is complete, so show_orders never sees a partly built list.
        handler.sendEmptyMessage(1);

    }

    public void show_orders(){
        List_view = (ListView) findViewById(R.id.list_one);

        mAdapter = new MyAdapter<dataclass2>(mData, R.layout.scale_item) {

            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {

                holder.setText(R.id.name, obj.getaStr1());
                holder.setText(R.id.title, obj.getaStr2());
                holder.setText(R.id.ID, obj.getaStr3());
                holder.setText(R.id.allitem, "全部："+ obj.getaStr8());
                // An outstanding count of exactly "0" keeps the default text color. Any other
                // value is shown in red; for example, 3 gives " 未测：3" in red.
                if(obj.getaStr9().toString().equals("0"))  holder.setText(R.id.unitem, " 未测："+  obj.getaStr9());
                else {
                    holder.setText(R.id.unitem, " 未测："+  obj.getaStr9());
                    TextView tv = holder.getView(R.id.unitem);
                    tv.setTextColor(Color.parseColor("#FF0000"));
                }

                // "anyType{}" is the text ksoap2 returns for an empty element, so it is treated as
                // having no note. A reused row shows its note view again for a row with a note.
                if(obj.getaStr6().equals("anyType{}")) {
                    holder.setVisibility(R.id.note,View.GONE);
                    holder.setText(R.id.note, "");
                }
                else {
                    holder.setVisibility(R.id.note,View.VISIBLE);
                    holder.setText(R.id.note, "备注："+  obj.getaStr6());
                }

                holder.setText(R.id.createdate, obj.getaStr4() );

            }
        };

        List_view.setAdapter(mAdapter);

        //现在创建了一个ListView对象，现在我来做一个响应ListView的动作
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Toast.makeText(mContext, "你点击了~" + position + "~项", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();

                // Values are read from the clicked row's own views rather than from mData by
                // position, so they match the row as shown after filtering.
                TextView  cTitle = (TextView)view.findViewById(R.id.title);
                TextView  cID = (TextView)view.findViewById(R.id.ID);

                SharedPreferences settings = getSharedPreferences("UserInfo", 0);
                // The row's ID text becomes the BillsID extra and its title text becomes the Title
                // extra for UpdateScale_1.
                intent.putExtra("BillsID", cID.getText().toString());
                intent.putExtra("Title", cTitle.getText());
                //需要跳转到的Activity
                intent.setClass(ShowScale.this, UpdateScale_1.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and MainMenu is started, instead of the default action finishing this
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent=new Intent(this, MainMenu.class);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
