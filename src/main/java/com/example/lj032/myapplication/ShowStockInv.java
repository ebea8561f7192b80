/*
 * Lists the inventory for the logged-in user. When the "DepartAttrib" preference equals "公司", a
 * worker thread calls GetStockInv with the stored "Username". It builds mData as a title row with
 * id 0 followed by one row per returned record, then posts code 1. The handler runs on the main
 * thread and binds mData to the barcode_table list with the table_3 row layout. Tapping any row
 * below the first opens ShowProcessStepDetail for that row's bill. The back key opens MainMenu
 * instead of finishing.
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

/**
 * mData is written on the worker thread before message 1 is sent, and the handler then reads it on
 * the main thread. cal_scancount also reads mData.
 */
public class ShowStockInv extends BaseActivity {

    private Context mContext;
    private BaseAdapter mAdapter = null;
    private ArrayList< dataclass2 > mData = null ;
    private ArrayList< dataclass2 > mData2 = null ;
    private ArrayList<dataclass> mData3=null;
    private ListView List_view;
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private List<String> data_list;
    private List<String> data_list2;

    private List<String> tmp_data_list2;

    private boolean one_selected=false;
    private boolean two_selected=false;

    /**
     * The only web-service method this screen calls, with the username as its one argument.
     */
    private static final String GetOrdersStepmethod="GetStockInv";

    private String BuildingName="";
    private String BfloorName="";
    private String ProjitemID="";
    private String ApplyResult="数据提交失败";
    private String RBarCode="";
    private String SBillsID="";

    private int ScanCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_orderstep);
        mContext=ShowStockInv.this;

        // A missing preference reads as "", so the fetch is skipped rather than failing on null.
        SharedPreferences sharedPreferences1 = getSharedPreferences("UserInfo",MODE_PRIVATE);
        String userAttrib=sharedPreferences1.getString("DepartAttrib","").toString();
        if(userAttrib.equals("公司")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addGetOrdersData();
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
     * Created on the main thread during field initialisation. Codes 1 and 5 both rebuild the list
     * from mData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    show_orders();
                    break;
                case 5:
                    show_orders();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on a worker thread. The title row is added only when the response is non-null, so a
     * null result gives an empty mData. Message 1 is still sent, which shows an empty list.
     */
    public void addGetOrdersData() {
        SharedPreferences sharedPreferences1 = getSharedPreferences("UserInfo",MODE_PRIVATE);
        String usercode=sharedPreferences1.getString("Username","").toString();
        SoapObject dataset =new WebClass<>(). WebClass(GetOrdersStepmethod,usercode);
        mData = new ArrayList<dataclass2>();
        if (dataset != null) {
            //表头
            mData.add(new dataclass2(0,tableheadername[0],tableheadername[1],tableheadername[2],tableheadername[3],tableheadername[4],tableheadername[5],tableheadername[6]));
            for (int i =0; i < dataset.getPropertyCount(); i++)
            {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("code");
                String Str2 = table.getPropertyAsString("name");
                String Str3 = table.getPropertyAsString("unit");
                String Str4 = table.getPropertyAsString("Inqty");
                String Str5 = table.getPropertyAsString("OutQty");
                String Str6 = table.getPropertyAsString("Inv");
                String Str7 = table.getPropertyAsString("price");
                String Str8 = table.getPropertyAsString("amount");
                String Str9 = table.getPropertyAsString("KindName");
                // Data rows get ids 1, 2, and so on, which keeps them apart from the title row's
                // id 0.
                mData.add(new dataclass2(i+1,Str1,Str2,Str3,Str4,Str5,Str6,Str7,Str8,Str9));
            }
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Nine column titles. Index i feeds column list_1_(i+1), so "编号" goes to list_1_1 and "分类名称"
     * to list_1_9.
     */
    private String[] tableheadername = {"编号", "货品名称","单位","入库","出库","库存","单价","库存金额","分类名称"};
    /**
     * Inflates one table_3 row, writes the first seven titles into its cells in blue, and appends
     * the row to the MyTable layout.
     */
    private void show_tableheader(){
        LinearLayout mainLinerLayout= (LinearLayout) findViewById(R.id.MyTable);
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.table_3, null);
        TableClass title = (TableClass) relativeLayout.findViewById(R.id.list_1_1);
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

    public void show_orders() {

        List_view=(ListView)findViewById(R.id.barcode_table);
        // Both branches set the same nine cells from Str1 through Str9, so the title row (id 0) is
        // bound exactly like a data row.
        mAdapter = new MyAdapter< dataclass2 >( mData , R.layout.table_3 ){
            @Override
            public void bindView( ViewHolder holder , dataclass2 obj ) {
                if(obj.getaID()==0){
                    holder.setText(R.id.list_1_1,obj.getaStr1());
                    holder.setText(R.id.list_1_2,obj.getaStr2());
                    holder.setText(R.id.list_1_3,obj.getaStr3());
                    holder.setText(R.id.list_1_4,obj.getaStr4());
                    holder.setText(R.id.list_1_5,obj.getaStr5());
                    holder.setText(R.id.list_1_6,obj.getaStr6());
                    holder.setText(R.id.list_1_7,obj.getaStr7());
                    holder.setText(R.id.list_1_8,obj.getaStr8());
                    holder.setText(R.id.list_1_9,obj.getaStr9());
                }else{
                    holder.setText(R.id.list_1_1,obj.getaStr1());
                    holder.setText(R.id.list_1_2,obj.getaStr2());
                    holder.setText(R.id.list_1_3,obj.getaStr3());
                    holder.setText(R.id.list_1_4,obj.getaStr4());
                    holder.setText(R.id.list_1_5,obj.getaStr5());
                    holder.setText(R.id.list_1_6,obj.getaStr6());
                    holder.setText(R.id.list_1_7,obj.getaStr7());
                    holder.setText(R.id.list_1_8,obj.getaStr8());
                    holder.setText(R.id.list_1_9,obj.getaStr9());
                }
            }
        };

        // The adapter is rebuilt on each call, so every handler message replaces the list's
        // contents with the current mData.
        List_view.setAdapter(mAdapter);
        //点击事件 List_view
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // Position 0 is the title row, so only data rows open the detail screen. The text
                // of the row's list1_1 view is passed on as "BillsID".
                if (position >= 1) {
                    TextView cid = (TextView)view.findViewById(R.id.list1_1);
                    String billsid=cid.getText().toString();
                    intent.putExtra("BillsID", billsid);
                    intent.putExtra("Title","示例公司-订单进度");
                    intent.setClass(ShowStockInv.this, ShowProcessStepDetail.class);
                    startActivity(intent);
                }
            }
        });
    }

    //获取报工扫描数量
    private int cal_scancount(boolean btn){
        int count=0;
        if(mData==null){
            return count;
        }
        for (dataclass2 tmp : mData) {
            if(tmp.getaStr7().equals("√")){
                count++;
            }
        }
        if(count>0 && btn==true){
            Button btnapply = (Button) findViewById(R.id.btnapply);
            btnapply.setEnabled(true);
        }
        return count;
    }
    private void read_view(){
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            //mapping the id and text
            Toast.makeText(mContext,"你点击~"+String.valueOf(textView.getId())+" "+textView.getText()+"~项",Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {

        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }
    /**
     * Depth-first collection of TextViews below the given view, each added before its own subtree
     * is searched. The starting view is not included.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<TextView>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if (viewchild instanceof TextView) {
                    allchildren.add((TextView)viewchild);
                }
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    //按下返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back action, so this activity remains in the back stack
        // under the MainMenu it starts.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ShowStockInv.this,MainMenu.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
