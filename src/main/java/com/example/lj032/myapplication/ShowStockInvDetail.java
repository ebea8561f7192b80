/*
 * Shows a stock inventory table for a warehouse: a header band plus a filterable list of goods
 * with quantities, price and amount. onCreate builds the column title row and the search box. Only
 * for users whose stored department attribute is "公司", it then starts two background threads. One
 * fills mData with fixed header values; the other calls the GetStockInv web method with the
 * BillsID extra and fills mData2. Each thread posts a message to handler, which renders the header
 * or the list on the main thread. The two threads are not ordered, so either message may arrive
 * first, and mAdapter stays null until message 2 is handled.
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

public class ShowStockInvDetail  extends BaseActivity {

    private Context mContext;
    private ListView List_view;
    private ListView List_view2;
    private Spinner spinner;
    private Spinner spinner2;
    private Spinner spinner3;
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private ArrayAdapter<String> arr_adapter3;
    private List<String> data_list;
    private List<String> data_list2;
    private List<String> data_list3;

    private List<String> tmp_data_list2;
    private List<String> tmp_data_list3;
    private List<String> tmp_data_list3_1;

    private MyAdapter mAdapter = null;
    /**
     * mData holds the single header record built by GetOrderHeaderData; mData2 holds one record
     * per inventory row, written on a worker thread and read by show_orders only after message 2
     * arrives.
     */
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass2> mData2 = null;
    private boolean one_selected = false;
    private boolean two_selected = false;

    private String BuildingName="";
    private String BfloorName="";
    //存放从上一个页面传入的单据号
    private String ProjitemID ="";
    private String ApplyResult = "数据保存【失败】";
    //扫描的条码
    private String RBarCode = "";
    private String Note = "";
    private int   ScanCount = 0;
    private static final String GetOrdersHeadermethod = "GetPurApply";
    private static final String GetOrdersDetailmethod = "GetStockInv";

    /**
     * Column titles, applied in order to cells list_1_1 through list_1_9 of the header row; the
     * same nine cells carry Str1 to Str9 of each data row.
     */
    private String[] tableheadername = {"编号", "货品名称",  "单位", "入库", "出库", "库存",  "单价", "库存金额", "分类名称"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_projsettdetail);
        mContext = this;
        //从本地存储中读取用户的部门属性
        SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // A missing key reads as the empty string, which is not "公司", so no data is loaded and the
        // table shows only its title row.
        String userAttrib = sp.getString("DepartAttrib", "").toString();

        //绘制表格1行，表单头部
        List_view2 = (ListView) findViewById(R.id.order_table);
        // The title row uses the same layout that show_orders uses for data rows, so titles and
        // values line up in the same nine columns.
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

        // The title row is added as a ListView header before any adapter is set, which older
        // ListView versions require for header views.
        List_view2.addHeaderView(headView);

        EditText mSearchEdit = (EditText) findViewById(R.id.search);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            /** 文字变化时调用，按输入内容过滤列表 */
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Text typed before the detail rows arrive is ignored, and the filter is not
                // reapplied when the adapter is created later.
                if(mAdapter !=null) {
                    mAdapter.getFilter().filter(cs);
                }
            }
            /** 输入文字前调用 */
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
            /** 输入文字后调用 */
            @Override
            public void afterTextChanged(Editable arg0) {}
        });

        //部门属性为公司时，加载表头和明细数据
        if (userAttrib.equals("公司")) {
            // Both loads run off the main thread because the detail load makes a network call;
            // their results come back only through handler.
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



        Button idea = (Button) findViewById(R.id.idea);
        idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and its callbacks may touch views; what 1 renders the header, what 2 builds the list,
     * and any other code is ignored.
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

    // 初始化界面
    @Override
    public void initView() {

        setDefule(); //引用基类中的初始化函数
        // The middle title shows the activity's own title.
        setMiddleTitle(getTitle().toString());
        setRightTitle(); //引用基类中的初始化函数

    }

    private void set_button(boolean enabled) {
        Button save = (Button) findViewById(R.id.save);
        save.setEnabled(enabled);
    }



    /**
     * The positive button has no listener, so tapping it only dismisses the dialog.
     */
    private void showNormalDialog2(String msg) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(ShowStockInvDetail.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", null);
        // 显示
        normalDialog.show();

    }


    public void GetOrderHeaderData() {
        //读取上一个页面传入的单据号
        Intent intent = getIntent();
        // This is null when the caller passes no "BillsID" extra.
        String BillsID = intent.getStringExtra("BillsID");
        // ProjitemID is written both here and in GetOrderDetailData, from two threads, with the
        // same extra value.
        ProjitemID = intent.getStringExtra("BillsID");
        mData = new ArrayList<dataclass2>();
        //表头数据为固定值
        String Str1 = "123";
        // Only Str2 is displayed, as the warehouse name. Str4 is empty, so it never equals "√" and
        // the status never turns green.
        String Str2 = "原料仓";
        String Str3 = "";
        String Str4 = "";
        String Str5 = "";
        String Str6 = "";
        String Str7 = "";
        mData.add(new dataclass2(1, Str1, Str2, Str3, Str4, Str5, Str6, Str7));
        // Tells the main thread that mData is ready.
        handler.sendEmptyMessage(1);
    }


    public void GetOrderDetailData() {
        //读取上一个页面传入的单据号
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        // mData2 is replaced, not cleared. When the call returns null it stays empty, but message
        // 2 is still sent, giving a table with only the title row and a working, empty filter.
        mData2 = new ArrayList<dataclass2>();

        //访问webservice，并取回返回值
        WebClass ws = new WebClass();
        // The call blocks this worker thread until the service answers.
        SoapObject result = ws.WebClass(GetOrdersDetailmethod, BillsID);
        //如果返回有效
        if (result != null) {
            // Each child property of the result is one inventory row. Rows are numbered from 1 (i
            // + 1), and that number drives the row striping in show_orders.
            for (int i = 0; i < result.getPropertyCount(); i++) {
                SoapObject detail = (SoapObject) result.getProperty(i);
                String Str1 = detail.getPropertyAsString("code");
                String Str2 = detail.getPropertyAsString("name");
                // ksoap2 renders an empty element as the text "anyType{}", so it is mapped to an
                // empty cell.
                String Str3 = detail.getPropertyAsString("unit").equals("anyType{}") ? "" : detail.getPropertyAsString("unit");
                // An empty numeric field shows as an empty cell too. Quantities, stock, price and
                // amount keep two decimals: 12.5 becomes "12.50".
                String Str4 = WebClass.format("%.2f", detail.getPropertyAsString("Inqty"));
                // OutQty is formatted with no decimals, so an outgoing quantity of 3 shows as "3".
                String Str5 = WebClass.format("%.0f", detail.getPropertyAsString("OutQty"));
                String Str6 = WebClass.format("%.2f", detail.getPropertyAsString("Inv"));
                String Str7 = WebClass.format("%.2f", detail.getPropertyAsString("price"));
                String Str8 = WebClass.format("%.2f", detail.getPropertyAsString("amount"));
                String Str9 = detail.getPropertyAsString("KindName");
                mData2.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7, Str8, Str9));

            }
        }

        //最后，发送信息通知明细已经获取完毕

        handler.sendEmptyMessage(2);
    }


    /**
     * Turns the header band into a single "仓库：" label with the warehouse name in ProjName, hiding
     * the other header fields.
     */
    public void show_orders_header() {
        TextView ProjName = (TextView) findViewById(R.id.ProjName);
        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
        TextView title4_1 = (TextView) findViewById(R.id.title4_1);
        TextView status = (TextView) findViewById(R.id.status);

        TextView title1 = (TextView) findViewById(R.id.title1);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("仓库：");
        title1.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
        title4_1.setVisibility(View.GONE);
        deliverydate.setVisibility(View.GONE);
        // mData always holds one record, so the loop runs once; it also hides the check and idea
        // buttons.
        for (dataclass2 tmp : mData) {
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            deliverydate.setVisibility(View.GONE);
            title4_1.setText(tmp.getaStr5());
            status.setText(tmp.getaStr4());
            //如果审批通过，就把文字设置为绿色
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

        //绘制表格2行，表单数据列
        List_view2 = (ListView) findViewById(R.id.order_table);
        // Data rows use the same layout as the title row; cell list_1_0 is filled and then hidden,
        // so only the nine titled columns show.
        mAdapter = new MyAdapter<dataclass2>(mData2, R.layout.show_stockinvdetail_header) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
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
                holder.setText(R.id.list_1_9, obj.getaStr9());
                //奇偶行使用不同的背景色
                if (obj.getaID() % 2 == 1) {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                } else {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                }
            }
        };
        // The header view added in onCreate stays above the rows once the adapter is set.
        List_view2.setAdapter(mAdapter);
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            }
        });

    }

    private void showInputDialog(final int pos) {

    }

    private void showInputsingleDialog() {

        final EditText editText = new EditText(this);
        AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        editText.setHint("宽");
        // Both buttons have no listeners and only dismiss the dialog.
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定", null);
        inputdiag.setNegativeButton("取消", null);

        inputdiag.show();

    }

    /*****************************************************************************
     * 去除字符串数组中反复的字符串
     * @param arr  要过滤的字符串集合
     * @return  返回一个新的字符串集合
     */
    public static List<String> ifRepeat2(List<String> arr) {
        // Keeps the first occurrence of each string in its original order. Because contains scans
        // the growing result list, cost rises with the square of the size. For example, [a, b, a,
        // c] gives [a, b, c].
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < arr.size(); i++) {
            if (!list.contains(arr.get(i))) {
                list.add(arr.get(i));
            }
        }
        return list;
    }


    /*****************************************************************************
     * 去除字符串数组中反复的字符串, 使用HashSet去重
     * @param arr  要过滤的字符串集合
     * @return  返回一个新的字符串集合
     */
    public static List<String> ifRepeat3(List<String> arr) {
        // Gives the same distinct strings as ifRepeat2 but in HashSet iteration order, so [a, b,
        // a, c] yields a, b and c in no guaranteed order.
        List<String> list = new ArrayList<String>();
        Set<String> set = new HashSet<String>();
        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;
    }

    /**
     * 逐个提示Activity中所有TextView的id和文字
     */
    private void read_view() {
        List<TextView> textViewList = getAllChildTextViewFormActivity(this.mContext);
        for (TextView textView : textViewList) {
            // Buttons and EditTexts are TextView subclasses, so they get a toast too; a view
            // without an id shows -1.
            Toast.makeText(this.mContext, "你点击~" + String.valueOf(textView.getId()) + " " + textView.getText() + "~项", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取Activity中所有的TextView
     *
     * @return
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        // Starting from the window's decor view means every view in the window is searched, not
        // only the content layout.
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * 递归获取控件下所有的TextView。
     *
     * @param view
     * @return
     */
    private static List<TextView> getAllChildViews(View view) {
        // Walks depth-first, adding each TextView before its descendants. The starting view itself
        // is never added, and recursing into a TextView yields nothing because a TextView is not a
        // ViewGroup.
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

        // Back opens MainMenu instead of closing this screen. Returning true consumes the event,
        // and this activity is not finished here.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainMenu.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
