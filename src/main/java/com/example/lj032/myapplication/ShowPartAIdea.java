/*
 * Lists the client's opinions from the GetPartAIdeaList web method and opens UpdatePartAIdea to
 * view or add one. For a "客户" user, onCreate first requires a project number in the Opstion1
 * setting and stops early, without fetching or wiring the new button, when it is missing.
 * Otherwise a worker thread fetches the list into mData and posts message 1, and the UI-thread
 * handler builds the ListView. The new button is enabled only for "客户" users and opens the editor
 * with ID "0"; tapping a row opens it with that row's ID.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ShowPartAIdea extends BaseActivity {
    private WebView webView;
    private int[] imgIds = {R.mipmap.ic_launcher,R.mipmap.ic_launcher_round,R.mipmap.ic_launcher};
    private static final String GetOrdersmethod = "GetPartAIdeaList";
    private ListView List_view;
    private Context mContext;
    // 构造工作详情List
    private BaseAdapter mAdapter = null;
    private ArrayList<dataclass2> mData = null;
    /**
     * Runs on the main thread; message 1 builds the list, and message 2 shows the same missing
     * project number notice as onCreate.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    show_orders();
                    break;
                case 2:
                    Toast.makeText(mContext,"该客户用户没有关联 项目编号",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_parta_idea);
        setTitle("示例公司-甲方意见列表");
        mContext = this;
        SharedPreferences settings =  getSharedPreferences("UserInfo",0);
        String DepartAttrib = settings.getString("DepartAttrib", "").toString();
        if (DepartAttrib.equals("客户")) {
            String projectNo = settings.getString("Opstion1", "").toString();
            // An empty setting and the SOAP empty marker "anyType{}" both count as no project
            // number; returning here skips the fetch and leaves the button with no click listener.
            if (projectNo.isEmpty() || projectNo.equals("anyType{}")) {
                Toast.makeText(mContext, "该客户用户没有关联 项目编号", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Every user who gets past the check triggers a fetch, whatever the department.
        new Thread(new Runnable(){
                @Override
                public void run() {
                    addGetOrdersData();
                }
            }).start();
        Button scanbutton =(Button)findViewById(R.id.btnnew);
        // Only "客户" users may create an opinion; for others the button stays disabled.
        if (DepartAttrib.equals("客户") ) {
            scanbutton.setEnabled(true);
        } else {
            scanbutton.setEnabled(false);
        }
        scanbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent();
                // The editor is opened with ID "0", unlike row taps, which pass the record's own
                // ID.
                intent.putExtra("ID","0");
                intent.setClass(ShowPartAIdea.this, UpdatePartAIdea.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initView() {
		/*加载Base框架的头部信息*/
		setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }
    /**
     * Runs on the worker thread. User name, department and project number go to the web method
     * followed by two empty strings. A null reply returns without posting a message, so no list is
     * built; otherwise rows numbered from 1 are added and message 1 is posted.
     */
    public  void addGetOrdersData() {
        SharedPreferences settings =  getSharedPreferences("UserInfo",0);
        String Username=settings.getString("Username","").toString();
        String DepartAttrib=settings.getString("DepartAttrib","").toString();
        String projectNo=settings.getString("Opstion1","").toString();

        WebClass<dataclass> WebObj = new WebClass<>();
        SoapObject rtn = WebObj.WebClass(GetOrdersmethod, Username, DepartAttrib, projectNo, "", "");
        mData = new ArrayList<>();
        if (rtn == null) {
            return;
        } else {
            for (int i = 0; i < rtn.getPropertyCount(); i++) {
                SoapObject soap = (SoapObject) rtn.getProperty(i);
                String ProjItemID = soap.getPropertyAsString("ProjItemID");
                String ProjName = soap.getPropertyAsString("ProjName");
                String Operator = soap.getPropertyAsString("Operator");
                String Status = soap.getPropertyAsString("Status");
                String CreateDate = soap.getPropertyAsString("CreateDate");
                String Tracer = soap.getPropertyAsString("Tracer");
                String Reader = soap.getPropertyAsString("Reader");
                String Descr = soap.getPropertyAsString("Descr");
                String Type = soap.getPropertyAsString("Type");
                String answer = soap.getPropertyAsString("answer");
                String answerdescr = soap.getPropertyAsString("answerdescr");
                String ID = soap.getPropertyAsString("ID");
                // Argument order matters: bindView reads ProjName through getaStr2, answer through
                // getaStr6, answerdescr through getaStr11 and the record ID through getaStr12;
                // ProjItemID and Status are stored but not shown.
                mData.add(new dataclass2(i + 1, ProjItemID, ProjName, Operator, Status, CreateDate, answer, Tracer, Reader, Descr, Type, answerdescr, ID));
            }
        }
        handler.sendEmptyMessage(1);
    }
    public void show_orders() {
        List_view = (ListView) findViewById(R.id.idea_table);
        mAdapter=new MyAdapter<dataclass2>(mData,R.layout.parta_item_list) {
            @Override
            public void bindView(MyAdapter.ViewHolder holder, dataclass2 obj) {
            // The ID view holds the record ID that the click listener sends on.
            holder.setText(R.id.ID,obj.getaStr12());
            holder.setText(R.id.title,obj.getaStr2());
            holder.setText(R.id.name, obj.getaStr3());
            holder.setText(R.id.createdate, obj.getaStr5());
            // Tracer and Reader show blank instead of the SOAP empty marker.
            holder.setText(R.id.tracer, obj.getaStr7().equals("anyType{}")? "":obj.getaStr7());
            holder.setText(R.id.reader,obj.getaStr8().equals("anyType{}")? "":obj.getaStr8());
            holder.setText(R.id.descr, obj.getaStr9());
            holder.setText(R.id.type, obj.getaStr10());
            // The note joins answer and its description with a full-width colon, so "已处理" and
            // "已更换" give "已处理：已更换"; with no answer the note is blank even if a description exists.
            holder.setText(R.id.note,obj.getaStr6().equals("anyType{}") ? "":obj.getaStr6()+"："+obj.getaStr11());
            }
        };
        List_view.setAdapter(mAdapter);
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(mContext, "请稍等...", Toast.LENGTH_SHORT).show();
                Intent intent =new Intent();
                // The record ID is taken from the row's ID view, which bindView filled from
                // getaStr12.
                TextView cID =(TextView) view.findViewById(R.id.ID);
                intent.putExtra("ID",cID.getText().toString());
                intent.setClass(ShowPartAIdea.this, UpdatePartAIdea.class);
                startActivity(intent);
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
