/*
 * Shows a production capacity report as a titled table on the project-detail layout. onCreate adds
 * a header row of column captions to order_table. For the 公司 department, it then starts two
 * independent worker threads. GetOrderHeaderData builds one fixed title record in mData and posts
 * message 1. GetOrderDetailData calls GetCapacityReport, formats each returned table into a
 * dataclass2 row in mData2, and posts message 2. handler then fills the title views or binds the
 * table on the main thread. The remaining static helpers deduplicate string lists and collect
 * every TextView in the window.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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

public class ShowCapacity extends BaseActivity {
    private static final String GetOrdersHeadermethod = "GetPurApply";
    private static final String GetOrdersDetailmethod = "GetCapacityReport";
    private ListView List_view;
    private ListView List_view2;
    private Context mContext;
    private Spinner spinner, spinner2, spinner3;
    private BaseAdapter mAdapter = null;
    private ArrayAdapter<String> arr_adapter, arr_adapter2, arr_adapter3;
    private List<String> data_list, data_list2, tmp_data_list2, data_list3, tmp_data_list3, tmp_data_list3_1;

    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass2> mData2 = null;
    private ArrayList<dataclass> mData3 = null;
    private boolean one_selected = false;
    private boolean two_selected = false;

    private String BuildingName = "";
    private String BfloorName = "";
    private String ProjitemID = "";
    private String ApplyResult = "数据保存【失败】";
    private String RBarCode = "";
    private String Note = "";
    private int ScanCount = 0;
    /**
     * Captions for the header row, in the same order as the cells list_1_1 to list_1_8 and as the
     * Str1 to Str8 values built in GetOrderDetailData.
     */
    private String[] tableheadername = {"类别", "订单", "超时订单", "昨超时","昨派工","昨出","日产能","缺口(%)"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_projsettdetail);
        mContext = this;
        SharedPreferences pref = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String userAttrib = (pref.getString("DepartAttrib", "")).toString();
        List_view2 = (ListView) findViewById(R.id.order_table);

        // The header uses the same layout as each data row, so captions line up with cells. A null
        // parent means the XML root layout params are not applied.
        View headView = LayoutInflater.from(this).
                inflate(R.layout.show_stockinvdetail_header, null, false);
        TableClass list_1_1 = headView.findViewById(R.id.list_1_1);
        list_1_1.setText(tableheadername[0]);
        TableClass list_1_2 = headView.findViewById(R.id.list_1_2);
        list_1_2.setText(tableheadername[1]);
        TableClass list_1_3 = headView.findViewById(R.id.list_1_3);
        list_1_3.setText(tableheadername[2]);
        TableClass list_1_4 = headView.findViewById(R.id.list_1_4);
        list_1_4.setText(tableheadername[3]);
        TableClass list_1_5 = headView.findViewById(R.id.list_1_5);
        list_1_5.setText(tableheadername[4]);
        TableClass list_1_6 = headView.findViewById(R.id.list_1_6);
        list_1_6.setText(tableheadername[5]);
        TableClass list_1_7 = headView.findViewById(R.id.list_1_7);
        list_1_7.setText(tableheadername[6]);
        TableClass list_1_8 = headView.findViewById(R.id.list_1_8);
        list_1_8.setText(tableheadername[7]);
        // The ninth cell is hidden here and again in bindView, so header and rows both show eight
        // columns.
        TableClass list_1_9 = headView.findViewById(R.id.list_1_9);
        list_1_9.setVisibility(View.GONE);
        // Added in onCreate, before show_orders sets an adapter. The header is not part of mData2,
        // so it gets no stripe colour and occupies list position 0.
        List_view2.addHeaderView(headView);
        // The two loads run in parallel and may finish in either order. Each posts its own message
        // code, so neither waits for the other.
        if (userAttrib.equals("公司")) {
            new Thread(new Runnable() {
                public void run() {
                    GetOrderHeaderData();
                }
            }).start();
            new Thread(new Runnable() {
                public void run() {
                    GetOrderDetailData();
                }
            }).start();
        }
        Button idea= (Button) findViewById(R.id.idea);
        idea.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            }
        });
    }

    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    private void set_button(boolean enabled){
        Button save= (Button) findViewById(R.id.save);
        save.setEnabled(enabled);
    }

    private void showNormalDialog2(String msg){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定",
                null);
        normalDialog.show();
    }

    /**
     * Builds the one header record locally with no web call: title 生产日报 and every other field
     * empty. It then posts message 1. ProjitemID is assigned here on the worker thread.
     */
    public void GetOrderHeaderData() {
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        mData = new ArrayList<dataclass2>();
        String Str1="123",Str2 = "生产日报",Str3 = "",Str4 = "",Str5 = "",Str6 = "",Str7 = "";
        mData.add(new dataclass2(1, Str1,  Str2,  Str3,  Str4, Str5,  Str6,  Str7));
        handler.sendEmptyMessage(1);
    }

    /**
     * Calls GetCapacityReport with the stored user name and four empty arguments, turning each
     * returned table into one mData2 row.
     */
    public void GetOrderDetailData() {
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        SharedPreferences pref = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String username = (pref.getString("Username", "")).toString();

        String Str1, Str2, Str3,  Str4, Str5, Str6, Str7, Str8, Str9;
        SoapObject table;
        mData2 = new ArrayList<dataclass2>();
        WebClass myWebclass = new WebClass();
        SoapObject dataset = myWebclass.WebClass(GetOrdersDetailmethod, username,"","","","");
        // A null dataset skips the loop but still posts message 2, so the table is bound to an
        // empty list and shows only its header.
        if (dataset!=null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                table = (SoapObject) dataset.getProperty(i);
                // 缺少的字段显示为空
                if (!table.hasProperty("title")){
                    Str1 = "";
                } else {
                    Str1 = table.getPropertyAsString("title");    //类别
                }
                if (!table.hasProperty("orders")){
                    Str2 = "";
                } else {
                    // Two-decimal columns are parsed, then formatted with %.2f in the default
                    // locale, so 3.456 becomes 3.46. A non-numeric value makes parseDouble throw
                    // NumberFormatException on this thread.
                    Str2 = String.format("%.2f", Double.parseDouble(table.getPropertyAsString("orders")));    //订单
                }
                if (!table.hasProperty("dorders")){
                    Str3 = "";
                } else {
                    Str3 = String.format("%.2f", Double.parseDouble(table.getPropertyAsString("dorders")));    //超时订单
                }
                if (!table.hasProperty("ydorders")){
                    Str4 = "";
                } else {
                    Str4 = String.format("%.2f", Double.parseDouble(table.getPropertyAsString("ydorders")));    //昨超时
                }
                if (!table.hasProperty("ytask")){
                    Str5 = "";
                } else {
                    // The two count columns use %.0f and show whole numbers, so 7.6 becomes 8.
                    Str5 = String.format("%.0f", Double.parseDouble(table.getPropertyAsString("ytask")));    //昨派工
                }
                if (!table.hasProperty("youts")){
                    Str6 = "";
                } else {
                    Str6 = String.format("%.0f", Double.parseDouble(table.getPropertyAsString("youts")));    //昨出
                }
                if (!table.hasProperty("capacity")){
                    Str7 = "";
                } else {
                    Str7 = String.format("%.2f", Double.parseDouble(table.getPropertyAsString("capacity")));    //日产能
                }
                if (!table.hasProperty("dcapacity")){
                    Str8 = "";
                } else {
                    Str8 = String.format("%.2f", Double.parseDouble(table.getPropertyAsString("dcapacity")));    //缺口
                }
                // Str9 is always empty. Row ids start at 1, so the first data row counts as odd in
                // the striping done in show_orders.
                Str9="";
                mData2.add(new dataclass2(i+1, Str1, Str2, Str3, Str4, Str5, Str6, Str7, Str8, Str9));
            }
        }
        handler.sendEmptyMessage(2);
    }

    /**
     * Code 1 fills the title views and code 2 binds the table. Because the two write to different
     * views, their arrival order does not matter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ShowCapacity.this.show_orders_header();
            }
            if (msg.what == 2) {
                ShowCapacity.this.show_orders();
            }

        }
    };
    /**
     * Copies the mData record into the title views and hides the date, status, check and idea
     * controls. The green colour applies only to a status of √, which the record built here does
     * not carry.
     */
    public void show_orders_header() {
        TextView ProjName = (TextView) findViewById(R.id.ProjName);
        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
        TextView title4_1 = (TextView) findViewById(R.id.title4_1);
        TextView status = (TextView) findViewById(R.id.status);
        TextView title1 = (TextView) findViewById(R.id.title1);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("");

        title1.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
        title4_1.setVisibility(View.GONE);

        deliverydate.setVisibility(View.GONE);

        // mData holds the single record from GetOrderHeaderData, so this body runs once.
        for (dataclass2 tmp : mData) {
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            deliverydate.setVisibility(View.GONE);
            title4_1.setText(tmp.getaStr5());
            status.setText(tmp.getaStr4());
            if (tmp.getaStr4().equals("√")) {
                status.setTextColor(Color.GREEN);
            }
            Button check = findViewById(R.id.check);
            check.setEnabled(false);
            check.setVisibility(View.GONE);
            Button idea = findViewById(R.id.idea);
            idea.setEnabled(false);
            idea.setVisibility(View.GONE);

        }
    }

    /**
     * Rows reuse the header layout so cells align with the captions. list_1_0 receives aStr30 but
     * is hidden in every row.
     */
    public void show_orders() {
        List_view2 = (ListView) findViewById(R.id.order_table);

        mAdapter = new MyAdapter<dataclass2>(mData2, R.layout.show_stockinvdetail_header) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setVisibility(R.id.list_1_9, View.GONE);
                holder.setText(R.id.list_1_0, obj.getaStr30());
                holder.setVisibility(R.id.list_1_0, View.GONE);
                holder.setText(R.id.list_1_1, obj.getaStr1());
                holder.setText(R.id.list_1_2, obj.getaStr2());
                holder.setText(R.id.list_1_3, obj.getaStr3());
                holder.setText(R.id.list_1_4, obj.getaStr4());
                holder.setText(R.id.list_1_5, obj.getaStr5());
                holder.setText(R.id.list_1_6, obj.getaStr6());
                holder.setText(R.id.list_1_7, obj.getaStr7());
                holder.setText(R.id.list_1_8, obj.getaStr8());
                // Row stripes alternate by id. For example, id 1 gets the light blue #FFE9FBFD, id
                // 2 gets white, and id 3 gets blue again.
                if (obj.getaID() % 2 == 1) {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                } else {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                }
            }
        };

        List_view2.setAdapter(mAdapter);

        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    private void showInputDialog(int pos){
        return;
    }

    /**
     * Shows a prompt with one text field hinted 宽. Both buttons have null listeners, so either one
     * just closes the dialog.
     */
    private void showInputsingleDialog( ) {
        AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        EditText editText = new EditText(this);
        editText.setHint("宽");
        AlertDialog.Builder builder =
                inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定",null);
        inputdiag.setNegativeButton("取消",null);
        inputdiag.show();

    }
    /**
     * Removes duplicates and keeps first occurrences in input order, so [a, b, a, c] gives [a, b,
     * c]. Each contains call scans the result so far, so the work grows with the square of the
     * list size.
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
     * Removes duplicates through a HashSet, so the output follows hash iteration order, not input
     * order. For example, [b, a, b] yields a and b in an unspecified order.
     */
    public static List<String> ifRepeat3(List<String> arr) {
        List<String> list = new ArrayList<String>();
        Set set = new HashSet();
        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;
    }
    /**
     * Shows one toast per TextView found in the window, giving its numeric id and text.
     */
    private void read_view(){
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            Toast.makeText(mContext,"你点击~"+String.valueOf( textView.getId())+" "+textView.getText()+"~项",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The context must be an Activity, or the cast throws ClassCastException. The walk starts at
     * the window's decor view.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context){
        //从activity获得父View
        View view = ((Activity)context).getWindow().getDecorView();

        return getAllChildViews(view) ;
    }
    /**
     * Depth-first walk in which each TextView child is added before its own descendants. The
     * starting view itself is never added. Buttons and EditTexts are included because they extend
     * TextView.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<TextView>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if (viewchild instanceof TextView){
                    allchildren.add((TextView) viewchild);
                }
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }



    /**
     * Back is consumed and starts MainMenu instead of finishing this activity. Other keys fall
     * through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == keyEvent.KEYCODE_BACK){
            Intent intent;
            intent = new Intent(ShowCapacity.this, MainMenu.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

}
