/*
 * Shows one bill's payment details, with the bill id taken from the launching Intent's "BillsID"
 * extra. onCreate builds a list header from the odd-indexed captions of tableheadername. Only when
 * the stored "DepartAttrib" preference equals "公司" does it start two worker threads: one builds a
 * single header record from the Intent's "Title", and the other fetches rows through the SOAP
 * method GetFinReportdetail. Each worker fills its own list (mData or mData2) and posts message 1
 * or 2 to handler, which renders on the main thread through show_orders_header or show_orders. The
 * threads are not ordered, so either rendering may come first.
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

public class ShowPayOutDetail extends BaseActivity {
    private Context mContext;
    private Spinner spinner;
    private Spinner spinner2;
    private Spinner spinner3;
    private ListView List_view;
    private ListView List_view2;
    private static final String GetOrdersHeadermethod = "GetPurApply";
    /**
     * SOAP operation name that GetOrderDetailData passes to WebClass as the first argument.
     */
    private static final String GetOrdersDetailmethod = "GetFinReportdetail";
    private BaseAdapter mAdapter = null;
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass2> mData2 = null;
    private ArrayList<dataclass> mData3 = null;
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private ArrayAdapter<String> arr_adapter3;
    private List<String> data_list;
    private List<String> data_list2;
    private List<String> data_list3;
    private List<String> tmp_data_list2;
    private List<String> tmp_data_list3;
    private List<String> tmp_data_list3_1;
    private boolean one_selected = false;
    private boolean two_selected = false;
    private String BuildingName = "";
    private String BfloorName = "";
    private String ProjitemID = "";
    private String ApplyResult = "数据保存【失败】";
    private String RBarCode="";
    private String Note = "";
    private int ScanCount = 0;
    /**
     * Even indexes are the SOAP property names that GetOrderDetailData reads, and the following
     * odd index is the caption for the same column. For example, index 6 "AmountTotal" is read
     * into Str4 and shown in cell list_1_4, and onCreate captions that cell with index 7.
     */
    private String[] tableheadername = {"BillsID", "单号", "Rdate", "日期", "QtyTotal", "数量合计", "AmountTotal", "应付金额", "SettAmount", "结算金额", "DisAmount", "折扣金额", "ChargeAmount", "冲销金额", "realUnPay","未付金额"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_projsettdetail);
        mContext = this;
        // Mode 0 is MODE_PRIVATE. A missing "DepartAttrib" defaults to an empty string, which
        // fails the check below, so nothing is loaded.
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String userAttrib = settings.getString("DepartAttrib", "").toString();
        TableClass title;
        List_view2 = (ListView) findViewById(R.id.order_table);
        // The header is inflated from the same layout that show_orders uses for data rows, so each
        // caption sits above the cell with the same id; list_1_9 is hidden here and in bindView so
        // the columns stay aligned.
        View headView = LayoutInflater.from(this).inflate(R.layout.show_stockinvdetail_header, null, false);
        title = (TableClass) headView.findViewById(R.id.list_1_1);
        title.setText(tableheadername[1]);
        title = (TableClass) headView.findViewById(R.id.list_1_2);
        title.setText(tableheadername[3]);
        title = (TableClass) headView.findViewById(R.id.list_1_3);
        title.setText(tableheadername[5]);
        title = (TableClass) headView.findViewById(R.id.list_1_4);
        title.setText(tableheadername[7]);
        title = (TableClass) headView.findViewById(R.id.list_1_5);
        title.setText(tableheadername[9]);
        title = (TableClass) headView.findViewById(R.id.list_1_6);
        title.setText(tableheadername[11]);
        title = (TableClass) headView.findViewById(R.id.list_1_7);
        title.setText(tableheadername[13]);
        title = (TableClass) headView.findViewById(R.id.list_1_8);
        title.setText(tableheadername[15]);

        TableClass title1= (TableClass) headView.findViewById(R.id.list_1_9);
        title1.setVisibility(View.GONE);
        // The header is added here, before show_orders sets the adapter, because older Android
        // releases reject headers added after an adapter. It also occupies list position 0.
        List_view2.addHeaderView(headView);
        if (userAttrib.equals("公司")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetOrderHeaderData();//传递数据加载数据
                }
            }).start();
            // The network request runs on its own thread because Android forbids network I/O on
            // the main thread; the result goes back through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetOrderDetailData();//传递数据加载数据
                }
            }).start();

        }

        // show_orders_header later disables and hides this button.
        Button idea = (Button) findViewById(R.id.idea);
        idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Puts the activity's title into the middle of the title bar using BaseActivity's helpers.
     */
    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    /**
     * Looks up the save button on every call and sets it to the given enabled state.
     */
    private void set_button(boolean enabled) {
        Button save = (Button) findViewById(R.id.save);
        save.setEnabled(enabled);
    }



    /**
     * Builds a one-button message dialog; its null listener makes the button only dismiss the
     * dialog.
     */
    private void showNormalDialog2(String msg) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ShowPayOutDetail.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", null);
        normalDialog.show();

    }
    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and may touch views. Message 1 renders the header and message 2 the table; any other
     * code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    show_orders_header();
                    break;
                case 2:
                    show_orders();
                    break;
            }
        }
    };
    /**
     * Makes no server call. It builds one record with ID 1, a fixed Str1, Str2 set from the
     * "Title" extra and the remaining fields empty, then posts message 1.
     */
    public void GetOrderHeaderData() {
        Intent intent = getIntent();
        intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        String Title = intent.getStringExtra("Title");
        mData = new ArrayList<>();
        String Str1 = "123";
        String Str2 = Title;
        String Str3 = "";
        String Str4 = "";
        String Str5 = "";
        String Str6 = "";
        String Str7 = "";
        mData.add(new dataclass2(1, Str1, Str2, Str3, Str4, Str5,Str6,Str7));
        handler.sendEmptyMessage(1);
    }

    /**
     * Sends the "BillsID" extra plus fixed arguments to GetFinReportdetail. Each child of the
     * result becomes one dataclass2 row. If the result is null, mData2 stays empty but message 2
     * is still sent, so the list shows only its header.
     */
    public void GetOrderDetailData() {
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        mData2 = new ArrayList<>();
        WebClass<Object> webClass = new WebClass();
        SoapObject result = webClass.WebClass(GetOrdersDetailmethod,"2","2019-07-01","2019-07-30","",BillsID);
        if (result != null) {
            for (int i = 0; i < result.getPropertyCount(); i++) {
                // Each property of the result is cast to SoapObject and read by the property names
                // at the even indexes of tableheadername.
                SoapObject ObjectItem = (SoapObject) result.getProperty(i);
                String Str1 = ObjectItem.getPropertyAsString(tableheadername[0]);
                String Str2 = ObjectItem.getPropertyAsString(tableheadername[2]);
                String Str3 = ObjectItem.getPropertyAsString(tableheadername[4]);
                // An empty numeric field comes as "anyType{}" and is shown blank; any other
                // value must parse as a double.
                Str3 = WebClass.format("%.2f", Str3);
                String Str4 = ObjectItem.getPropertyAsString(tableheadername[6]);
                // The same two-decimal pattern is applied to all six amount columns, Str3 through
                // Str8.
                Str4 = WebClass.format("%.2f", Str4);
                String Str5 = ObjectItem.getPropertyAsString(tableheadername[8]);
                Str5 = WebClass.format("%.2f", Str5);
                String Str6 = ObjectItem.getPropertyAsString(tableheadername[10]);
                Str6 = WebClass.format("%.2f", Str6);
                String Str7 = ObjectItem.getPropertyAsString(tableheadername[12]);
                Str7 = WebClass.format("%.2f", Str7);
                String Str8 = ObjectItem.getPropertyAsString(tableheadername[14]);
                Str8 = WebClass.format("%.2f", Str8);
                String Str9 = "";
                // The 1-based ID i+1 drives the alternating row background in show_orders.
                mData2.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7,Str8, Str9));
            }

        }
        handler.sendEmptyMessage(2);
    }
    /**
     * Hides every header field except ProjName, which shows Str2 (the Title extra). The loop
     * rewrites the same views for each record in mData, so the last record wins. The check and
     * idea buttons are disabled and hidden inside the loop.
     */
    public void show_orders_header() {

        TextView ProjName = (TextView) findViewById(R.id.ProjName);
        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
        TextView title4_1 = (TextView) findViewById(R.id.title4_1);
        TextView status = (TextView) findViewById(R.id.status);
        TextView title1 = (TextView) findViewById(R.id.title1);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("仓库：");
        title.setVisibility(View.GONE);
        title1.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
        title4_1.setVisibility(View.GONE);
        deliverydate.setVisibility(View.GONE);
        for (dataclass2 tmp : mData) {
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            deliverydate.setVisibility(View.GONE);
            title4_1.setText(tmp.getaStr5());
            status.setText(tmp.getaStr4());
            if (tmp.getaStr4().equals("√")) {
                // 0xff00ff00 is an opaque green in ARGB form.
                status.setTextColor(0xff00ff00);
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
        List_view2 = (ListView) findViewById(R.id.order_table);
        {

            // A new adapter over mData2 is built on every call, using the row layout that the list
            // header also uses.
            mAdapter = new MyAdapter<dataclass2>(mData2, R.layout.show_stockinvdetail_header) {
                /**
                 * 复写bindView方法
                 */

                @Override
                public void bindView(ViewHolder holder, dataclass2 obj) {
                    // list_1_0 is given Str30 but is hidden, and list_1_9 is hidden to match the
                    // header.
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

                    // Odd IDs (rows 1, 3, 5…) get a tinted background and even IDs get white. Both
                    // colours are set every time, so a reused row view never keeps the wrong
                    // colour.
                    if (obj.getaID() % 2 == 1) {
                        holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                    } else {
                        holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                    }

                }
            };
            // Because of the header added in onCreate, data row n is at list position n.
            List_view2.setAdapter(mAdapter);
            List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                }

            });
            return;
        }
    }

    private void showInputDialog(int pos) {

    }
    /**
     * Shows a dialog with an input field; both buttons have null listeners, so either one only
     * closes the dialog.
     */
    private void showInputsingleDialog() {

        AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        EditText editText = new EditText(this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定",null);
        inputdiag.setNegativeButton("取消",null);
        inputdiag.show();
    }
    /**
     * Removes duplicates while keeping first-occurrence order, e.g. [a, b, a, c] gives [a, b, c].
     * The list contains check makes this quadratic in the input size.
     */
    public static List<String> ifRepeat2(List<String> arr) {
        List<String> list = new ArrayList<String>();    //定义一个空的list集合
        for (int i = 0; i < arr.size(); i++) {
            if (!list.contains(arr.get(i))) {
                list.add(arr.get(i));
            }
        }
        return list;
    }
    /**
     * Removes duplicates through a HashSet, so the result follows hash iteration order rather than
     * input order; [a, b, a] yields a and b in an unspecified order.
     */
    public static List<String> ifRepeat3(List<String> arr) {
        List<String> list = new ArrayList<String>();    //定义一个空的list集合
        Set<String> set = new HashSet<String>();    //定义一个空的set集合
        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;
    }
    /**
     * Shows one Toast per TextView in the window, with its view id and text.
     */
    private void read_view()
    {
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for(TextView textView:textViewList){
            Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId())+" "+textView.getText()+"~项", Toast.LENGTH_SHORT).show();
        }
    }
//    传入activity即可

    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        //得到activity的根view
        View view = ((Activity) context).getWindow().getDecorView();
        // The cast requires an Activity context. Starting from the decor view means title-bar
        // TextViews are collected as well.
        return getAllChildViews(view);      //返回系列view的所有TextView
    }

    /**
     * Depth-first walk that returns every TextView below the given view, excluding the view
     * itself. Subclasses such as Button and EditText count as TextView. A view that is not a
     * ViewGroup yields an empty list.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<>();

        if (view instanceof ViewGroup) {        //view是ViewGroup,则循环递归查找
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if(viewchild instanceof TextView){
                    allchildren.add((TextView) viewchild);
                }
                allchildren.addAll(getAllChildViews(viewchild));//递归
            }
        }
        return allchildren;
    }

    /**
     * The back key starts MainMenu and returns true, so the default back handling does not run;
     * every other key goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {//捕捉手机键盘
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(ShowPayOutDetail.this, MainMenu.class);
                startActivity(intent);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
