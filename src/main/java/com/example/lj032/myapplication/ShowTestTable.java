/*
 * Loads the signed-in company user's production orders from a SOAP service and shows them as rows
 * of a list under a header. onCreate reads the department from the "UserInfo" preferences and,
 * only for "公司", starts a worker thread running addGetOrdersData. That method fills mData and
 * posts message 1 to handler, which then runs show_orders on the main thread to bind mData to the
 * ListView. mData is written off the main thread and read only after that message arrives. Helpers
 * also count rows marked "√" and collect every TextView in the window.
 */
package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ShowTestTable extends Activity {
    private BaseAdapter mAdapter = null;
    private ListView List_view;
    /**
     * Order rows built by addGetOrdersData and bound by show_orders; null until the first load.
     */
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass2> mData2 = null;
    private ArrayList<dataclass> mData3 = null;

    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private List<String> data_list;
    private List<String> data_list2;
    private List<String> tmp_data_list2;

    private boolean one_selected = false;
    private boolean two_selected = false;

    private String BuildingName = "";
    private String BfloorName = "";

    private String ProjitemID = "";
    private String ApplyResult = "数据提交失败";
    private String RBarCode = "";
    private String SBillsID = "";
    private int ScanCount = 0;
    private static final int NOTIFYID_1 = 1;
    private Context mContext;
    private Notification notify1;
    private NotificationManager mNManager;

    Bitmap LargeBitmap = null;

    private static final String GetOrdersStepmethod = "GetOrdersStep";

    /**
     * Column captions; show_tableheader reads only the first seven of these nine entries.
     */
    private String[] tableheadername = {"序号","下单单号","货期","项目名称","状态","下单数量","送货数量","下单日期", "希望交货日期"};

    /**
     * Created during field setup on the main thread, so its messages are handled there; codes 1
     * and 5 both rebuild the list and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    show_orders();// 载入生产订单
                    break;
                case 5:
                    show_orders();// 载入生产订单
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_tabletext); // 显示订单状态
        setTitle("本一科技-订单进度");
        mContext = this;

        final SharedPreferences sharedPref_UserInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Any other department, including a missing one read as "", skips loading, and the list
        // stays unbound.
        String DepartAttrib = sharedPref_UserInfo.getString("DepartAttrib", "").toString();
        // 判断是否公司员工
        if (DepartAttrib.equals("公司")) {
            // The SOAP call runs off the main thread; its result reaches the UI only through the
            // handler message.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addGetOrdersData();

                }
            }).start();
        }
    }

    // 公司员工-获取订单状态
    public void addGetOrdersData() {
        final SharedPreferences sharedPref_UserInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String username = sharedPref_UserInfo.getString("Username", "").toString();
        WebClass<String> wc = new WebClass<String>();
        // Queries GetOrdersStep for the stored username; a null result leaves mData empty, and
        // message 1 is still sent so an empty list is shown.
        SoapObject detail = wc.WebClass(GetOrdersStepmethod, username);
        mData = new ArrayList<dataclass2>();
        String Str1 = "";
        String Str2 = "";
        String Str4 = "";
        String Str5 = "";
        String Str6 = "";
        String Str7 = "";
        String Str8 = "";
        String Str9 = "";
        if (detail != null)
        {
            for (int i = 0; i < detail.getPropertyCount(); i++) {
                // Each top-level property is one order, and its fields are read by name.
                SoapObject detailed = (SoapObject) detail.getProperty(i);
                Str1 = detailed.getPropertyAsString("BillsID");//单号
                // DiffDate is a signed day count: "-3" becomes "超期3天" (3 days overdue) and "5"
                // becomes "剩余5天" (5 days left). A value Integer.valueOf cannot parse throws here,
                // and the handler message is then never sent.
                if (Integer.valueOf(detailed.getPropertyAsString("DiffDate")) < 0) {
                    Str2 = "超期" + detailed.getPropertyAsString("DiffDate").replace("-", "") + "天";
                } else {
                    Str2 = "剩余" + detailed.getPropertyAsString("DiffDate") + "天";
                }
                Str4 = detailed.getPropertyAsString("ProjName");//项目名称
                Str5 = detailed.getPropertyAsString("Status");//状态
                Str6 = detailed.getPropertyAsString("qty");//下单数量
                Str7 = detailed.getPropertyAsString("sendQty");//送货数量
                Str8 = detailed.getPropertyAsString("RDate");//下单日期
                Str9 = detailed.getPropertyAsString("DeliveryDate");//希望交货日期
                // The row number passed is i + 1, so the first order is numbered 1; the username
                // is stored with every row.
                mData.add(new dataclass2(i + 1, Str1, Str2, Str4, Str5,
                        Str6, Str7, Str8, Str9, username));
            }
        }
        // Sent even when detail is null or has no properties.
        handler.sendEmptyMessage(1);

    }

    // 显示进度表格头
    private void show_tableheader() {
        // Fills a table_1 row with the first seven captions in opaque blue (ARGB 0xff0000ff) and
        // appends it to MyTable.
        LinearLayout myTable = (LinearLayout) findViewById(R.id.MyTable);
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout headerRow = (RelativeLayout) inflater.inflate(
                R.layout.table_1, null);
        TableClass list_1_1 = (TableClass) headerRow
                .findViewById(R.id.list_1_1);
        list_1_1.setText(tableheadername[0]);
        list_1_1.setTextColor(0xff0000ff);
        TableClass list_1_2 = (TableClass) headerRow
                .findViewById(R.id.list_1_2);
        list_1_2.setText(tableheadername[1]);
        list_1_2.setTextColor(0xff0000ff);
        TableClass list_1_3 = (TableClass) headerRow
                .findViewById(R.id.list_1_3);
        list_1_3.setText(tableheadername[2]);
        list_1_3.setTextColor(0xff0000ff);
        TableClass list_1_4 = (TableClass) headerRow
                .findViewById(R.id.list_1_4);
        list_1_4.setText(tableheadername[3]);
        list_1_4.setTextColor(0xff0000ff);
        TableClass list_1_5 = (TableClass) headerRow
                .findViewById(R.id.list_1_5);
        list_1_5.setText(tableheadername[4]);
        list_1_5.setTextColor(0xff0000ff);
        TableClass list_1_6 = (TableClass) headerRow
                .findViewById(R.id.list_1_6);
        list_1_6.setText(tableheadername[5]);
        list_1_6.setTextColor(0xff0000ff);
        TableClass list_1_7 = (TableClass) headerRow
                .findViewById(R.id.list_1_7);
        list_1_7.setText(tableheadername[6]);
        list_1_7.setTextColor(0xff0000ff);
        myTable.addView(headerRow);
    }


        // 显示生产订单
    public void show_orders() {
        List_view = (ListView) findViewById(R.id.test_table);
        // A new adapter is built on each call; bindView maps a row's strings into the seven cells
        // of table_1.
        mAdapter = new MyAdapter<dataclass2>(mData, R.layout.table_1) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                // Rows whose ID is 0 show their first seven strings directly. Other rows show the
                // ID in the first cell and shift the first six strings one cell right, so the
                // seventh string is not shown. For example, an order numbered 2 shows "2", then
                // its bill number, then its due-date text.
                if (obj.getaID() == 0){
                    holder.setText(R.id.list_1_1, obj.getaStr1());
                    holder.setText(R.id.list_1_2, obj.getaStr2());
                    holder.setText(R.id.list_1_3, obj.getaStr3());
                    holder.setText(R.id.list_1_4, obj.getaStr4());
                    holder.setText(R.id.list_1_5, obj.getaStr5());
                    holder.setText(R.id.list_1_6, obj.getaStr6());
                    holder.setText(R.id.list_1_7, obj.getaStr7());
                }else{
                    holder.setText(R.id.list_1_1, String.valueOf(obj.getaID()));
                    holder.setText(R.id.list_1_2, obj.getaStr1());
                    holder.setText(R.id.list_1_3, obj.getaStr2());
                    holder.setText(R.id.list_1_4, obj.getaStr3());
                    holder.setText(R.id.list_1_5, obj.getaStr4());
                    holder.setText(R.id.list_1_6, obj.getaStr5());
                    holder.setText(R.id.list_1_7, obj.getaStr6());
                }
            }
        };
        // Added before setAdapter; because of this header, the positions passed to onItemClick are
        // one higher than the row's index in mData.
        View headView = LayoutInflater.from(this).inflate(R.layout.view_header_1, null, false);
        List_view.addHeaderView(headView);
        List_view.setAdapter(mAdapter);
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    // 计算当前正常的扫描码总数
    private int cal_scancount(boolean btn) {
        // Counts rows whose seventh string is "√". With three rows of which two are marked, it
        // returns 2; it returns 0 when mData is null.
        int count = 0;
        if (mData == null)
            return count;
        for (dataclass2 tmp : mData) {     // 遍历mData集合
            if (tmp.getaStr7().equals("√"))
                count++;
        }
        // The apply button is only enabled here, never disabled; with btn false the method just
        // counts.
        if ((count > 0) && btn)   // 按钮在开启状态
        {
            Button Abtn = (Button) findViewById(R.id.btnapply);
            Abtn.setEnabled(true);
        }
        return count;
    }

    private void read_view(){
        // Shows one short Toast per TextView found, giving its id and its text.
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for(TextView textView:textViewList) {
            Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId()) + " " + textView.getText() + "~项", Toast.LENGTH_SHORT).show();
        }
    }

    public static List<TextView> getAllChildTextViewFormActivity(Context activity) {
        // 获取activity的最外层view
        View view = ((Activity) activity).getWindow().getDecorView();

        return getAllChildViews(view);
    }



    /**
     * Walks depth-first, adding each child before its own descendants, so the list comes out in
     * pre-order. Buttons and other TextView subclasses are included, and a view that is not a
     * ViewGroup yields an empty list.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren=new ArrayList<>();

        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                // 添加子view
                View viewchild = vp.getChildAt(i);
                if(viewchild instanceof TextView ) {
                    allchildren.add((TextView) viewchild);
                }
                // 递归寻找处理子view
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }
}
