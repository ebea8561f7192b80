/*
 * Shows one project settlement bill: its header fields and a table of its detail lines, fetched
 * with two SOAP calls. Loading happens only when the stored DepartAttrib equals "公司". In that case
 * two background threads run at once. One fills mData from GetProjSett and posts message 1; the
 * other fills mData2 from GetProjSettdetail and posts message 2. The handler then runs
 * show_orders_header or show_orders on the UI thread. The two messages can arrive in either order,
 * and each display step reads only its own list. The back key opens MainMenu instead of leaving by
 * default.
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

public class ShowProjSettDetail extends BaseActivity {
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private ArrayAdapter<String> arr_adapter3;
    private List<String> data_list;
    private List<String> data_list2;
    private List<String> data_list3;
    private List<String> tmp_data_list2,tmp_data_list3,tmp_data_list3_1;
    private Spinner spinner,spinner2,spinner3;
    private Context mContext;
    private BaseAdapter mAdapter = null;
    private ArrayList<dataclass2> mData = null,mData2 = null;
    private ListView List_view,List_view2;
    private boolean one_selected = false,two_selected = false;
    private String BuildingName = "",BfloorName = "";
    private String ProjitemID = "";
    private String ApplyResult = "数据保存【失败】";
    private String RBarCode = "";
    private String Note = "";
    private int ScanCount = 0;
    private static final String GetOrdersHeadermethod = "GetProjSett";
    private static final String GetOrdersDetailmethod = "GetProjSettdetail";
    /**
     * Nine labels, but show_tableheader only uses indices 0 to 6.
     */
    private String[] tableheadername = { "编号","货品名称","单位","入库","出库","库存","单价","库存金额","分类名称"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_projsettdetail);
        mContext = this;
        // Mode 0 is MODE_PRIVATE. A missing DepartAttrib yields "", which fails the check below,
        // so nothing is fetched and the screen stays empty.
        SharedPreferences user =getSharedPreferences("UserInfo", 0);
        final String userAttrib = user.getString("DepartAttrib", "").toString();
         List_view2 = (ListView) findViewById(R.id.order_table);
        // The header row is inflated from the same layout that show_orders uses for every data
        // row. It is added here, before show_orders sets the adapter, and it takes list position
        // 0.
        View headView= LayoutInflater.from(this).inflate(R.layout.show_projsett_header_1, null, false);
        List_view2.addHeaderView(headView);
        if(userAttrib.equals("公司"))
        {
            // The network calls run off the UI thread. Each worker only fills its own list and
            // then messages the handler, which does the view work.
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
        Button idea=(Button) findViewById(R.id.idea);
        idea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    show_orders_header();//显示本页面详细

                    break;
                case 2:
                    show_orders();//显示本页面
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }
    /**
     * Turns the save button on or off.
     */
    private void set_button(boolean enabled)
    {
        Button save=(Button) findViewById(R.id.save);
        save.setEnabled(enabled);
    }

    //弹出框，保存，或者确认
    private void showNormalDialog2(String msg) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", null);

        // 显示
        normalDialog.show();
    }

    //获取订单信息
    public void GetOrderHeaderData() {
        Intent intent = this.getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        // Both worker threads write the same intent value here.
        ProjitemID = intent.getStringExtra("BillsID");
        mData  = new ArrayList<dataclass2>();
        SoapObject dataset = new WebClass<>().WebClass(GetOrdersHeadermethod,BillsID,"1","","","");
        // If the call returns null, mData stays empty but message 1 is still sent, so the header
        // views keep their layout text.
        if (dataset != null) {
            for(int i = 0; i < dataset.getPropertyCount();i++) {
                SoapObject table=(SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("BillsID");
                String Str2 = table.getPropertyAsString("ProjName");
                String Str3 = table.getPropertyAsString("Rdate");
                String Str4=  table.getPropertyAsString("StockoutType");
                // ksoap2 renders an empty element as the text anyType{}. Blanking it lets
                // show_orders_header treat the status as unset.
                if(Str4.equals("anyType{}"))
                    Str4 ="";
                // For example, AreaTotal "12.5" and AmountTotal "300" give "面积:12.5 金额：300"; %s
                // copies the text unchanged.
                String Str5 = "面积:" + String.format("%s", table.getPropertyAsString("AreaTotal")) + " 金额：" + String.format("%s", table.getPropertyAsString("AmountTotal"));
                String Str6 = table.getPropertyAsString("OperatorName");
                String Str7 = "";

                // Row IDs here start at 1.
                mData.add(new dataclass2(i +1,  Str1, Str2, Str3, Str4, Str5, Str6,Str7 ));
            }
        }
        handler.sendEmptyMessage(1);

    }

    public void GetOrderDetailData() {
        Intent intent = this.getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        mData2  = new ArrayList<dataclass2>();
        SoapObject dataset = new WebClass<>().WebClass(GetOrdersDetailmethod,BillsID);

        if (dataset != null) {
            for(int i = 0; i < dataset.getPropertyCount();i++) {
                SoapObject table=(SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("GoodsName");
                String Str2 = table.getPropertyAsString("DrawCode");
                String Str3 = table.getPropertyAsString("draw_W");
                String Str4= table.getPropertyAsString("draw_H");
                String Str5 = "";
                // Flevel may be missing or empty; in either case Str5 stays "".
                if(table.hasProperty("Flevel"))
                {
                    if(!table.getPropertyAsString("Flevel").equals("anyType{}"))
                    {
                        Str5 = table.getPropertyAsString("Flevel");
                    }

                }
                // An empty Qty, Price or Amount ("anyType{}") is shown blank, like Flevel. Qty
                // "3.0" gives "3"; Price "12.5" gives "12.50".
                String Str6 = WebClass.format("%.0f", table.getPropertyAsString("Qty"));
                String Str7 = WebClass.format("%.2f", table.getPropertyAsString("Price"));
                String Str8 = WebClass.format("%.2f", table.getPropertyAsString("Amount"));
                String Str9 = table.getPropertyAsString("Name");

                // The first row gets ID 1, so show_orders tints it and then alternates.
                mData2.add(new dataclass2(i +1,  Str1, Str2, Str3, Str4, Str5, Str6,Str7,Str8,Str9));
            }
        }
        handler.sendEmptyMessage(2);

    }
    /**
     * Builds one header row from table_3 with the first seven labels in blue and appends it to
     * MyTable. Each call appends another row.
     */
    private void show_tableheader(){

            LinearLayout mainLinerLayout = (LinearLayout)this.findViewById(R.id.MyTable);
            RelativeLayout relativeLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.table_3,null);
            TableClass headerCell = (TableClass) relativeLayout.findViewById(R.id.list_1_1);
            headerCell.setText(tableheadername[0]);
            headerCell.setTextColor(Color.BLUE);
            headerCell = (TableClass) relativeLayout.findViewById(R.id.list_1_2);
            headerCell.setText(tableheadername[1]);
            headerCell.setTextColor(Color.BLUE);
            headerCell = (TableClass) relativeLayout.findViewById(R.id.list_1_3);
            headerCell.setText(tableheadername[2]);
            headerCell.setTextColor(Color.BLUE);
            headerCell = (TableClass) relativeLayout.findViewById(R.id.list_1_4);
            headerCell.setText(tableheadername[3]);
            headerCell.setTextColor(Color.BLUE);
            headerCell = (TableClass) relativeLayout.findViewById(R.id.list_1_5);
            headerCell.setText(tableheadername[4]);
            headerCell.setTextColor(Color.BLUE);
            headerCell = (TableClass) relativeLayout.findViewById(R.id.list_1_6);
            headerCell.setText(tableheadername[5]);
            headerCell.setTextColor(Color.BLUE);
            headerCell = (TableClass) relativeLayout.findViewById(R.id.list_1_7);
            headerCell.setText(tableheadername[6]);
            headerCell.setTextColor(Color.BLUE);
            mainLinerLayout.addView(relativeLayout);


    }

    /**
     * Every row overwrites the same four views, so with several rows the last one wins.
     */
    public void show_orders_header()
    {
        TextView  ProjName= (TextView) findViewById(R.id.ProjName);
        TextView  deliverydate= (TextView) findViewById(R.id.deliverydate);
        TextView  title4_1= (TextView) findViewById(R.id.title4_1);
        TextView  status= (TextView) findViewById(R.id.status);
        for(dataclass2 tmp: mData){
         ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            title4_1.setText(tmp.getaStr5());
            status.setText(tmp.getaStr4());
            // Only the exact mark "√" turns the status green.
            if(tmp.getaStr4().equals("√"))
            {
                status.setTextColor(Color.GREEN);
            }
            // Any non-blank status (blanked from anyType{} earlier) hides and disables the check
            // and idea buttons.
            if(!tmp.getaStr4().equals(""))
            {
                Button check = (Button) findViewById(R.id.check);
                check.setEnabled(false);
                check.setVisibility(View.GONE);
                Button idea = (Button) findViewById(R.id.idea);
                idea.setEnabled(false);
                idea.setVisibility(View.GONE);

            }
        }
    }
    //明细列表
    public void show_orders() {
        List_view2 = (ListView) findViewById(R.id.order_table);
        // Each data row reuses show_projsett_header_1. bindView hides the list_1_* header cells
        // and fills the list_2_* cells, so one layout serves both the header and the rows.
        mAdapter = new MyAdapter<dataclass2>(mData2,R.layout.show_projsett_header_1) {

            @Override
            public void bindView(MyAdapter.ViewHolder holder, dataclass2 obj) {
                holder.setVisibility(R.id.list_1_0,View.GONE);
                holder.setVisibility(R.id.list_1_1,View.GONE);
                holder.setVisibility(R.id.list_1_2, View.GONE);
                holder.setVisibility(R.id.list_1_3,View.GONE);
                holder.setVisibility(R.id.list_1_4,View.GONE);
                holder.setVisibility(R.id.list_1_5,View.GONE);
                holder.setVisibility(R.id.list_1_6, View.GONE);
                holder.setVisibility(R.id.list_1_7,View.GONE);

                // The cell receives getaStr30 but is hidden straight away.
                holder.setText(R.id.list_2_0,obj.getaStr30()); holder.setVisibility(R.id.list_2_0,View.GONE);
                holder.setText(R.id.list_2_1,obj.getaStr1());
                holder.setText(R.id.list_2_2,obj.getaStr2());
                holder.setText(R.id.list_2_3, obj.getaStr3());
                holder.setText(R.id.list_2_4,obj.getaStr4());
                holder.setText(R.id.list_2_5,obj.getaStr5());
                holder.setText(R.id.list_2_6, obj.getaStr6());
                holder.setText(R.id.list_2_7,obj.getaStr7());
                holder.setText(R.id.list_2_8,obj.getaStr8());
                // The tags of the visible cells are reset to "" on every bind, since recycled row
                // views keep old tags.
                holder.setTag(R.id.list_2_1, "");
                holder.setTag(R.id.list_2_2, "");
                holder.setTag(R.id.list_2_3, "");
                holder.setTag(R.id.list_2_4, "");
                holder.setTag(R.id.list_2_5,"");
                holder.setTag(R.id.list_2_6, "");
                holder.setTag(R.id.list_2_7, "");
                holder.setTag(R.id.list_2_8, "");

                // Odd IDs (1, 3, 5…) get a light tint and even IDs stay white, which gives stripes
                // starting with a tinted first row.
                if (obj.getaID()  % 2 == 1) {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                } else {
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

    private void showInputDialog(int pos) {
    }
    /**
     * Both buttons pass a null listener, so each one only closes the dialog.
     */
    private void showInputsingleDialog() {
        AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定", null);

        inputdiag.setNegativeButton("取消", null);
        inputdiag.show();
    }
    /**
     * Removes duplicates and keeps first-seen order, e.g. ["a","b","a"] gives ["a","b"]. The
     * contains check makes this quadratic in the list size.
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
     * Removes duplicates through a HashSet, so the result comes back in hash order, not input
     * order.
     */
    public static List<String> ifRepeat3(List<String> arr) {
        List<String> list = new ArrayList<String> ();
        Set<String> set = new HashSet<String>();
        for(int i = 0 ; i < arr.size(); i++){
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;
    }

    //检查是列表的view
    private void read_view(){
        // Shows one toast per TextView in the window, with its id and text. The toasts queue and
        // play one after another.
        List<TextView> textViewList =  getAllChildTextViewFormActivity(mContext);
        for(TextView textView:textViewList)
        {
            Toast.makeText(mContext, "你点击~"+String.valueOf( textView.getId())+" "+textView.getText() +"~项", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context){
        View view = ((Activity)context).getWindow().getDecorView();
        return getAllChildViews(view);
    }



    /**
     * Depth-first: each TextView is added before its own descendants. The start view itself is
     * never checked. Button and EditText count too, since they extend TextView.
     */
    private static List<TextView> getAllChildViews(View view ){
        List<TextView> allchildren = new ArrayList<TextView>() ;
        if(view instanceof ViewGroup){
            ViewGroup vp = (ViewGroup)view;
            for(int i=0;i<vp.getChildCount();i++){
                View viewchild = vp.getChildAt(i);
                if(viewchild instanceof TextView) {
                    allchildren.add((TextView) viewchild);
                }
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren ;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so this screen is not finished and MainMenu is
        // started on top of it.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = null;
            intent = new Intent(this,MainMenu.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
