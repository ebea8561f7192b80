/*
 * Shows one project item's installation report and lets the user confirm it. The header comes
 * straight from the launching intent's extras, while user rights and detail rows are fetched
 * through WebClass SOAP calls on background threads. Each worker posts a numbered message to the
 * handler, which fills the views on the UI thread. The check button sends one SetInstallCheck call
 * per detail barcode, then a single SetInstallCheckOK call, and reports the outcome through the
 * shared ApplyResult text. Loading only happens for users whose DepartAttrib is "公司".
 */
package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
 * Worker threads write mData, mData2, mRights, ProjitemID and ApplyResult; the UI thread reads
 * them only after the matching handler message. Both loaders assign ProjitemID from the same
 * ProjItemID extra, so their order does not change its value.
 */
public class ShowInstallReportDetail extends BaseActivity {
    private static final String GetOrdersHeadermethod = "GetPurApply";
    /**
     * These constants are passed as the first argument to WebClass and select the remote method;
     * the remaining five arguments are that method's parameters, padded with empty strings.
     */
    private static final String GetOrdersDetailmethod = "GetInstallDetailReport";
    private static final String SetOrderCheckmethod = "SetInstallCheck";
    private static final String SetOrderCheckOKmethod = "SetInstallCheckOK";
    private static final String GetRightsmethod = "GetUserRights";
    private Context mContext;
    private ListView List_view,List_view2;
    private Spinner spinner,spinner2,spinner3;
    private ArrayAdapter<String> arr_adapter,arr_adapter2,arr_adapter3;
    private List<String> data_list,data_list2,data_list3,tmp_data_list2,tmp_data_list3,tmp_data_list3_1;
    private BaseAdapter mAdapter = null;
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass2> mData2 = null;
    private ArrayList<dataclass2> mRights = null;
    private ArrayList<dataclass> mData3 = null;
    private boolean one_selected=false,two_selected=false;
    private String BuildingName="",BfloorName="";
    private String ProjitemID="";
    /**
     * Starts as the failure text. Handler case 4 compares it with the exact success string, so any
     * other value counts as failure.
     */
    private String ApplyResult = "数据保存【失败】";
    private String RBarCode = "";
    private String Note = "";
    private int ScanCount = 0;
    /**
     * Nine captions in column order: entry i goes into header cell list_1_(i+1). Rows use the same
     * cell ids, so captions and values line up.
     */
    private String [] tableheadername={"货品","尺寸","等级", "开向","建筑名字","楼层","位置","状态","安装时间"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_projsettdetail);

        mContext=this;
        // Mode 0 equals MODE_PRIVATE; DepartAttrib decides below whether any data is loaded.
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String userAttrib = settings.getString("DepartAttrib","").toString() ;
        List_view2 = (ListView) findViewById(R.id.order_table);

        // The header is inflated from the same layout that show_orders uses for each row, so the
        // column widths match.
        View headView = LayoutInflater.from(this).inflate(R.layout.show_stockinstalldetail_header, null, false);
        TableClass list_1_1=(TableClass)headView.findViewById(R.id.list_1_1);
        list_1_1.setText(tableheadername[0]);
        TableClass list_1_2=(TableClass)headView.findViewById(R.id.list_1_2);
        list_1_2.setText(tableheadername[1]);
        TableClass list_1_3=(TableClass)headView.findViewById(R.id.list_1_3);
        list_1_3.setText(tableheadername[2]);
        TableClass list_1_4=(TableClass)headView.findViewById(R.id.list_1_4);
        list_1_4.setText(tableheadername[3]);
        TableClass list_1_5=(TableClass)headView.findViewById(R.id.list_1_5);
        list_1_5.setText(tableheadername[4]);
        TableClass list_1_6=(TableClass)headView.findViewById(R.id.list_1_6);
        list_1_6.setText(tableheadername[5]);
        TableClass list_1_7=(TableClass)headView.findViewById(R.id.list_1_7);
        list_1_7.setText(tableheadername[6]);
        TableClass list_1_8=(TableClass)headView.findViewById(R.id.list_1_8);
        list_1_8.setText(tableheadername[7]);
        TableClass list_1_9=(TableClass)headView.findViewById(R.id.list_1_9);
        list_1_9.setText(tableheadername[8]);

        // The header takes list position 0, ahead of every adapter row, and is added here before
        // show_orders sets the adapter.
        List_view2.addHeaderView(headView);
        // For any other department, no loader runs: mData2 stays null, the handler never receives
        // messages 1 or 2, and the header fields stay as laid out.
        if (userAttrib.equals("公司")){
            // The two loaders run in parallel with no fixed finishing order. Each one posts its
            // own message when done.
            final Thread thread0 = new Thread(new Runnable() {
                @Override
                public void run() {
                    GetOrderHeaderData();
                }
            });
            thread0.start();
            final Thread thread2 = new Thread(new Runnable() {
                @Override
                public void run() {
                    // 权限先于明细读取: 明细的消息 2 要用到权限
                    GetRightsData();
                    GetOrderDetailData();
                }
            });
            thread2.start();
        }

        // Status must be present in the intent. "√" marks a report that is already checked, so the
        // button starts disabled.
        String Status=getIntent().getStringExtra("Status");
        final Button check = (Button) findViewById(R.id.check);
        if(Status.equals("√")){
            check.setEnabled(false);
        }
        check.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // 明细未读取(非公司用户)时不审核
                if (mData2 == null) return;
                Thread checkThread=new Thread(){

                    @Override
                    public void run() {
                        SoapObject dataset=null;
                        String username = getSharedPreferences("UserInfo", MODE_PRIVATE) .getString("Username", "").toString();
                        // One SetInstallCheck call goes out per detail row with that row's barcode
                        // (aStr10), including rows whose barcode is empty. Any result table with
                        // BarcodeCount above zero sets the success text. Example: three rows
                        // returning counts 0, 2 and 0 give success.
                        for (dataclass2 tmpda : mData2 ){
                            dataset= new WebClass().WebClass(SetOrderCheckmethod,ProjitemID,tmpda.getaStr10(), username,"","");
                            if (dataset!=null){
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject table= (SoapObject) dataset.getProperty(i);
                                    String str=table.getPropertyAsString("BarcodeCount");
                                    // A non-numeric BarcodeCount throws here and ends the thread
                                    // before message 4 is sent.
                                    int allitem = Integer.parseInt(str);
                                    if (allitem>0){
                                        ApplyResult="数据保存【成功】";
                                    }
                                }
                            }
                        }

                        // The confirming SetInstallCheckOK call runs only when at least one
                        // barcode was accepted above, and it goes out once for the whole project
                        // item. Only its BarcodeCount above zero leaves the success text; a failed
                        // call or a zero count is a failure.
                        if (ApplyResult.equals("数据保存【成功】")){
                            ApplyResult="数据保存【失败】";
                            dataset= new WebClass().WebClass(SetOrderCheckOKmethod,ProjitemID, username,"","","");
                            if (dataset!=null){
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject table= (SoapObject) dataset.getProperty(i);
                                    String str=table.getPropertyAsString("BarcodeCount");
                                    int allitem = Integer.parseInt(str);
                                    if (allitem>0){
                                        ApplyResult="数据保存【成功】";
                                    }
                                }
                            }
                        }
                        // Sent whether or not any call succeeded. The handler reads ApplyResult on
                        // the UI thread, after this thread has finished writing it.
                        handler.sendEmptyMessage(4);
                    }
                };
                checkThread.start();
            }
        });
        Button idea = (Button) findViewById(R.id.idea);
        idea.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
        
    }
    /**
     * The handler is created with the activity on the main thread, so each case may touch views.
     * Codes: 1 fills the header, 2 fills the detail list and applies rights, 4 shows the check
     * result.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    show_orders_header();
                    break;
                }
                case 2: {
                    show_orders();

                    final Button check = (Button) findViewById(R.id.check);
                    // mRights is read before the detail on the same thread; the rights step is
                    // skipped when the user has no rights row for this module.
                    if (mRights.size() != 0) {
                        // aStr6 holds Rcheck, the sixth string GetRightsData stores. Only the
                        // first rights row is consulted, and any value other than "1" disables
                        // checking.
                        if (!mRights.get(0).getaStr6().equals("1")) {
                            check.setEnabled(false);
                        }
                    }
                    break;
                }
                case 4: {
                    // On failure nothing changes on screen, and the button stays enabled for
                    // another try.
                    if (ApplyResult.equals("数据保存【成功】")) {
                        //显示关闭单据图标，并禁用按钮
                        final Button check = (Button) findViewById(R.id.check);
                        check.setEnabled(false);
                        TextView status = (TextView) findViewById(R.id.status);
                        status.setText("√");
                        status.setTextColor(Color.GREEN);
                    }
                    break;
                }


            }
        }
    };
    /**
     * Uses BaseActivity helpers to build the title bar, with the activity's own title in the
     * middle.
     */
    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }
    /**
     * Fetches the user's rights for this report module into a new mRights list. A null dataset
     * leaves the list empty, so case 2 skips the rights step. An "anyType{}" value, which is how
     * ksoap2 renders an empty element, becomes "" for the delete and print flags only.
     */
    public void GetRightsData(){
        SoapObject dataset=null;
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String userName = settings.getString("Username","").toString() ;
        String menutitle="示例科技-安装报表";
        // The module name sent to the service is the text after the first dash of the menu title.
        String[] menutitle0=menutitle.split("-");//选取子目录
        //取权限
        dataset= new WebClass().WebClass(GetRightsmethod,userName,menutitle0[1],"","","");
        String Str1="",Str2="",Str3="",Str4="",Str5="",Str6="",Str7="";
        mRights = new ArrayList<dataclass2>();
        if (dataset!=null){
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table=(SoapObject) dataset.getProperty(i);
                Str1=table.getPropertyAsString("Rlook");
                Str2=table.getPropertyAsString("Rnew");
                Str3=table.getPropertyAsString("Rmodi");
                if (table.getPropertyAsString("Rdel").equals("anyType{}")){Str4="";}else {Str4=table.getPropertyAsString("Rdel");}
                if (table.getPropertyAsString("Rprint").equals("anyType{}")){Str5="";}else {Str5=table.getPropertyAsString("Rprint");}
                Str6=table.getPropertyAsString("Rcheck");
                Str7=table.getPropertyAsString("Rret");
                mRights.add(new dataclass2(i + 1,Str1,Str2,Str3,Str4,Str5,Str6,Str7));
            }
        }
    }
    private void set_button(boolean enabled ){
        Button save = (Button) findViewById(R.id.save);

        save.setEnabled(enabled);
    }
    /**
     * Shows a simple message dialog whose only button just dismisses it.
     */
    private void showNormalDialog2(String msg) {
        final android.app.AlertDialog.Builder normalDialog =
                new android.app.AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        normalDialog.show();
    }
    /**
     * Makes no network call: it copies intent extras into a single header row and posts message 1.
     * Fields in order are item id, title, date, status and a summary; for example Qty "12" and
     * area "30.5" give "数量：12 面积：30.5".
     */
    public void GetOrderHeaderData(){
        Intent intent = getIntent();
        String BillsID=intent.getStringExtra("BillsID");
        ProjitemID=intent.getStringExtra("ProjItemID");
        String Projname=intent.getStringExtra("Title");
        String Rdate=intent.getStringExtra("Rdate");
        String cStatus=intent.getStringExtra("Status");
        String cArea=intent.getStringExtra("area");
        String cQty=intent.getStringExtra("Qty");

        mData = new ArrayList<dataclass2>();
        mData.add(new dataclass2(1,ProjitemID,Projname,Rdate,cStatus,"数量："+cQty+" 面积："+cArea,"",""));
        handler.sendEmptyMessage(1);
    }
    public void GetOrderDetailData(){
        SoapObject dataset=null;
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String username = settings.getString("Username","").toString() ;
        Intent intent = getIntent();
        // An "anyType{}" bill id, ksoap2's text for an empty value, is sent as an empty string.
        String BillsID="";if(intent.getStringExtra("BillsID").equals("anyType{}")){BillsID="";}else{BillsID=intent.getStringExtra("BillsID");}
        ProjitemID=intent.getStringExtra("ProjItemID");String cRdate=intent.getStringExtra("Rdate");
        String cStatus=intent.getStringExtra("Status");String coperator=intent.getStringExtra("operator");
        String Str1,Str2,Str3,Str4,Str5,Str6,Str7,Str8,Str9,Str10,Str11,Str12,cStatus1="";
        // The display mark becomes the service flag: "√" sends "1", anything else, including a
        // missing status, sends "0".
        if ("√".equals(cStatus)){
            cStatus1="1";
        }else{
            cStatus1="0";
        }
        mData2 = new ArrayList<dataclass2>();
        // Parameter order: operator, project item, bill id, report date, status flag.
        dataset= new WebClass().WebClass(GetOrdersDetailmethod,coperator,ProjitemID,BillsID,cRdate,cStatus1);
        if (dataset!=null){
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table=(SoapObject) dataset.getProperty(i);
                Str1=table.getPropertyAsString("Name");
                // Builds the size column as "W X H". For example, draw_W 900 and draw_H 2100 give
                // "900 X 2100", and a missing width gives " X 2100".
                if (table.getPropertyAsString("draw_W").equals("anyType{}")){Str2="";}else{Str2=table.getPropertyAsString("draw_W");};Str2=Str2+" X ";
                if (table.getPropertyAsString("draw_H").equals("anyType{}")){Str2=Str2+"";}else{Str2=Str2+table.getPropertyAsString("draw_H");}
                if (table.getPropertyAsString("Flevel").equals("anyType{}")){Str3="";}else{Str3=table.getPropertyAsString("Flevel");};
                if (table.getPropertyAsString("direc").equals("anyType{}")){Str4="";}else{Str4=table.getPropertyAsString("direc");};
                if (table.getPropertyAsString("Building").equals("anyType{}")){Str5="";}else{Str5=table.getPropertyAsString("Building");};
                if (table.getPropertyAsString("Bfloor").equals("anyType{}")){Str6="";}else{Str6=table.getPropertyAsString("Bfloor");};
                if (table.getPropertyAsString("place").equals("anyType{}")){Str7="";}else{Str7=table.getPropertyAsString("place");};
                // Status code "0" shows blank, "1" shows "√", and any other code shows "X";
                // show_orders paints "X" rows yellow.
                if (table.getPropertyAsString("Status").equals("0")){Str8="";}else{if (table.getPropertyAsString("Status").equals("1")){Str8="√";}else{Str8="X";}};
                if (table.getPropertyAsString("installdate").equals("anyType{}")){Str9="";}else{Str9=table.getPropertyAsString("installdate");};
                if (table.getPropertyAsString("Barcode").equals("anyType{}")){Str10="";}else{Str10=table.getPropertyAsString("Barcode");};Str11="";Str12="";
                // aID is the 1-based row number, which drives the alternating row colour.
                mData2.add(new dataclass2(i+1,Str1,Str2,Str3,Str4,Str5,Str6,Str7,Str8,Str9,Str10,Str11,Str12));
            }
        };
        // Posted even when the call returned nothing, so the list is then shown empty.
        handler.sendEmptyMessage(2);
    }
    //显示单据标题信息
    public void show_orders_header() {
        TextView ProjName=(TextView) findViewById(R.id.ProjName);
        TextView deliverydate=(TextView) findViewById(R.id.deliverydate);
        TextView title4_1=(TextView) findViewById(R.id.title4_1);
        TextView status=(TextView) findViewById(R.id.status);

        TextView title_1=(TextView) findViewById(R.id.title1);
        title_1.setVisibility(View.GONE);

        deliverydate.setVisibility(View.GONE);

        // mData holds exactly the one row built in GetOrderHeaderData, so the loop body runs once.
        for (dataclass2 tmp : mData) {
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());deliverydate.setVisibility(View.GONE);
            title4_1.setText(tmp.getaStr5());
            status.setText(tmp.getaStr4());
            if (tmp.getaStr4().equals("√")){
                status.setTextColor(Color.GREEN);
                final Button check = (Button) findViewById(R.id.check);
                check.setEnabled(false);
            }
            Button button= (Button) findViewById(R.id.check);
            Button idea= (Button) findViewById(R.id.idea);
            idea.setEnabled(false);idea.setVisibility(View.GONE);
        }
    }
    //显示单据明细列表
    public void show_orders() {
        List_view2 = (ListView) findViewById(R.id.order_table);

        // MyAdapter reuses the header layout for each row, and bindView copies the nine row
        // strings into the matching cells.
        mAdapter =new MyAdapter<dataclass2>(mData2, R.layout.show_stockinstalldetail_header) {

            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                // The list_1_0 cell receives aStr30 but is hidden.
                holder.setText(R.id.list_1_0,obj.getaStr30());holder.setVisibility(R.id.list_1_0,View.GONE);
                holder.setText(R.id.list_1_1,obj.getaStr1());
                holder.setText(R.id.list_1_2,obj.getaStr2());
                holder.setText(R.id.list_1_3,obj.getaStr3());
                holder.setText(R.id.list_1_4,obj.getaStr4());
                holder.setText(R.id.list_1_5,obj.getaStr5());
                holder.setText(R.id.list_1_6,obj.getaStr6());
                holder.setText(R.id.list_1_7,obj.getaStr7());
                holder.setText(R.id.list_1_8,obj.getaStr8());
                holder.setText(R.id.list_1_9,obj.getaStr9());
                // 隔行换色

                if(obj.getaID()%2==1){
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                }else{
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                }
                if (obj.getaStr8().equals("X")){
                    holder.getItemView().setBackgroundColor(Color.YELLOW);
                }
            }
        };

        List_view2.setAdapter(mAdapter);
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            }
        });

    }

    private void showInputDialog(int pos) {
    }
    /**
     * Both buttons have null listeners, so the dialog only dismisses and the entered text is never
     * read.
     */
    private void showInputsingleDialog() {
        AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        EditText editText = new EditText(this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText).setPositiveButton("确定", null).setNegativeButton("取消", null).show();
    }
    /**
     * Removes duplicates while keeping the first occurrence order, e.g. ["a","b","a"] becomes
     * ["a","b"]. Each contains call scans the result list, so cost grows with the square of the
     * size.
     */
    public static List<String> ifRepeat2(List<String> arr) {
        //新建一个新的列表
        List<String> list = new ArrayList<String>();

        for (int i = 0; i < arr.size(); i++) {
            if (!list.contains(arr.get(i))) {
                list.add(arr.get(i));
            }
        }

        return list;
    }
    /**
     * Removes duplicates through a HashSet, so the output order follows the set's iteration and
     * not the input order.
     */
    public static List<String> ifRepeat3(List<String> arr) {
        //新建一个新的列表
        List<String> list = new ArrayList<String>();
        Set<String> set = new HashSet<String>();

        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }
        list.addAll(set);

        return list;
    }
    /**
     * Shows one toast per TextView found anywhere in the window, with its id and text.
     */
    private void read_view()
    {
        List<TextView> textViewList;
        textViewList = getAllChildTextViewFormActivity(mContext);
        for(TextView textView: textViewList)
        {
            Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId()) + " " + textView.getText() + "~项", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The context must be an Activity; the search starts from its window's decor view.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context)
    {
        View view = ((Activity)context).getWindow().getDecorView();
        return getAllChildViews(view);
    }
    /**
     * Walks the tree depth-first. Each TextView child is added before its own descendants, and a
     * non-group view contributes nothing itself, so the start view is never included.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<TextView>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if(viewchild instanceof TextView)
                {
                    allchildren.add((TextView) viewchild);
                }
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }


    /* 返回键回到主菜单 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens MainMenu as a new activity and consumes the key, so the default finish of
        // this screen does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(this, MainMenu.class);
            startActivity(intent);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
