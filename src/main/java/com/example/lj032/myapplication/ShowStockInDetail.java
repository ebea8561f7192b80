/*
 * Shows one stock-in bill as a header block plus a table of its detail lines, both fetched from a
 * SOAP web service. Two worker threads read the "BillsID" intent extra and call WebClass with
 * their own method name. One fills mData for the header and the other fills mData2 for the detail
 * rows, and each then posts a code to the main-thread handler. Code 1 copies the header rows into
 * text views and code 2 binds mData2 to the list. The threads are independent, so the header and
 * the table can appear in either order. The fetch starts only when the stored "DepartAttrib"
 * preference equals "公司".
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

/**
 * Holds the header list and the detail list, which worker threads fill and handler callbacks read.
 * Each list is assigned on its worker thread before that thread sends its message, so the handler
 * never sees a list that has not been built yet.
 */
public class ShowStockInDetail extends BaseActivity {

    private Context mContext;
    private BaseAdapter mAdapter = null;
    private ArrayList< dataclass2 > mData = null ;
    private ArrayList< dataclass2 > mData2 = null ;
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

    private boolean one_selected=false;
    private boolean two_selected=false;

    /**
     * Web-service method names passed as WebClass's first argument. The header call also sends "1"
     * and four empty strings, while the detail call sends only the bill id.
     */
    private static final String GetOrdersHeadermethod="GetStockIn";
    private static final String GetOrdersDetailmethod="GetStockIndetail";

    private String BuildingName="";
    private String BfloorName="";
    private String ProjitemID="";
    private String ApplyResult="数据保存【失败】";
    private String RBarCode="";
    private String Note="";

    private int ScanCount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_projsettdetail);
        mContext=ShowStockInDetail.this;

        // The default "" means the equals test below simply fails when the preference was never
        // stored; it never meets null.
        SharedPreferences sharedPreferences1 = getSharedPreferences("UserInfo",MODE_PRIVATE);
        String userAttrib=sharedPreferences1.getString("DepartAttrib","").toString();

        List_view2=(ListView)findViewById(R.id.order_table);
        // The header view is inflated from the same row layout the adapter uses. It is added
        // before show_orders calls setAdapter, which older ListView versions require, and it sits
        // above every data row.
        View header=LayoutInflater.from(this).inflate(R.layout.show_stockoutdetail_header_1, null,false);
        List_view2.addHeaderView(header);

        if(userAttrib.equals("公司")){
            // Network calls run off the main thread, which Android forbids for networking. Only
            // the handler touches views.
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
    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    private void set_button(boolean enabled){
        Button save = (Button) findViewById(R.id.save);
        save.setEnabled(enabled);
    }
    private void showNormalDialog2(String msg){
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", null);
        normalDialog.show();
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there. Code 1
     * comes from GetOrderHeaderData and code 2 from GetOrderDetailData.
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
                default:
                    break;
            }
        }};

    /**
     * Runs on a worker thread. It turns each child table of the response into a dataclass2 with a
     * 1-based id. If the call returns null, mData stays empty, message 1 is still sent, and the
     * header views keep their layout text.
     */
    public void GetOrderHeaderData() {
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID=intent.getStringExtra("BillsID");
        mData = new ArrayList<dataclass2>();
        SoapObject dataset =new WebClass<>(). WebClass(GetOrdersHeadermethod,BillsID,"1","","","");
        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++)
            {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("BillsID");
                String Str2 = table.getPropertyAsString("ProjName");
                String Str3 = table.getPropertyAsString("Rdate");
                String Str4 = table.getPropertyAsString("StockoutType");
                // ksoap2 reports an empty element as the text "anyType{}". It is turned into "" so
                // that show_orders_header can treat an empty status as "no status".
                if(Str4.equals("anyType{}")){
                    Str4 = "";
                }else{Str4 = table.getPropertyAsString("StockoutType");}
                // For example, QtyTotal "12" and AreaTotal "3.5" give "数量:12 面积:3.5".
                String Str5 = "数量:"+table.getPropertyAsString("QtyTotal")+" 面积:"+table.getPropertyAsString("AreaTotal");
                String Str6 = table.getPropertyAsString("OperatorName");
                String Str7 = "";
                mData.add(new dataclass2(i+1,Str1,Str2,Str3,Str4,Str5,Str6,Str7));
            }
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Runs on a worker thread and builds one detail row per child table. A null response leaves
     * mData2 empty, and message 2 still builds an empty list.
     */
    public void GetOrderDetailData() {
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID=intent.getStringExtra("BillsID");
        mData2 = new ArrayList<dataclass2>();
        SoapObject dataset =new WebClass<>(). WebClass(GetOrdersDetailmethod,BillsID);
        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++)
            {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("Name");
                String Str2 = table.getPropertyAsString("DrawCode");
                String Str3 = table.getPropertyAsString("draw_W");
                String Str4 = table.getPropertyAsString("draw_H");
                String Str5 = "";
                // Flevel and direc are checked with hasProperty first because a row may lack them.
                // Missing or empty values both become "".
                if (table.hasProperty("Flevel") && !table.getPropertyAsString("Flevel").equals("anyType{}")){
                    Str5 = table.getPropertyAsString("Flevel");
                }
                String Str6 = "";
                if (table.hasProperty("direc") && !table.getPropertyAsString("direc").equals("anyType{}")){
                    Str6 = table.getPropertyAsString("direc");
                }
                // "5.00" becomes "5" and "2.6" becomes "3", because %.0f rounds half up. An empty
                // Qty ("anyType{}") shows blank, like the fields above.
                String Str7 = WebClass.format("%.0f", table.getPropertyAsString("Qty"));  //去除.00
                String Str8 = "";
                String Str9 = "";

                // The id i+1 drives the alternating row colour in show_orders. Str8 and Str9 are
                // always empty here.
                mData2.add(new dataclass2(i+1,Str1,Str2,Str3,Str4,Str5,Str6,Str7,Str8,Str9));
            }
        }
        handler.sendEmptyMessage(2);
    }

    /**
     * Every row in mData overwrites the same four views, so with several rows the last one's
     * values remain on screen.
     */
    public void show_orders_header(){
        TextView ProjName = (TextView) findViewById(R.id.ProjName);
        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
        TextView title4_1 = (TextView) findViewById(R.id.title4_1);
        TextView status = (TextView) findViewById(R.id.status);
        for (dataclass2 tmp : mData) {
            ProjName.setText( tmp.getaStr2());
            deliverydate.setText( tmp.getaStr3());
            title4_1.setText( tmp.getaStr5());
            status.setText( tmp.getaStr4());
            // Only the exact text "√" turns the status green. Any other non-empty status keeps the
            // default colour but still hides the buttons below.
            if(tmp.getaStr4().equals("√")){
                status.setTextColor(Color.GREEN);
            }
            // An empty status, including one that came from "anyType{}", leaves the check and idea
            // buttons visible. Any non-empty status removes them from the layout.
            if(!tmp.getaStr4().equals("")){
                Button check = (Button) findViewById(R.id.check);
                check.setEnabled(false);
                check.setVisibility(View.GONE);
                Button idea = (Button) findViewById(R.id.idea);
                idea.setEnabled(false);
                idea.setVisibility(View.GONE);
            }
        }
    }

    public void show_orders() {
        //绘制界面
        List_view2=(ListView)findViewById(R.id.order_table);
        // The row layout is the same one used as the list header. Each bind hides the list_1_*
        // cells and fills the list_2_* cells from the row's fields.
        mAdapter = new MyAdapter< dataclass2 >( mData2 , R.layout.show_stockoutdetail_header_1 ){
            @Override
            public void bindView( ViewHolder holder , dataclass2 obj ) {
                holder.setVisibility(R.id.list_1_0,View.GONE);
                holder.setVisibility(R.id.list_1_1,View.GONE);
                holder.setVisibility(R.id.list_1_2,View.GONE);
                holder.setVisibility(R.id.list_1_3,View.GONE);
                holder.setVisibility(R.id.list_1_4,View.GONE);
                holder.setVisibility(R.id.list_1_5,View.GONE);
                holder.setVisibility(R.id.list_1_6,View.GONE);

                holder.setText(R.id.list_2_0,obj.getaStr30());
                // list_2_0 receives getaStr30's text but is hidden straight away, so that value is
                // never displayed.
                holder.setVisibility(R.id.list_2_0,View.GONE);
                holder.setText(R.id.list_2_1,obj.getaStr1());
                holder.setText(R.id.list_2_2,obj.getaStr2());
                holder.setText(R.id.list_2_3,obj.getaStr3());
                holder.setText(R.id.list_2_4,obj.getaStr4());
                holder.setText(R.id.list_2_5,obj.getaStr5());
                holder.setText(R.id.list_2_6,obj.getaStr6());
                holder.setText(R.id.list_2_7,obj.getaStr7());
                // Each bind resets the tags of the visible cells to "".
                holder.setTag(R.id.list_2_1,"");
                holder.setTag(R.id.list_2_2,"");
                holder.setTag(R.id.list_2_3,"");
                holder.setTag(R.id.list_2_4,"");
                holder.setTag(R.id.list_2_5,"");
                holder.setTag(R.id.list_2_6,"");
                holder.setTag(R.id.list_2_7,"");
                //隔行填充颜色
                if(obj.getaID()%2==1)
                {
                    holder.getItemView().setBackgroundColor( Color.parseColor("#FFE9FBFD"));
                }
                else{
                    holder.getItemView().setBackgroundColor( Color.parseColor("#FFFfffff"));
                }
            }
        };

        List_view2.setAdapter(mAdapter);
        //点击事件 List_view
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void showInputDialog(int pos) {
    }
    private void showInputsingleDialog() {
        AlertDialog.Builder inputdiag =new AlertDialog.Builder(this);
        EditText editText = new EditText(this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定",null);
        inputdiag.setNegativeButton("取消",null);
        inputdiag.show();
    }

    /**
     * Removes duplicates while keeping first-seen order. For example, [a, b, a, c] gives [a, b,
     * c]. Each element is checked with contains against the growing result, so the cost grows with
     * the square of the size.
     */
    public static List<String> ifRepeat2(List<String> arr)
    {
        List<String> list=new ArrayList<String>();
        for(int i=0;i<arr.size();i++)
        {
            if(!list.contains(arr.get(i))){
                list.add(arr.get(i));
            }
        }
        return list;
    }

    /**
     * Removes duplicates through a HashSet, so the order of the result follows the set's iteration
     * order, not the input. For example, [a, b, a, c] yields a, b and c in hash order.
     */
    public static List<String> ifRepeat3(List<String> arr)
    {
        List<String> list=new ArrayList<String>();
        Set<String> set=new HashSet<String>();
        for(int i=0;i<arr.size();i++)
        {
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;
    }

    /**
     * Shows one toast per TextView in the window, with its id and text.
     */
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
     * Walks the tree depth-first. Each TextView child is added before its own subtree is searched.
     * The starting view itself is never added, even if it is a TextView.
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
        // Starting MainMenu and returning true replaces the default back handling, so this
        // activity is not finished and stays in the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ShowStockInDetail.this,MainMenu.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
