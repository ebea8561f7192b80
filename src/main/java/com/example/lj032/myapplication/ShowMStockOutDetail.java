/*
 * Shows the header and line items of one outbound stock bill, whose ID arrives in the "BillsID"
 * extra set by the list screen. onCreate adds a row of column titles as the ListView header. Then,
 * only when the stored department attribute matches one fixed value, it starts two independent
 * worker threads. One fetches the header through GetMStockout and posts message 1. The other
 * fetches the lines through GetMStockoutdetail and posts message 2. The handler dispatches these
 * on the main thread to show_orders_header and show_orders. The two messages can arrive in either
 * order, because each thread fills its own list (mData or mData2).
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

public class ShowMStockOutDetail extends BaseActivity {
    private Spinner spinner, spinner2,spinner3;
    private Context mContext;
    private BaseAdapter mAdapter = null;
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass2> mData2 = null;
    private ArrayList<dataclass> mData3 = null;
    private boolean one_selected = false;
    private boolean two_selected = false;
    private List<String> data_list;
    private ArrayAdapter<String> arr_adapter;
    private String BuildingName = "";
    private String BfloorName = "";
    private List<String> data_list2,data_list3,tmp_data_list2,tmp_data_list3,tmp_data_list3_1;
    private ArrayAdapter<String> arr_adapter2,arr_adapter3;
    private String ProjitemID = "";
    private String ApplyResult = "数据保存【失败】";
    private String RBarCode = "";
    private String Note = "";
    private int ScanCount = 0;
    private ListView List_view, List_view2;
    /**
     * Same service method the list screen uses, here called with extra arguments to select one
     * bill.
     */
    private static final String GetOrdersHeadermethod = "GetMStockout";
    private static final String GetOrdersDetailmethod = "GetMStockoutdetail";

    /**
     * Titles for columns list_1_1 to list_1_6, in that order.
     */
    private String[] tableheadername = {"货品名称", "规格", "单位", "单价", "数量", "金额"};   //table 表头名称
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_projsettdetail);
        mContext = this;

        SharedPreferences sp = getSharedPreferences("UserInfo", 0);
        String strDepartAttrib = sp.getString("DepartAttrib", "").toString();
        List_view2 = (ListView) findViewById(R.id.order_table);


        // The title row uses the same layout as each data row in show_orders, so titles line up
        // with the cells. Passing a null root leaves the view without a parent, as addHeaderView
        // needs.
        View view = LayoutInflater.from(this).inflate(R.layout.show_purapplydetail_header, null, false);  //从XML中加载定义的视图 ,防止headview为空；
        TableClass aTableClass1 = (TableClass)view.findViewById(R.id.list_1_1);
        aTableClass1.setText(tableheadername[0]);
        TableClass aTableClass2 = (TableClass)view.findViewById(R.id.list_1_2);
        aTableClass2.setText(tableheadername[1]);
        TableClass aTableClass3 = (TableClass)view.findViewById(R.id.list_1_3);
        aTableClass3.setText(tableheadername[2]);
        TableClass aTableClass4 = (TableClass)view.findViewById(R.id.list_1_4);
        aTableClass4.setText(tableheadername[3]);
        TableClass aTableClass5 = (TableClass)view.findViewById(R.id.list_1_5);
        aTableClass5.setText(tableheadername[4]);
        TableClass aTableClass6 = (TableClass)view.findViewById(R.id.list_1_6);
        aTableClass6.setText(tableheadername[5]);

        // Runs before show_orders calls setAdapter; older Android versions reject a header added
        // after the adapter is set.
        List_view2.addHeaderView(view);  // 添加表头：系统方法，表头和表格内容一齐滚动；

        Button idea = (Button) findViewById(R.id.idea);
        idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // If the attribute does not match, nothing is fetched and the screen shows only the column
        // titles.
        if(strDepartAttrib.equals("公司")) {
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
    }

    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();

    }

    private void set_button(boolean enabled) {

        // Enables or disables the save button by id.
        Button save = (Button) findViewById(R.id.save);
        save.setEnabled(enabled);

    }



    private void showNormalDialog2(String text) {

        // The positive button has a null listener, so tapping it only dismisses the dialog.
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(text);
        normalDialog.setPositiveButton("确定",
                null);
        // 显示
        normalDialog.show();
    }


    public void GetOrderHeaderData() {   // 获取表头内容；
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");   //为了插入的时候传递过去

        mData = new ArrayList<dataclass2>();

        //调用webservice,从后台得到数据
        WebClass<DataSetClass.ds_MStockout.DataTable1> aWebClass = new WebClass<>();   //new一个对象
        // Passes the bill ID plus fixed extra arguments; the result is parsed row by row below.
        SoapObject dataset = aWebClass.WebClass(GetOrdersHeadermethod, BillsID, "1", "","","");    // 调用接口，返回一个 soapobject数据

        if (dataset != null) {  //接口返回不为空时才提取数据
            for (int i = 0; i < dataset.getPropertyCount(); i++) {   //循环，提取返回的接口
                SoapObject obj = (SoapObject) dataset.getProperty(i);
                //  与后台接口的命名对应
                String billsid = obj.getPropertyAsString("BillsID");  //单据编号
                String  pname = obj.getPropertyAsString("ProjName");  //项目名称
                String  DeliveryDate = obj.getPropertyAsString("RDate");
                // Status is blanked for the empty-element text. show_orders_header hides the
                // action buttons when it is not blank.
                String  status = obj.getPropertyAsString("PreStockinType").equals("anyType{}") ? "": obj.getPropertyAsString("PreStockinType");  //审批状态
                String operatorname = obj.getPropertyAsString("OperatorName");
                // The quantity label is prefixed here, so the header view shows the text as is.
                String qtytotal = " 数量：" + obj.getPropertyAsString("QtyTotal");
                String createdate = "";
                // The ID starts at 1, and createdate is always empty for the header.
                dataclass2 my = new dataclass2(i+1, billsid, pname,DeliveryDate, status, qtytotal,operatorname,createdate);
                mData.add(my);


            }
        }
        handler.sendEmptyMessage(1);
    }

    public void GetOrderDetailData() {   // 获取表内容；
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");   //为了插入的时候传递过去


        mData2 = new ArrayList<dataclass2>();


        //调用webservice,从后台得到数据
        WebClass<DataSetClass.ds_MStockout.DataTable2> aWebClass = new WebClass<>();   //new一个对象
        SoapObject dataset = aWebClass.WebClass(GetOrdersDetailmethod, BillsID);    // 调用接口，返回一个 soapobject数据

        if (dataset != null) {  //接口返回不为空时才提取数据
            for (int i = 0; i < dataset.getPropertyCount(); i++) {   //循环，提取返回的接口
                SoapObject obj = (SoapObject) dataset.getProperty(i);
                //  与后台接口的命名对应
                String categoryname = obj.getPropertyAsString("Name");  //名称
                String  spec = obj.getPropertyAsString("Spec").equals("anyType{}") ? "": obj.getPropertyAsString("Spec");  //规格
                String  unit = obj.getPropertyAsString("Unit").equals("anyType{}") ? "": obj.getPropertyAsString("Unit");
                // Price, Qty and Amount must be numeric text, or parseDouble throws on the worker
                // thread. Formatting uses the device locale: "12.5" becomes "12.50", and Qty "2.5"
                // becomes "3" with %.0f half-up rounding.
                String  price = String.format("%.2f",Double.parseDouble(obj.getPropertyAsString("Price")));
                String  qty = String.format("%.0f",Double.parseDouble(obj.getPropertyAsString("Qty")));
                String  amount = String.format("%.2f",Double.parseDouble(obj.getPropertyAsString("Amount")));
                String  PeriodDate = "";
                String  Note = "";
                String  BillsStatus = "";

                // aID is i+1, so the first line has ID 1. show_orders uses that ID for row
                // shading.
                dataclass2 my = new dataclass2(i+1, categoryname, spec,unit,price,qty,amount,PeriodDate,Note,BillsStatus);
                mData2.add(my);

            }
        }
        // Posted even when dataset is null, which leaves an empty table under the column titles.
        handler.sendEmptyMessage(2);
    }

    /**
     * Bound to the main thread's looper; message 1 fills the header views and message 2 fills the
     * table.
     */
    private Handler handler = new Handler() {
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


    public void show_orders_header() {    // 表头内容
        TextView ProjName = (TextView) findViewById(R.id.ProjName);
        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
        TextView title4_1 = (TextView) findViewById(R.id.title4_1);
        TextView status = (TextView) findViewById(R.id.status);

        // Each record overwrites the same four views, so only the last record stays on screen. An
        // empty mData leaves the views as the layout defines them.
        for (dataclass2 tmp:mData){

            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            title4_1.setText(tmp.getaStr5());
            status.setText(tmp.getaStr4());
            // The check-mark status is drawn in green.
            if(tmp.getaStr4().equals("√"))
                status.setTextColor(Color.GREEN);
            // Any non-empty status hides and disables both the check and idea buttons.
            if(!tmp.getaStr4().equals("")){
                Button check = (Button) findViewById(R.id.check);
                check.setEnabled(false);
                check.setVisibility( View.GONE );
                Button idea = (Button) findViewById(R.id.idea);
                idea.setEnabled(false);
                idea.setVisibility( View.GONE );

            }
        }
    }

    public void show_orders() {    // 表内容
        // Looks up the same ListView used in onCreate, so the header added there stays in place.
        List_view2 =  (ListView) findViewById(R.id.order_table);
        mAdapter = new MyAdapter<dataclass2>(mData2, R.layout.show_purapplydetail_header ) {    // 注意从后台读取内容时，从1开始，下标从0开始
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setText(R.id.list_1_0,obj.getaStr30());
                // Column list_1_0 gets a value but is hidden.
                holder.setVisibility(R.id.list_1_0,View.GONE);

                holder.setText(R.id.list_1_1, obj.getaStr1());
                holder.setText(R.id.list_1_2, obj.getaStr2());
                holder.setText(R.id.list_1_3,obj.getaStr3());
                holder.setText(R.id.list_1_4,obj.getaStr4());
                holder.setText(R.id.list_1_5,obj.getaStr5());
                holder.setText(R.id.list_1_6,obj.getaStr6());

                // Striping by record ID: IDs 1 and 3 get the light tint and ID 2 stays white. IDs
                // start at 1, so the first row is tinted.
                if( (obj.getaID() %2) == 1)
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                else
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
            }
        };
        // 绑定Adapter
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
        // Both buttons have null listeners, so either one only closes the dialog; the typed text
        // is not read.
        final AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        final EditText inputServer2 = new EditText(this);
        inputServer2.setHint("宽");
        inputdiag.setTitle("请输入").setView(inputServer2);

        inputdiag.setPositiveButton("确定", null);
        inputdiag.setNegativeButton("取消",null);
        inputdiag.show();



    }

    /**
     * Removes duplicates but keeps first-occurrence order, e.g. [a, b, a] gives [a, b]. contains
     * is a linear scan, so cost grows with the square of the size.
     */
    public static List<String> ifRepeat2(List<String> arr) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {

            if(!list.contains(arr.get(i))){
                list.add(arr.get(i));

            }
        }
        return list;
    }

    /**
     * Removes duplicates through a HashSet, so the order of the result is not defined.
     */
    public static List<String> ifRepeat3(List<String> arr) {
        List<String> list = new ArrayList<>();
        Set set = new HashSet();
        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));

        }
        list.addAll(set);
        return list;
    }

    /**
     * 根据上下文，实现读取view的id和内容的功能。由于是从一个界面绑定值到view上，这个取出来的界面就是界面上的元素.
     **/
    private void read_view() {
        // Shows one short toast for each TextView found in the window, with its id and text.
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            //获取View的ID
            Toast.makeText(mContext, "你点击~"+String.valueOf(textView.getId()) + " " +textView.getText() + "~项", Toast.LENGTH_SHORT).show();
        }

    }
    public static List<TextView> getAllChildTextViewFormActivity(Context context){
        // The context must be an Activity, or the cast fails; the walk starts at the window's
        // decor view.
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * Depth-first walk that returns TextViews in layout order. Subclasses such as Button and
     * EditText are included too. Non-ViewGroups end the recursion with an empty list.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<TextView>();
        if(view instanceof  ViewGroup)
        {
            ViewGroup vp = (ViewGroup)view;
            for (int i = 0 ;i < vp.getChildCount();i++)
            {

                View viewchild = vp.getChildAt(i);
                if(viewchild instanceof TextView)
                {
                    allchildren.add((TextView)viewchild);
                }
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    //捕捉返回事件按钮
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true replaces the default finish on Back with starting MainMenu.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(ShowMStockOutDetail.this, MainMenu.class);
            startActivity(intent);


            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
