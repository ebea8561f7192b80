/*
 * Shows a receivables report. For users whose saved department attribute is company, two
 * background threads fill their lists and post a message to a main-thread Handler. One thread
 * builds a fixed one-row header list, which message 1 applies to the header views. The other
 * thread fetches per-project rows from the GetFinReport web-service call, which message 2 binds to
 * the table ListView. A search field filters the bound adapter, tapping a data row opens
 * ShowPayInDetail for that project, and the back key is redirected to MainMenu.
 */
package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

public class ShowPayIn extends BaseActivity {
    //申明控件
    private static final String GetOrdersDetailmethod = "GetFinReport";
    private ListView List_view;
    private ListView List_view2;
    private Spinner spinner;
    private Spinner spinner2;
    private Spinner spinner3;
    private List<String> data_list;
    private List<String> data_list2;
    private List<String> data_list3;
    private List<String> tmp_data_list2;
    private List<String> tmp_data_list3;
    private List<String> tmp_data_list3_1;
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private ArrayAdapter<String> arr_adapter3;
    private MyAdapter mAdapter2 = null;
    /**
     * mData holds the header row built by GetOrderHeaderData and mData2 the report rows; both are
     * assigned on worker threads and are only read on the main thread after the matching handler
     * message has been sent.
     */
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass2> mData2 = null;
    private ArrayList<dataclass> mData3 = null;
    private boolean one_selected = false;
    private boolean two_selected = false;
    private String BuildingName = "";
    private String BfloorName = "";
    private String ProjitemID = "";
    private Context mContext;
    private String ApplyResult = "数据保存【失败】";
    private String RBarCode = "";
    private String Note = "";
    private int ScanCount = 0;  //扫描次数


    /**
     * Column titles in the order of the views list_1_1 to list_1_9; show_orders fills the same
     * view IDs for each data row, so title k labels the value written to list_1_(k+1).
     */
    private String[] tableheadername = {"客户名称", "项目名称", "应收合计", "结算金额", "未结金额", "实收金额", "折扣金额", "未收金额", "项目编号"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_projsettdetail);

        mContext = this;
        SharedPreferences userSettings = getSharedPreferences("UserInfo", 0);
        String UserAttrib = userSettings.getString("DepartAttrib", "").toString(); //部门性质
        List_view2 = (ListView)findViewById(R.id.order_table);
        // The header is inflated from the same layout that each data row uses, so header cells and
        // row cells line up column by column.
        View headView = LayoutInflater.from(this).inflate(R.layout.show_stockinvdetail_header, null,false);
        TableClass list_1_1 = (TableClass) headView.findViewById(R.id.list_1_1);
        list_1_1.setText(tableheadername[0]);
        TableClass list_1_2 = (TableClass)headView.findViewById(R.id.list_1_2);
        list_1_2.setText(tableheadername[1]);
        TableClass list_1_3 = (TableClass)headView.findViewById(R.id.list_1_3);
        list_1_3.setText(tableheadername[2]);
        TableClass list_1_4 = (TableClass)headView.findViewById(R.id.list_1_4);
        list_1_4.setText(tableheadername[3]);
        TableClass list_1_5 = (TableClass) headView.findViewById(R.id.list_1_5);
        list_1_5.setText(tableheadername[4]);
        TableClass list_1_6 = (TableClass)headView.findViewById(R.id.list_1_6);
        list_1_6.setText(tableheadername[5]);
        TableClass list_1_7 = (TableClass) headView.findViewById(R.id.list_1_7);
        list_1_7.setText(tableheadername[6]);
        TableClass list_1_8 = (TableClass)headView.findViewById(R.id.list_1_8);
        list_1_8.setText(tableheadername[7]);
        TableClass list_1_9 = (TableClass)headView.findViewById(R.id.list_1_9);
        list_1_9.setText(tableheadername[8]);

        // As a header view it takes adapter position 0, which is why the row click handler ignores
        // position 0.
        List_view2.addHeaderView(headView);

        EditText mSearchEdit = (EditText) findViewById(R.id.search);// 搜索框
        mSearchEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // mAdapter2 is created only in show_orders, so text typed before the table is
                // bound is not applied to any filter.
                if (null != mAdapter2) {

                    mAdapter2.getFilter().filter(s);

                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,

                                          int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {

            }


        });

        // Data is loaded only when DepartAttrib equals "公司". Otherwise both lists and mAdapter2
        // stay null.
        if (UserAttrib.equals("公司")){
            // The two loaders run on separate threads with no ordering between them, so the header
            // and the table may be filled in either order; each loader writes only its own list.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetOrderHeaderData();
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetOrderDetailData();
                }
            }).start();
        }
        // show_orders_header later disables and hides this same button.
        Button button2 = (Button) findViewById(R.id.idea);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }

        });

    }

    @Override
    public void initView() {
        // Sets up the title bar through BaseActivity helpers, using the activity label as the
        // middle title.
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    private  void set_button(boolean enabled){
        Button save_button = (Button) findViewById(R.id.save);
        save_button.setEnabled(enabled);
    }
    /**
     * Runs on a worker thread and replaces mData2 with one row per child of the service result.
     * When the call returns null the list stays empty, and message 2 is still sent. An empty table
     * is then bound rather than none.
     */
    public void GetOrderDetailData(){
        Intent intent = getIntent();
        String Bills_id = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        mData2 = new ArrayList<dataclass2>();
        WebClass<String> mysearch = new WebClass<String>();
        SoapObject wsResult = mysearch.WebClass(GetOrdersDetailmethod, "1", "2019-07-01", "2019-07-30", "","");
        if(wsResult!=null) {
            // Each child is cast to SoapObject; a child of another type would throw here, ending
            // the thread before message 2 is sent.
            for (int i = 0; i < wsResult.getPropertyCount(); i++) {
                SoapObject result2 = (SoapObject) wsResult.getProperty(i);
                String aStr1,aStr2,aStr3,aStr4,aStr5,aStr6,aStr7,aStr8,aStr9,aStr10,RBarCode,RNote;
                RBarCode = "";
                RNote = "";
                // ClientID goes into the ninth text slot, which show_orders does not display.
                // ProjItemID goes into the tenth, which is shown in list_1_9 and read back on
                // click.
                aStr9 = result2.getPropertyAsString("ClientID");
                aStr1 = result2.getPropertyAsString("ShortName");
                aStr2 = result2.getPropertyAsString("ProjName");
                // ksoap2 renders an empty amount as "anyType{}", which is shown blank. Every
                // amount has two decimals, so "1234.5" is shown as "1234.50".
                aStr3 = WebClass.format("%.2f", result2.getPropertyAsString("AmountTotal"));
                aStr4 = WebClass.format("%.2f", result2.getPropertyAsString("unPayOut"));
                aStr5 = WebClass.format("%.2f", result2.getPropertyAsString("PayOut"));
                aStr6 = WebClass.format("%.2f", result2.getPropertyAsString("RealAmount"));
                aStr7 = WebClass.format("%.2f", result2.getPropertyAsString("DisAmount"));
                aStr8 = WebClass.format("%.2f", result2.getPropertyAsString("realUnPay"));
                aStr10 = result2.getPropertyAsString("ProjItemID");
                // The row number i + 1 becomes the row's aID, so the first row has aID 1 and gets
                // the tinted background in show_orders.
                mData2.add(new dataclass2(i + 1, aStr1, aStr2, aStr3, aStr4, aStr5, aStr6, aStr7, aStr8, aStr9, aStr10, RBarCode, RNote));
            }

        }
        handler.sendEmptyMessage(2);
    }
    /**
     * Runs on a worker thread without any service call: it builds a single fixed header row whose
     * name slot is the report title and whose other slots are empty, then sends message 1.
     */
    public void GetOrderHeaderData(){
        Intent intent = getIntent();
        String Bills_id = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        mData =  new ArrayList<dataclass2>();
        String aStr1,aStr2,aStr3,aStr4,aStr5,aStr6,aStr7;
        aStr1 = "123";
        aStr2 = "收款表";
        aStr3 = "";
        aStr4 = "";
        aStr5 = "";
        aStr6 = "";
        aStr7 = "";
        mData.add(new dataclass2(1,aStr1,aStr2,aStr3,aStr4,aStr5,aStr6,aStr7));
        handler.sendEmptyMessage(1);
    }

    /**
     * Runs on the main thread for message 1. It hides the title, date, voucher and status views,
     * copies the single header row into them, and disables and hides the check and idea buttons.
     */
    public void show_orders_header(){
        TextView ProjectName_TextView = (TextView) findViewById(R.id.ProjName);//项目名称
        TextView submitdate_TextView = (TextView)findViewById(R.id.deliverydate);//单据日期
        TextView vouchernum_TextView = (TextView)findViewById(R.id.title4_1);
        TextView sub_TextView = (TextView)findViewById(R.id.status);//单据状态

        TextView title = (TextView) findViewById(R.id.title);
        TextView title1 = (TextView) findViewById(R.id.title1);
        TextView title4_1 = (TextView) findViewById(R.id.title4_1);
        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
        title.setVisibility(View.GONE);
        title1.setVisibility(View.GONE);
        sub_TextView.setVisibility(View.GONE);
        title4_1.setVisibility(View.GONE);
        deliverydate.setVisibility(View.GONE);

        for(dataclass2 a:mData){
            ProjectName_TextView.setText(a.getaStr2());
            ProjectName_TextView.setVisibility(View.GONE);
            submitdate_TextView.setText(a.getaStr3());
            submitdate_TextView.setVisibility(View.GONE);
            vouchernum_TextView.setText(a.getaStr5());
            sub_TextView.setText(a.getaStr4());
            // With the row built in GetOrderHeaderData the status text is empty, so the green
            // colour applies only when a row carries "√".
            if(a.getaStr4().equals("√")){
                sub_TextView.setTextColor(Color.GREEN);
            }

            Button check_button = (Button) findViewById(R.id.check);
            check_button.setEnabled(false);
            check_button.setVisibility(View.GONE);

            Button idea_button = (Button) findViewById(R.id.idea);
            idea_button.setEnabled(false);
            idea_button.setVisibility(View.GONE);
        }


    }
    /**
     * Runs on the main thread for message 2. It wraps mData2 in an anonymous MyAdapter that uses
     * the header's layout, so each row shows the same nine columns as the header.
     */
    public void show_orders(){
        List_view2 = (ListView)findViewById(R.id.order_table);
        mAdapter2 = new MyAdapter<dataclass2>(mData2, R.layout.show_stockinvdetail_header) {
            @Override
            public void bindView(MyAdapter.ViewHolder holder, dataclass2 obj) {
                holder.setText(R.id.list_1_0, obj.getaStr30());
                // list_1_0 receives getaStr30 but is hidden, so the nine visible columns match the
                // nine header titles.
                holder.setVisibility(R.id.list_1_0,View.GONE);
                holder.setText(R.id.list_1_1, obj.getaStr1());
                holder.setText(R.id.list_1_2, obj.getaStr2());
                holder.setText(R.id.list_1_3, obj.getaStr3());
                holder.setText(R.id.list_1_4, obj.getaStr4());
                holder.setText(R.id.list_1_5, obj.getaStr5());
                holder.setText(R.id.list_1_6, obj.getaStr6());
                holder.setText(R.id.list_1_7, obj.getaStr7());
                holder.setText(R.id.list_1_8, obj.getaStr8());
                holder.setText(R.id.list_1_9, obj.getaStr10());
                //alternate_color
                if (obj.getaID() % 2 == 1) {

                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                } else {

                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));

                }
            }
        };  //建立适配器
        List_view2.setAdapter(mAdapter2);
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so only data rows open the detail screen.
                if (position > 0) {
                    Intent intent = new Intent();
                    // 通过TextView获取行title数据
                    TextView cTitle = ((TextView) view.findViewById(R.id.list_1_2));
                    // list_1_9 holds the project item ID and list_1_2 the project name; both are
                    // passed on as CharSequence extras under BillsID and Title.
                    TextView cID = ((TextView) view.findViewById(R.id.list_1_9));

                    intent.putExtra("BillsID", cID.getText());
                    intent.putExtra("Title", cTitle.getText());  //title
                    intent.setClass(ShowPayIn.this, ShowPayInDetail.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Built during activity construction on the main thread, so it runs on that thread's looper;
     * the worker threads send messages here because views may only be changed on the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    show_orders_header();
                    break;
                case 2:
                    show_orders();
                    break;
            }
        }
    };

    private void showInputDialog(int pos) {

    }

    /**
     * Shows a dialog with one text field; both buttons have null listeners, so either one only
     * closes the dialog.
     */
    private  void showInputsingleDialog() {
        /*@setView 装入一个EditView
         */
        AlertDialog.Builder inputdiag =
                new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定",
                null);
        inputdiag.setNegativeButton("取消", null);
        inputdiag.show();
    }

    /**
     * Removes duplicates while keeping first-seen order, using a linear contains check per
     * element. For example, ["a","b","a"] gives ["a","b"].
     */
    public static List<String> ifRepeat2(List<String> arr) {
        List<String> list = new ArrayList<String>();
        //一层循环，取出数组中的每一个元素
        for (int i = 0; i < arr.size(); i++) {
            //如果含有temp[i]则不添加，没有则添加
            if (!list.contains(arr.get(i))) {
                list.add(arr.get(i));
            }
        }
        return list;
    }
    /**
     * Removes duplicates through a HashSet, so the result follows the set's iteration order rather
     * than input order. For example, ["b","a","b"] gives two elements in no guaranteed order.
     */
    public static List<String> ifRepeat3(List<String> arr) {
        List<String> tmplist = new ArrayList<String>();
        Set<String> set = new HashSet<String>();
        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }
        tmplist.addAll(set);
        return tmplist;
    }

    /**
     * Shows a titled message dialog whose single button only closes it.
     */
    private void showNormalDialog2(String msg) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定",
                null);
        normalDialog.show();
    }

    /**
     * Shows one Toast per TextView in the window, with its numeric ID and text; with many views
     * the toasts queue and appear one after another.
     */
    private void read_view() {
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            int id = textView.getId();
            Toast.makeText(mContext, "你点击~" + String.valueOf(id) + " " + textView.getText() + "~项", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * context must be an Activity, since it is cast to reach the window's decor view; any other
     * Context throws ClassCastException.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * Walks the tree depth first, adding each TextView child before its descendants. The starting
     * view itself is never checked. Subclasses such as Button and EditText also count as TextView
     * and are included.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<TextView>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if (viewchild instanceof TextView) {
                    allchildren.add((TextView) viewchild);
                }
                // A TextView is not a ViewGroup, so recursing into it returns an empty list; only
                // ViewGroup children add further entries.
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }
    /**
     * 监听按键的实现方法。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts MainMenu and returns true to consume the key, so the default back handling
        // does not run and this activity is not finished here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(this,MainMenu.class);
                startActivity(intent);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
