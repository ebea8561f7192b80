/*
 * Shows the detail of one bill. Two worker threads fill lists: the header record comes from the
 * launching Intent's Title extra, and the detail rows come from a SOAP call keyed by its BillsID
 * extra. Each thread then posts a message to handler, which renders the header (what 1) or binds
 * the row adapter (what 2) on the main thread. Both threads start only when the stored
 * DepartAttrib is "公司", and nothing orders the two messages relative to each other. The column
 * header row is inflated from the same layout as each data row, so the columns line up.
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

public class ShowPayInDetail extends BaseActivity {
    /**
     * SOAP operation name passed as the first argument to WebClass in GetOrderDetailData.
     */
    private static final String GetOrderDetailmethod = "GetFinReportdetail";
    private static final String GetOrdersHeadermethod = "GetPurApply";

    private Context mContext;
    private ListView List_view, List_view2;
    private Spinner spinner, spinner2, spinner3;
    private ArrayAdapter<String> arr_adapter, arr_adapter2, arr_adapter3;
    //数据
    private List<String> data_list, data_list2, tmp_data_list2, data_list3, tmp_data_list3, tmp_data_list3_1;
    private BaseAdapter mAdapter = null;
    /**
     * Holds the single header record built by GetOrderHeaderData. It is replaced on each call and
     * written on a worker thread, then read on the main thread only after message 1 is posted.
     */
    private ArrayList<dataclass2> mData = null;
    /**
     * Detail rows from GetOrderDetailData, read by show_orders after message 2. It is empty when
     * the SOAP call returns null.
     */
    private ArrayList<dataclass2> mData2 = null;
    private ArrayList<dataclass> mData3 = null;

    private boolean one_selected = false;
    private boolean two_selected = false;
    private String BuildingName = "", BfloorName = "", ProjitemID = "";

    private String ApplyResult = "数据保存【失败】";

    private String RBarCode = "";
    private String Note = "";

    private int ScanCount = 0;

    /**
     * Pairs of entries: each even index is the SOAP property read from a row, and the following
     * odd index is the column title shown. For example, "BillsID" is read into Str1 and shown
     * under "单号" in list_1_1.
     */
    private String[] tableheadername = {
            "BillsID", "单号",
            "Rdate", "日期",
            "QtyTotal", "数量合计",
            "AmountTotal", "应收金额",
            "SettAmount", "结算金额",
            "DisAmount", "折扣金额",
            "ChargeAmount", "冲销金额",
            "realUnPay", "未收金额"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_projsettdetail);
        mContext = this;
        // The default is "", so with no stored DepartAttrib the equality check below fails and no
        // data is loaded.
        SharedPreferences user_preference = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String userAttrib = user_preference.getString("DepartAttrib", "").toString();

        //设置表格标题
        List_view2 = (ListView) findViewById(R.id.order_table);
        // Header cells use the same ids as the row layout in show_orders, so titles and values
        // share widths. list_1_9 is hidden in both.
        final View headView = LayoutInflater.from(this).inflate(R.layout.show_stockinvdetail_header, null, false);
        TableClass list_1_1 = (TableClass) headView.findViewById(R.id.list_1_1);
        list_1_1.setText(tableheadername[1]);
        TableClass list_1_2 = (TableClass) headView.findViewById(R.id.list_1_2);
        list_1_2.setText(tableheadername[3]);
        TableClass list_1_3 = (TableClass) headView.findViewById(R.id.list_1_3);
        list_1_3.setText(tableheadername[5]);
        TableClass list_1_4 = (TableClass) headView.findViewById(R.id.list_1_4);
        list_1_4.setText(tableheadername[7]);
        TableClass list_1_5 = (TableClass) headView.findViewById(R.id.list_1_5);
        list_1_5.setText(tableheadername[9]);
        TableClass list_1_6 = (TableClass) headView.findViewById(R.id.list_1_6);
        list_1_6.setText(tableheadername[11]);
        TableClass list_1_7 = (TableClass) headView.findViewById(R.id.list_1_7);
        list_1_7.setText(tableheadername[13]);
        TableClass list_1_8 = (TableClass) headView.findViewById(R.id.list_1_8);
        list_1_8.setText(tableheadername[15]);
        TableClass list_1_9 = (TableClass) headView.findViewById(R.id.list_1_9);
        list_1_9.setVisibility(View.GONE);

        // The header is added here before show_orders calls setAdapter. It occupies list position
        // 0, so row positions in an item click are shifted by one.
        List_view2.addHeaderView(headView);

        // The two threads run concurrently and share ProjitemID, which both set to the same
        // BillsID extra.
        if (userAttrib.equals("公司")) {
            //开启子线程
            final Thread thread3_new = new Thread(new Runnable() {
                @Override
                public void run() {
                    //这是一个子线程
                    GetOrderHeaderData();
                }
            });
            thread3_new.start();

            //开启子线程
            final Thread thread2_new = new Thread(new Runnable() {
                @Override
                public void run() {
                    //这是一个子线程
                    GetOrderDetailData();
                }
            });
            thread2_new.start();
        }
        // show_orders_header later disables and hides this button once the header record is shown.
        Button idea = (Button) findViewById(R.id.idea);
        idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(this.getTitle().toString());
        setRightTitle();
    }

    /**
     * Enables or disables the save button found in the content layout.
     */
    private void set_button(boolean enabled) {
        Button save = (Button) findViewById(R.id.save);
        save.setEnabled(enabled);
    }


    /**
     * 普通提示dialog
     */
    private void showNormalDialog2(String msg) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", null);
        normalDialog.show();
    }

    // 1->刷新单据头部, 2->刷新明细列表
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    show_orders_header();

                    break;
                case 2:
                    show_orders();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on a worker thread. It builds one record with aID 1, Str1 "123", Str2 set to the
     * Intent's Title, and the other strings empty, then posts message 1.
     */
    public void GetOrderHeaderData() {
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        String Title = intent.getStringExtra("Title");
        ProjitemID = intent.getStringExtra("BillsID");
        String Str1;
        String Str2;
        String Str3;
        String Str4;
        String Str5;
        String Str6;
        String Str7;

        mData = new ArrayList<dataclass2>();

        Str1 = "123";
        Str2 = Title;
        Str3 = "";
        Str4 = "";
        Str5 = "";
        Str6 = "";
        Str7 = "";
        mData.add(new dataclass2(1, Str1, Str2, Str3, Str4, Str5, Str6, Str7));
        handler.sendEmptyMessage(1);
    }

    /**
     * Runs on a worker thread and blocks on the SOAP call. Message 2 is posted even when result is
     * null, which binds an empty list.
     */
    public void GetOrderDetailData() {
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        String Str1;
        String Str2;
        String Str3;
        String Str4;
        String Str5;
        String Str6;
        String Str7;
        String Str8;
        String Str9;

        ProjitemID = intent.getStringExtra("BillsID");

        mData2 = new ArrayList<dataclass2>();
        WebClass<SoapObject> webClass = new WebClass<>();
        // The final argument is the BillsID extra, which selects the bill whose rows are returned.
        SoapObject result = webClass.WebClass(GetOrderDetailmethod, "1", "2019-07-01", "2019-07-30", "", BillsID);
        if (result != null) {
            // Each top-level property is treated as one row. Using i + 1 as aID means the first
            // row gets ID 1 and therefore the tinted background in show_orders.
            for (int i = 0; i < result.getPropertyCount(); i++) {
                SoapObject row = (SoapObject) (result.getProperty(i));
                Str1 = row.getPropertyAsString(tableheadername[0]);
                Str2 = row.getPropertyAsString(tableheadername[2]);
                // An empty numeric field comes as "anyType{}" and is shown blank. "%.2f" turns
                // "12.5" into "12.50" and uses the default locale's decimal mark.
                Str3 = WebClass.format("%.2f", row.getPropertyAsString(tableheadername[4]));
                Str4 = WebClass.format("%.2f", row.getPropertyAsString(tableheadername[6]));
                Str5 = WebClass.format("%.2f", row.getPropertyAsString(tableheadername[8]));
                Str6 = WebClass.format("%.2f", row.getPropertyAsString(tableheadername[10]));
                Str7 = WebClass.format("%.2f", row.getPropertyAsString(tableheadername[12]));
                Str8 = WebClass.format("%.2f", row.getPropertyAsString(tableheadername[14]));
                // Str9 is left empty because its column, list_1_9, is hidden.
                Str9 = "";
                mData2.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7, Str8, Str9));
            }
        }
        handler.sendEmptyMessage(2);
    }

    /**
     * 刷新单据头部信息
     */
    public void show_orders_header() {
        //动态页面元素设置
        TextView ProjName = (TextView) findViewById(R.id.ProjName);
        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
        TextView title4_1 = (TextView) findViewById(R.id.title4_1);
        TextView status = (TextView) findViewById(R.id.status);
        TextView title1 = (TextView) findViewById(R.id.title1);
        TextView title = (TextView) findViewById(R.id.title);

        title.setVisibility(View.GONE);
        title1.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
        title4_1.setVisibility(View.GONE);
        deliverydate.setVisibility(View.GONE);

        //显示HEADER表单信息
        for (dataclass2 tmp : mData) {
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            deliverydate.setVisibility(View.GONE);
            title4_1.setText(tmp.getaStr5());
            status.setText(tmp.getaStr4());
            // Str4 is built as "" in GetOrderHeaderData, so this check is false for the record it
            // produces.
            if (tmp.getaStr4().equals("√")) {
                status.setTextColor(Color.GREEN);
            }
            Button check = (Button) findViewById(R.id.check);
            check.setEnabled(false);
            check.setVisibility(View.GONE);

            Button idea = (Button) findViewById(R.id.idea);
            idea.setEnabled(false);
            idea.setVisibility(View.GONE);
        }
    }

    public void show_orders() {
        // 生成动态列表，并且绑定到ListView
        //动态列表设置
        List_view2 = (ListView) findViewById(R.id.order_table);

        // bindView fills each recycled row from one dataclass2, mapping aStr1 through aStr8 to
        // list_1_1 through list_1_8 in column order.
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

                // Rows alternate by ID: aID 1, 3, 5 get the light tint, and 2, 4 get white.
                if (obj.getaID() % 2 == 1) {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                } else {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                }
            }
        };
        // A new adapter replaces any earlier one on each call. The header view added in onCreate
        // stays in place.
        List_view2.setAdapter(mAdapter);
        List_view2.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void showInputDialog(int pos) {
    }

    /**
     * Shows a one-field input dialog. Both buttons have null listeners, so either just dismisses
     * it without reading editText2.
     */
    private void showInputsingleDialog() {
        /*@setView 装入一个EditView
         */
        AlertDialog.Builder inputsingledialog = new AlertDialog.Builder(this);
        final EditText editText2 = new EditText(this);
        editText2.setHint("宽");
        inputsingledialog.setTitle("请输入").setView(editText2);
        inputsingledialog.setPositiveButton("确定", null);
        inputsingledialog.setNegativeButton("取消", null);
        inputsingledialog.show();
    }

    /**
     * listview  去重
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
     * Removes duplicates through a HashSet, so the output order follows the set's iteration order
     * rather than the input. For example, ["b","a","b"] yields two elements in hash order.
     */
    public static List<String> ifRepeat3(List<String> arr) {
        List<String> list = new ArrayList<String>();
        Set<String> set = new HashSet<String>();

        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }

        list.addAll(set);

        return list;
    }

    /**
     * Shows one toast per TextView in the window, giving its id and text.
     */
    private void read_view() {
        //该代码一次显示所有TextBox
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId()) + " " + textView.getText() + "~项", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The search starts
     * from the window's decor view.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * Depth-first walk that adds each TextView child before its own descendants. The starting view
     * itself is never added, and Button and EditText match because they extend TextView.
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
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    /**
     * 返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts MainMenu and returns true, which suppresses the default back handling. This
        // activity is therefore not finished and stays beneath MainMenu.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainMenu.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
