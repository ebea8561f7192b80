/*
 * Shows one stock-out bill. Two worker threads fetch its header and its detail lines from SOAP web
 * methods, keyed by the "BillsID" intent extra. Each thread then posts a message to a main-thread
 * Handler, which fills the header text views or binds the detail list. The fetches run only when
 * the saved department attribute is "公司"; otherwise both stay empty. mData and mData2 are filled
 * before their message is sent, so the UI methods read finished lists, but the two messages can
 * arrive in either order.
 */
package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

public class ShowStockoutDetail extends BaseActivity {
    private Context mContext;
    private ListView List_view;
    private ListView List_view2;
    private BaseAdapter mAdapter = null;
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass2> mData2 = null;
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private ArrayAdapter<String> arr_adapter3;
    private List<String> data_list;
    private List<String> data_list2;
    private List<String> tmp_data_list2;
    private List<String> data_list3;
    private List<String> tmp_data_list3;
    private List<String> tmp_data_list3_1;
    private Spinner spinner;
    private Spinner spinner2;
    private Spinner spinner3;
    private boolean one_selected = false;
    private boolean two_selected = false;
    private String BuildingName = "";
    private String BfloorName = "";
    private String ProjitemID = "";
    private String ApplyResult = "数据保存【失败】";
    private String RBarCode = "";
    private String Note = "";
    /**
     * Nine column titles, of which show_tableheader uses only the first seven.
     */
    private String[] tableheadername = {"编号", "货品名称", "单位", "入库", "出库", "库存", "单价", "库存金额","分类名称"};
    private int ScanCount = 0;
    /**
     * Web method names passed as the first argument to WebClass; the header call adds BillsID and
     * fixed extra arguments, the detail call passes only BillsID.
     */
    private static final String GetOrdersHeadermethod = "GetStockout"; //出库单头
    private static final String GetOrdersDetailmethod = "GetStockoutdetail"; //出库单明细

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_projsettdetail);

        mContext = this;

        // A missing preference gives "", which fails the check below and skips both fetches.
        String userAttrib = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("DepartAttrib", "").toString();

        List_view2 = (ListView) ShowStockoutDetail.this.findViewById(R.id.order_table);

        // The layout used for every detail row is also added once as the list header; show_orders
        // hides the header cells in each row, and positions reported to item clicks count this
        // header as position 0.
        View headView = LayoutInflater.from(this).inflate(R.layout.show_stockoutdetail_header_1, null, false);
        List_view2.addHeaderView(headView);

        // The two fetches run on their own threads because Android forbids network calls on the
        // main thread; neither waits for the other.
        if(userAttrib.equals("公司")) {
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

        Button idea = findViewById(R.id.idea);

        idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void initView(){
        // Sets up the BaseActivity title bar, with this activity's label as the middle title.
        setDefule();
        this.setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    //按钮状态设置
    private void set_button(boolean enabled) {
        Button save = (Button) findViewById(R.id.save);
        save.setEnabled(enabled);
    }

    //弹出框
    private void showNormalDialog2(String msg) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", null);

        normalDialog.show();
    }

    /**
     * Runs on a worker thread. Each property of the returned dataset is one header row, stored as
     * a dataclass2 whose first argument is the 1-based row index. A null dataset leaves mData
     * empty, but message 1 is still sent.
     */
    public void GetOrderHeaderData() {
        Intent intent = getIntent();
        final String BillsID = intent.getStringExtra("BillsID");
        // Both fetch threads write this field, always with the same intent value.
        ProjitemID = intent.getStringExtra("BillsID");

        mData = new ArrayList<dataclass2>();

        WebClass mWebClass = new WebClass();
        SoapObject dataset= mWebClass.WebClass(GetOrdersHeadermethod,BillsID,"1","","","");
        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("BillsID");
                String Str2 = table.getPropertyAsString("ProjName");
                String Str3 = table.getPropertyAsString("Rdate");
                String Str4 = table.getPropertyAsString("StockoutType");
                // "anyType{}" is the text ksoap2 returns for an empty field; turning it into ""
                // means no status, which keeps the check and idea buttons visible in
                // show_orders_header.
                if(Str4.equals("anyType{}")) {
                    Str4 = "";
                }else {
                    Str4 = table.getPropertyAsString("StockoutType");
                }

                // For example, QtyTotal 10 and AreaTotal 2.5 give "数量:10 面积:2.5".
                String Str5 = "数量:" + table.getPropertyAsString("QtyTotal") + " " + "面积:" + table.getPropertyAsString("AreaTotal");
                String Str6 = table.getPropertyAsString("OperatorName");
                String Str7 = "";
                mData.add(new dataclass2(i+1,Str1,Str2,Str3,Str4,Str5,Str6,Str7));
            }
        }

        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Worker-thread counterpart for the detail lines: one dataclass2 per dataset property,
     * numbered from 1, then message 2 triggers show_orders even when the dataset was null and
     * mData2 is empty.
     */
    public void GetOrderDetailData() {
        Intent intent = getIntent();
        final String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");

        mData2 = new ArrayList<dataclass2>();

        WebClass mWebClass = new WebClass();
        SoapObject dataset= mWebClass.WebClass(GetOrdersDetailmethod,BillsID);
        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("Name");
                String Str2 = table.getPropertyAsString("DrawCode");
                String Str3 = table.getPropertyAsString("draw_W");
                String Str4 = table.getPropertyAsString("draw_H");
                String Str5 = "";

                // hasProperty is checked first because ksoap2's getPropertyAsString fails on a
                // field the row lacks; a missing field and an empty one both become "".
                if (!table.hasProperty("Flevel") || table.getPropertyAsString("Flevel").equals("anyType{}")) {
                    Str5 = "";
                }else {
                    Str5 = table.getPropertyAsString("Flevel");
                }

                String Str5_1 = "";
                if (!table.hasProperty("direc") || table.getPropertyAsString("direc").equals("anyType{}")) {
                    Str5_1 = "";
                }else {
                    Str5_1 = table.getPropertyAsString("direc");
                }

                // Quantity is rounded half-up to a whole number, so "2.5" becomes "3" and "4.0"
                // becomes "4". An empty value ("anyType{}") becomes "", like Flevel and direc.
                String Str6 = WebClass.format("%.0f", table.getPropertyAsString("Qty"));
                String Str7 = "";
                String Str8 = "";
                // Ten-argument form: index, five fields, direc, quantity and two empty strings.
                mData2.add(new dataclass2(i+1,Str1,Str2,Str3,Str4,Str5,Str5_1,Str6,Str7,Str8));
            }
        }

        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views; what 1 comes from the header fetch, 2 from the detail fetch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what){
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

    //显示表头
    private void show_tableheader() {
        // Appends one row of seven cells in opaque blue (0xff0000ff) to MyTable; each call adds
        // another row.
        LinearLayout mainLinerLayout = (LinearLayout) findViewById(R.id.MyTable);
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.table_3, null);

        TableClass title = (TableClass) relativeLayout.findViewById(R.id.list_1_1);
        title.setText(tableheadername[0]);
        title.setTextColor(0xff0000ff);

        title = (TableClass) relativeLayout.findViewById(R.id.list_1_2);
        title.setText(tableheadername[1]);
        title.setTextColor(0xff0000ff);

        title = (TableClass) relativeLayout.findViewById(R.id.list_1_3);
        title.setText(tableheadername[2]);
        title.setTextColor(0xff0000ff);

        title = (TableClass) relativeLayout.findViewById(R.id.list_1_4);
        title.setText(tableheadername[3]);
        title.setTextColor(0xff0000ff);

        title = (TableClass) relativeLayout.findViewById(R.id.list_1_5);
        title.setText(tableheadername[4]);
        title.setTextColor(0xff0000ff);

        title = (TableClass) relativeLayout.findViewById(R.id.list_1_6);
        title.setText(tableheadername[5]);
        title.setTextColor(0xff0000ff);

        title = (TableClass) relativeLayout.findViewById(R.id.list_1_7);
        title.setText(tableheadername[6]);
        title.setTextColor(0xff0000ff);

        mainLinerLayout.addView(relativeLayout);
    }

    //订单头界面静态参数赋值函数
    public void show_orders_header() {
        // When mData holds several rows, each pass overwrites the same views, so the last row's
        // values are what stay on screen.
        TextView ProjName = (TextView) findViewById(R.id.ProjName);
        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
        TextView title4_1 = (TextView) findViewById(R.id.title4_1);
        TextView status = (TextView) findViewById(R.id.status);

        for (dataclass2 tmp : mData) {
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            title4_1.setText(tmp.getaStr5());
            status.setText(tmp.getaStr4());

            // A "√" status turns opaque green; any other non-empty status keeps the default colour
            // but still hides the buttons below.
            if(tmp.getaStr4().equals("√")) {
                status.setTextColor(0xFF00ff00);
            }

            //如果状态不为空，则隐藏按钮
            if(!tmp.getaStr4().equals("")) {
                Button check = (Button) findViewById(R.id.check);
                check.setEnabled(false);
                check.setVisibility(View.GONE);

                Button idea = (Button) findViewById(R.id.idea);
                idea.setEnabled(false);
                idea.setVisibility(View.GONE);
            }
        }
    }

    //订单体显示
    public void show_orders() {
        // Each call builds a new adapter over mData2, replacing any earlier one.
        List_view2 = (ListView) findViewById(R.id.order_table);
        mAdapter = new MyAdapter<dataclass2>(mData2, R.layout.show_stockoutdetail_header_1) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                // Rows share the header layout, so the header cells list_1_0 to list_1_6 and the
                // list_2_0 value are hidden, leaving list_2_1 to list_2_7 as the visible columns.
                holder.setVisibility(R.id.list_1_0, View.GONE);
                holder.setVisibility(R.id.list_1_1, View.GONE);
                holder.setVisibility(R.id.list_1_2, View.GONE);
                holder.setVisibility(R.id.list_1_3, View.GONE);
                holder.setVisibility(R.id.list_1_4, View.GONE);
                holder.setVisibility(R.id.list_1_5, View.GONE);
                holder.setVisibility(R.id.list_1_6, View.GONE);

                holder.setText(R.id.list_2_0, obj.getaStr30());
                holder.setVisibility(R.id.list_2_0,View.GONE);

                holder.setText(R.id.list_2_1, obj.getaStr1());
                holder.setText(R.id.list_2_2, obj.getaStr2());
                holder.setText(R.id.list_2_3, obj.getaStr3());
                holder.setText(R.id.list_2_4, obj.getaStr4());
                holder.setText(R.id.list_2_5, obj.getaStr5());
                holder.setText(R.id.list_2_6, obj.getaStr6());
                holder.setText(R.id.list_2_7, obj.getaStr7());

                holder.setTag(R.id.list_2_1, "");
                holder.setTag(R.id.list_2_2, "");
                holder.setTag(R.id.list_2_3, "");
                holder.setTag(R.id.list_2_4, "");
                holder.setTag(R.id.list_2_5, "");
                holder.setTag(R.id.list_2_6, "");
                holder.setTag(R.id.list_2_7, "");

                // Rows alternate by getaID: odd values get a light tint, even ones white. Since
                // both branches set a colour, no row keeps a previous shade.
                if(obj.getaID()%2 == 1) {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                }else {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                }
            }
        };

        List_view2.setAdapter(mAdapter);
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void showInputDialog(final int pos) {
    }



    private void showInputsingleDialog() {
        // Both buttons pass null listeners, so either one only closes the dialog.
        AlertDialog.Builder inputdiag = new AlertDialog.Builder(ShowStockoutDetail.this);
        EditText editText = new EditText(ShowStockoutDetail.this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText);

        inputdiag.setPositiveButton("确定", null);
        inputdiag.setNegativeButton("取消", null);
        inputdiag.show();

    }

    //数组去除重复的值
    public static List<String> ifRepeat2(List<String> arr) {
        // Keeps the first occurrence of each value in input order, e.g. [a, b, a, c] gives [a, b,
        // c]; contains is a linear scan, so the time grows with the square of the list size.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            if (!list.contains(arr.get(i))) {
                list.add(arr.get(i));
            }
        }
        return list;
    }

    //数组去除重复的值
    public static List<String> ifRepeat3(List<String> arr) {
        // The HashSet drops duplicates but also the input order, so [a, b, a, c] yields a, b and c
        // in no fixed order.
        List<String> list = new ArrayList<>();
        //HashSet集合没有重复
        Set<String> set = new HashSet<>();
        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }
        //Set转List
        list.addAll(set);

        return list;
    }

    //读取页面的值
    private void read_view() {
        //获得所有textview
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);

        //遍历
        for (TextView textView : textViewList) {
            // Buttons and EditTexts extend TextView, so they get a Toast here too, one per view.
            Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId()) + " " + textView.getText() + "~项", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The context must be an Activity; any other context makes the cast throw ClassCastException.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        // 这里是获取activity最顶层的view ,获取到最顶层的view之后,就可以用递归重组得到所有子view。
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * Depth-first walk: a TextView child is added before its own descendants, the starting view is
     * never added itself, and a view that is not a ViewGroup gives an empty list.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<>();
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
        // Back opens MainMenu and consumes the key; nothing here calls finish(), so this activity
        // is not closed by the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainMenu.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
