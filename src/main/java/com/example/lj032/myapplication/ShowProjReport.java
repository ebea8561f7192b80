/*
 * Shows a company-wide project summary report as a table, fetched by SOAP method "GetProjReport",
 * with a search box that filters the rows. onCreate builds the fixed column header and, only when
 * the cached DepartAttrib is "公司", starts two background threads. GetOrderHeaderData fills mData
 * with one header row, and GetOrderDetailData parses the SOAP rows into mData2. Each thread then
 * posts a message to handler, which draws the header (1) or the table (2) on the main thread. The
 * two threads are independent, so the header and the table can arrive in either order.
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

public class ShowProjReport extends BaseActivity {
    private Context mContext;
    private ListView List_view2, List_viewh;
    private Spinner spinner, spinner2, spinner3;
    private ArrayAdapter<String> arr_adapter, arr_adapter2, arr_adapter3;
    private List<String> data_list, data_list2, data_list3, tmp_data_list2, tmp_data_list3, tmp_data_list3_1;
    private static final String GetOrdersDetailmethod = "GetProjReport";
    private static final String GetOrdersHeadermethod = "GetPurApply";
    private MyAdapter mAdapter = null;
    private ArrayList<dataclass2> mData = null, mData2 = null;
    private boolean one_selected = false, two_selected = false;
    private String BuildingName = "", BfloorName = "", ProjitemID = "", ApplyResult = "数据保存【失败】",
            RBarCode = "", Note = "";
    private int ScanCount = 0;
    /**
     * Header cell list_1_N is labelled tableheadername[N-1], so this order must match the getter
     * order bound in show_orders.
     */
    private String[] tableheadername = {"项目","数量合计","下单","入库","出货","厂库存","安装","工地库存","项目经理"};

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views that the worker threads must not.
     */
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
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_projsettdetail);
        mContext = ShowProjReport.this;
        //读取缓存数据
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String userAttrib = settings.getString("DepartAttrib", "").toString();
        List_viewh = findViewById(R.id.order_table);
        //表头
        View headView = LayoutInflater.from(this).inflate(R.layout.show_stockinvdetail_header, null, false);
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
        List_viewh.addHeaderView(headView);
        //end表头
        //过滤搜索
        EditText mSearchEdit = findViewById(R.id.search);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keystrokes typed before show_orders has created mAdapter are ignored, because
                // the adapter does not exist yet.
                if (mAdapter != null)
                    mAdapter.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }

        });
        //end 过滤搜索

        //获取网络数据
        if (userAttrib.equals("公司")) {
            // These two threads share no lock; each writes its own list and then signals handler
            // with its own message code.
            Thread mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    GetOrderHeaderData();
                }
            });
            mThread.start();
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    GetOrderDetailData();
                }
            });
            mThread.start();
        }
        //意见按钮
        Button idea = findViewById(R.id.idea);
        idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public void initView() {
        //初始化标题
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    /**
     * R.id.save must exist in the current layout, because findViewById returns null otherwise and
     * setEnabled would throw.
     */
    private void set_button(boolean enabled) {
        //设置保存按钮是否可用
        Button save = findViewById(R.id.save);
        save.setEnabled(enabled);
    }

    /**
     * The OK button has no listener, so pressing it only dismisses the dialog.
     */
    private void showNormalDialog2(String msg) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ShowProjReport.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", null);
        // 显示
        normalDialog.show();
    }

    /**
     * Builds its single header row locally instead of calling a service, then posts message 1 so
     * show_orders_header runs on the UI thread.
     */
    public void GetOrderHeaderData() {
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        mData = new ArrayList<dataclass2>();
        mData.add(new dataclass2(1, "123", "项目综合报表", "", "", "", "", ""));
        handler.sendEmptyMessage(1);
    }

    public void GetOrderDetailData() {
        Intent intent = getIntent();
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String username = settings.getString("Username", "").toString();
        mData2 = new ArrayList<dataclass2>();
        // Only the username is sent; the four empty strings fill the remaining arguments of
        // WebClass.
        SoapObject result = new WebClass<>().WebClass(GetOrdersDetailmethod, username, "", "", "", "");
        // When the call returns null the loop is skipped, but message 2 is still sent, so
        // show_orders binds an empty list and the header row appears alone.
        if (result != null) {
            String ProjName = "", QtyTotal = "", mqty = "", inqty = "", oqty = "", gzinv = "", azqty = "", gdinv = "", managerName = "";
            // Each property of result is one report row; the locals above are reassigned on every
            // pass, so no value carries over from the previous row.
            for (int i = 0; i < result.getPropertyCount(); i++) {
                SoapObject row = (SoapObject) result.getProperty(i);
                // Unlike the numeric fields below, ProjName is only checked for presence and not
                // for "anyType{}".
                if (!row.hasProperty("ProjName")) {
                    ProjName = "";
                } else {
                    ProjName = row.getPropertyAsString("ProjName");
                }
                // If a value is present but not numeric, Double.parseDouble throws on this worker
                // thread, and message 2 is never sent.
                if (!row.hasProperty("QtyTotal") || row.getPropertyAsString("QtyTotal").equals("anyType{}")) {
                    QtyTotal = "";
                } else {
                    // A missing or empty field ("anyType{}") becomes an empty cell. A present one
                    // is parsed and rounded to a whole number, for example "12.6" gives "13" and
                    // "12.5" gives "13".
                    QtyTotal = String.format("%.0f",Double.parseDouble(row.getPropertyAsString("QtyTotal")));
                }
                if (!row.hasProperty("mqty") || row.getPropertyAsString("mqty").equals("anyType{}")) {
                    mqty = "";
                } else {
                    mqty = String.format("%.0f",Double.parseDouble(row.getPropertyAsString("mqty")));
                }
                if (!row.hasProperty("inqty") || row.getPropertyAsString("inqty").equals("anyType{}")) {
                    inqty = "";
                } else {
                    inqty = String.format("%.0f",Double.parseDouble(row.getPropertyAsString("inqty")));
                }
                if (!row.hasProperty("oqty") || row.getPropertyAsString("oqty").equals("anyType{}")) {
                    oqty = "";
                } else {
                    oqty = String.format("%.0f",Double.parseDouble(row.getPropertyAsString("oqty")));
                }
                if (!row.hasProperty("gzinv") || row.getPropertyAsString("gzinv").equals("anyType{}")) {
                    gzinv = "";
                } else {
                    gzinv = String.format("%.0f",Double.parseDouble(row.getPropertyAsString("gzinv")));
                }
                if (!row.hasProperty("azqty") || row.getPropertyAsString("azqty").equals("anyType{}")) {
                    azqty = "";
                } else {
                    azqty = String.format("%.0f",Double.parseDouble(row.getPropertyAsString("azqty")));
                }
                if (!row.hasProperty("gdinv") || row.getPropertyAsString("gdinv").equals("anyType{}")) {
                    gdinv = "";
                } else {
                    gdinv = String.format("%.0f",Double.parseDouble(row.getPropertyAsString("gdinv")));
                }
                // The manager name is copied as text, with no rounding, and becomes blank when
                // missing or empty.
                if (!row.hasProperty("username") || row.getPropertyAsString("username").equals("anyType{}")) {
                    managerName = "";
                } else {
                    managerName = row.getPropertyAsString("username");
                }
                // Row IDs start at 1, and show_orders uses them to alternate the row colours.
                mData2.add(new dataclass2(i + 1, mqty, QtyTotal, ProjName, inqty, oqty, gzinv, azqty, gdinv, managerName));
            }
        }
        handler.sendEmptyMessage(2);
    }

    /**
     * Hides the title, date, status and delivery views, then fills them from each entry of mData;
     * with one entry this sets them once.
     */
    public void show_orders_header() {//主档展示
        //获取表头元素
        TextView ProjName = findViewById(R.id.ProjName);
        TextView deliverydate = findViewById(R.id.deliverydate);
        TextView title4_1 = findViewById(R.id.title4_1);
        TextView status = findViewById(R.id.status);

        TextView title1 = findViewById(R.id.title1);
        TextView title = findViewById(R.id.title);
        title.setText("");
        title1.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
        title4_1.setVisibility(View.GONE);
        deliverydate.setVisibility(View.GONE);
        for (dataclass2 tmp : mData) {
            //赋值
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            deliverydate.setVisibility(View.GONE);
            title4_1.setText(tmp.getaStr5());
            status.setText(tmp.getaStr4());
            // The status text turns green only when it is exactly "√"; otherwise it keeps the
            // layout's colour.
            if (tmp.getaStr4().equals("√")) {
                status.setTextColor(Color.GREEN);
            }
            // Done inside the loop, so the check and idea buttons stay hidden and disabled
            // whenever mData has at least one entry.
            Button check = findViewById(R.id.check);
            check.setEnabled(false);
            check.setVisibility(View.GONE);
            Button idea = findViewById(R.id.idea);
            idea.setEnabled(false);
            idea.setVisibility(View.GONE);
        }
    }

    public void show_orders() {//展示
        List_view2 = findViewById(R.id.order_table);
        // Each row reuses the header layout, so data cells line up under the header cells of the
        // same ids; list_1_0 is filled but hidden.
        mAdapter = new MyAdapter<dataclass2>(mData2,
                R.layout.show_stockinvdetail_header) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setText(R.id.list_1_0, obj.getaStr30());
                holder.setVisibility(R.id.list_1_0, View.GONE);
                holder.setText(R.id.list_1_1, obj.getaStr3());
                holder.setText(R.id.list_1_2, obj.getaStr2());
                holder.setText(R.id.list_1_3, obj.getaStr1());
                holder.setText(R.id.list_1_4, obj.getaStr4());
                holder.setText(R.id.list_1_5, obj.getaStr5());
                holder.setText(R.id.list_1_6, obj.getaStr6());
                holder.setText(R.id.list_1_7, obj.getaStr7());
                holder.setText(R.id.list_1_8, obj.getaStr8());
                holder.setText(R.id.list_1_9, obj.getaStr9());
                // Odd IDs get a light tint and even IDs stay white; because IDs start at 1, the
                // first data row is tinted.
                if (obj.getaID() % 2 == 1) {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                } else {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                }
            }
        };
        List_view2.setAdapter(mAdapter);
        // Row taps are accepted but do nothing.
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });
    }

    private void showInputDialog(final int pos) {
    }

    /**
     * Both buttons have null listeners, so either one just closes the dialog, and the typed text
     * is never read.
     */
    private void showInputsingleDialog() {
        AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        EditText editText = new EditText(this);
        editText.setHint("宽");
        AlertDialog.Builder inputDialog =
                inputdiag.setTitle("请输入").setView(editText);
        inputDialog.setPositiveButton("确定", null);
        inputDialog.setNegativeButton("取消", null);
        inputDialog.show();
    }

    /**
     * Keeps the first occurrence of each string in input order, e.g. ["a","b","a"] gives
     * ["a","b"]; contains makes this quadratic in the list size.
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
     * Removes duplicates through a HashSet, so the output order is not tied to the input order,
     * unlike ifRepeat2.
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

    private void read_view() {
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId()) + " " + textView.getText() + "~项", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The context must be an Activity, or the cast throws; the search starts at the window's decor
     * view, so it covers the whole screen.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * Depth-first walk: a TextView found at any level is added before its own subtree is searched.
     * Subclasses such as Button and EditText also match.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainMenu and consumes the event, so this activity is not finished and stays
        // under the new one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent in = new Intent(this, MainMenu.class);
            startActivity(in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
