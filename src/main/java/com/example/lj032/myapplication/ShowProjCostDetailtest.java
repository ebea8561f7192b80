/*
 * Shows one project cost bill and lets the user approve it or send back an opinion, using a SOAP
 * service reached through WebClass. onCreate starts background threads that fill the rights,
 * header, detail, checker and cc lists. The header and detail loads post message 1 or 2 to the
 * Handler, whose handleMessage runs on the thread that created the activity, and it fills the
 * views there. The check button and the opinion dialog save on their own threads and report back
 * through messages 4 and 5. The threads share the result fields ApplyResult, Note and username.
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

public class ShowProjCostDetailtest extends BaseActivity {
    /**
     * Service method names passed as the first argument to WebClass; each load or save below uses
     * exactly one of them.
     */
    private static final String GetOrdersHeadermethod = "GetProjCost0108";
    private static final String GetOrdersDetailmethod = "GetProjCostdetail";
    private static final String GetRightsmethod = "GetUserRights";
    private static final String GetCheckermethod = "GetChecker";
    private static final String GetCcusermethod = "GetCcuser";
    private static final String SetOrderCheckmethod = "SetProjCostCheck";
    private static final String SetOrderIdeamethod = "SetProjCostIdea";
    private Context mContext;
    private BaseAdapter mAdapter = null;
    private BaseAdapter mAdapter1 = null;
    /**
     * Header rows from GetOrderHeaderData. aStr1 holds the BillsID every save sends, aStr7 the
     * status and aStr8 the note that the opinion dialog rewrites.
     */
    private ArrayList<dataclass2> mData = null;
    /**
     * Detail rows from GetOrderDetailData, bound to the table by show_orders: aStr1 to aStr4 are
     * description, quantity, price and amount.
     */
    private ArrayList<dataclass2> mData2 = null;
    /**
     * Rights rows from GetRightsData. aStr6 holds Rcheck and aStr7 holds Rret, the two flags
     * message 1 tests.
     */
    private ArrayList<dataclass2> mRights = null;
    private ArrayList<dataclass2> mChecker = null;
    private ArrayList<dataclass2> mCCuser = null;
    private ArrayList<dataclass> mData3 = null;
    private ListView List_view;
    private ListView List_view2;
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private ArrayAdapter<String> arr_adapter3;
    private List<String> data_list;
    private List<String> data_list2;
    private List<String> data_list3;
    private Spinner spinner;
    private Spinner spinner2;
    private Spinner spinner3;
    private List<String> tmp_data_list2;
    private List<String> tmp_data_list3;
    private List<String> tmp_data_list3_1;
    private boolean one_selected = false;
    private boolean two_selected = false;
    private String BuildingName = "";
    private String BfloorName = "";
    /**
     * Set from the BillsID extra by both the header and the detail load, and sent by the checker
     * and cc loads; it starts as "".
     */
    private String ProjitemID = "";
    /**
     * Written by the check and opinion threads and read by the handler in messages 4 and 5.
     */
    private String ApplyResult = "数据保存【失败】";
    private String RBarCode = "";
    /**
     * The opinion text of the last successful save, without the prefix kept in aStr8; message 5
     * puts it on screen.
     */
    private String Note = "";

    private int ScanCount = 0;
    /**
     * Starts at "1" and is only ever set to "0", by GetOrderHeaderData; nothing sets it back.
     */
    private String ifreturn = "1";
    /**
     * Re-read from preferences by every loader and save thread, so all of them write the same
     * value.
     */
    private String username = "";

    /**
     * Column captions for the table header: cost description, quantity, unit price and amount, in
     * the order the detail fields fill list_1_1 to list_1_4.
     */
    private String [] tableheadername = new String[]{"费用描述","数量","单价","金额"};
    /**
     * Message codes: 1 header loaded, 2 detail loaded, 4 check finished, 5 opinion saved. Views
     * are touched only here, never on the loader threads.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {


                // Sent by GetOrderHeaderData once mData is filled. mRights is loaded before it on
                // the same thread, and only its first row is read here.
                case 1:
                    show_orders_header();
                    Button check = (Button)findViewById(R.id.check);
                    Button idea = (Button)findViewById(R.id.idea);
                    // A bill from nowhere, or from this user, cannot be returned with an opinion.
                    if (ifreturn.equals("0")) {
                        idea.setEnabled(false);
                    }
                    // Each button stays enabled only when its right flag in the first rights row
                    // is exactly "1". Any other value, including "", disables it; with no rights
                    // row the buttons are left as they are.
                    if (mRights.size() != 0 && !mRights.get(0).getaStr7().equals("1")) {
                        idea.setEnabled(false);
                    }
                    if (mRights.size() != 0 && !mRights.get(0).getaStr6().equals("1")) {
                        check.setEnabled(false);
                    }
                    break;
                // The detail rows arrive independently of the header, so message 2 may come before
                // or after message 1.
                case 2:
                    show_orders();
                    break;
                case 4:
                    // The dialog shows ApplyResult as it stands. Each check starts from the
                    // failure text, and only a positive count changes it to the success text.
                    showNormalDialog2(ApplyResult);
                    if (ApplyResult.equals("数据保存【成功】")) {
                        Button check2 = (Button) findViewById(R.id.check);
                        check2.setEnabled(false);
                        Button idea2 = (Button) findViewById(R.id.idea);
                        idea2.setEnabled(false);
                        // After a successful check both actions are disabled, and the status line
                        // is replaced by a tick drawn in opaque green (ARGB 0xFF00FF00).
                        TextView status = (TextView) findViewById(R.id.status);
                        status.setText("√");
                        status.setTextColor(0xFF00FF00);    //绿色
                    }
                    break;

                case 5:
                    // Sent only after the opinion was saved; the field then shows the typed
                    // opinion.
                    if (ApplyResult.equals("数据保存【成功】")) {
                        TextView note = (TextView) findViewById(R.id.title4_1);
                        note.setText(Note);
                    }
                    break;
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_projsettdetail);
        mContext = this;
        // Preferences file "UserInfo" in mode 0 (private). It supplies the department attribute
        // that gates loading and the user name sent with every request.
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String userAttrib =settings.getString("DepartAttrib","").toString();
        username =settings.getString("Username","").toString();

        List_view2 = (ListView)findViewById(R.id.order_table);      //订单详情
            // The header row is inflated from the same layout the table rows use, so its four
            // captions line up with the columns. It is added here, before show_orders sets the
            // adapter.
            View headView = LayoutInflater.from(this)
                    .inflate(R.layout.show_projcostdetail_header,null,false);
            TableClass list_1_1 = (TableClass)headView.findViewById(R.id.list_1_1);
            list_1_1.setText(tableheadername[0]);
            TableClass list_1_2 = (TableClass)headView.findViewById(R.id.list_1_2);
            list_1_2.setText(tableheadername[1]);
            TableClass list_1_3 = (TableClass)headView.findViewById(R.id.list_1_3);
            list_1_3.setText(tableheadername[2]);
            TableClass list_1_4 = (TableClass)headView.findViewById(R.id.list_1_4);
            list_1_4.setText(tableheadername[3]);

            List_view2.addHeaderView(headView);


        // Data is loaded only for this department attribute. For any other value the lists stay
        // null and no load posts to the handler.
        if (userAttrib.equals("公司")) {
            // The loads run in parallel on their own threads (the rights on the header's, before
            // it). Only the header and detail loads post to the handler; the checker and cc lists
            // are read later whenever they happen to be ready.

             new Thread(new Runnable() {
                 public void run() {
                     // 权限先于表头读取: 表头的消息 1 要用到权限
                     GetRightsData();
                     GetOrderHeaderData();
                 }
             }).start();

            // The detail load has no dependency on the rights or header, so it runs on its own
            // thread.
            new Thread (new Runnable(){
                public void run(){
                    GetOrderDetailData();
                }
            }).start();
            new Thread (new Runnable(){
                public void run(){
                    GetcheckerData();
                }
            }).start();
            new Thread (new Runnable(){
                public void run(){
                    GetccuserData();
                }
            }).start();
        }
        Button check = (Button)findViewById(R.id.check);
        // Each tap starts a new save thread. ApplyResult is reset to the failure text first, so a
        // dialog never shows the outcome of an earlier tap.
        check.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Thread(){
                    public void run() {
                        ApplyResult = "数据保存【失败】";
                        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
                        username = settings.getString("Username", "").toString();
                        if (mData != null) {
                            for (dataclass2 datatmp : mData) {
                                WebClass tmpweb = new WebClass();
                                // One SetProjCostCheck call is made per header row, each with the
                                // first row's BillsID and the user name. For a single-row bill
                                // that is one call.
                                SoapObject dataset = tmpweb.WebClass(SetOrderCheckmethod, mData.get(0).getaStr1(), username, "", "", "");
                                if (dataset != null) {
                                    for (int j = 0; j < dataset.getPropertyCount(); j++) {
                                        SoapObject datarow = (SoapObject) dataset.getProperty(j);
                                        String BarcodeCount = datarow.getPropertyAsString("BarcodeCount");
                                        // A BarcodeCount that is not an integer throws out of run,
                                        // and message 4 is then never sent. Example: returned
                                        // counts "0" and "2" give success, because one of them is
                                        // positive; counts of only "0" leave the failure text.
                                        int allitem = Integer.parseInt(BarcodeCount);
                                        if (allitem > 0) {
                                            ApplyResult = "数据保存【成功】";
                                        }
                                    }
                                }
                            }
                        }
                        // Sent in every finished run, including when mData is null or the service
                        // returned nothing; in those cases the dialog reports failure.
                        handler.sendEmptyMessage(4);
                    }
                }.start();
            }
        });
        Button apply = (Button)findViewById(R.id.apply);
        apply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyDialog("选择审批人，抄送人");
            }
        });

        Button idea = (Button)findViewById(R.id.idea);
        idea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showNormalDialog("提示");
            }
        });
        // The launching intent must carry cStatus, since equals is called on it directly.
        String cStatus = getIntent().getStringExtra("cStatus");
        // This is checked once, at creation; when GetOrderHeaderData later sets ifreturn to "0",
        // message 1 disables the button.
        if (ifreturn.equals("0")) {
            idea.setEnabled(false);
        }
        // For status "3" or "4" both action buttons are hidden from the start, whatever the rights
        // say.
        if (cStatus.equals("3") || cStatus.equals("4")) {
            idea.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
        }
    }
    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    private void applyDialog(String title) {
    }
    /**
     * Opinion dialog: an EditText inside an AlertDialog whose OK button rewrites the notes and
     * sends the first one to SetProjCostIdea.
     */
    private void showNormalDialog(String title){
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ShowProjCostDetailtest.this);
        final EditText editText=new EditText(this);
        normalDialog.setTitle(title).setView(editText);
        editText.setHint("你的意见");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Before the header and detail have loaded (or for a user outside "公司")
                        // there is nothing to send.
                        if (mData == null || mAdapter == null) return;
                        for (dataclass2 tmp : mData){
                            // The note is split on the full-width colon, and only the text before
                            // the first one is kept as a prefix. Examples: typing "X" turns "A：B"
                            // into "A：X", turns "A" into "A：X", and turns "" into "：X".
                            String[] noteParts = tmp.getaStr8().split("：");
                            if (!editText.getText().toString().isEmpty()) {
                                tmp.setaStr8(noteParts[0] + "：" + editText.getText().toString());
                            }
                            // The table adapter is asked to redraw after each row, whether or not
                            // the text changed.
                            mAdapter.notifyDataSetChanged();
                        }
                        // Nothing is sent when there are no header rows or the input is empty; the
                        // notes are then left as they were.
                        if (mData == null || mData.size() == 0) {
                        } else if (editText.getText().toString().isEmpty()) {

                        } else {
                            new Thread() {
                                public void run() {
                                    SharedPreferences settings = getSharedPreferences("UserInfo", 0);
                                    username = settings.getString("Username", "").toString();
                                    WebClass tmpweb = new WebClass();
                                    // Only the first row is sent, using its BillsID and its
                                    // rewritten note.
                                    SoapObject dataset = tmpweb.WebClass(SetOrderIdeamethod, mData.get(0).getaStr1(), mData.get(0).getaStr8(), username, "", "");
                                    if (dataset != null) {
                                        for (int j = 0; j < dataset.getPropertyCount(); j++) {
                                            SoapObject datarow = (SoapObject) dataset.getProperty(j);
                                            String BarcodeCount;
                                            // A returned row without BarcodeCount counts as "0".
                                            // Any other value, not only a positive number, counts
                                            // as success.
                                            if  (!datarow.hasProperty("BarcodeCount")) {
                                                BarcodeCount = "0";
                                            } else {
                                                BarcodeCount = datarow.getPropertyAsString("BarcodeCount");
                                            }
                                            if (!BarcodeCount.equals("0")) {
                                                ApplyResult = "数据保存【成功】";
                                                Note = editText.getText().toString();
                                                // Posted once for each successful row. ApplyResult
                                                // is not reset before this save, so it may still
                                                // hold the success text from an earlier save.
                                                handler.sendEmptyMessage(5);
                                            }
                                        }
                                    }
                                }
                            }.start();

                        }
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }
    private void set_button(boolean enabled) {
        Button save = (Button)findViewById(R.id.save);
        save.setEnabled(enabled);
    }


    /**
     * Loads the checker candidates for this bill into mChecker. The request carries ProjitemID,
     * the user name, a table name, its key field and a category string.
     */
    public void GetcheckerData(){
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        username =settings.getString("Username","").toString();
        String[] menutitle =getTitle().toString().split("-");
        WebClass tmpweb = new WebClass();
        // If ProjitemID has not yet been set by the header or detail thread, it is still "" when
        // sent.
        SoapObject dataset = tmpweb.WebClass(GetCheckermethod, ProjitemID,username,"Tp_PrePayOut" ,"BillsID","费用申请");
        mChecker = new ArrayList<dataclass2>();

        if(dataset!=null)
        {
            // 最多取前 5 条
            for(int j=0;j<5 && j<dataset.getPropertyCount();j++)
            {
                SoapObject datarow =(SoapObject)dataset.getProperty(j);
                String Str1 = datarow.getPropertyAsString("shortname");
                String Str2 = datarow.getPropertyAsString("UserID");
                String Str3 = datarow.getPropertyAsString("Name");
                String Str4;
                // ksoap2 renders an empty element as the string "anyType{}", so it is turned into
                // "" here. The same pattern is used in every loader.
                if (datarow.getPropertyAsString("sel").equals("anyType{}")) {
                    Str4 = "";
                } else {
                    Str4 = datarow.getPropertyAsString("sel");
                }
                String Str5;
                if (datarow.getPropertyAsString("sel2").equals("anyType{}")) {
                    Str5 = "";
                } else {
                    Str5 = datarow.getPropertyAsString("sel2");
                }
                String Str6 = "";
                String Str7 = "";
                // IDs count from 1 in service order, so the first row gets 1.
                mChecker.add(new dataclass2(j + 1, Str1,
                        Str2,
                        Str3, Str4, Str5, Str6, Str7));

            }

        }
    }
    /**
     * Same request and row mapping as GetcheckerData but for cc users, with no row limit.
     */
    public void GetccuserData(){
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        username =settings.getString("Username","").toString();
        String[] menutitle =getTitle().toString().split("-");
        WebClass tmpweb = new WebClass();
        SoapObject dataset = tmpweb.WebClass(GetCcusermethod, ProjitemID,username,"Tp_PrePayOut" ,"BillsID","费用申请");
        mCCuser = new ArrayList<dataclass2>();

        if(dataset!=null)
        {
            for(int j=0;j<dataset.getPropertyCount();j++)
            {
                SoapObject datarow =(SoapObject)dataset.getProperty(j);
                String Str1 = datarow.getPropertyAsString("shortname");
                String Str2 = datarow.getPropertyAsString("UserID");
                String Str3 = datarow.getPropertyAsString("Name");
                String Str4;
                if (datarow.getPropertyAsString("sel").equals("anyType{}")) {
                    Str4 = "";
                } else {
                    Str4 = datarow.getPropertyAsString("sel");
                }
                String Str5;
                if (datarow.getPropertyAsString("sel2").equals("anyType{}")) {
                    Str5 = "";
                } else {
                    Str5 = datarow.getPropertyAsString("sel2");
                }
                String Str6 = "";
                String Str7 = "";
                mCCuser.add(new dataclass2(j + 1, Str1,
                        Str2,
                        Str3, Str4, Str5, Str6, Str7));

            }

        }
    }

    /**
     * Loads the current user's rights for the menu entry named by this activity's title.
     */
    public void GetRightsData(){
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        username =settings.getString("Username","").toString();
        String[] menutitle =getTitle().toString().split("-");
        WebClass tmpweb = new WebClass();
        // The title must contain "-": for a title like "A-B" the menu sent is "B". Without a dash,
        // menutitle[1] throws, ending the thread before the header load that follows it.
        SoapObject dataset = tmpweb.WebClass(GetRightsmethod, username,menutitle[1],"" ,"","");
        mRights = new ArrayList<dataclass2>();

        if(dataset!=null)
        {
            for(int j=0;j<dataset.getPropertyCount();j++)
            {
                SoapObject datarow =(SoapObject)dataset.getProperty(j);
                String Str1 = datarow.getPropertyAsString("Rlook");
                String Str2 = datarow.getPropertyAsString("Rnew");
                String Str3 = datarow.getPropertyAsString("Rmodi");
                String Str4;
                if (datarow.getPropertyAsString("Rdel").equals("anyType{}")) {
                    Str4 = "";
                } else {
                    Str4 = datarow.getPropertyAsString("Rdel");
                }
                String Str5;
                if (datarow.getPropertyAsString("Rprint").equals("anyType{}")) {
                    Str5 = "";
                } else {
                    Str5 = datarow.getPropertyAsString("Rprint");
                }
                String Str6 = datarow.getPropertyAsString("Rcheck");
                String Str7 = datarow.getPropertyAsString("Rret");
                mRights.add(new dataclass2(j + 1, Str1,
                        Str2,
                        Str3, Str4, Str5, Str6, Str7));

            }

        }
    }
    /**
     * Plain message dialog with a single OK button that just closes it.
     */
    private void showNormalDialog2(String msg){
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ShowProjCostDetailtest.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", null);

        // 显示
        normalDialog.show();
    }
    /**
     * Loads the bill header named by the BillsID extra into mData, sets ifreturn, and then posts
     * message 1.
     */
    public void GetOrderHeaderData(){
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        mData = new ArrayList<dataclass2>();
        WebClass tmpweb = new WebClass();
        // The second argument "1" is passed as given; the other three slots are empty.
        SoapObject dataset = tmpweb.WebClass(GetOrdersHeadermethod, BillsID,"1","" ,"","");

        if(dataset!=null)
        {
            for(int j=0;j<dataset.getPropertyCount();j++)
            {
                SoapObject datarow =(SoapObject)dataset.getProperty(j);
                String Str1 = datarow.getPropertyAsString("BillsID");
                String Str2 = datarow.getPropertyAsString("ProjName");
                String Str3 = datarow.getPropertyAsString("RDate");
                String Str4;
                if (datarow.getPropertyAsString("CostType").equals("anyType{}")) {
                    Str4 = "";
                } else {
                    Str4 = datarow.getPropertyAsString("CostType");
                }
                // The amount is stored with its label already prefixed.
                String Str5 = " 金额：" + datarow.getPropertyAsString("AmountTotal");
                String Str6 = datarow.getPropertyAsString("OperatorName");
                String Str7 ;
                if (datarow.getPropertyAsString("Status").equals("anyType{}")) {
                    Str7 = "";
                } else {
                    Str7 = datarow.getPropertyAsString("Status");
                }
                String Str8;
                if (datarow.getPropertyAsString("Note").equals("anyType{}")) {
                    Str8 = "";
                } else {
                    Str8 = datarow.getPropertyAsString("Note");
                }
                String Str9 = "";
                // A source stream that is empty, or equal to the current user, switches ifreturn
                // to "0". A single such row among several is enough.
                if (datarow.getPropertyAsString("FromStreamID").equals("anyType{}") || datarow.getPropertyAsString("FromStreamID").equals(username)) {
                    ifreturn = "0";
                }

                // Uses the ten-argument dataclass2 constructor; Str9 is always "".
                mData.add(new dataclass2(j + 1, Str1,
                        Str2,
                        Str3, Str4, Str5, Str6, Str7,Str8,Str9));

            }

        }

        // Posted even when the service returned nothing, so message 1 may run with an empty mData
        // and leave the header views as laid out.
        handler.sendEmptyMessage(1);
    }
    public void GetOrderDetailData(){
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        mData2 = new ArrayList<dataclass2>();
        WebClass tmpweb = new WebClass();
        // The detail call passes only the bill ID, unlike the five-argument calls elsewhere.
        SoapObject dataset = tmpweb.WebClass(GetOrdersDetailmethod, BillsID);

        if(dataset!=null)
        {
            for(int j=0;j<dataset.getPropertyCount();j++)
            {
                SoapObject datarow =(SoapObject)dataset.getProperty(j);
                String Str1 = datarow.getPropertyAsString("Descr");
                String Str2 = datarow.getPropertyAsString("Qty");
                String Str3 = datarow.getPropertyAsString("Price");
                String Str4 = datarow.getPropertyAsString("Amount");
                String Str5 = "";
                String Str6 = "";
                String Str7 = "";
                String Str8 = "";
                String Str9 = "";
                mData2.add(new dataclass2(j + 1, Str1,
                        Str2,
                        Str3, Str4, Str5, Str6, Str7,Str8,Str9));

            }

        }

        // Posted whether or not rows arrived; an empty mData2 shows only the caption row.
        handler.sendEmptyMessage(2);
    }
    /**
     * Writes the header rows into the top views. With several rows, each overwrites the previous
     * one, so the last row is what stays on screen.
     */
    public void show_orders_header() {
        final TextView ProjName = (TextView)findViewById(R.id.ProjName);
        final TextView deliverydate = (TextView)findViewById(R.id.deliverydate);
        final TextView view = (TextView)findViewById(R.id.title4_1);
        TextView status = (TextView)findViewById(R.id.status);
        TextView title1 = (TextView)findViewById(R.id.title1);
        title1.setText("申请日期：");

        for (dataclass2 tmp : mData) {
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            // The status line shows the cost type and the status separated by three spaces.
            status.setText(tmp.getaStr4() + "   " + tmp.getaStr7());
            // Any non-empty status disables both actions. This can override the rights check in
            // message 1, which only disables buttons and never enables them.
            if (!tmp.getaStr7().equals("")) {
                Button check = (Button)findViewById(R.id.check);
                check.setEnabled(false);
                Button idea = (Button)findViewById(R.id.idea);
                idea.setEnabled(false);
            }
        }
    }

    public void show_orders(){
        List_view2 = (ListView)findViewById(R.id.order_table);      //订单详情
        // Replaces the adapter on every message 2. Rows use the header's layout, so rows and
        // captions share column widths.
        mAdapter = new MyAdapter <dataclass2>(mData2, R.layout.show_projcostdetail_header) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                // list_1_0 is filled with aStr30 but always hidden.
                holder.setText(R.id.list_1_0, obj.getaStr30());
                holder.setVisibility(R.id.list_1_0, View.GONE);

                holder.setText(R.id.list_1_1, obj.getaStr1());
                holder.setText(R.id.list_1_2, obj.getaStr2());
                holder.setText(R.id.list_1_3, obj.getaStr3());
                holder.setText(R.id.list_1_4, obj.getaStr4());

                // Rows alternate by their 1-based ID: rows 1, 3, 5 get #FFE9FBFD and rows 2, 4 get
                // white.
                if (obj.getaID() % 2  == 1) {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                } else {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                }
            }

        };
        List_view2.setAdapter(mAdapter);
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int pos,
                                    long id) {

            }
        });
    }
    private void showInputDialog(int pos) {
    }
    /**
     * Builds and shows a single-field input dialog; both of its buttons only close it.
     */
    private void showInputsingleDialog() {
        /*@setView 装入一个EditView
         */
        final EditText editText = new EditText(this);
        AlertDialog.Builder inputDialog =
                new AlertDialog.Builder(ShowProjCostDetailtest.this);
        editText.setHint("宽");
        inputDialog.setTitle("请输入").setView(editText);
        inputDialog.setPositiveButton("确定", null);
        inputDialog.setNegativeButton("取消", null);
        inputDialog.show();
    }

    /**
     * Removes duplicates while keeping each value's first position, checking each item against the
     * list built so far. Example: ["a","b","a","c"] gives ["a","b","c"].
     */
    public static List<String> ifRepeat2(List<String> arr) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            //判断 List 列表中是否包含 arr第i个元素
            if (list.contains(arr.get(i))) {
                continue;
            } else {
                list.add(arr.get(i));
            }
        }
        return list;
    }
    /**
     * Removes duplicates by way of a HashSet, so the result follows hash order rather than input
     * order. Example: ["b","a","b"] gives "a" and "b" in no guaranteed order.
     */
    public static List<String> ifRepeat3(List<String> arr) {
        List<String> list = new ArrayList<>();
        //将 arr 变为 Set
        Set<String> set = new HashSet<>();
        //通过遍历的方式向 set 中写入数据
        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }
        // 将 set 中的数据写入 list
        list.addAll(set);
        return list;
    }

    //遍历界面上所有的textview，弹toast
    private void read_view() {
        // Shows one toast per TextView found on screen, including buttons and edit fields, since
        // they are TextView subclasses.
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            Toast.makeText(mContext,"你点击~"+String.valueOf(textView.getId())+" "+textView.getText()+"~项", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Starts the search at the window's decor view, so everything in the activity's window is
     * covered. The context passed in must be an Activity.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        View view = ((Activity)context).getWindow().getDecorView();
        return getAllChildViews(view);
    }
    /**
     * Depth-first walk: each TextView child is added before its own descendants. The starting view
     * itself is never included, and a view that is not a ViewGroup yields an empty list.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<TextView>();
        if (view instanceof ViewGroup){
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if (viewchild instanceof TextView) {
                    allchildren.add((TextView) viewchild);
                }
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }
    /**
     * Back opens MainMenu instead of finishing this screen. Returning true consumes the key, so
     * the default back handling does not run and this activity stays on the back stack.
     */
    @Override
    public boolean onKeyDown(int KeyCode,KeyEvent event){
        if(KeyCode==KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent (this,MainMenu.class);
            startActivity(intent);
            return true;
        }else
            return super.onKeyDown(KeyCode,event);
    }

}
