/*
 * Shows a report fetched from a SOAP service as a searchable list, with three day buttons choosing
 * a 1, 7 or 30 day range. Each load runs addGetOrdersData on a new worker thread. That method
 * calls the service through WebClass, turns each returned record into a dataclass2 row and posts a
 * message to the handler. The handler runs on the main thread, where it highlights the chosen day
 * button and calls show_orders to build a new adapter over mData. The status code in cStatus is
 * shared by the loader and the adapter's bindView, and it selects both the fields read and the
 * column labels shown.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ShowMenuDetail extends BaseActivity{
    private WebView webView;
    private ListView List_view;
    private GridView grid_photo;
    private Context mContext;
    private int [] imgIds = new int []{
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher_round,
            R.mipmap.ic_launcher,
    };
    /**
     * Stays null until the first successful load, which is why the search watcher checks it before
     * filtering. Every load replaces it with a new adapter.
     */
    private MyAdapter mAdapter=null;
    /**
     * Written on the worker thread by addGetOrdersData, which swaps in a complete list at once.
     * Read on the main thread by show_orders after message 1 arrives.
     */
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass> mUserMenuData=null;

    private static final String GetOrdersmethod="GetManReportDetail";
    /**
     * Set from the "cStatus" extra in onCreate, then overwritten from the "Status" extra at the
     * start of every load. The later value is the one bindView reads, so both switches see the
     * same code.
     */
    private String cStatus="";
    private String cType="";
    private RadioGroup rg_tab_bar;
    private RadioButton tg_day1;
    private RadioButton tg_day7;
    private RadioButton tg_day30;
    /**
     * The button the user chose last. It is set on the main thread before the load thread starts
     * and read by the handler once the load finishes. It starts as the 1-day button, so the
     * initial load highlights that one.
     */
    private RadioButton curr_day;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. This lets worker threads hand results back to code that touches
     * views.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            // what=1 means mData holds a fresh list. what=153 means the service returned null, and
            // it shows a dialog instead. Any other value is ignored.
            switch (msg.what){
                case 1:

                    tg_day1.setBackgroundColor(Color.WHITE);
                    tg_day7.setBackgroundColor(Color.WHITE);
                    tg_day30.setBackgroundColor(Color.WHITE);
                    // All three buttons are reset to white first, so exactly one button carries
                    // the tint after each load, even when the choice moved from 30 days back to 1
                    // day.
                    curr_day.setBackgroundColor(Color.parseColor("#DDCAF7ED"));
                    show_orders();


                   break;
                case 153:
                    showNormalDialog12("没有记录");
                    break;

            }
        }
    };
    /**
     * The title is set from the intent before any view lookups. The day buttons are looked up
     * after the optional first load has started, and the handler reads them once that load
     * completes.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu0_detail);
        mContext=this;
        // A missing DepartAttrib gives "", which fails the check below, so no load starts until a
        // day button is picked.
        SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String userAttrib = settings.getString("DepartAttrib","").toString();
        Intent intent=getIntent();
        cStatus=intent.getStringExtra("cStatus");
        cType=intent.getStringExtra("cType");

        initView();

        EditText mSearchEdit = findViewById(R.id.search);
        mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // the list may not be loaded yet
                if (mAdapter != null) {
                    // Filtering is delegated to MyAdapter's Filter. It applies only to the adapter
                    // current at that moment.
                    mAdapter.getFilter().filter(s);
                }



            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only users with this department attribute get an automatic 1-day load when the screen
        // opens.
        if (userAttrib.equals("公司")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addGetOrdersData("1");
                }
            }).start();
        }

        tg_day1 = findViewById(R.id.rb_day1);
        tg_day7 = findViewById(R.id.rb_day7);
        tg_day30 = findViewById(R.id.rb_day30);
        curr_day=tg_day1;
        rg_tab_bar = findViewById(R.id.rg_tab_bar);
        // Each change of the checked button records the button in curr_day and starts its own
        // thread with the matching day count as a string.
        rg_tab_bar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch(arg1)
                {
                    case R.id.rb_day1:
                        curr_day=tg_day1;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                addGetOrdersData("1");
                            }
                        }).start();
                        break;
                    case R.id.rb_day7:
                        curr_day=tg_day7;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                addGetOrdersData("7");
                            }
                        }).start();
                        break;
                    case R.id.rb_day30:
                        curr_day=tg_day30;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                addGetOrdersData("30");
                            }
                        }).start();
                        break;
                }
            }
        });
    }
    /**
     * The middle title is set first from the activity title and then from the cType extra.
     */
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        setMiddleTitle(cType);
        setRightTitle();
    }
    /**
     * Runs on a worker thread because the SOAP call blocks. Loads run one at a time, so a quick
     * second day button waits for the first load, and each fills a list of its own that replaces
     * mData only when complete, before what=1 is posted: the adapter is never built over a
     * half-filled or mixed list.
     */
    public synchronized void addGetOrdersData(String strdays) {
        // The user name read here is not passed to the service call below.
        SharedPreferences share = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String cUserName = share.getString("Username","").toString();
        String cztfz="";
        Intent intent=getIntent();
        // This can replace the value taken from "cStatus" in onCreate, because the key here is
        // "Status".
        this.cStatus=intent.getStringExtra("Status");

        // Calls the service method with the status code, the day count as a string, two empty
        // arguments and an empty cztfz. A null result counts as no records.
        SoapObject soapObject=new WebClass<String>().WebClass(GetOrdersmethod,cStatus,strdays,"", "", cztfz);
        if (soapObject == null) {
            handler.sendEmptyMessage(153);
        } else {
            ArrayList<dataclass2> rows = new ArrayList<>();
            // Makes one row per top-level property. Each property must be a SoapObject, or the
            // cast throws a ClassCastException and the load ends without posting a message.
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject object= (SoapObject)soapObject.getProperty(i);
                String Str1="";
                String Str2="";
                String Str3="";
                String Str4="";
                String Str5="";
                String Str6="";
                String Str7="";
                int layoutIndex=-1;
                // Maps status "1".."4" to layouts 0..3. Any other value leaves layoutIndex at -1, so
                // every StrN stays "" and the row shows blanks.
                switch (this.cStatus){
                    case "1":
                        layoutIndex=0;
                        break;
                    case "2":
                        layoutIndex=1;
                        break;
                    case "3":
                        layoutIndex=2;
                        break;
                    case "4":
                        layoutIndex=3;
                        break;
                }
                switch (layoutIndex){
                    case 0:
                        Str1=object.getPropertyAsString("projname");//名称
                        Str2=object.getPropertyAsString("username");//客户
                        // The test is an exact string match, so only "0.00" becomes "-". A value
                        // such as "0" or "0.000" is shown as it is. For example, with status "1",
                        // an areatotal of "0.00" shows as "-" under the label 生产面积.
                        if (object.getPropertyAsString("areatotal").equals("0.00")) {Str3="-";}else {Str3= object.getPropertyAsString("areatotal");}//生产面积
                        if (object.getPropertyAsString("qtytotal").equals("0.00")) {Str4="-";}else {Str4= object.getPropertyAsString("qtytotal");}//生产数量
                        if (object.getPropertyAsString("sendqty").equals("0.00")) {Str5="-";}else {Str5= object.getPropertyAsString("sendqty");}//送货数
                        if (object.getPropertyAsString("inv").equals("0.00")) {Str6="-";}else {Str6= object.getPropertyAsString("inv");}//库存
                        // In layouts 0 to 2, Str7 is read from the same field as Str6. bindView
                        // shows Str7 only in layout 3, so this value is not displayed there.
                        if (object.getPropertyAsString("inv").equals("0.00")) {Str7="-";}else {Str7= object.getPropertyAsString("inv");}
                        break;
                    case 1:
                        Str1=object.getPropertyAsString("projname");//名称
                        Str2=object.getPropertyAsString("username");//客户
                        if (object.getPropertyAsString("areatotal").equals("0.00")) {Str3="-";}else {Str3= object.getPropertyAsString("areatotal");}//安装面积
                        if (object.getPropertyAsString("qtytotal").equals("0.00")) {Str4="-";}else {Str4= object.getPropertyAsString("qtytotal");}//安装数量
                        if (object.getPropertyAsString("sendqty").equals("0.00")) {Str5="-";}else {Str5= object.getPropertyAsString("sendqty");}//收货数
                        if (object.getPropertyAsString("inv").equals("0.00")) {Str6="-";}else {Str6= object.getPropertyAsString("inv");}//库存
                        if (object.getPropertyAsString("inv").equals("0.00")) {Str7="-";}else {Str7= object.getPropertyAsString("inv");}
                        break;
                    case 2:
                        Str1=object.getPropertyAsString("projname");//名称
                        Str2=object.getPropertyAsString("username");//客户
                        // Status "3" reads material fields instead of area and quantity. For
                        // example, a gcqty of "12.50" becomes Str3 and appears under 钢材 in column
                        // list1_2.
                        if (object.getPropertyAsString("gcqty").equals("0.00")) {Str3="-";}else {Str3= object.getPropertyAsString("gcqty");}//钢材
                        if (object.getPropertyAsString("zzyqty").equals("0.00")) {Str4="-";}else {Str4= object.getPropertyAsString("zzyqty");}//珍珠岩
                        if (object.getPropertyAsString("wjqty").equals("0.00")) {Str5="-";}else {Str5= object.getPropertyAsString("wjqty");}//五金
                        if (object.getPropertyAsString("flqty").equals("0.00")) {Str6="-";}else {Str6= object.getPropertyAsString("flqty");}//辅料
                        if (object.getPropertyAsString("flqty").equals("0.00")) {Str7="-";}else {Str7= object.getPropertyAsString("flqty");}//辅料
                        break;
                    case 3:
                        Str1=object.getPropertyAsString("projname");//名称
                        Str2=object.getPropertyAsString("username");//客户
                        // Status "4" fills all five value slots from distinct fields, matching the
                        // five columns bindView uses for this layout.
                        if (object.getPropertyAsString("htqty").equals("0.00")) {Str3="-";}else {Str3= object.getPropertyAsString("htqty");}//合同
                        if (object.getPropertyAsString("scqty").equals("0.00")) {Str4="-";}else {Str4= object.getPropertyAsString("scqty");}//生产
                        if (object.getPropertyAsString("azqty").equals("0.00")) {Str5="-";}else {Str5= object.getPropertyAsString("azqty");}//安装
                        if (object.getPropertyAsString("jsqty").equals("0.00")) {Str6="-";}else {Str6= object.getPropertyAsString("jsqty");}//结算
                        if (object.getPropertyAsString("wjsqty").equals("0.00")) {Str7="-";}else {Str7= object.getPropertyAsString("wjsqty");}//未结算
                        break;
                }
                // The row id is the record's position in the service response, counted from 0.
                rows.add(new dataclass2(i,Str1,Str2,Str3,Str4,Str5,Str6, Str7));
            }
            mData = rows;

            handler.sendEmptyMessage(1);
        }
    }
    /**
     * Runs on the main thread from the handler. It rebuilds the adapter each time rather than
     * updating the old one, so rows from an earlier day range never remain.
     */
    public void show_orders(){
        //ListView列表对象
        List_view = findViewById(R.id.list_one);

        mAdapter = new MyAdapter<dataclass2>(mData, R.layout.list_menudetailitem){

                @Override
                public void bindView(ViewHolder holder, dataclass2 obj) {
                    holder.setText(R.id.title, obj.getaStr1());
                    holder.setText(R.id.name, obj.getaStr2());
                    int layoutIndex=-1;
                    // Repeats the loader's mapping from status code to layout. It reads cStatus
                    // when each row is bound, so the labels always follow the code used by the
                    // latest load.
                    switch (cStatus){
                        case "1":
                            layoutIndex=0;
                            break;
                        case "2":
                            layoutIndex=1;
                            break;
                        case "3":
                            layoutIndex=2;
                            break;
                        case "4":
                            layoutIndex=3;
                            break;
                    }
                    switch (layoutIndex){
                        case 0:
                            // Layouts 0 to 2 leave the first column and its label blank and show
                            // Str3 to Str6 in columns 2 to 5.
                            holder.setText(R.id.list1_1, "");
                            holder.setText(R.id.list1_2, obj.getaStr3());
                            holder.setText(R.id.list1_3, obj.getaStr4());
                            holder.setText(R.id.list1_4, obj.getaStr5());
                            holder.setText(R.id.list1_5,obj.getaStr6());
                            holder.setText(R.id.list2_1, "");
                            holder.setText(R.id.list2_2, "生产面积");
                            holder.setText(R.id.list2_3, "生产数量");
                            holder.setText(R.id.list2_4, "送货数");
                            holder.setText(R.id.list2_5, "库存");
                            break;
                        case 1:
                            holder.setText(R.id.list1_1, "");
                            holder.setText(R.id.list1_2, obj.getaStr3());
                            holder.setText(R.id.list1_3, obj.getaStr4());
                            holder.setText(R.id.list1_4, obj.getaStr5());
                            holder.setText(R.id.list1_5,obj.getaStr6());
                            holder.setText(R.id.list2_1, "");
                            holder.setText(R.id.list2_2, "安装面积");
                            holder.setText(R.id.list2_3, "安装数量");
                            holder.setText(R.id.list2_4, "收货数");
                            holder.setText(R.id.list2_5, "库存");
                            break;
                        case 2:
                            holder.setText(R.id.list1_1, "");
                            holder.setText(R.id.list1_2, obj.getaStr3());
                            holder.setText(R.id.list1_3, obj.getaStr4());
                            holder.setText(R.id.list1_4, obj.getaStr5());
                            holder.setText(R.id.list1_5,obj.getaStr6());
                            holder.setText(R.id.list2_1, "");
                            holder.setText(R.id.list2_2, "钢材");
                            holder.setText(R.id.list2_3, "珍珠岩");
                            holder.setText(R.id.list2_4, "五金");
                            holder.setText(R.id.list2_5, "辅材");
                            break;
                        case 3:
                            // Layout 3 uses all five columns, showing Str3 to Str7 under the
                            // labels 合同 to 未结算.
                            holder.setText(R.id.list1_1, obj.getaStr3());
                            holder.setText(R.id.list1_2, obj.getaStr4());
                            holder.setText(R.id.list1_3, obj.getaStr5());
                            holder.setText(R.id.list1_4, obj.getaStr6());
                            holder.setText(R.id.list1_5,obj.getaStr7());
                            holder.setText(R.id.list2_1, "合同");
                            holder.setText(R.id.list2_2, "生产");
                            holder.setText(R.id.list2_3, "安装");
                            holder.setText(R.id.list2_4, "结算");
                            holder.setText(R.id.list2_5, "未结算");
                            break;
                    }
                }
        };
        //添加并且显示
        List_view.setAdapter(mAdapter);
        //添加点击
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?>  parent, View view, int position, long id) {

            }
        });
    }

    @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainMenu and returns true, so the key is treated as handled and not passed on
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent in = new Intent(this,MainMenu.class);
            startActivity(in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
