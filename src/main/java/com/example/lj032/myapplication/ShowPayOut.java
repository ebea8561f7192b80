/*
 * Shows a list of client payable and payment totals fetched from a web service, with a search box
 * that filters the rows and a tap that opens a detail screen. onCreate builds the column header
 * and, only for a department attribute of "公司", starts two worker threads. One thread fills mData
 * with a single local header row and the other fills mData2 from a SOAP call. Each thread then
 * posts a message to the main-thread handler, which renders the header texts or binds the list
 * adapter.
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

public class ShowPayOut extends BaseActivity {
    /**
     * Remote method name passed to WebClass as the first argument of the report query.
     */
    private static final String GetOrdersDetailmethod ="GetFinReport";
    private Spinner spinner,spinner2,spinner3;
    private ArrayAdapter<String> arr_adapter,arr_adapter2,arr_adapter3;
    private Context mContext;
    private ListView List_view,List_view2;
    private MyAdapter mAdapter = null;
    private ArrayList<dataclass2> mData = null,mData2 = null;
    private ArrayList<dataclass> mData3 = null;
    private boolean one_selected=false,two_selected=false;
    private String BuildingName = "",BfloorName="",ProjitemID = "";
    private List<String> data_list,data_list2,data_list3,tmp_data_list2,tmp_data_list3,tmp_data_list3_1;
    private String ApplyResult ="数据保存【失败】",RBarCode = "",Note="";
    private int ScanCount =0;
    /**
     * Eight column labels; index k is written into header cell list_1_(k+1), so index 0 goes to
     * list_1_1 and index 7 to list_1_8.
     */
    private String[] tableheadername = {"编号","客户名称","应付合计","结算金额","未结金额","实付金额","折扣金额","未付金额"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_projsettdetail);
        mContext = ShowPayOut.this;
        SharedPreferences sharedPreferences= getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String userAttrib =  sharedPreferences.getString("DepartAttrib","").toString();
        List_view2 = findViewById(R.id.order_table);
        // The header inflates the same layout that show_orders uses for each row, so header cells
        // and row cells line up by the same ids.
        View headView = LayoutInflater.from(this).inflate(R.layout.show_stockinvdetail_header, null,false);
        TableClass list_1_1= headView.findViewById(R.id.list_1_1);list_1_1.setText(tableheadername[0]);
        TableClass list_1_2= headView.findViewById(R.id.list_1_2);list_1_2.setText(tableheadername[1]);
        TableClass list_1_3= headView.findViewById(R.id.list_1_3);list_1_3.setText(tableheadername[2]);
        TableClass list_1_4= headView.findViewById(R.id.list_1_4);list_1_4.setText(tableheadername[3]);
        TableClass list_1_5= headView.findViewById(R.id.list_1_5);list_1_5.setText(tableheadername[4]);
        TableClass list_1_6= headView.findViewById(R.id.list_1_6);list_1_6.setText(tableheadername[5]);
        TableClass list_1_7= headView.findViewById(R.id.list_1_7);list_1_7.setText(tableheadername[6]);
        TableClass list_1_8= headView.findViewById(R.id.list_1_8);list_1_8.setText(tableheadername[7]);
        TableClass list_1_9= headView.findViewById(R.id.list_1_9);list_1_9.setVisibility(View.GONE);
        // On older platform versions addHeaderView must run before setAdapter, which happens later
        // in show_orders; the header also shifts every row's list position up by one.
        List_view2.addHeaderView(headView);
        EditText mSearchEdit = findViewById(R.id.search);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // mAdapter stays null until message 2 has been handled, so text typed before the
                // detail data arrives filters nothing.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(cs);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
                                          int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        if(userAttrib.equals("公司")) {
            // Both loaders run off the main thread and hand their results back only through
            // handler messages, because views may be touched only on the main thread.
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
            public void onClick(View arg0) {
            }
        });
    }
    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }
    /**
     * Enables or disables the save button.
     */
    private void set_button(boolean enabled){
        Button save = (Button) findViewById(R.id.save);
        save.setEnabled(enabled);
    }
    /**
     * Shows a one-button notice dialog; the null listener means the button only dismisses it.
     */
    private void showNormalDialog2(String msg){
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ShowPayOut.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", null);
        normalDialog.show();
    }
    /**
     * Created during construction on the main thread, so handleMessage runs there. Message 1
     * renders mData and message 2 binds mData2; other codes are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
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
     * Builds the one header row locally, with no network call, and posts message 1.
     */
    public void GetOrderHeaderData(){
        Intent intent=getIntent();
        String BillsID =  intent.getStringExtra("BillsID");
        ProjitemID =  intent.getStringExtra("BillsID");
        mData= new ArrayList<dataclass2>();
        String Str1="123",Str2="收款表",Str3="",Str4="",Str5="",Str6="",Str7="";
        mData.add(new dataclass2(1,Str1,Str2,Str3,Str4,Str5,Str6,Str7));
        handler.sendEmptyMessage(1);
    }
    public void GetOrderDetailData() {
        Intent intent=getIntent();
        String BillsID =  intent.getStringExtra("BillsID");
        ProjitemID =  intent.getStringExtra("BillsID");
        mData2 = new ArrayList<dataclass2>();
        WebClass<dataclass2> webClass = new WebClass<dataclass2>();
        // Returns null on failure; in that case the loop is skipped and an empty mData2 is still
        // posted, so the list shows only its header.
        SoapObject dataset=webClass.WebClass(GetOrdersDetailmethod,"2","2019-07-01","2019-07-30","","");
        if (dataset!=null)
        {
            // Each property of the dataset is one table row whose named fields are read as
            // strings, with the five amounts formatted to two decimals.
            for(int i=0;i<dataset.getPropertyCount();i++)
            {
                SoapObject table=(SoapObject)dataset.getProperty(i);
                // An empty amount comes as "anyType{}" and is shown blank.
                String Str1=table.getPropertyAsString("ClientID"), Str2=table.getPropertyAsString("ShortName")
                        ,Str3=WebClass.format("%.2f", table.getPropertyAsString("AmountTotal"))
                        ,Str4=WebClass.format("%.2f", table.getPropertyAsString("unPayOut"))
                        ,Str5=WebClass.format("%.2f", table.getPropertyAsString("PayOut"))
                        ,Str6=WebClass.format("%.2f", table.getPropertyAsString("RealAmount"))
                        ,Str7=WebClass.format("%.2f", table.getPropertyAsString("DisAmount"))
                        ,Str8=WebClass.format("%.2f", table.getPropertyAsString("realUnPay"))
                        ,Str9="";
                // The row number i+1 is stored as the row id, so the first record gets 1;
                // show_orders uses this id to stripe the rows.
                mData2.add(new dataclass2(i+1,Str1,Str2,Str3,Str4,Str5,Str6,Str7,Str8,Str9));
            }
        }
        handler.sendEmptyMessage(2);
    }
    /**
     * Hides the title, status and date views and both action buttons. Because mData holds a single
     * row, the loop body runs once.
     */
    public void show_orders_header() {
        TextView ProjName=findViewById(R.id.ProjName);TextView deliverydate=findViewById(R.id.deliverydate);TextView title4_1=findViewById(R.id.title4_1);
        TextView status=findViewById(R.id.status);TextView title1=findViewById(R.id.title1);TextView title=findViewById(R.id.title);
        title.setVisibility(View.GONE);title1.setVisibility(View.GONE);status.setVisibility(View.GONE);
        title4_1.setVisibility(View.GONE);deliverydate.setVisibility(View.GONE);
        for(dataclass2 tmp : mData){
            ProjName.setText(tmp.getaStr2());ProjName.setVisibility(View.GONE);deliverydate.setText(tmp.getaStr3());deliverydate.setVisibility(View.GONE);
            title4_1.setText(tmp.getaStr5());
            status.setText(tmp.getaStr4());
            // Status text is colored green only when it equals the check mark.
            if (tmp.getaStr4().equals("√")) {
                status.setTextColor(Color.GREEN);
            }
            Button check = findViewById(R.id.check);
            check.setEnabled(false);check.setVisibility(View.GONE);
            Button idea = findViewById(R.id.idea);
            idea.setEnabled(false);idea.setVisibility(View.GONE);
        }
    }
    public void show_orders() {
        List_view2 = findViewById(R.id.order_table);
        // Creates a new adapter on each call and binds ClientID to list_1_1, ShortName to list_1_2
        // and the six amounts to list_1_3 through list_1_8.
        mAdapter = new MyAdapter<dataclass2>(mData2,R.layout.show_stockinvdetail_header) {
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setVisibility(R.id.list_1_9, View.GONE);
                holder.setText(R.id.list_1_0,obj.getaStr30());holder.setVisibility(R.id.list_1_0, View.GONE);
                holder.setText(R.id.list_1_1,obj.getaStr1());holder.setText(R.id.list_1_2,obj.getaStr2());
                holder.setText(R.id.list_1_3,obj.getaStr3());holder.setText(R.id.list_1_4,obj.getaStr4());
                holder.setText(R.id.list_1_5,obj.getaStr5());holder.setText(R.id.list_1_6,obj.getaStr6());
                holder.setText(R.id.list_1_7,obj.getaStr7());holder.setText(R.id.list_1_8,obj.getaStr8());
                // Odd ids get the tinted background and even ids get white, so rows 1, 3, 5 are
                // tinted and rows 2, 4 are plain.
                if(obj.getaID() % 2 == 1) {holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));}
                else{holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));}
            }};
        List_view2.setAdapter(mAdapter);
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the header view, so only data rows open the detail screen.
                if (position>0) {
                    Intent intent = new Intent();
                    TextView cTitle = (TextView) view.findViewById(R.id.list_1_2);
                    TextView cID = (TextView) view.findViewById(R.id.list_1_1);
                    // The id and name are read back from the tapped row's cells rather than from
                    // mData2, so after filtering the values still match what the user sees.
                    intent.putExtra("BillsID", cID.getText());
                    intent.putExtra("Title", cTitle.getText());
                    intent.setClass(ShowPayOut.this, ShowPayOutDetail.class);
                    startActivity(intent);
                }
            }
        });
    }
    private void showInputDialog(final int pos){

    }
    private  void showInputsingleDialog() {
        /*@setView 装入一个EditView
         */
        final AlertDialog.Builder inputdiag = new AlertDialog.Builder(ShowPayOut.this);
        // The EditText's text is never read; both buttons have null listeners and only close the
        // dialog.
        final EditText editText = new EditText(ShowPayOut.this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定",null);
        inputdiag.setNegativeButton("取消",null);
        inputdiag.show();
    }
    /**
     * Removes duplicates while keeping first-occurrence order, using a linear contains check per
     * element; for example [a, b, a, c] gives [a, b, c].
     */
    public static List<String> ifRepeat2(List<String> arr) {
        List<String> list = new ArrayList<String>();
        for(int i = 0; i < arr.size(); i++) {
            if(!list.contains(arr.get(i))) {
                list.add(arr.get(i));
            }
        }
        return list;
    }
    /**
     * Removes duplicates through a HashSet, so the result order follows the set's iteration order
     * rather than the input order.
     */
    public static List<String> ifRepeat3(List<String> arr) {
        List<String> list = new ArrayList<String>();
        Set set = new HashSet();
        for(int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;
    }
    /**
     * Shows one toast per TextView in the window, giving its view id and text.
     */
    private void read_view() {
        List<TextView> textViewList = ShowPayOut.getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId()) + " " + textView.getText() + "~项",
                    Toast.LENGTH_SHORT).show();
        }
    }
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        // Starts from the window's decor view; a context that is not an Activity throws
        // ClassCastException at the cast.
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }
    /**
     * Walks the tree depth-first and lists parents before their descendants; the root passed in is
     * never added itself. Subclasses such as Button and EditText also count as TextView. A
     * non-group view yields an empty list, which ends the recursion.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<TextView>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if(viewchild instanceof TextView ){
                    allchildren.add((TextView) viewchild);
                }
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainMenu, and returning true stops the default back handling from also
        // running.
        if (keyCode == event.KEYCODE_BACK) {
            {
                Intent intent = new Intent(this, MainMenu.class);
                startActivity(intent) ;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
