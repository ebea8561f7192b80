/*
 * Lists process-step records for the logged-in user and opens a detail screen for a tapped row.
 * onCreate starts a worker thread running addGetOrdersData, but only when the stored
 * "DepartAttrib" equals "公司". That method calls the SOAP method GetProcStepNewRK with the stored
 * "UserID" and fills mData with a caption row at ID 0 followed by one row per result item. It then
 * posts message 1, and handler runs show_orders on the main thread to bind mData to the ListView.
 * Tapping any row after the caption starts UpdateProcstockin_1 with that row's bill number.
 */
package com.example.lj032.myapplication;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ShowProcessFinish extends BaseActivity{

    private ListView List_view;
    private Context mContext;
    /**
     * SOAP operation that addGetOrdersData calls with the stored user id as its only argument.
     */
    private static final String GetOrdersStepmethod = "GetProcStepNewRK";
    private BaseAdapter mAdapter = null;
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
    private String RBarCode="";
    private String SBillsID="";

    private int ScanCount=0;
    /**
     * Only indexes 0 to 6 reach the screen, both in the caption row built by addGetOrdersData and
     * in show_tableheader.
     */
    private String[] tableheadername={"序号","下单单号","状态","下单主题","工序","数量", "完工数", "下单日期", "希望交货日期"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_orderstep);
        mContext = this;
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String userAttrib = settings.getString("DepartAttrib", "").toString();
        // For any other department attribute no thread starts, and the list is never given an
        // adapter.
        if (userAttrib.equals("公司")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addGetOrdersData();//传递数据加载数据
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
    /**
     * Runs on the worker thread. The stored "Username" is copied into every data row as its tenth
     * field. The caption row is added only when the call returns a result, so a null result leaves
     * mData empty. Message 1 is posted in both cases.
     */
    public void addGetOrdersData () {
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String Str9 = settings.getString("Username", "").toString();
        String userid = settings.getString("UserID", "").toString();
        WebClass<Object> webClass = new WebClass();
        SoapObject result = webClass.WebClass(GetOrdersStepmethod, userid);
        mData = new ArrayList<>();
        if (result != null) {
            // 第一行为表头
            mData.add(new dataclass2(0, tableheadername[0], tableheadername[1], tableheadername[2], tableheadername[3],
                    tableheadername[4], tableheadername[5], tableheadername[6]));
            for (int i = 0; i < result.getPropertyCount(); i++) {
                SoapObject ObjectItem = (SoapObject) result.getProperty(i);
                String Str1 = ObjectItem.getPropertyAsString("BillsID");
                String Str2;
                // An empty Status element arrives as the literal text anyType{}. It is replaced
                // with an empty string, so the overdue check in show_orders sees no text.
                if (ObjectItem.getPropertyAsString("Status").equals("anyType{}")) {
                    Str2 = "";
                } else {
                    Str2 = ObjectItem.getPropertyAsString("Status");
                }
                String Str3 = ObjectItem.getPropertyAsString("Title");
                String Str4 = ObjectItem.getPropertyAsString("WorkName");
                String Str5 = ObjectItem.getPropertyAsString("QtyTotal");
                String Str6 = ObjectItem.getPropertyAsString("CompleteQty");
                String Str7 = ObjectItem.getPropertyAsString("RDate");
                String Str8 = ObjectItem.getPropertyAsString("DeliveryDate");
                // Data rows are numbered from 1, so they never clash with the caption row's ID 0
                // that bindView tests for.
                mData.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7, Str8, Str9));
            }
        }
        handler.sendEmptyMessage(1);
    }
    /**
     * Inflates the shared table row layout, fills its first seven cells with blue captions and
     * appends it to the MyTable container.
     */
    private void show_tableheader() {
        RelativeLayout relativeLayout;
        TableClass title;
        LinearLayout mainLinerLayout = (LinearLayout) findViewById(R.id.MyTable);
        relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.table, null);
        title = (TableClass) relativeLayout.findViewById(R.id.list_1_1);
        title.setText(tableheadername[0]);
        title.setTextColor(Color.BLUE);
        title = (TableClass) relativeLayout.findViewById(R.id.list_1_2);
        title.setText(tableheadername[1]);
        title.setTextColor(Color.BLUE);
        title = (TableClass) relativeLayout.findViewById(R.id.list_1_3);
        title.setText(tableheadername[2]);
        title.setTextColor(Color.BLUE);
        title = (TableClass) relativeLayout.findViewById(R.id.list_1_4);
        title.setText(tableheadername[3]);
        title.setTextColor(Color.BLUE);
        title = (TableClass) relativeLayout.findViewById(R.id.list_1_5);
        title.setText(tableheadername[4]);
        title.setTextColor(Color.BLUE);
        title = (TableClass) relativeLayout.findViewById(R.id.list_1_6);
        title.setText(tableheadername[5]);
        title.setTextColor(Color.BLUE);
        title = (TableClass) relativeLayout.findViewById(R.id.list_1_7);
        title.setText(tableheadername[6]);
        title.setTextColor(Color.BLUE);
        mainLinerLayout.addView(relativeLayout);
    }
    /**
     * Message codes 1 and 5 both render the list; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    show_orders();
                    break;
                case 5:
                    show_orders();
                    break;

            }
        }
    };

    /**
     * Binds mData, caption row included, to barcode_table through a new MyAdapter using the table
     * row layout.
     */
    public void show_orders() {
        List_view = (ListView) findViewById(R.id.barcode_table);
        {

            mAdapter = new MyAdapter<dataclass2>(mData, R.layout.table) {
                /**
                 * 复写bindView方法
                 */

                @Override
                public void bindView(ViewHolder holder, dataclass2 obj) {
                    // Row ID 0 is the caption row: its Str1–Str7 hold tableheadername[0..6] and
                    // map straight into the seven cells. Data rows put their ID in the first cell
                    // as a sequence number and shift Str1–Str6 one cell right, so RDate and
                    // DeliveryDate (Str7, Str8) are not shown. For example, the first data row
                    // shows "1" and then its BillsID.
                    if (obj.getaID() == 0) {
                        holder.setText(R.id.list_1_1, obj.getaStr1());
                        holder.setText(R.id.list_1_2, obj.getaStr2());
                        holder.setText(R.id.list_1_3, obj.getaStr3());
                        holder.setText(R.id.list_1_4, obj.getaStr4());
                        holder.setText(R.id.list_1_5, obj.getaStr5());
                        holder.setText(R.id.list_1_6, obj.getaStr6());
                        holder.setText(R.id.list_1_7, obj.getaStr7());
                    } else {
                        holder.setText(R.id.list_1_1, String.valueOf(obj.getaID()));
                        holder.setText(R.id.list_1_2, obj.getaStr1());

                        holder.setText(R.id.list_1_3, obj.getaStr2());
                        holder.setText(R.id.list_1_4, obj.getaStr3());
                        holder.setText(R.id.list_1_5, obj.getaStr4());
                        holder.setText(R.id.list_1_6, obj.getaStr5());
                        holder.setText(R.id.list_1_7, obj.getaStr6());
                    }
                    // A status containing "超期" paints the row red. Every other row is set to white
                    // explicitly, so a reused row view never keeps the red background. The caption
                    // row's Str2 is a caption, so it stays white.
                    if (obj.getaStr2().contains("超期")) {
                        holder.getItemView().setBackgroundColor(Color.RED);
                    }
                    else
                    {
                        holder.getItemView().setBackgroundColor(Color.WHITE);
                    }
                }
            };
            List_view.setAdapter(mAdapter);
            List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {



                    Intent intent = new Intent();
                    // Position 0 is the caption row, which sits inside mData rather than as a
                    // ListView header, so only positions 1 and up open the detail screen. The bill
                    // number is read from the tapped row's list_1_2 cell, where bindView put Str1.
                    if (position >= 1) {
                        TextView cID = (TextView) view.findViewById(R.id.list_1_2);
                        intent.putExtra("BillsID", cID.getText());
                        intent.putExtra("Title", "示例公司-订单进度");
                        intent.setClass(ShowProcessFinish.this, UpdateProcstockin_1.class);
                        startActivity(intent);
                    } else {
                        return;
                    }
                }

            });
            return;
        }
    }
    /**
     * Counts rows whose Str7 equals "√", returning 0 when mData is null. When btn is true and the
     * count is positive, it enables btnapply. For example, three matching rows with btn true
     * return 3 and enable the button. The button is never disabled here.
     */
    private int cal_scancount(boolean btn)
    {

        int count = 0;
        if(mData==null)
        {
            return (count);
        }
        for (dataclass2 tmp: mData) {
            if (tmp.getaStr7().equals("√")) {
                count = count + 1;
            }
        }
        if (count>0 && btn==true) {
            Button apply = (Button) findViewById(R.id.btnapply);
            apply.setEnabled(true);
        }
        return count;

    }
    /**
     * Walks every TextView in this activity's window and shows a Toast with its id and text.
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
        // Throws ClassCastException unless the context is an Activity. The walk starts at the
        // decor view, so it covers the whole window.
        return getAllChildViews(view);      //返回系列view的所有TextView
    }

    /**
     * Recurses into each child after checking it, so nested TextViews at any depth are returned in
     * pre-order. The starting view itself is never included.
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
     * Back is consumed after starting MainMenu; other keys fall through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {//捕捉手机键盘
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(ShowProcessFinish.this, MainMenu.class);
                startActivity(intent);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
