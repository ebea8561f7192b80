/*
 * Shows one cost-application bill and lets the user submit it to a checker and a cc user, approve
 * it, or return it with an opinion. onCreate reads the user from the "UserInfo" preferences and
 * starts worker threads that call WebClass SOAP methods and fill the list fields. The header,
 * detail and picture loaders then post a code to handler, which runs on the main thread and draws
 * the views. The three buttons also send their requests on new threads and report back through the
 * same handler with codes 4, 5 and 6. ShowSelUser is started for a result to pick a checker or cc
 * user, and onActivityResult writes the pick into the text views that the submit handler reads
 * later.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

public class ShowProjCostDetailold extends BaseActivity{
    private WebView webview;
    private ListView List_view2;
    private ListView List_view1;
    private Button check;
    private Button idea;
    private Button apply;
    private TextView status;
    private Spinner spinner;
    private Spinner spinner2;
    private Spinner spinner3;
    private BaseAdapter mAdapter = null;
    private BaseAdapter mAdapter1 = null;
    /**
     * Each name below is passed as the first argument to WebClass, followed by that call's
     * positional parameters, so a renamed server method only needs its constant changed here.
     */
    final private static String GetOrdersHeadermethod = "GetProjCostHeader0108";
    final private static String GetOrdersDetailmethod = "GetProjCostdetail"; //define the method
    final private static String GetRightsmethod = "GetUserRights"; //define the method
    final private static String GetProjCostFilemethod = "GetProjCostFile"; //define the method
    final private static String GetCheckRightsmethod = "GetUserCheckRights"; //define the method
    final private static String SetOrderApplymethod = "SetProjCostApply"; //define the method
    final private static String SetOrderCheckmethod = "SetProjCostCheck"; //define the method
    final private static String SetOrderIdeamethod = "SetProjCostIdea"; //define the method
    final private static String GetCheckermethod = "GetChecker"; //define the method
    final private static String GetCcusermethod = "GetCcuser"; //define the method
    /**
     * Both user pickers start with this same code, and onActivityResult never checks it; it tells
     * the two apart by the returned "cifchecker" extra instead.
     */
    final private static int REQUESTCODE = 1;    // 请求码
    /**
     * Header rows, or null until GetOrderHeaderData runs. Row 0's aStr1 (BillsID) is the id sent
     * by the apply, check and opinion requests, and its aStr8 (Note) is the text the opinion
     * dialog edits.
     */
    private ArrayList<dataclass2> mData=null;
    /**
     * Cost rows from GetOrderDetailData: aStr1 to aStr4 hold description, quantity, price and
     * amount, and each row's aID is its 1-based index, which drives the row colouring.
     */
    private ArrayList<dataclass2> mData2=null;
    /**
     * Both rights loaders assign a new list here, in order on one thread, so the list built by
     * GetRightsData is the one message 1 reads. In it, aStr6 is Rcheck and aStr7 is Rret.
     */
    private ArrayList<dataclass2> mRights=null;
    private ArrayList<dataclass> mData3=null;
    private List<String> data_list ;
    private List<String> data_list2 ;
    private List<String> data_list3 ;
    private List<String> tmp_data_list2 ;
    private List<String> tmp_data_list3 ;
    private List<String> tmp_data_list3_1 ;
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private ArrayAdapter<String> arr_adapter3;
    private boolean one_selected=false;
    private boolean two_selected=false;
    private String BuildingName="";
    private String BfloorName="";
    /**
     * Holds the "BillsID" extra once the header or detail loader has run, and is passed as the
     * bill id to the user picker and to the GetChecker and GetCcuser calls.
     */
    private String ProjitemID="";
    private String Ctype="1";
    /**
     * Handlers compare this to the exact string "数据保存【成功】" to decide whether to lock the buttons.
     * Every other value, including "没有选择审核人", counts as failure.
     */
    private String ApplyResult="数据保存【失败】";
    private String RBarCode ="";
    /**
     * The raw opinion the user typed, without the note prefix, set only after a successful opinion
     * request and shown by message 5.
     */
    private String Note = "";
    private int ScanCount=0;
    /**
     * Stays "1" unless some header row's FromStreamID is empty or equals username; then it becomes
     * "0", and message 1 disables the opinion button.
     */
    private String ifreturn= "1";
    /**
     * Written by several loaders and click handlers on different threads, each time re-read from
     * the same "Username" preference.
     */
    private String username = "";
    private String seluserID = "";
    private String seluserName = "";
    /**
     * "1" makes onActivityResult fill the checker views; any other value fills the cc-user views.
     */
    private String ifchecker = "1";
    /**
     * Up to five candidate checkers and all candidate cc users, each row holding shortname,
     * UserID, Name, sel and sel2.
     */
    private ArrayList<dataclass2> mChecker = null;
    private  ArrayList<dataclass2> mCCuser = null;
    /**
     * "1" once the check-rights call returns at least one row. Message 1 then disables apply and
     * keeps check; with "0" it disables check and keeps apply.
     */
    private  String ifCheck = "0";
    private Context mContext;
    private int test = 0;
    /**
     * Set to the URL of whichever picture was bound most recently, so it follows the list's
     * scrolling, not a particular row.
     */
    private String ctfile ="";
    private ArrayList<dataclass2> mFile=null;
    /**
     * Column titles for the header row; the order must match the list_1_1 to list_1_4 views that
     * bindView fills for the data rows.
     */
    private String [] tableheadername ={"费用描述","数量","单价","金额"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header row's layout show_projcostdetail_header is also the row layout used by
        // show_orders, so header titles and data cells share the same column ids.
        setContentView(R.layout.activity_show_checkdetaill);
        mContext = this;
///////////////////////////////////////////////////////////////////////////////////权限控制
        SharedPreferences settings= getSharedPreferences("UserInfo", 0);
        // DepartAttrib defaults to "", so a user without that preference starts no loaders, and
        // every list field stays null.
        String userAttrib =settings.getString("DepartAttrib","").toString();
        username =settings.getString("Username","").toString();
        List_view2 = (ListView) findViewById(R.id.order_table);
        // Inflated with a null parent, because addHeaderView attaches it to the list itself.
        View headView = LayoutInflater.from(ShowProjCostDetailold.this).inflate(R.layout.show_projcostdetail_header,null,false);
        TableClass list1_1 = (TableClass)headView.findViewById(R.id.list_1_1);
        list1_1.setText(tableheadername[0]);
        TableClass list1_2 = (TableClass)headView.findViewById(R.id.list_1_2);
        list1_2.setText(tableheadername[1]);
        TableClass list1_3 = (TableClass)headView.findViewById(R.id.list_1_3);
        list1_3.setText(tableheadername[2]);
        TableClass list1_4 = (TableClass)headView.findViewById(R.id.list_1_4);
        list1_4.setText(tableheadername[3]);
        // The header is added before any adapter is set and counts as position 0, so the click
        // toast reports the first cost row as position 1.
        List_view2.addHeaderView(headView);
        check = (Button) findViewById(R.id.check);
        idea = (Button) findViewById(R.id.idea);
        apply = (Button) findViewById(R.id.apply);
        status = (TextView) findViewById(R.id.status);

        if(userAttrib.equals("公司")) {
            // Only users whose DepartAttrib is "公司" load anything. The loaders start at once on
            // separate threads (the two rights loaders on the header's, before it). Each one fills
            // its own field, and the screen is drawn when the header loader posts 1, the detail
            // loader posts 2 and the picture loader posts 17.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetProjCostFileData();
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 权限先于表头读取: 表头的消息 1 要用到权限
                    GetCheckRightsData();
                    GetRightsData();
                    GetOrderHeaderData();
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetOrderDetailData();
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetcheckerData();
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetccuserData();
                }
            }).start();
        }
        // Opens the picker for the checker (ifchecker "1"); the chosen name and ID come back
        // through onActivityResult into checkname and checkuserid.
        TextView checkeradd =(TextView)findViewById(R.id.checkeradd);
        checkeradd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // These extras describe the bill to the picker: its id, the table "Tp_PrePayOut",
                // the id column "BillsID" and the bill type "费用申请".
                Intent intent = new Intent();
                intent.putExtra("BillsID", ProjitemID);
                intent.putExtra("cTableName", "Tp_PrePayOut");
                intent.putExtra("cBillsIDName", "BillsID");
                intent.putExtra("cType", "费用申请");
                intent.putExtra("ifchecker", "1");
                intent.setClass(ShowProjCostDetailold.this,ShowSelUser.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        // Same picker, but ifchecker "2" sends the result to checkname2 and checkuserid2 as the cc
        // user.
        TextView ccuseradd =(TextView)findViewById(R.id.checkeradd2);
        ccuseradd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("BillsID", ProjitemID);
                intent.putExtra("cTableName", "Tp_PrePayOut");
                intent.putExtra("cBillsIDName", "BillsID");
                intent.putExtra("cType", "费用申请");
                intent.putExtra("ifchecker", "2");
                intent.setClass(ShowProjCostDetailold.this,ShowSelUser.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        // One request goes out per header row, but every request uses row 0's id.
                        // With an empty or unloaded mData no request is made, and message 6 shows
                        // the failure text.
                        ApplyResult = "数据保存【失败】";
                        if (mData != null) {
                            for (dataclass2 dataclass : mData) {

                                // The checker and cc user are read from the id views filled by
                                // onActivityResult or by show_orders_header, not from mChecker or
                                // mCCuser.
                                TextView checkuser = (TextView) findViewById(R.id.checkuserid);
                                String checker = checkuser.getText().toString();
                                TextView checkuser2 = (TextView) findViewById(R.id.checkuserid2);
                                String ccuser = checkuser2.getText().toString();
                                // An empty checker skips the request and sets the message that no
                                // checker was chosen. Message 6 shows it without changing status
                                // or buttons.
                                if (checker.isEmpty()) {
                                    ApplyResult = "没有选择审核人";
                                } else {
                                    // Arguments in order: bill id, checker ID, cc-user ID, current
                                    // user, and an empty fifth value. An empty cc-user view is
                                    // sent as "".
                                    SoapObject datasetSave = new WebClass().WebClass(SetOrderApplymethod, mData.get(0).getaStr1(), checker, ccuser, username, "");

                                    if (datasetSave != null) {
                                        // Every returned table is examined, so one table with a
                                        // positive BarcodeCount is enough for success even if
                                        // others report zero.
                                        for (int i = 0; i < datasetSave.getPropertyCount(); i++) {
                                            SoapObject table = (SoapObject) datasetSave.getProperty(i);
                                            String ApplyResultCount = table.getPropertyAsString("BarcodeCount");
                                            // BarcodeCount must parse as an int, or parseInt throws on
                                            // this thread. Only a count above zero switches ApplyResult to
                                            // the success text. A zero count leaves the failure text.
                                            int allitem = Integer.parseInt(ApplyResultCount);
                                            if (allitem > 0) {
                                                ApplyResult = "数据保存【成功】";
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        handler.sendEmptyMessage(6);
                    }
                }.start();
            }
        });
        // Approves the bill. On success, message 4 sets the status to a green "√" and disables all
        // three buttons.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        ApplyResult = "数据保存【失败】";
                        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
                        username = settings.getString("Username", "").toString();
                        if (mData != null) {
                            for (dataclass2 dataclass : mData) {
                                // Sends only the bill id and the current user. Like apply, it
                                // repeats the same request once for each header row.
                                SoapObject datasetSave = new WebClass().WebClass(SetOrderCheckmethod, mData.get(0).getaStr1(), username, "", "", "");
                                if (datasetSave != null) {
                                    for (int i = 0; i < datasetSave.getPropertyCount(); i++) {
                                        SoapObject table = (SoapObject) datasetSave.getProperty(i);
                                        String ApplyResultCount = table.getPropertyAsString("BarcodeCount");
                                        int allitem = Integer.parseInt(ApplyResultCount);
                                        if (allitem > 0) {
                                            ApplyResult = "数据保存【成功】";
                                        }
                                    }
                                }
                            }
                        }
                        // Posted even when mData is null or no request succeeded, so the user
                        // always sees a result dialog.
                        handler.sendEmptyMessage(4);
                    }
                }.start();
            }
        });

        idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the opinion text in a dialog; the request is made from its OK button.
                showNormalDialog("提示");
            }
        });
        // The launching intent must carry cStatus, because getStringExtra returns null for a
        // missing extra and equals would then throw. Statuses "3" and "4" leave the bill
        // read-only.
        String cStatus = getIntent().getStringExtra("cStatus");
        if(cStatus.equals("3") || cStatus.equals("4")){
            idea.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            apply.setVisibility(View.GONE);
            checkeradd.setVisibility(View.GONE);
            ccuseradd.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // The title set here from getTitle is the same text that the rights loaders split on "-".
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }
    /**
     * Used after a successful apply, check or opinion, and by show_orders_header, so none of the
     * actions can be sent twice from this screen.
     */
    private void setbutton(boolean enabled){
        apply.setEnabled(enabled);
        check.setEnabled(enabled);
        idea.setEnabled(enabled);
    }
    private void applyDialog(String title){

    }
    /**
     * Edits the note of every header row in memory first, then sends row 0's note to the server.
     */
    private void showNormalDialog(String title){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        // Created per dialog, and read both in the OK listener and inside the worker thread that
        // it starts.
        final EditText editText = new EditText(this);
        normalDialog.setTitle(title)
                .setView(editText);
        editText.setHint("你的意见");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Before the header and detail have loaded (or for a user outside "公司")
                        // there is nothing to send.
                        if (mData == null || mAdapter == null) return;
                        for (dataclass2 tmp : mData) {
                            // Only the text after the full-width colon "：" is replaced, and the
                            // prefix is kept. For example, "意见：旧" with input "新" becomes "意见：新".
                            // If there is no colon, noteParts[0] is the whole string, so "abc"
                            // becomes "abc：新". An empty input leaves the row unchanged.
                            String[] noteParts = tmp.getaStr8().split("：");
                            if(!editText.getText().toString().isEmpty()) {
                                tmp.setaStr8(noteParts[0] + "：" + editText.getText().toString());
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        // Sends nothing when there are no header rows or the input is empty, even
                        // though the loop above already refreshed the list.
                        if(mData==null|| mData.size() == 0|| editText.getText().toString().isEmpty()) {

                        }else {
                            new Thread() {
                                @Override
                                public void run() {
                                    SharedPreferences settings = getSharedPreferences("UserInfo", 0);
                                    username = settings.getString("Username", "").toString();
                                    // The note sent is row 0's edited aStr8, not the bare input.
                                    // For example, with Note "意见：" and input "同意" the server gets
                                    // "意见：同意".
                                    SoapObject datasetSave = new WebClass().WebClass(SetOrderIdeamethod, mData.get(0).getaStr1(), mData.get(0).getaStr8(), username, "", "");
                                    if (datasetSave != null) {
                                        for (int i = 0; i < datasetSave.getPropertyCount(); i++) {
                                            SoapObject table = (SoapObject) datasetSave.getProperty(i);
                                            // A missing BarcodeCount is read as "0". Any other
                                            // value, even non-numeric text, counts as success,
                                            // unlike apply and check, which parse it.
                                            String ApplyResultCount = "0";
                                            if (!table.hasProperty("BarcodeCount")) {
                                                ApplyResultCount = "0";
                                            } else {
                                                ApplyResultCount = table.getPropertyAsString("BarcodeCount");
                                            }
                                            // Failure posts no message, so a rejected opinion
                                            // shows no dialog, while each successful table posts 5
                                            // once.
                                            if (!ApplyResultCount.equals("0")) {
                                                ApplyResult = "数据保存【成功】";
                                                Note = editText.getText().toString();
                                                handler.sendEmptyMessage(5);
                                            }
                                        }
                                    }
                                }
                            }.start();
                        }
                    }
                });
        // A null-effect listener; the button only closes the dialog, and no text is kept.
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        normalDialog.show();
    }
    /**
     * Looks up R.id.save each time it is called and does not touch the three action buttons.
     */
    private void set_button(boolean enabled){
        Button save = (Button)findViewById(R.id.save);
        save.setEnabled(enabled);

    }
    /**
     * Loads the attached picture names for the bill. Only Code and PicName are kept, and a null
     * result leaves mFile empty. Posts 17, which redraws the image list.
     */
    public void GetProjCostFileData(){
        // Reads BillsID straight from the intent, so it does not depend on ProjitemID being set by
        // the other loaders.
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        // Same argument pattern as the header call: user, "1", "0", bill id, "". aStr1 of each row
        // is Code and aStr2 is PicName, which the image adapter turns into a URL.
        SoapObject dataset = new WebClass().WebClass(GetProjCostFilemethod,username,"1","0",BillsID,"");
        mFile = new ArrayList<dataclass2>();
        if(dataset != null){
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("Code");
                String Str2 = table.getPropertyAsString("PicName");

                String Str3 = "";
                String Str4 = "";
                String Str5 = "";
                String Str6 = "";
                String Str7 = "";

                mFile.add(new dataclass2(i + 1,Str1,Str2,Str3,Str4,Str5,Str6,Str7));

            }
        }
        // Posted even when the call returns null, so the image list is rebuilt over an empty
        // mFile.
        handler.sendEmptyMessage(17);
    }
    /**
     * Fills mChecker with candidate checkers for this bill type and posts no message, so nothing
     * on screen changes when it finishes.
     */
    public void GetcheckerData() {

                SharedPreferences settings = getSharedPreferences("UserInfo", 0);
                username = settings.getString("Username", "").toString();
                String[] menutitle = getTitle().toString().split("-");
                // Bill id, current user, table name, id column and bill type, the same values the
                // picker receives in its extras.
                SoapObject dataset = new WebClass().WebClass(GetCheckermethod, ProjitemID, username, "Tp_PrePayOut", "BillsID","费用申请");
                mChecker = new ArrayList<dataclass2>();
                if (dataset != null) {
                    // Both bounds are tested, so a reply with more than five rows keeps only the
                    // first five, and a shorter reply keeps all of them.
                    for (int i = 0; i < 5 && i < dataset.getPropertyCount(); i++) {
                        SoapObject table = (SoapObject) dataset.getProperty(i);
                        String Str1 = table.getPropertyAsString("shortname");
                        String Str2 = table.getPropertyAsString("UserID");
                        String Str3 = table.getPropertyAsString("Name");
                        String Str4 = "";
                        // ksoap2 renders an empty element as the text "anyType{}", which is stored
                        // as "" here so the views never show it.
                        if (table.getPropertyAsString("sel").equals("anyType{}")) {
                            Str4 = "";
                        } else {
                            Str4 = table.getPropertyAsString("sel");
                        }
                        String Str5 = "";
                        if (table.getPropertyAsString("sel2").equals("anyType{}")) {
                            Str5 = "";
                        } else {
                            Str5 = table.getPropertyAsString("sel2");
                        }
                        String Str6 = "";
                        String Str7 = "";

                        mChecker.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7));

                    }
                }
    }
    /**
     * Same request shape as GetcheckerData but for cc users, with no five-row limit.
     */
    public void GetccuserData() {
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        username = settings.getString("Username", "").toString();
        String[] menutitle = getTitle().toString().split("-");
        SoapObject dataset = new WebClass().WebClass(GetCcusermethod, ProjitemID, username, "Tp_PrePayOut", "BillsID","费用申请");
        mCCuser = new ArrayList<dataclass2>();
        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("shortname");
                String Str2 = table.getPropertyAsString("UserID");
                String Str3 = table.getPropertyAsString("Name");
                String Str4 = "";
                if (table.getPropertyAsString("sel").equals("anyType{}")) {
                    Str4 = "";
                } else {
                    Str4 = table.getPropertyAsString("sel");
                }
                String Str5 = "";
                if (table.getPropertyAsString("sel2").equals("anyType{}")) {
                    Str5 = "";
                } else {
                    Str5 = table.getPropertyAsString("sel2");
                }
                String Str6 = "";
                String Str7 = "";
                mCCuser.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7));

            }
        }
    }
    /**
     * Loads the per-menu rights flags for the current user into mRights.
     */
    public void GetRightsData() {

        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        username = settings.getString("Username", "").toString();
        // The activity title must contain "-"; otherwise menutitle has one element and index 1
        // throws. For a title "X-Y", "Y" is sent as the menu name.
        String[] menutitle = getTitle().toString().split("-");
        SoapObject dataset = new WebClass().WebClass(GetRightsmethod, username, menutitle[1], "", "", "");
        mRights = new ArrayList<dataclass2>();
        if(dataset != null){
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                // Rlook, Rnew and Rmodi go into aStr1 to aStr3; only Rcheck (aStr6) and Rret
                // (aStr7) are read later, by message 1.
                String Str1 = table.getPropertyAsString("Rlook");
                String Str2 = table.getPropertyAsString("Rnew");
                String Str3 = table.getPropertyAsString("Rmodi");
                String Str4 = "";
                if(table.getPropertyAsString("Rdel").equals("anyType{}")){
                    Str4 = "";
                }else{
                    Str4 =table.getPropertyAsString("Rdel");
                }
                String Str5 = "";
                if(table.getPropertyAsString("Rprint").equals("anyType{}")){
                    Str5 = "";
                }else{
                    Str5 =table.getPropertyAsString("Rprint");
                }
                String Str6 = table.getPropertyAsString("Rcheck");
                String Str7 = table.getPropertyAsString("Rret");

                mRights.add(new dataclass2(i+1,Str1,Str2,Str3,Str4,Str5,Str6,Str7));

            }
        }

    }
    /**
     * Only whether the reply has rows matters: their content is ignored, and ifCheck becomes "1"
     * for a reply of one or more rows.
     */
    public void GetCheckRightsData() {

        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        username = settings.getString("Username", "").toString();
        String[] menutitle = getTitle().toString().split("-");
        // Uses the same menu name from the title as GetRightsData, so the same "-" rule applies.
        SoapObject dataset = new WebClass().WebClass(GetCheckRightsmethod, username, menutitle[1], "", "", "");
        mRights = new ArrayList<dataclass2>();
        if(dataset != null){
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                ifCheck = "1";
            }
        }

    }
    /**
     * A message-only alert; the null listener on OK just closes it.
     */
    private void showNormalDialog2(String msg){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ShowProjCostDetailold.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定",null);
        normalDialog.show();
    }
    /**
     * Created on the main thread, so handleMessage runs there. Worker threads only set fields and
     * post a code: 1 means the header is loaded, 2 the detail rows, 4 the check result, 5 the
     * opinion result, 6 the submit result, 17 the pictures. Views are only changed inside this
     * switch.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Runs only after both rights loaders, since they precede the header loader on the
                // same thread. The header is drawn first; then the buttons are enabled or disabled
                // by the flags.
                case 1:
                    show_orders_header();
                    if(ifreturn.equals("0")) idea.setEnabled(false);
                    // Example: ifCheck "1" with Rcheck "1" and Rret "1" leaves check and idea
                    // enabled and disables apply; ifCheck "0" disables check whatever Rcheck says.
                    if(ifCheck.equals("0")){
                        check.setEnabled(false);
                    }else{
                        apply.setEnabled(false);
                    }
                    // Without a rights row these checks are skipped, so only ifreturn and ifCheck
                    // decide the buttons.
                    if(mRights.size()!= 0) {
                        if (!mRights.get(0).getaStr7().equals("1")) {
                            idea.setEnabled(false);
                        }
                        if (!mRights.get(0).getaStr6().equals("1")) {
                            check.setEnabled(false);
                        }
                    }
                    break;
                // The image list is drawn here too, over whatever mFile holds now; if the picture
                // loader finishes later, message 17 redraws it.
                case 2:
                    show_orders();
                    show_image_list();
                    break;
                case 4:
                    showNormalDialog2(ApplyResult);
                    // On failure only the dialog is shown, and the buttons stay as they were.
                    if(ApplyResult.equals("数据保存【成功】")){
                        setbutton(false);
                        status.setText("√");
                        status.setTextColor(0xff00ff00);
                    }
                    break;
                case 5:
                    // Unlike 4 and 6, no dialog is shown here; the note view gets the raw input
                    // and the status reads "退回" in red.
                    if(ApplyResult.equals("数据保存【成功】")) {
                        TextView note = (TextView) findViewById(R.id.title4_1);
                        note.setText(Note);
                        setbutton(false);
                        status.setText("退回");
                        status.setTextColor(0xffff0000);
                    }
                    break;
                case 6:
                    // The failure message may be either the save failure or the no-checker text
                    // set by the apply handler.
                    showNormalDialog2(ApplyResult);
                    if(ApplyResult.equals("数据保存【成功】")) {
                        setbutton(false);
                        status.setText("已提交");
                        status.setTextColor(0xffff0000);
                    }
                    break;
                // Redraws only the pictures, without touching the cost rows.
                case 17:
                    show_image_list();
                    break;
                default:
                    break;
            }
        }
    };
    //订单表头表信息
    public void GetOrderHeaderData() {
        //服务端获取需要订单的参数
        Intent intent = getIntent();
        // Both variables come from the same extra; ProjitemID keeps it for the picker and the
        // checker lookups.
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        //访问服务端封装好的接口，传递必要的参数并得到结果即需要的订单
        mData =new ArrayList<dataclass2>();
        // The arguments are the current user, "1", "0", the bill id and an empty fifth value.
        SoapObject dataset = new WebClass().WebClass(GetOrdersHeadermethod, username, "1", "0", BillsID, "");
        //订单表头表
        if(dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("BillsID");//订单号
                String Str2 = table.getPropertyAsString("ProjName");//项目名称
                String Str3 = table.getPropertyAsString("RDate");//日期
                String Str4 = "";
                if (table.getPropertyAsString("CostType").equals("anyType{}")) {
                    Str4 = "";
                } else {
                    Str4 = table.getPropertyAsString("CostType");
                }
                // Amount is stored already prefixed, e.g. AmountTotal "120" becomes " 金额：120".
                String Str5 = " 金额："+ table.getPropertyAsString("AmountTotal");
                String Str6 = table.getPropertyAsString("OperatorName");//经办人
                String Str7 = "";
                if (table.getPropertyAsString("Status").equals("anyType{}")) {
                    Str7 = "";
                } else {
                    Str7 = table.getPropertyAsString("Status");
                }
                String Str8 = "";
                // This note is what the opinion dialog splits on "：" and rewrites.
                if (table.getPropertyAsString("Note").equals("anyType{}")) {
                    Str8 = "";
                } else {
                    Str8 = table.getPropertyAsString("Note");
                }
                String Str9 = "";
                // CurrStreamID goes into aStr9; show_orders_header tests it with
                // contains(username) and shows it in the checker views.
                if (table.getPropertyAsString("CurrStreamID").equals("anyType{}")) {
                    Str9 = "";
                } else {
                    Str9 = table.getPropertyAsString("CurrStreamID");
                }
                String Str10 = "";
                // CcStreamID goes into aStr10 and is shown in the cc-user views.
                if (table.getPropertyAsString("CcStreamID").equals("anyType{}")) {
                    Str10 = "";
                } else {
                    Str10 = table.getPropertyAsString("CcStreamID");
                }
                String Str11 = "";
                // StreamStatus goes into aStr11; show_orders_header reads "2" as returned and "1"
                // as submitted.
                if (table.getPropertyAsString("StreamStatus").equals("anyType{}")) {
                    Str11 = "";
                } else {
                    Str11 = table.getPropertyAsString("StreamStatus");
                }
                String Str12 = "";
                // FromStreamID is not stored, and Str12 stays "". It only sets ifreturn to "0"
                // when it is empty or equals the current user.
                if (table.getPropertyAsString("FromStreamID").equals("anyType{}")||table.getPropertyAsString("FromStreamID").equals(username)) {
                    ifreturn = "0";
                }
                // The 13-argument constructor, since header rows carry more fields than detail or
                // rights rows.
                mData.add(new dataclass2(i + 1, Str1,Str2,Str3,Str4,Str5,Str6,Str7,Str8,Str9,Str10,Str11,Str12));

            }
        }
        handler.sendEmptyMessage(1);
    }

    //订单表内容
    public void GetOrderDetailData() {
        //服务端获取需要订单的参数
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        //访问服务端封装好的接口，传递必要的参数并得到结果即需要的订单
        mData2 =new ArrayList<dataclass2>();
        // This call takes only the bill id, unlike the other loaders.
        SoapObject dataset = new WebClass().WebClass(GetOrdersDetailmethod, BillsID);
        if(dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                // Only these four columns are kept; Str5 to Str9 are empty fillers for the
                // constructor.
                String Str1 = table.getPropertyAsString("Descr");//费用描述
                String Str2 = table.getPropertyAsString("Qty");//数量
                String Str3 = table.getPropertyAsString("Price");
                String Str4 = table.getPropertyAsString("Amount");
                String Str5 = "";
                String Str6 = "";
                String Str7 = "";
                String Str8 = "";
                String Str9 = "";
                mData2.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7, Str8, Str9));

            }
        }
        // Message 2 draws both the cost rows and the image list; pictures that arrive later are
        // drawn by message 17.
        handler.sendEmptyMessage(2);
    }

    //前台显示
    public void show_orders_header(){

        // Fills the header views from mData. When there are several rows the last one wins, and
        // any row may lock the buttons.
        TextView ProjName = (TextView)findViewById(R.id.ProjName);
        TextView deliverydate = (TextView)findViewById(R.id.deliverydate);
        TextView title1 = (TextView)findViewById(R.id.title1);
        title1.setText("申请日期：");

        TextView checker = (TextView)findViewById(R.id.checkuserid);
        TextView ccuser = (TextView)findViewById(R.id.checkuserid2);
        TextView checkername = (TextView)findViewById(R.id.checkname);
        TextView ccusername = (TextView)findViewById(R.id.checkname2);
        // mData is never null here, because message 1 is posted only after GetOrderHeaderData has
        // assigned it.
        for (dataclass2 tmp : mData) {
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            // Example: CostType "材料" with Status "√" shows "材料   √" in green.
            status.setText(tmp.getaStr4()+"   "+tmp.getaStr7());
            if(tmp.getaStr7().equals("√")) status.setTextColor(0xff00ff00);
            // StreamStatus "2" replaces the status with "退回" in red, keeping the cost type.
            if(tmp.getaStr11().equals("2")) {
                status.setText(tmp.getaStr4()+"   "+"退回");
                status.setTextColor(0xffff0000);

            }
            // Status "1" shows "已提交" only to users not named in CurrStreamID; contains is a
            // substring test on the whole field.
            if(tmp.getaStr11().equals("1")&&!tmp.getaStr9().contains(username)) {
                status.setText("已提交");
                status.setTextColor(0xffff0000);
            }
            // Buttons stay usable only while the bill has no Status and CurrStreamID is empty or
            // names the current user.
            if(tmp.getaStr7().equals("")&&(tmp.getaStr9().isEmpty()||tmp.getaStr9().contains(username))) continue;
            // Otherwise the actions are locked, and the stream IDs are written into both the ID
            // and name views, so the name views show IDs here.
            setbutton(false);
            checker.setText(tmp.getaStr9());
            checkername.setText(tmp.getaStr9());
            ccuser.setText(tmp.getaStr10());
            ccusername.setText(tmp.getaStr10());
        }
    }
    /**
     * Each call builds a new adapter over mData2 and replaces the previous one; the header view
     * added in onCreate stays.
     */
    public void show_orders() {
        //通过findViewById获取前台布局里面的控件
        List_view2 = (ListView) findViewById(R.id.order_table);
        //创造Adapter
        mAdapter = new MyAdapter<dataclass2>(mData2, R.layout.show_projcostdetail_header) {

            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                // list_1_0 is filled and then hidden, so it carries aStr30 without showing it.
                holder.setText(R.id.list_1_0, obj.getaStr30());
                holder.setVisibility(R.id.list_1_0, View.GONE);
                holder.setText(R.id.list_1_1, obj.getaStr1());//费用描述
                holder.setText(R.id.list_1_2, obj.getaStr2());//数量
                holder.setText(R.id.list_1_3, obj.getaStr3());//单价
                holder.setText(R.id.list_1_4, obj.getaStr4());//金额
                // aID is the 1-based row index, so rows 1, 3, 5 are tinted light blue and even
                // rows are white.
                if (obj.getaID() % 2 == 1) //利用ID的单双设置颜色
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                else
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
            }
        };
        //把Adapter和ListView绑定起来
        List_view2.setAdapter(mAdapter);
        // The position includes the header view, so the first cost row reports 1.
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(ShowProjCostDetailold.this,"你点击了11第"+ position+ "个item",Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Binds mFile to image_list and gives each row a WebView showing that picture.
     */
    public void show_image_list(){//显示图片列表
        //获取图片列表控件
        List_view1 = (ListView) findViewById(R.id.image_list);
        //绑定图片列表
        mAdapter1 =new MyAdapter<dataclass2>(mFile,R.layout.image_item) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                // The URL is a fixed server address plus PicName (aStr2), with no encoding of the
                // name.
                String cfile ="http://www.files.example:8089/"+obj.getaStr2();
                // Both ctfile and webview are overwritten on every bind, so they point at the last
                // row bound, not at a chosen one.
                ctfile = cfile;
                holder.setWebImage(R.id.webView,cfile);
                webview =  holder.getView(R.id.webView);
                WebSettings webSettings = webview.getSettings();
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSettings.setDisplayZoomControls(false);
                webSettings.setJavaScriptEnabled(false);//禁用js脚本
                webSettings.setAllowFileAccess(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setSupportZoom(true); //是否可以缩放，默认true
                webSettings.setLoadWithOverviewMode(true);// 加载图片适应webView大小
                webSettings.setUseWideViewPort(true); // 将图片调整到适合WebView的大小
                // The listener captures this row's cfile and returns true, so the WebView gets no
                // touch events and every touch opens ShowBigImage with that picture.
                webview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        Intent intent = new Intent();
                        intent.putExtra("UrlAddress", cfile);
                        intent.setClass(ShowProjCostDetailold.this, ShowBigImage.class);
                        startActivity(intent);

                        return true;
                    }
                });
                // Links followed inside the page are loaded in the same WebView.
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        view.loadUrl(url);// 载入网页
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {//让图片适应屏幕宽度
                        super.onPageFinished(view, url);
                        // Runs after each page load and tries to limit every img to the view width
                        // with automatic height, through a javascript: URL.
                        view.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()");
                    }
                });
            }
        };
        //把Adapter和ListView绑定起来
        List_view1.setAdapter(mAdapter1);
    }
    private void showInputDialog(final int pos) {
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//返回所选用户的名称和ID
        // data is read only on RESULT_OK; a cancelled picker leaves the fields and views
        // unchanged.
        if (resultCode == RESULT_OK) {
            seluserName = data.getStringExtra("seluserName");
            seluserID = data.getStringExtra("seluserID");
            // The picker must return "cifchecker"; a null value would make equals throw. "1"
            // targets the checker views, anything else the cc-user views.
            ifchecker = data.getStringExtra("cifchecker");
            TextView uername;
            TextView userid;
            // The IDs set here are what the apply handler later reads from checkuserid and
            // checkuserid2.
            if(ifchecker.equals("1")){
                uername = (TextView) findViewById(R.id.checkname);
                userid = (TextView) findViewById(R.id.checkuserid);
            }else {
                uername = (TextView) findViewById(R.id.checkname2);
                userid = (TextView) findViewById(R.id.checkuserid2);
            }
            uername.setText(seluserName);
            userid.setText(seluserID);
        }
    }

    /**
     * Both buttons have null listeners, so the dialog only closes and the text is discarded.
     */
    private void showInputsingleDialog() {
        final android.app.AlertDialog.Builder inputdiag = new android.app.AlertDialog.Builder(ShowProjCostDetailold.this);
        final EditText editText = new EditText(this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定",null);
        inputdiag.setNegativeButton("取消",null);
        inputdiag.show();
    }

    /**
     * Shows one toast per TextView in the window, with its view id and text.
     */
    private void read_view(){//读取form界面所有控件
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for(TextView textView:textViewList){
            Toast toast = Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId())+" "+textView.getText() +"~项", Toast.LENGTH_SHORT);
            toast.show();

        }
    }
    /**
     * 获取Activity中的所有TextView
     *
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context mContext) {
        // Starting from the decor view covers the whole window, including views outside the
        // content layout.
        View root = ((Activity)mContext).getWindow().getDecorView();
        return getAllChildViews(root);
    }


    /**
     * 返回所有的TextView
     *
     * @param view
     * @return
     */
    private static List<TextView> getAllChildViews(View view) {
        // Depth-first in pre-order: each TextView child is added before its own descendants. The
        // root passed in is never added itself.
        List<TextView> allchildren = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                // Buttons and EditTexts subclass TextView in Android, so they are collected too.
                if (viewchild instanceof TextView)
                    allchildren.add((TextView) viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }
    /**
     * Keeps the first occurrence of each value in the original order, e.g. ["a","b","a"] gives
     * ["a","b"]; contains makes it quadratic in the list size.
     */
    public static List<String> ifRepeat2(List<String> arr) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            if (!list.contains(arr.get(i))) {
                list.add(arr.get(i));
            }
        }
        return list;
    }
    /**
     *
     * 利用HashSet特征：不能存放相同的值来去重
     */
    public static List<String> ifRepeat3(List<String> arr) {
        // The result's order follows HashSet iteration and not the input, e.g. ["b","a","b"] gives
        // a list holding "a" and "b" in an unspecified order.
        List<String> list = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;
    }

    /**
     * Holds the Context given to it and starts an activity from openImage.
     */
    public class JavascriptInterface {
        private Context context;
        public JavascriptInterface(Context context) {
            this.context=context;
        }
        @android.webkit.JavascriptInterface
        public void openImage(String img){
            System.out.println(img);
            Log.d("ContentValues", "openImage-------------------------: "+img);
            // The argument is a comma-separated list of image URLs, passed on as the "infos"
            // string list; an empty argument gives one empty entry.
            String[] imgs=img.split(",");
            ArrayList<String> imgsUrl = new ArrayList<>();
            for(String s:imgs){
                imgsUrl.add(s);
                Log.d("ContentValues", "openImage-------------------------: "+s);
            }
            Intent intent=new Intent();
            intent.putStringArrayListExtra("infos",imgsUrl);
            // NEW_TASK is needed for startActivity when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /**
     * Delegates every key, including Back, to the base class without changes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }
}
