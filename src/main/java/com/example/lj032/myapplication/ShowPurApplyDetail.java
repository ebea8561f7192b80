/*
 * Shows one purchase-application bill (header fields and an item table) and lets the user submit
 * it for approval, approve or unapprove it, or return it with a note. When the saved DepartAttrib
 * is "公司", onCreate starts worker threads that call SOAP methods through WebClass and fill the
 * list fields, then post Handler messages 1 and 2 so the main thread draws the header and the
 * table. The action buttons also do their calls on worker threads: they set ApplyResult and post
 * messages 4 to 7, which update the status text and disable buttons. The approver and copy-to
 * pickers run in ShowSelUser through startActivityForResult, and onActivityResult writes the
 * chosen user back into the screen.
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

public class ShowPurApplyDetail extends BaseActivity {
    private BaseAdapter mAdapter = null;
    /**
     * Header rows built by GetOrderHeaderData. It stays null until that method runs, and the
     * apply, check and dialog handlers return early while it is null. Every server write sends the
     * BillsID of row 0.
     */
    private ArrayList<dataclass2> mData = null;
    /**
     * Detail rows built by GetOrderDetailData and bound to the table by show_orders. Each row's
     * aID is its 1-based position, and that value drives the row striping.
     */
    private ArrayList<dataclass2> mData2 = null;
    /**
     * GetCheckRightsData first sets this to an empty list, and then GetRightsData replaces it on
     * the same thread. Message 1 reads only row 0, through getaStr6 (Rcheck) and getaStr7 (Rret).
     */
    private ArrayList<dataclass2> mRights = null;
    private ArrayList<dataclass> mData3 = null;
    private ListView List_view2;
    private Spinner spinner;
    private Spinner spinner2;
    private Spinner spinner3;
    private Button apply; //提交
    private Button idea; //意见
    private Button check; //审核
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private ArrayAdapter<String> arr_adapter3;
    private List<String> data_list;
    private List<String> data_list2;
    private List<String> data_list3;
    private List<String> tmp_data_list2;
    private List<String> tmp_data_list3;
    private List<String> tmp_data_list3_1;
    private boolean one_selected = false;
    private boolean two_selected = false;
    private String BuildingName = "";
    private String BfloorName = "";
    /**
     * Both loaders set this from the intent extra "BillsID". The picker launches and the checker
     * and copy-to loaders read it when they run.
     */
    private String ProjitemID = "";
    /**
     * Starts as the failure text, and each action's run sets it back to it. Each handler branch
     * compares it with the exact success literal, so both literals must stay identical everywhere
     * they appear.
     */
    private String ApplyResult ="数据保存【失败】";
    private String RBarCode = "";
    /**
     * Holds the text typed in the note dialog, kept only after a successful save so that message 5
     * can show it.
     */
    private String Note = "";
    private Context mContext;
    private int ScanCount =0;
    /**
     * Defaults to "1". GetOrderHeaderData sets it to "0" when a row's FromStreamID is empty or
     * equals the current user, and message 1 then disables the note button.
     */
    private String ifreturn ="1";
    private TextView status;
    private static final String GetOrdersHeadermethod = "GetPurApplyHeader0108";
    private static final String GetOrdersDetailmethod = "GetPurApplydetail";
    private static final String SetOrderApplymethod = "SetPurApplyApply";
    private static final String SetOrderUnCheckmethod = "SetPurApplyUnCheck";
    private static final String SetOrderIdeamethod = "SetPurApplyIdea";
    private static final String SetOrderCheckmethod = "SetPurApplyCheck";
    private static final String GetCheckRightsmethod = "GetUserCheckRights";
    private String username = "";
    private String seluserID = "";
    private String seluserName = "";
    /**
     * Holds the "cifchecker" extra returned by the picker. "1" routes the chosen user to the
     * approver fields, and any other value routes it to the copy-to fields.
     */
    private String ifchecker ="1";
    private static final String GetRightsmethod = "GetUserRights";
    private ArrayList<dataclass2> mChecker = null;
    private ArrayList<dataclass2> mCCuser = null;
    private static final String GetCcusermethod = "GetCcuser";
    private static final String GetCheckermethod = "GetChecker";
    /**
     * Stays "0" unless GetCheckRightsData gets a response with at least one property. Message 1
     * disables check when it is "0" and disables apply otherwise.
     */
    private String ifCheck ="0";
    /**
     * Titles for the six header cells, written in order into list_1_1 to list_1_6. These are the
     * same cell ids that show_orders fills from aStr1 to aStr6.
     */
    private String[] tableheadername = {"货品名称","规格","单位","单价","数量","金额"};
    /**
     * Both picker launches use this single code. The result is told apart by the returned
     * "cifchecker" extra, not by the request code.
     */
    private final static int REQUESTCODE=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_checkdetaill);
        mContext = this;
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences settings = getSharedPreferences("UserInfo", 0); //读取保存信息
        // With the empty default, a device that has no stored DepartAttrib fetches nothing below.
        String  userAttrib = settings.getString("DepartAttrib","").toString();
        username  = settings.getString("Username","").toString();
        List_view2 = (ListView)findViewById(R.id.order_table);
        // The header is inflated from the same layout that show_orders uses for each row, so its
        // column cells line up with the data cells.
        View headView = LayoutInflater.from(this).inflate(R.layout.show_purapplydetail_header,null,false);
        TableClass list_1_1 = (TableClass) headView.findViewById(R.id.list_1_1);
        list_1_1.setText(tableheadername[0]);
        TableClass list_1_2 = (TableClass) headView.findViewById(R.id.list_1_2);
        list_1_2.setText(tableheadername[1]);
        TableClass list_1_3 = (TableClass) headView.findViewById(R.id.list_1_3);
        list_1_3.setText(tableheadername[2]);
        TableClass list_1_4 = (TableClass) headView.findViewById(R.id.list_1_4);
        list_1_4.setText(tableheadername[3]);
        TableClass list_1_5 = (TableClass) headView.findViewById(R.id.list_1_5);
        list_1_5.setText(tableheadername[4]);
        TableClass list_1_6 = (TableClass) headView.findViewById(R.id.list_1_6);
        list_1_6.setText(tableheadername[5]);
        List_view2.addHeaderView(headView);
        check = (Button) findViewById(R.id.check);
        idea = (Button) findViewById(R.id.idea);
        apply = (Button) findViewById(R.id.apply);
        status = (TextView) findViewById(R.id.status);
        // Data is fetched only when DepartAttrib is "公司". Otherwise every list stays null and no
        // handler message is sent. The calls run on worker threads because Android rejects
        // network access on the main thread; the rights load before the header on its thread.
        if(userAttrib.equals("公司")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 权限先于表头读取: 表头的消息 1 要用到权限
                    GetCheckRightsData();
                    GetRightsData();
                    GetOrderHeaderData();
                }
            }).start();
            // The detail table loads on its own thread, so messages 1 and 2 can arrive in either
            // order. Each message draws its own views independently.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetOrderDetailData();
                }
            }).start();
            // Each of the checker and copy-to loaders is started twice. Each run builds a new list
            // and assigns it, so the list that remains comes from whichever run finishes last.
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
        TextView checkeradd= (TextView) findViewById(R.id.checkeradd);
        // Opens the user picker in approver mode ("ifchecker" = "1") for the current bill. The
        // choice comes back through onActivityResult.
        checkeradd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent mintent = new Intent();
                Bundle mbundle = new Bundle();
                mbundle.putString("BillsID",ProjitemID);
                mbundle.putString("cTableName","Tp_PreStockin");
                mbundle.putString("cBillsIDName","BillsID");
                mbundle.putString("cType","采购申请");
                mbundle.putString("ifchecker","1");
                mintent.putExtras(mbundle);
                mintent.setClass(ShowPurApplyDetail.this,ShowSelUser.class);
                startActivityForResult(mintent, REQUESTCODE);
            }
        });
        TextView ccuseradd= (TextView) findViewById(R.id.checkeradd2);
        // Same picker as above but in copy-to mode ("ifchecker" = "2"), so onActivityResult fills
        // checkname2 and checkuserid2.
        ccuseradd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent mintent = new Intent();
                Bundle mbundle = new Bundle();
                mbundle.putString("BillsID",ProjitemID);
                mbundle.putString("cTableName","Tp_PreStockin");
                mbundle.putString("cBillsIDName","BillsID");
                mbundle.putString("cType","采购申请");
                mbundle.putString("ifchecker","2");
                mintent.putExtras(mbundle);
                mintent.setClass(ShowPurApplyDetail.this,ShowSelUser.class);
                startActivityForResult(mintent, REQUESTCODE);
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mData == null) return;   // 表头未读取
                new Thread() {
                    public void run() {
                    ApplyResult ="数据保存【失败】";
                    // Every pass sends row 0's BillsID, so the submit call repeats once per header
                    // row. With an empty mData no call is made, and message 7 shows the failure
                    // text.
                    for (dataclass2 dataclass : mData){
                        //提交审核人
                        String checker;
                        String ccuser;
                        // The ids come from the fields that onActivityResult or show_orders_header
                        // fills. The copy-to id may be empty, but an empty approver id stops the
                        // submit with a message.
                        checker = ((TextView)findViewById(R.id.checkuserid)).getText().toString();
                        ccuser = ((TextView)findViewById(R.id.checkuserid2)).getText().toString();
                        if(checker.isEmpty()){
                            ApplyResult = "没有选择审核人";
                        }else{
                            // Arguments are the method name, the BillsID, the approver id, the
                            // copy-to id and the current user. ApplyResult keeps the failure text
                            // when the response is null.
                            SoapObject soapObject2 = new WebClass().WebClass(SetOrderApplymethod, mData.get(0).getaStr1(),checker,ccuser, username,"");
                            if (soapObject2 != null){
                                // Success needs at least one result row with BarcodeCount greater
                                // than 0. For example, counts "0" and "2" give success. A value
                                // that is not an integer makes parseInt throw on this worker
                                // thread.
                                for (int i = 0; i < soapObject2.getPropertyCount(); i++) {
                                    SoapObject table = (SoapObject) soapObject2.getProperty(i);
                                    String BarcodeCount = table.getPropertyAsString("BarcodeCount");
                                    int allitem = Integer.parseInt(BarcodeCount);
                                    if (allitem > 0){
                                        ApplyResult = "数据保存【成功】";
                                    }
                                }
                            }
                        }
                    }
                        // Sent once after the loop, so one dialog reports the final ApplyResult,
                        // which is either the success text, the failure text or the no-approver
                        // text.
                        handler.sendEmptyMessage(7);
                    }
                }.start();
            }
        });
        check.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                if(mData == null) return;   // 表头未读取
                new Thread() {
                    public void run() {
                        ApplyResult ="数据保存【失败】";
                        SharedPreferences settings = getSharedPreferences("UserInfo", 0); //读取保存信息
                        username  = settings.getString("Username","").toString();
                        // The current button text picks the action on every pass. One message 6 or
                        // 4 is sent per header row, each carrying the same ApplyResult.
                        for (dataclass2 dataclass : mData){
                            Button check = (Button) findViewById(R.id.check);
                            // The text "反审核" is set by message 4 after a successful approve and by
                            // show_orders_header when the bill already has a status. So the same
                            // button toggles between approve and unapprove.
                            if(check.getText().toString().equals("反审核")){ //取消审核
                                SoapObject soapObject2 = new WebClass().WebClass(SetOrderUnCheckmethod,mData.get(0).getaStr1(),username, "", "", "");
                                if (soapObject2 != null){
                                    for (int i = 0; i < soapObject2.getPropertyCount(); i++) {
                                        SoapObject table = (SoapObject) soapObject2.getProperty(i);
                                        String BarcodeCount = table.getPropertyAsString("BarcodeCount");
                                        int allitem = Integer.parseInt(BarcodeCount);
                                        if (allitem > 0){
                                            ApplyResult = "数据保存【成功】";
                                        }
                                    }
                                }
                                // Message 6 changes the screen only on success. A failed unapprove
                                // leaves the screen unchanged.
                                handler.sendEmptyMessage(6);
                            }else{
                                //审核
                                SoapObject soapObject2 = new WebClass().WebClass(SetOrderCheckmethod,mData.get(0).getaStr1(), username, "", "", "");
                                if (soapObject2 != null){
                                    for (int i = 0; i < soapObject2.getPropertyCount(); i++) {
                                        SoapObject table = (SoapObject) soapObject2.getProperty(i);
                                        String BarcodeCount = table.getPropertyAsString("BarcodeCount");
                                        int allitem = Integer.parseInt(BarcodeCount);
                                        if (allitem > 0){
                                            ApplyResult = "数据保存【成功】";
                                        }
                                    }
                                }
                                handler.sendEmptyMessage(4);
                            }
                        }
                    }
                }.start();
            }
        });
        idea.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                showNormalDialog("提示");
            }
        });
        // The caller must pass "cStatus". getStringExtra returns null when the extra is absent,
        // and the equals call would then throw.
        String cStatus = getIntent().getStringExtra("cStatus");
        // For status "3" or "4", every action control and both picker links are hidden, which
        // leaves the bill read-only.
        if(cStatus.equals("3") || cStatus.equals("4")){
            idea.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            apply.setVisibility(View.GONE);
            checkeradd.setVisibility(View.GONE);
            ccuseradd.setVisibility(View.GONE);
        }
    }
    //处理消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Draws the header first, then applies the enable rules. Each rule only disables
                // buttons and none re-enables them, so the most restrictive rule wins.
                case 1:
                    show_orders_header();
                    // For example, with ifreturn "0", ifCheck "1" and Rcheck "0": idea is
                    // disabled, apply is disabled by the ifCheck branch, and check is disabled by
                    // rights, so every action button ends up off.
                    if(ifreturn.equals("0")){
                        idea.setEnabled(false);
                    }
                    if(ifCheck.equals("0")){ //审核权限
                        check.setEnabled(false);
                    }else{
                        apply.setEnabled(false);
                    }
                    // mRights is empty when GetRightsData got no response, and then the rights
                    // block is skipped. The values are compared raw, so anything other than "1"
                    // disables the button.
                    if(mRights.size()!=0) {
                        if (!mRights.get(0).getaStr7().equals("1")) { //退回权限
                            idea.setEnabled(false);
                        }
                        if (!mRights.get(0).getaStr6().equals("1")) { //审核权限
                            check.setEnabled(false);
                        }
                    }
                    break;
                case 2:
                    show_orders();
                    break;
                case 4://审核
                    // Both the success test and the failure display depend on ApplyResult, which
                    // the check thread set before it sent this message.
                    if(ApplyResult.equals("数据保存【成功】")){
                        Button rcheck = (Button) findViewById(R.id.check);
                        rcheck.setText("反审核");
                        setbutton(false);
                        status.setText("√");
                        status.setTextColor(Color.GREEN);
                    }else{
                        // Failure text is shown only for approve. Unapprove (case 6) shows nothing
                        // when it fails.
                        TextView et_Return= (TextView) findViewById(R.id.title4_1);
                        et_Return.setText(ApplyResult);
                        et_Return.setTextColor(Color.RED);
                    }
                    break;
                case 5://意见 退回
                    // Message 5 is sent only after a successful save, so the test always passes
                    // here. It shows the typed note and marks the bill as returned.
                    if(ApplyResult.equals("数据保存【成功】")){
                        TextView et_Return= (TextView) findViewById(R.id.title4_1);
                        et_Return.setText(Note);
                        setbutton(false);
                        status.setText("退回");
                        status.setTextColor(Color.RED);
                    }
                    break;
                case 6://反审核
                    // Restores the approve label but still disables apply and idea, so the bill
                    // can be approved again but not resubmitted from this screen.
                    if(ApplyResult.equals("数据保存【成功】")){
                        Button rcheck = (Button) findViewById(R.id.check);
                        rcheck.setText("审核");
                        setbutton(false);
                        status.setText("");
                        status.setTextColor(Color.BLACK);
                    }
                    break;
                case 7://提交审核
                    // The dialog reports every outcome. Only success disables the buttons and
                    // marks the status as submitted.
                    showNormalDialog2(ApplyResult);
                    if(ApplyResult.equals("数据保存【成功】")){
                        setbutton(false);
                        status.setText("已提交");
                        status.setTextColor(Color.RED);
                    }
                    break;
            }
        }
    };
    /**
     * Any response that has at least one property grants the approve right by setting ifCheck to
     * "1". The property contents are not read.
     */
    public void GetCheckRightsData() {
        SharedPreferences settings = getSharedPreferences("UserInfo", 0); //读取保存信息
        username  = settings.getString("Username","").toString();
        // The activity title must contain "-": the part after the first "-" is sent as the menu
        // name. A title such as "A-B" sends "B", and a title without "-" makes index 1 throw.
        String[] menutitle = getTitle().toString().split("-");
        SoapObject soapObject = new WebClass().WebClass(GetCheckRightsmethod, username,menutitle[1], "", "", "");
        // This empty list is replaced by GetRightsData, which runs right after this method on the
        // same thread.
        mRights = new ArrayList<dataclass2>();
        if (soapObject != null){
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                ifCheck ="1";
            }
        }
    }
    /**
     * Disables apply and idea only. The check button's state is left to message 1 and the rights
     * rules.
     */
    private void setbutton(boolean enabled){
        apply.setEnabled(enabled);
        idea.setEnabled(enabled);
    }
    public void GetcheckerData() {
        SharedPreferences settings = getSharedPreferences("UserInfo", 0); //读取保存信息
        username  = settings.getString("Username","").toString();
        String[] menutitle = getTitle().toString().split("-");
        // Asks for the approver candidates of this bill. The table name, key column and type are
        // fixed to the purchase-application values that the picker launches also pass.
        SoapObject soapObject = new WebClass().WebClass(GetCheckermethod, ProjitemID, username, "Tp_PreStockin","BillsID","采购申请");
        mChecker  = new ArrayList<dataclass2>();
        String Str1 = "";
        String Str2 = "";
        String Str3 = "";
        String Str4 = "";
        String Str5 = "";
        String Str6 = "";
        String Str7 = "";
        if (soapObject != null){
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) soapObject.getProperty(i);
                Str1 = table.getPropertyAsString("shortname");
                Str2 = table.getPropertyAsString("UserID");
                Str3 = table.getPropertyAsString("Name");
                // ksoap2 returns an empty element as the text "anyType{}", so that text is mapped
                // to "" here. Str6 and Str7 stay empty for every row.
                Str4 = table.getPropertyAsString("sel").equals("anyType{}")?"":table.getPropertyAsString("sel");
                Str5 = table.getPropertyAsString("sel2").equals("anyType{}")?"":table.getPropertyAsString("sel2");
                mChecker.add(new dataclass2(i+1, Str1, Str2, Str3,Str4,Str5,Str6,Str7));
            }
        }
    }
    public void GetccuserData() {
        SharedPreferences settings = getSharedPreferences("UserInfo", 0); //读取保存信息
        username  = settings.getString("Username","").toString();
        String[] menutitle = getTitle().toString().split("-");
        SoapObject soapObject = new WebClass().WebClass(GetCcusermethod, ProjitemID, username, "Tp_PreStockin","BillsID","采购申请");
        mCCuser  = new ArrayList<dataclass2>();
        String Str1 = "";
        String Str2 = "";
        String Str3 = "";
        String Str4 = "";
        String Str5 = "";
        String Str6 = "";
        String Str7 = "";
        if (soapObject != null){
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) soapObject.getProperty(i);
                Str1 = table.getPropertyAsString("shortname");
                Str2 = table.getPropertyAsString("UserID");
                Str3 = table.getPropertyAsString("Name");
                Str4 = table.getPropertyAsString("sel").equals("anyType{}")?"":table.getPropertyAsString("sel");
                Str5 = table.getPropertyAsString("sel2").equals("anyType{}")?"":table.getPropertyAsString("sel2");
                mCCuser.add(new dataclass2(i+1, Str1, Str2, Str3,Str4,Str5,Str6,Str7));
            }
        }
    }
    public void GetRightsData() {
        SharedPreferences settings = getSharedPreferences("UserInfo", 0); //读取保存信息
        username  = settings.getString("Username","").toString();
        String[] menutitle = getTitle().toString().split("-");
        // Uses the same title-based menu name and username as GetCheckRightsData.
        SoapObject soapObject = new WebClass().WebClass(GetRightsmethod, username,menutitle[1], "", "", "");
        mRights = new ArrayList<dataclass2>();
        String Str1 = "";
        String Str2 = "";
        String Str3 = "";
        String Str4 = "";
        String Str5 = "";
        String Str6 = "";
        String Str7 = "";
        if (soapObject != null){
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) soapObject.getProperty(i);
                Str1 = table.getPropertyAsString("Rlook");
                Str2 = table.getPropertyAsString("Rnew");
                Str3 = table.getPropertyAsString("Rmodi");
                Str4 = table.getPropertyAsString("Rdel").equals("anyType{}")?"":table.getPropertyAsString("Rdel");
                Str5 = table.getPropertyAsString("Rprint").equals("anyType{}")?"":table.getPropertyAsString("Rprint");
                // Rcheck and Rret are kept raw, unlike Rdel and Rprint, so a missing value stays
                // "anyType{}", which message 1 treats as not granted.
                Str6 = table.getPropertyAsString("Rcheck");
                Str7 = table.getPropertyAsString("Rret");
                mRights.add(new dataclass2(i+1, Str1, Str2, Str3,Str4,Str5,Str6,Str7));
            }
        }
    }
    /**
     * On confirm with non-empty text, each header row's note keeps its label (the text before the
     * first "：") and gets "：" plus the text. That note is what the server receives. Message 5 is
     * sent only on success, so a failed save leaves the screen unchanged.
     */
    private void showNormalDialog(String title){
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        final EditText editText=new EditText(this);
        normalDialog.setTitle(title).setView(editText);
        editText.setHint("你的意见");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mData == null) return;   // 表头未读取
                        // Each row's note is rewritten in memory before the save, so the table
                        // already shows the new note even if the save later fails.
                        for (dataclass2 tmp:mData){
                            String remark = tmp.getaStr8();
                            // The label is the text before the first "：". For example, "意见：old"
                            // becomes "意见：new". A note without "：" keeps the whole note as its
                            // label, so "abc" becomes "abc：new". An empty note becomes "：new".
                            String[] remarks = remark.split("：");
                            if(!editText.getText().toString().isEmpty()){
                                tmp.setaStr8(remarks[0]+"："+editText.getText().toString());
                            }
                            if(mAdapter != null) mAdapter.notifyDataSetChanged();   // 表身未读取时没有 mAdapter
                        }
                        // The save runs only for non-empty input. An empty confirm changes nothing
                        // and sends nothing.
                        if(mData!=null && mData.size() != 0) {
                            if (!editText.getText().toString().isEmpty()) {
                                new Thread() {
                                    public void run() {
                                        ApplyResult ="数据保存【失败】";
                                        SharedPreferences settings = getSharedPreferences("UserInfo", 0); //读取保存信息
                                        username  = settings.getString("Username","").toString();
                                        // Sends row 0's BillsID with its rewritten note, which is
                                        // the label plus the new text.
                                        SoapObject soapObject = new WebClass().WebClass(SetOrderIdeamethod, mData.get(0).getaStr1(),mData.get(0).getaStr8(), username, "", "");
                                        if (soapObject != null){
                                            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                                                SoapObject table = (SoapObject) soapObject.getProperty(i);
                                                // A result row without BarcodeCount counts as 0, so
                                                // unlike the submit and check paths, a missing field
                                                // does not make parseInt throw.
                                                String BarcodeCount = !table.hasProperty("BarcodeCount") ? "0" : table.getPropertyAsString("BarcodeCount");
                                                int allitem = Integer.parseInt(BarcodeCount);
                                                if (allitem > 0){
                                                    ApplyResult = "数据保存【成功】";
                                                    // Message 5 is sent once per successful result row,
                                                    // and each one redraws the same note.
                                                    Note = editText.getText().toString();
                                                    handler.sendEmptyMessage(5);
                                                }
                                            }
                                        }
                                    }
                                }.start();
                            }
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
    @Override
    public void initView() { //初始化界面
        setDefule();
        //设置中间标题
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }
    private void set_button(boolean enabled){
        Button btn = (Button) findViewById(R.id.save);
        btn.setEnabled(enabled);
    }
    /**
     * The OK button has no listener, so it only dismisses the dialog.
     */
    private void showNormalDialog2(String msg){
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定",null);
        // 显示
        normalDialog.show();
    }
    /**
     * Relies on username having been set earlier on this thread by GetCheckRightsData and
     * GetRightsData. Message 1 is sent even when the response is null, so the header is then drawn
     * from an empty list.
     */
    public void GetOrderHeaderData() { //从WebService获取数据
        Intent intent=getIntent();
        String BillsID=intent.getStringExtra("BillsID");
        ProjitemID=intent.getStringExtra("BillsID");
        mData = new ArrayList<dataclass2>();
        // The arguments "1" and "0" are passed as fixed values. The BillsID comes from the
        // launching intent.
        SoapObject soapObject = new WebClass().WebClass(GetOrdersHeadermethod, username,"1","0", BillsID, "");
        if (soapObject != null){
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) soapObject.getProperty(i);
                String Str1 = table.getPropertyAsString("BillsID");
                String Str2 = table.getPropertyAsString("ProjName");
                String Str3 = table.getPropertyAsString("ArrivDate");
                String Str4 = table.getPropertyAsString("PreStockinType").equals("anyType{}")?"":table.getPropertyAsString("PreStockinType");
                // The total is stored with its label already attached, for example " 金额：120".
                String Str5 = " 金额："+table.getPropertyAsString("AmountTotal");
                String Str6 = table.getPropertyAsString("OperatorName");
                String Str7 = table.getPropertyAsString("Status").equals("anyType{}")?"":table.getPropertyAsString("Status");
                String Str8= table.getPropertyAsString("Note").equals("anyType{}")?"":table.getPropertyAsString("Note");
                String Str9= table.getPropertyAsString("CurrStreamID").equals("anyType{}")?"":table.getPropertyAsString("CurrStreamID");
                String Str10= table.getPropertyAsString("CcStreamID").equals("anyType{}")?"":table.getPropertyAsString("CcStreamID");
                String Str11 = table.getPropertyAsString("StreamStatus").equals("anyType{}")?"":table.getPropertyAsString("StreamStatus");
                String Str12 = "";
                // The return note is disabled when the bill has no sender (empty FromStreamID) or
                // when the current user sent it. Any row that matches this is enough.
                if(table.getPropertyAsString("FromStreamID").equals("anyType{}") || table.getPropertyAsString("FromStreamID").equals(username)){
                    ifreturn = "0";
                }
                mData.add(new dataclass2(i+1, Str1, Str2, Str3,Str4,Str5,Str6,Str7,Str8,Str9,Str10,Str11,Str12));
            }
        }
        // Posting to the handler hands the drawing to the main thread, because this method runs on
        // a worker thread.
        handler.sendEmptyMessage(1);
    }
    public void GetOrderDetailData() { //从WebService获取数据
        Intent intent=getIntent();
        String BillsID=intent.getStringExtra("BillsID");
        ProjitemID=intent.getStringExtra("BillsID");
        mData2 = new ArrayList<dataclass2>();
        SoapObject soapObject = new WebClass().WebClass(GetOrdersDetailmethod, BillsID);
        if (soapObject != null){
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) soapObject.getProperty(i);
                String Str1 = table.getPropertyAsString("Name");
                String Str2 = table.getPropertyAsString("Spec").equals("anyType{}")?"":table.getPropertyAsString("Spec");
                String Str3 = table.getPropertyAsString("Unit").equals("anyType{}")?"":table.getPropertyAsString("Unit");
                // Price and Amount are formatted with two decimals, so "12" becomes "12.00". The
                // format uses the default locale, so the decimal separator can differ. A value
                // that is not numeric, such as "anyType{}", makes parseDouble throw.
                String Str4 = String.format("%.2f",Double.parseDouble(table.getPropertyAsString("Price")));
                // Qty is rounded to a whole number with half-up rounding, so "2.5" shows as "3"
                // and "2.4" as "2".
                String Str5 =  String.format("%.0f",Double.parseDouble(table.getPropertyAsString("Qty")));
                String Str6 = String.format("%.2f",Double.parseDouble(table.getPropertyAsString("Amount")));
                String Str7 = "";
                String Str8 = "";
                String Str9 = "";
                mData2.add(new dataclass2(i+1, Str1, Str2, Str3,Str4,Str5,Str6,Str7,Str8,Str9));
            }
        }
        // Sent after the loop even when the response is null, so the table is then bound to an
        // empty list.
        handler.sendEmptyMessage(2);
    }
    public void show_orders_header(){ //单据主界面
        TextView ProjName = (TextView)findViewById(R.id.ProjName);
        TextView deliverydate = (TextView)findViewById(R.id.deliverydate);
        TextView et_Note= (TextView) findViewById(R.id.title4);
        TextView et_Return= (TextView) findViewById(R.id.title4_1);
        TextView checker = ((TextView)findViewById(R.id.checkuserid));
        TextView ccuser = ((TextView)findViewById(R.id.checkuserid2));
        TextView checkername = ((TextView)findViewById(R.id.checkname));
        TextView ccusername = ((TextView)findViewById(R.id.checkname2));
        // Each row overwrites the same views, so the values shown come from the last header row.
        for (dataclass2 tmp:mData){
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            status.setText(tmp.getaStr7());
            if(tmp.getaStr7().equals("√")){
                status.setTextColor(Color.GREEN);
            }
            // A stream status of "2" shows the type field plus "退回" in red. A status of "1" shows
            // "已提交" unless the current approver ids include this user.
            if(tmp.getaStr11().equals("2")){ //退回
                status.setText(tmp.getaStr4()+"   退回");
                status.setTextColor(Color.RED);
            }
            if(tmp.getaStr11().equals("1") && !tmp.getaStr9().contains(username)){ //提交
                status.setText("已提交");
                status.setTextColor(Color.RED);
            }

            // && binds tighter than ||, so the buttons are disabled when the bill has a status, or
            // when it has a current approver that is not this user.
            if(!tmp.getaStr7().equals("") || !tmp.getaStr9().isEmpty() && !tmp.getaStr9().contains(username)){
                setbutton(false);
                // The ids are also written into the name fields, so the approver and copy-to rows
                // show ids and not names.
                checker.setText(tmp.getaStr9());
                checkername.setText(tmp.getaStr9());
                ccuser.setText(tmp.getaStr10());
                ccusername.setText(tmp.getaStr10());
            }
            // A bill with any status offers unapprove through the same check button.
            if(!tmp.getaStr7().equals("")){
                check.setText("反审核");
            }
        }
    }
    public void show_orders() {
        List_view2 = (ListView)findViewById(R.id.order_table);
        // The rows reuse the header layout, so each data cell sits under the header cell with the
        // same id.
        mAdapter = new MyAdapter<dataclass2>(mData2,R.layout.show_purapplydetail_header) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                // list_1_0 is filled and then hidden, so it is not visible in the table.
                holder.setText(R.id.list_1_0, obj.getaStr30());
                holder.setVisibility(R.id.list_1_0, View.GONE);
                holder.setText(R.id.list_1_1, obj.getaStr1());
                holder.setText(R.id.list_1_2, obj.getaStr2());
                holder.setText(R.id.list_1_3, obj.getaStr3());
                holder.setText(R.id.list_1_4, obj.getaStr4());
                holder.setText(R.id.list_1_5, obj.getaStr5());
                holder.setText(R.id.list_1_6, obj.getaStr6());
                // Because aID starts at 1, the first row gets the first colour and the rows
                // alternate from there.
                if (obj.getaID() % 2 == 1) {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#ffe9fbfd"));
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
     * Only RESULT_OK is handled, and the request code is not checked. Any other "cifchecker"
     * value than "1" fills the copy-to fields.
     */
    protected void onActivityResult(int requestcode,int resultcode,Intent data) {//用户选择后返回的结果
        // When the picker is cancelled, resultcode is not RESULT_OK and nothing changes.
        switch (resultcode) {
            case RESULT_OK://得到选择的用户 id和用户名称
                seluserName=data.getStringExtra("seluserName");
                seluserID=data.getStringExtra("seluserID");
                ifchecker=data.getStringExtra("cifchecker");
                TextView uername;
                TextView userid;
                // The choice is routed by the extra that the picker returns, not by which link was
                // tapped.
                if(ifchecker.equals("1")){
                    uername=(TextView) findViewById(R.id.checkname);
                    userid = (TextView)findViewById(R.id.checkuserid);
                }else{
                    uername=(TextView) findViewById(R.id.checkname2);
                    userid = (TextView)findViewById(R.id.checkuserid2);
                }
                uername.setText(seluserName);
                userid.setText(seluserID);
                break;
            default:
                break;
        }
    }
    private void showInputsingleDialog() {
        AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入" ).setView(editText);
        inputdiag.setPositiveButton("确定",null);
        inputdiag.setNegativeButton("取消", null);
        inputdiag.show();
    }
    /**
     * Removes duplicates and keeps the order of first occurrence, so ["a","b","a"] gives
     * ["a","b"]. Each contains call scans the list built so far.
     */
    public static List<String> ifRepeat2(List<String> arr) {
        List<String> list = new ArrayList<String>();
        for(int i=0;i<arr.size();i++) {
            if(!list.contains(arr.get(i))) {
                list.add(arr.get(i));
            }
        }
        return list;
    }
    /**
     * Removes duplicates through a HashSet, so the output order is not tied to the input order.
     */
    public static List<String> ifRepeat3(List<String> arr) {
        List<String> list = new ArrayList<String>();
        Set set = new HashSet();
        for(int i=0;i<arr.size();i++) {
            set.add(arr.get(i));
        }
        // The raw Set is copied into the typed list without a check. All added elements come from
        // arr, so each one is a String.
        list.addAll(set);
        return list;
    }
    private void read_view(){
        // Shows one toast per TextView in the window, with its id and its text.
        List<TextView> textViewList=  getAllChildTextViewFormActivity(mContext);
        for (TextView textView:textViewList) {
            Toast.makeText(mContext, "你点击~"+ String.valueOf(textView.getId())+" "+ textView.getText()+"~项", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The context must be an Activity, or the cast fails. The search starts from the window's
     * decor view, so it covers every view in the window.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context){
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }
    /**
     * 利用递归来查找到View视图中的所有TextView
     *
     * @param view
     * @return
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<TextView>();
        // Walks the tree depth-first and adds each TextView before its own descendants. Subclasses
        // such as Button and EditText are included, and a view that is not a ViewGroup yields an
        // empty list.
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if (viewchild instanceof TextView)
                    allchildren.add((TextView) viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainMenu and consumes the key. This activity is not finished here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent=new Intent(this, MainMenu.class);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
