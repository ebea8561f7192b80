/*
 * Shows a table of installation report rows fetched from a SOAP web service for the saved user
 * over a chosen date range, and opens a detail screen for a tapped row. onCreate adds a fixed
 * header row to the list. For users whose saved department attribute is "公司", it also starts two
 * worker threads: one leads, through handler message 1, to wiring the begin and end date fields to
 * date pickers, and the other queries the service and hands parsed rows back with message 2. The
 * check button reruns that query, and show_orders then rebinds the list to the new rows. A tap
 * maps the list position past the header to a row and forwards its fields to
 * ShowInstallReportDetail.
 */
package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

/**
 * Extends BaseActivity, which supplies the title bar helpers called in initView.
 */
public class ShowInstallReport extends BaseActivity {
    private static final String GetOrdersHeadermethod = "GetPurApply";
    /**
     * SOAP method name passed as the first argument to WebClass in GetOrderDetailData.
     */
    private static final String GetOrdersDetailmethod = "GetInstallReport";
    private Spinner spinner, spinner2, spinner3;
    private ArrayAdapter<String> arr_adapter, arr_adapter2, arr_adapter3;
    private List<String> data_list, data_list2, tmp_data_list2, data_list3, tmp_data_list3, tmp_data_list3_1;
    /**
     * Replaced by a new adapter each time show_orders runs.
     */
    private BaseAdapter mAdapter=null;
    private Context mContext;
    /**
     * Holds the single header record built by GetOrderHeaderData.
     */
    private ArrayList<dataclass2> mData=null;
    /**
     * Rows currently shown in the table; assigned only in handler message 2, and read by the
     * row-click listener at index position-1.
     */
    private ArrayList<dataclass2> mData2=null;
    private ArrayList<dataclass> mData3=null;
    private ListView List_view, List_view2;
    private boolean one_selected=false,two_selected=false;
    private String BuildingName ="",BfloorName="",ProjitemID="",ApplyResult="数据保存【失败】",RBarCode="",Note="";
    private int ScanCount=0;
    /**
     * Header captions in column order; index k goes into view list_1_(k+1), both in the header
     * built in onCreate and in bindView, so reordering here must be matched there.
     */
    private String[] tableheadername={"日期","项目名称","数量","面积","单价","金额","类别","安装人","状态"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, since the date fields are filled
        // through pickers.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_show_installreport);
        mContext = this;
        SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Defaults to an empty string when the key is absent, so a missing value takes the
        // non-company path below and no loader thread starts.
        String userAttrib = settings.getString("DepartAttrib", "").toString();

        List_view2 = (ListView) findViewById(R.id.order_table);

        // The header reuses the row layout show_stockinvdetail_header, so its columns line up with
        // the data rows that MyAdapter inflates from the same layout.
        View headView = LayoutInflater.from(this).inflate(R.layout.show_stockinvdetail_header, null,false);
        TableClass list_1_1 = (TableClass) headView.findViewById(R.id.list_1_1);
        list_1_1.setText(tableheadername[0]);
        TableClass list_1_2 = (TableClass) headView.findViewById(R.id.list_1_2);
        list_1_2.setText(tableheadername[1]);
        TableClass list_1_3 = (TableClass) headView.findViewById(R.id.list_1_3);
        list_1_3.setText(tableheadername[2]);
        TableClass list_1_4 = (TableClass) headView.findViewById(R.id.list_1_4);
        list_1_4.setText(tableheadername[3]);
        TableClass list_1_5 = (TableClass) headView.findViewById(R.id.list_1_5);
        list_1_5.setText(tableheadername[4]);
        TableClass list_1_6 = (TableClass) headView.findViewById(R.id.list_1_6);
        list_1_6.setText(tableheadername[5]);
        TableClass list_1_7 = (TableClass) headView.findViewById(R.id.list_1_7);
        list_1_7.setText(tableheadername[6]);
        TableClass list_1_8 = (TableClass) headView.findViewById(R.id.list_1_8);
        list_1_8.setText(tableheadername[7]);
        TableClass list_1_9 = (TableClass) headView.findViewById(R.id.list_1_9);
        list_1_9.setText(tableheadername[8]);
        // As a ListView header this view takes position 0, which is why the item-click handler
        // subtracts one.
        List_view2.addHeaderView(headView);

        // Only for this department are the two loaders started; otherwise message 1 is never sent,
        // so set_date never runs for the date fields.
        if (userAttrib.equals("公司")){
            // The two threads run independently; the header one posts message 1 and the detail one
            // posts message 2, and the handler processes whichever arrives first.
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

        Button idea=(Button) findViewById(R.id.check);
        idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service call runs off the main thread, and its result reaches the table only
                // through message 2.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GetOrderDetailData();
                    }
                }).start();
            }
        });

    }


    @Override
    public void initView() {
        // 设置默认返回图标
        setDefule();
        // 设置中间标题
        setMiddleTitle(getTitle().toString());
        // 设置右边标题
        setRightTitle();
    }

    private void set_button(boolean enabled){
        Button save =(Button) findViewById(R.id.save);
        save.setEnabled(enabled);
        return;
    }

    /**
     * A null listener on the positive button just closes the dialog when it is pressed.
     */
    private void showNormalDialog2(String msg){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);

        normalDialog.setPositiveButton("确定",
                null);
        // 显示
        normalDialog.show();
    }


    /**
     * Called on a worker thread; it touches only the intent and mData, then leaves all view work
     * to message 1 on the handler's thread.
     */
    public void GetOrderHeaderData() {

        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");

        ProjitemID=intent.getStringExtra("BillsID");

        mData =new ArrayList<>();

        String Str1 = "123";
        String Str2 = "安装日报";

        String Str3 ="";
        String Str4 ="";
        String Str5 ="";
        String Str6 ="";
        String Str7 ="";

        // ID 1 and the two fixed strings make up the single header record; the remaining fields
        // are blank.
        mData.add(new dataclass2(1,Str1,Str2,Str3,Str4,Str5,Str6,Str7));
        handler.sendEmptyMessage(1);
    }

    /**
     * Message 1 builds the header and wires the date pickers. Message 2 makes the list it carries
     * mData2 and rebuilds the table from it. Both run on the thread that created this Handler,
     * which is the thread that constructed the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    show_orders_header();
                    break;
                case 2:
                    mData2 = (ArrayList<dataclass2>) msg.obj;
                    show_orders();
                    break;
            }
        }
    };



    /**
     * Runs on a worker thread. It reads the user name saved under "Username" and both date fields,
     * calls the service, converts each returned child object into a dataclass2, and posts the list
     * as message 2.
     */
    public void GetOrderDetailData() {
        Intent intent=getIntent();
        SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String username = settings.getString("Username", "").toString();
        EditText begdate=(EditText) findViewById(R.id.begin_date);
        String BegDate =begdate.getText().toString();
        EditText enddate=(EditText) findViewById(R.id.end_date);
        String EndDate =enddate.getText().toString();
        // If either date is empty, nothing is queried and no message is posted, so the table keeps
        // whatever rows it already had.
        if (BegDate.isEmpty() || EndDate.isEmpty()){return;}

        // Every query fills a fresh list of its own and hands it over with message 2, so mData2
        // changes only on the main thread together with the table, and a row tap reads the rows
        // shown even while a new query is loading.
        ArrayList<dataclass2> rows =new ArrayList<>();

            // Arguments are the method name, the user, the begin and end dates, then two empty
            // strings; a null result leaves the list empty, and message 2 still posts it, which
            // clears the table.
            SoapObject detailSO2 = new WebClass<SoapObject>().WebClass(GetOrdersDetailmethod,username,BegDate,EndDate,"","");

            if (detailSO2 != null) {
                /** 将返回的解析成dataclass2对象**/
                for (int i = 0; i < detailSO2.getPropertyCount(); i++) {
                    // Each property is cast to SoapObject, one per report row; the checks below
                    // default any absent property to an empty string.
                    SoapObject detailchildSO2 = (SoapObject) detailSO2.getProperty(i);//具体的子数据
                    String Str1 =""; //项目名称
                    String Str2 ="";// 数量
                    String Str3 =""; //面积
                    String Str4 ="";// 单价
                    String Str5 ="";// 金额
                    String Str6 ="";// 类别

                    String Str7 ="";// 安装人
                    String Str8 ="";//PProjItemID
                    String Str9 =""; //日期
                    String Str10 ="";// 状态
                    String Str11 ="";//PBillsID

                    String Str12 ="";// 操作人

                    if (!detailchildSO2.hasProperty("ProjName"))
                    {
                        Str1 = "";
                    }
                    else {
                        Str1 = detailchildSO2.getPropertyAsString("ProjName");
                    }

                    if (!detailchildSO2.hasProperty("Qty") || detailchildSO2.getPropertyAsString("Qty").equals("anyType{}"))
                    {
                        Str2 = "";
                    }
                    else {
                        // Quantity is rounded to a whole number, so "3.6" shows as "4"; an empty
                        // one ("anyType{}") is left blank like a missing one. String.format uses
                        // the default locale, so the decimal separator can differ between devices.
                        Str2 = String.format("%.0f",Double.parseDouble(detailchildSO2.getPropertyAsString("Qty")));
                    }
                    // Area, price and amount are shown with two decimals, so "7.5" becomes "7.50";
                    // a value Double.parseDouble cannot read throws NumberFormatException, which
                    // nothing here catches, so no message 2 is posted for that query.
                    if (!detailchildSO2.hasProperty("area") || detailchildSO2.getPropertyAsString("area").equals("anyType{}"))
                    {
                        Str3 = "";
                    }
                    else {
                        Str3 = String.format("%.2f",Double.parseDouble(detailchildSO2.getPropertyAsString("area")));
                    }
                    if (!detailchildSO2.hasProperty("installprice") || detailchildSO2.getPropertyAsString("installprice").equals("anyType{}"))
                    {
                        Str4 = "";
                    }
                    else {
                        Str4 = String.format("%.2f",Double.parseDouble(detailchildSO2.getPropertyAsString("installprice")));
                    }
                    if (!detailchildSO2.hasProperty("amount") || detailchildSO2.getPropertyAsString("amount").equals("anyType{}"))
                    {
                        Str5 = "";
                    }
                    else {
                        Str5 = String.format("%.2f",Double.parseDouble(detailchildSO2.getPropertyAsString("amount")));
                    }
                    if (!detailchildSO2.hasProperty("kindname"))
                    {
                        Str6 = "";
                    }
                    else {
                        Str6 = detailchildSO2.getPropertyAsString("kindname");
                    }
                    if (!detailchildSO2.hasProperty("username"))
                    {
                        Str7 = "";
                    }
                    else {
                        Str7 = detailchildSO2.getPropertyAsString("username");
                    }
                    if (!detailchildSO2.hasProperty("PProjItemID"))
                    {
                        Str8 = "";
                    }
                    else {
                        Str8 = detailchildSO2.getPropertyAsString("PProjItemID");
                    }
                    // The date is kept as the service's text and shown in the first column.
                    if (!detailchildSO2.hasProperty("Rdate"))
                    {
                        Str9 = "";
                    }
                    else {
                        Str9 = detailchildSO2.getPropertyAsString("Rdate");
                    }
                    // A missing status or the exact text "0" leaves the column blank; any other
                    // value, including an empty string, shows "√".
                    if (!detailchildSO2.hasProperty("status") || detailchildSO2.getPropertyAsString("status").equals("0") )
                    {
                        Str10 = "";
                    }
                    else {
                        Str10 ="√";
                    }

                    if (!detailchildSO2.hasProperty("PBillsID"))
                    {
                        Str11 = "";
                    }
                    else {
                        Str11 = detailchildSO2.getPropertyAsString("PBillsID");

                    }

                    if (!detailchildSO2.hasProperty("operator"))
                    {
                        Str12 = "";
                    }
                    else {
                        Str12 =detailchildSO2.getPropertyAsString("operator");

                    }
                    // IDs count from 1 in service order; bindView uses their parity for the row
                    // stripe, so the first row is tinted.
                    rows.add(new dataclass2(i+1,Str1,Str2,Str3,Str4,Str5,Str6,Str7,Str8,Str9,Str10,Str11,Str12));

                }
            }
            handler.obtainMessage(2, rows).sendToTarget();

    }



    /**
     * TYPE_NULL keeps the soft keyboard away, so the field is filled only through the picker. Both
     * listeners are needed: the first tap on an unfocused field gives it focus and fires the focus
     * listener, while later taps on the already focused field fire only the click listener.
     */
    void set_date(final EditText ee) {
        //设置不调用系统键盘
        ee.setInputType(InputType.TYPE_NULL);
        ee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus ) {
                    showDatePickerDialog(ee);
                }
            }
        });
        ee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(ee);
            }
        });
    }

    /**
     * The picker opens on today's date, not on the date already in the field.
     */
    private void showDatePickerDialog(final EditText ee1) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(ShowInstallReport.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                /**
                 * 此处得到选择的时间，可以进行你想要的操作
                 */
                StringBuffer sb = new StringBuffer();
                // DatePicker months are zero-based, hence the +1; with month 0 and day 5 the text
                // ends in "-01-05". This year-month-day text is what GetOrderDetailData sends to
                // the service.
                sb.append(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                ee1.setText(sb);
            }
        }, c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
        datePickerDialog.show();
    }


    /**
     * Reached only through message 1; it attaches the date pickers to both date fields.
     */
    public void  show_orders_header(){

        TextView ProjName =(TextView) findViewById(R.id.ProjName);
        EditText begindate=(EditText) findViewById(R.id.begin_date);
        set_date(begindate);
        EditText enddate=(EditText) findViewById(R.id.end_date);
        set_date(enddate);

    }


    /**
     * Runs on the handler's thread after message 2. A new MyAdapter is built over mData2 each time
     * rather than updating the old one, and the header view added in onCreate stays in place
     * because setAdapter keeps existing header views.
     */
    public void show_orders() {
        List_view2 = (ListView) findViewById(R.id.order_table);

        // Create a new Adapter
        mAdapter = new MyAdapter<dataclass2>(mData2, R.layout.show_stockinvdetail_header) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {

                // list_1_0 receives aStr30 but is hidden, so it never shows; the nine visible
                // columns follow tableheadername order.
                holder.setText(R.id.list_1_0,obj.getaStr30());
                holder.setVisibility(R.id.list_1_0,View.GONE);
                holder.setText(R.id.list_1_1,obj.getaStr9()); //日期
                holder.setText(R.id.list_1_2,obj.getaStr1()); //项目名称
                holder.setText(R.id.list_1_3,obj.getaStr2());// 数量
                holder.setText(R.id.list_1_4,obj.getaStr3()); //面积
                holder.setText(R.id.list_1_5,obj.getaStr4());// 单价
                holder.setText(R.id.list_1_6,obj.getaStr5());// 金额
                holder.setText(R.id.list_1_7,obj.getaStr6());// 类别
                holder.setText(R.id.list_1_8,obj.getaStr7());// 安装人
                holder.setText(R.id.list_1_9,obj.getaStr10()); //状态

                // Odd IDs get a light tinted background and even IDs white; both branches set a
                // colour, so a recycled row view never keeps the previous row's stripe.
                if (obj.getaID() % 2 == 1) {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                } else {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                }
            }
        };
        List_view2.setAdapter(mAdapter);
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener(){  // 为ListView绑定监听器，监听ListView的各种事件

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header row, so data row p is mData2 entry p-1; tapping the
                // header does nothing.
                if (position > 0){


                    Intent intent=new Intent();
                    // These extras carry the row's project item ID, its name as the title, the
                    // date, the status mark (√ or blank), the bill ID, area, quantity and operator
                    // to ShowInstallReportDetail.
                    intent.putExtra("ProjItemID",mData2.get(position-1).getaStr8().toString());

                    intent.putExtra("Title",mData2.get(position-1).getaStr1().toString());
                    intent.putExtra("Rdate",mData2.get(position-1).getaStr9().toString());
                    intent.putExtra("Status",mData2.get(position-1).getaStr10().toString());
                    intent.putExtra("BillsID",mData2.get(position-1).getaStr11().toString());
                    intent.putExtra("area",mData2.get(position-1).getaStr3().toString());
                    intent.putExtra("Qty",mData2.get(position-1).getaStr2().toString());
                    intent.putExtra("operator",mData2.get(position-1).getaStr12().toString());

                    //intent传值(第一个参数是key-访问的时候使用，第二个参数是存储的内容)
                    intent.setClass(ShowInstallReport.this, ShowInstallReportDetail.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void showInputDialog(final int pos) {
        return;
    }
    private void showInputsingleDialog() {
        final AlertDialog.Builder inputdiag =
                new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定",
                null);
        inputdiag.setNegativeButton("取消",
                null);
        inputdiag.show();
    }


    /**
     * Keeps the first occurrence of each string in its original order; for ["a","b","a"] it
     * returns ["a","b"]. The contains check makes it quadratic in the list size.
     */
    public static List<String> ifRepeat2(List<String> arr) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < arr.size(); i++) {
            if (!list.contains(arr.get(i))) {
                list.add(arr.get(i));
            }
        }
        return list;
    }

    /**
     * Removes duplicates through a HashSet, so unlike ifRepeat2 the result is not in input order.
     */
    public static List<String> ifRepeat3(List<String> arr){
        List<String> list = new ArrayList<String>();
        Set<String> set = new HashSet<String>();
        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;

    }


    /**
     * Shows one toast per TextView found in the window, with its view ID and text.
     */
    private void read_view(){
        List<TextView> textViewList=getAllChildTextViewFormActivity(mContext);
        for (TextView textView:textViewList){
            Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId())+" "+textView.getText()+"~项",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取View中全部的TextView
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        // Starts from the window's decor view, so every view in the activity window is searched;
        // the context must be an Activity or the cast throws ClassCastException.
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * Depth-first walk in which each TextView is added before its own descendants. EditText and
     * Button extend TextView, so they are included; a start view that is not a ViewGroup yields an
     * empty list.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<TextView>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if( viewchild instanceof TextView) {
                    allchildren.add((TextView) viewchild);
                }
                // Recursing into every child, whether it is a TextView or not, finds text views
                // nested at any depth.
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }


    //返回键监听，返回主菜单
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainMenu and returns true, which consumes the key, so the default handling
        // that would finish this activity does not run.
        if (keyCode ==KeyEvent.KEYCODE_BACK  ) {
            Intent intent =new Intent(this,MainMenu.class);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
