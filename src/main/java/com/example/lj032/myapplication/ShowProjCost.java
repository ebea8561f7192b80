/*
 * Shows a searchable list of project cost bills, filtered by the status passed in the launching
 * intent. It works like ShowProj: onCreate wires the search box and, only for the company
 * department attribute, starts a worker thread. That thread calls "GetProjCost0108", builds mData
 * and signals handler. show_orders binds the rows on the main thread. Tapping a row decrements a
 * per-status counter in the "UserInfo" preferences and opens ShowProjCostDetail with the bill's
 * ID, title and status.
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
import android.util.DisplayMetrics;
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

public class ShowProjCost extends BaseActivity {

    private ListView List_view;
    private WebView webView;
    private GridView grid_photo;

    private Context mContext;
    private int[] imgIds;
    private MyAdapter mAdapter = null;
    private ArrayList<dataclass2> mData=null;
    private ArrayList<dataclass2> mData2=null;


    /**
     * Web-service method name sent as the first WebClass argument.
     */
    private static final String GetOrdersmethod = "GetProjCost0108";
    /**
     * Status from the intent extra "Status". It is set by the worker thread before message 1 is
     * posted, then used for title colouring, the forwarded extra and the counter key.
     */
    private String cStatus="";
    private int test=0;

    public ShowProjCost() {
        super();
        imgIds = new int[] {
                R.mipmap.ic_launcher,
                R.mipmap.ic_launcher_round,
                R.mipmap.ic_launcher
        };
    }



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        mContext=this;

        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String userAttrib = settings.getString("DepartAttrib", "").toString();

        EditText mSearchEdit = (EditText)findViewById(R.id.search);
        // The screen metrics are read into locals, but the search box's width is then set to a
        // fixed 100 pixels.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        float density = metric.density;  // 屏幕密度
        int densityDpi = metric.densityDpi;  // 屏幕密度DPI
        mSearchEdit.setWidth(100);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Filtering applies only once show_orders has created the adapter.
                if(mAdapter != null){
                    mAdapter.getFilter().filter(cs);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Only the company department attribute triggers loading. Any other value leaves the list
        // empty.
        if(userAttrib.equals("公司")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addGetOrdersData();
                }
            }).start();
        }

    }


    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());//标题文字
        setRightTitle();

    }

    /**
     * Runs off the main thread. It fills mData and reports back only through handler codes 1
     * (ready) and 153 (null result).
     */
    public void addGetOrdersData(){
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String username=settings.getString("Username", "");
        Intent intent1=getIntent();

        cStatus=intent1.getStringExtra("Status");
        WebClass<String> ws2=new WebClass<String>();
        // The status is the fourth argument here, unlike ShowProj, which passes it third.
        SoapObject result=ws2.WebClass(GetOrdersmethod,username,"",cStatus,"","");//查询
        // A null result shows the "no records" dialog; an empty result still posts 1 and shows an
        // empty list.
        if(result==null){
            handler.sendEmptyMessage(153);
            return;
        }
        mData=new ArrayList<>();
        String cBillsID,cProjName,cOperatorName,cNote,cCreatedate,cAmount,cStatus1,cCheckerName,cCostType;
        String returnmark;
        String readitemid;
        // Each result property is one cost record.
        for (int i=0;i<result.getPropertyCount();i++){
            SoapObject soapObject =(SoapObject)result.getProperty(i);
            cBillsID = soapObject.getPropertyAsString("BillsID");
            cProjName = soapObject.getPropertyAsString("ProjName");
            cNote = soapObject.getPropertyAsString("Note");
            cAmount = soapObject.getPropertyAsString("AmountTotal");
            // OperatorName may be absent or an empty ksoap2 element ("anyType{}"). Both cases
            // become "", so the name view shows blank text instead of the marker.
            if(soapObject.hasProperty("OperatorName") && !soapObject.getPropertyAsString("OperatorName").equals("anyType{}")) {
                cOperatorName = soapObject.getPropertyAsString("OperatorName");
            }else {
                cOperatorName = "";
            }
            cCreatedate = soapObject.getPropertyAsString("CreateDate");

            // StreamStatus "2" sets the returned marker, which both joins the type text and turns
            // it red.
            if (soapObject.getPropertyAsString("StreamStatus").equals("2")){
                returnmark = "退回";
            }else{
                returnmark = "";
            }
            cCostType = soapObject.getPropertyAsString("CostType");
            cStatus1 = soapObject.getPropertyAsString("Status");
            // Empty Status and CheckerName elements are turned into "" so the marker text does not
            // end up in the combined type line.
            if(cStatus1.equals("anyType{}")) {
                cStatus1 = "";
            }else {
                cStatus1 = soapObject.getPropertyAsString("Status");
            }
            cCheckerName = soapObject.getPropertyAsString("CheckerName");
            if(cCheckerName.equals("anyType{}")) {
                cCheckerName = "";
            }else {
                cCheckerName = soapObject.getPropertyAsString("CheckerName");
            }

            // Builds the type line: cost type, four spaces, status, returned marker, a space, then
            // checker. For example, "Travel", "Approved", returned and "Wu" give "Travel
            // Approved退回 Wu".
            cCostType = cCostType+"    "+cStatus1+returnmark+" "+cCheckerName;
            readitemid = soapObject.getPropertyAsString("readitemid");
            // BillsID goes first after the index, so the click handler later reads it back from
            // the row's ID view.
            mData.add(new dataclass2(i, cBillsID,cProjName, cCostType,cNote, cAmount, cOperatorName,cCreatedate,"",returnmark,"","",readitemid));
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Built on the main thread during construction, so show_orders runs on the UI thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    show_orders();
                    break;
                case 153:
                    showNormalDialog12("没有记录");
                    break;
            }
        }
    };


    /**
     * Called only from message 1, which addGetOrdersData posts after assigning mData.
     */
    public  void  show_orders() {

        List_view = (ListView) findViewById(R.id.list_one);
        mAdapter = new MyAdapter<dataclass2>(mData, R.layout.list_projsett) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setVisibility(R.id.imgtou, View.GONE);
                holder.setText(R.id.ID, obj.getaStr1());
                holder.setText(R.id.title, obj.getaStr2());
                holder.setText(R.id.type, obj.getaStr3());
                // The amount gets a "金额：" prefix. The note is blank for an empty element and gets
                // a " 备注：" prefix otherwise.
                holder.setText(R.id.total, "金额："+obj.getaStr5());
                holder.setText(R.id.note, obj.getaStr4().equals("anyType{}")?"":" 备注："+obj.getaStr4());
                holder.setText(R.id.name, obj.getaStr6());
                holder.setText(R.id.createdate, obj.getaStr7());
                // The title is blue only for getaStr12 "0" while the status is "3" or "4". Black
                // is set otherwise so that reused rows are reset.
                if (obj.getaStr12().equals("0") && (cStatus.equals("3") || cStatus.equals("4")))
                {
                    holder.setColor(R.id.title, Color.BLUE);
                }else{
                    holder.setColor(R.id.title, Color.BLACK);
                }
                // A non-empty getaStr9 colours the type line red; black otherwise.
                if (!obj.getaStr9().isEmpty()){
                    holder.setColor(R.id.type, Color.RED);
                }else{
                    holder.setColor(R.id.type, Color.BLACK);
                }
            }
        };
        List_view.setAdapter(mAdapter);

        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                TextView cTitle = (TextView) view.findViewById(R.id.title);
                TextView cID = (TextView) view.findViewById(R.id.ID);

                intent.putExtra("BillsID", cID.getText().toString());
                intent.putExtra("Title", cTitle.getText());
                intent.putExtra("cStatus", cStatus);

                    // Each tap lowers the stored count under key "shc4" plus the status by one.
                    // The count is kept as a string, and a missing count is treated as "0", so "5"
                    // becomes "4" and a missing count becomes "-1". commit writes it before the
                    // detail screen opens.
                    SharedPreferences settings = getSharedPreferences("UserInfo", 0);//减去一条计数
                    String shcnum = settings.getString("shc4" + cStatus, "0").toString();
                    SharedPreferences.Editor sharedata = settings.edit();
                    sharedata.putString("shc4" + cStatus, String.valueOf(Integer.parseInt(shcnum) - 1));
                    sharedata.commit();

                // Opens the detail screen with request code 1.
                intent.setClass(ShowProjCost.this, ShowProjCostDetail.class);//显示详细条目
                startActivityForResult(intent, 1);
            }
        });

    }





    //按返回键返回主菜单
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back goes to MainMenu; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent1=new Intent(this,MainMenu.class);
            startActivity(intent1);

            return  true;
        }else{
            return super.onKeyDown(keyCode,event);
        }


    }

}
