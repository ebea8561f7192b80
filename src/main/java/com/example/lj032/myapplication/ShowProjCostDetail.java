/*
 * Shows one cost-request bill, named by the BillsID intent extra, and lets the user submit it to a
 * checker, approve it, or send it back with a note. Worker threads call SOAP services through
 * WebClass and fill shared fields: mData for the header, mData2 for the cost lines, mFile for the
 * pictures, plus mRights, ifCheck, ifreturn and ProjitemID. They then post message codes to
 * handler, which draws the views on the main thread. Checker and cc-user choices come back from
 * ShowSelUser through onActivityResult into text views that the submit action reads. Each action
 * button runs its service call on a new thread and reports back through handler codes 4, 5 or 6.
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

public class ShowProjCostDetail extends BaseActivity{
    private WebView webview;
    /**
     * Shared by both user-picker launches; onActivityResult tells the checker pick from the
     * cc-user pick by the returned cifchecker extra, not by this code.
     */
    private static final int REQUESTCODE=1;
    private List<String> data_list2;
    private Context mContext;
    private TextView status;
    private List<String> data_list;
    private ArrayAdapter<String> arr_adapter;
    private Spinner spinner;
    private Spinner spinner2;
    private Spinner spinner3;
    private List<String> data_list3;
    private ArrayAdapter<String> arr_adapter2;
    private ArrayAdapter<String> arr_adapter3;
    private List<String> tmp_data_list2;
    private List<String> tmp_data_list3;
    private List<String> tmp_data_list3_1;
    private ListView List_view2;
    private ListView List_view1;

    /**
     * mAdapter feeds the cost-line list and is the one the note dialog refreshes; mAdapter1 feeds
     * the picture list. Each is replaced by a new adapter every time its show method runs.
     */
    private BaseAdapter mAdapter=null,mAdapter1=null;
    /**
     * Written by worker threads and read on the main thread. mData holds header rows (aStr1 bill
     * id, aStr8 note, aStr9 CurrStreamID) and mData2 holds cost lines. mRights ends up holding the
     * GetUserRights rows, because GetRightsData runs after GetCheckRightsData on the same thread
     * and replaces the list.
     */
    private ArrayList<dataclass2> mData=null,mData2=null,mRights=null;
    private ArrayList<dataclass> mData3=null;
    private boolean one_selected=false,two_selected=false;
    private String BuildingName="",BfloorName="";
    /**
     * ProjitemID is copied from the BillsID extra by the header and detail fetches and passed to
     * ShowSelUser and the checker lookups. ApplyResult is reset to the failure text before each
     * save and switched to the success text by the worker; handler cases 4, 5 and 6 compare it
     * with that exact success string.
     */
    private String ProjitemID="",Ctype="1",ApplyResult="数据保存【失败】",RBarCode="",Note="";
    private int ScanCount=0;
    private static final String GetOrdersHeadermethod="GetProjCostHeader0108";
    private static final String GetOrdersDetailmethod="GetProjCostdetail";
    private static final String SetOrderApplymethod="SetProjCostApply";
    private static final String GetRightsmethod="GetUserRights";
    private static final String GetCheckRightsmethod="GetUserCheckRights";
    private static final String SetOrderCheckmethod="SetProjCostCheck";
    private static final String SetOrderIdeamethod="SetProjCostIdea";
    private static final String GetCheckermethod="GetChecker";
    private static final String GetCcusermethod="GetCcuser";
    private static final String GetProjCostFilemethod="GetProjCostFile";
    /**
     * ifreturn starts as "1"; the header fetch may set it to "0", and handler case 1 then disables
     * the idea button. ifchecker holds the last picker's cifchecker value: "1" for the checker
     * slot, anything else for the cc-user slot.
     */
    private String ifreturn="1",username="",seluserID="",seluserName="",ifchecker="1";
    private ArrayList<dataclass2> mChecker=null,mCCuser=null;
    /**
     * Stays "0" unless GetUserCheckRights returns at least one row. Handler case 1 disables check
     * for "0" and apply otherwise, so at most one of the two stays enabled.
     */
    private String ifCheck="0";
    private Button check,idea,apply;
    private int test=0;
    private String ctfile = "";
    private ArrayList<dataclass2> mFile=null;
    /**
     * Captions for the four cost-line columns, in the order of list_1_1 to list_1_4 and of the
     * Descr, Qty, Price and Amount fields bound into them.
     */
    private String[]tableheadername={"费用描述","数量","单价","金额"};
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_costcheckdetaill);
        mContext=this;
        // DepartAttrib and Username default to empty strings, so a user with nothing stored gets
        // no data fetched and an empty username in requests.
        SharedPreferences settings=getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        String userAttrib=settings.getString("DepartAttrib","").toString();
        username=settings.getString("Username","").toString();
        List_view2=(ListView)findViewById(R.id.order_table);
        // The header row is inflated from the same layout as the cost-line rows, so the captions
        // line up with the columns. As a ListView header it takes position 0, which shifts every
        // data row's click position by one.
        View headView= LayoutInflater.from(this).inflate(R.layout.show_projcostdetail_header,null,false);
        TableClass list_1_1=(TableClass)headView.findViewById(R.id.list_1_1);
        list_1_1.setText(tableheadername[0]);
        TableClass list_1_2=(TableClass)headView.findViewById(R.id.list_1_2);
        list_1_2.setText(tableheadername[1]);
        TableClass list_1_3=(TableClass)headView.findViewById(R.id.list_1_3);
        list_1_3.setText(tableheadername[2]);
        TableClass list_1_4=(TableClass)headView.findViewById(R.id.list_1_4);
        list_1_4.setText(tableheadername[3]);
        List_view2.addHeaderView(headView);
        check=(Button)findViewById(R.id.check);
        idea=(Button)findViewById(R.id.idea);
        apply=(Button)findViewById(R.id.apply);
        status=(TextView) findViewById(R.id.status);
        // Data loads only when DepartAttrib is "公司". Each fetch runs on its own thread (the rights
        // on the header's), and only the header, detail and picture fetches post to the handler.
        if(userAttrib.equals("公司")){
            // Pictures: GetProjCostFileData posts 17 when done.
            new Thread(new Runnable(){
                        @Override
                        public void run() {
                            GetProjCostFileData();
                        }
                    }).start();
            new Thread(new Runnable(){
                        @Override
                        public void run() {
                            // 权限先于表头读取: 表头的消息 1 要用到权限
                            GetCheckRightsData();
                            GetRightsData();
                            GetOrderHeaderData();
                        }
                    }).start();
            // Cost lines: posts 2, which also redraws the picture list.
            new Thread(new Runnable(){
                        @Override
                        public void run() {
                            GetOrderDetailData();
                        }
                    }).start();
            new Thread(new Runnable(){
                        @Override
                        public void run() {
                            GetcheckerData();
                        }
                    }).start();
            new Thread(new Runnable(){
                        @Override
                        public void run() {
                            GetccuserData();
                        }
                    }).start();
            }
        // Opens the user picker for the checker slot (ifchecker "1"), passing the bill id with
        // fixed table, id-column and type names. The chosen user comes back through
        // onActivityResult.
        TextView checkeradd = (TextView) findViewById(R.id.checkeradd);
        checkeradd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("BillsID", ProjitemID);
                intent.putExtra("cTableName", "Tp_PrePayOut");
                intent.putExtra("cBillsIDName", "BillsID");
                intent.putExtra("cType", "费用申请");
                intent.putExtra("ifchecker","1");
                intent.setClass(ShowProjCostDetail.this, ShowSelUser.class);
                ShowProjCostDetail.this.startActivityForResult(intent, REQUESTCODE);
            }
        });
        // Same picker for the cc-user slot; ifchecker "2" makes onActivityResult fill the second
        // pair of views.
        TextView ccuseradd = (TextView) findViewById(R.id.checkeradd2);
        ccuseradd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("BillsID", ProjitemID);
                intent.putExtra("cTableName", "Tp_PrePayOut");
                intent.putExtra("cBillsIDName", "BillsID");
                intent.putExtra("cType", "费用申请");
                intent.putExtra("ifchecker","2");
                intent.setClass(ShowProjCostDetail.this, ShowSelUser.class);
                ShowProjCostDetail.this.startActivityForResult(intent, REQUESTCODE);
            }
        });
        // Submit reads the checker and cc-user ids from the id views, which onActivityResult or
        // show_orders_header fill. It then calls SetProjCostApply with the first header row's bill
        // id.
        apply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Thread(){
                    public void run() {
                        ApplyResult="数据保存【失败】";
                        // With no header loaded no call is made, and the failure text is reported.
                        if(mData!=null) {
                            // The call repeats once per header row, each time with the first row's
                            // id.
                            for (dataclass2 tmp : mData) {
                                String checker=((TextView) findViewById(R.id.checkuserid)).getText().toString();
                                String ccuser=((TextView) findViewById(R.id.checkuserid2)).getText().toString();
                                // Without a checker no call is made, and ApplyResult becomes the
                                // no-checker text.
                                if (!checker.isEmpty()) {
                                    WebClass<dataclass2> myweb7 = new WebClass<dataclass2>();
                                    SoapObject dataset = myweb7.WebClass(SetOrderApplymethod, mData.get(0).getaStr1(), checker,ccuser,username,"");
                                    if(dataset!=null) {
                                        for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                            SoapObject table = (SoapObject) dataset.getProperty(i);
                                            String BCount_str = table.getPropertyAsString("BarcodeCount");
                                            // A BarcodeCount that is not an integer throws
                                            // NumberFormatException, which ends the thread before
                                            // message 6 is sent. Any returned row with a count
                                            // above 0 marks success.
                                            int allitem = Integer.parseInt(BCount_str);
                                            if (allitem > 0) {
                                                ApplyResult = "数据保存【成功】";
                                            }
                                        }
                                    }
                                } else {
                                    ApplyResult="没有选择审核人";
                                }
                            }
                        }
                        // Posted whether or not the call ran. Case 6 shows ApplyResult and, on
                        // success, disables the buttons and shows the submitted status in red.
                        handler.sendEmptyMessage(6);
                    }
                }.start();
            }
        });
        // Approve calls SetProjCostCheck with the first header row's id and the current username.
        // It judges BarcodeCount the same way submit does, then posts 4.
        check.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Thread(){
                    public void run(){
                        ApplyResult="数据保存【失败】";
                        SharedPreferences settings=getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
                        username=settings.getString("Username","").toString();
                        if(mData!=null) {
                            for(dataclass2 tmp:mData){
                                    WebClass<dataclass2> myweb7 = new WebClass<dataclass2>();
                                    SoapObject dataset = myweb7.WebClass(SetOrderCheckmethod, mData.get(0).getaStr1(), username,"","","");
                                    if(dataset!=null) {
                                        for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                            SoapObject table = (SoapObject) dataset.getProperty(i);
                                            String BCount_str = table.getPropertyAsString("BarcodeCount");
                                            int allitem = Integer.parseInt(BCount_str);
                                            if (allitem > 0) {
                                                ApplyResult = "数据保存【成功】";
                                            }
                                        }
                                    }
                            }
                        }
                        // Case 4 shows the result and, on success, disables the buttons and shows
                        // a green tick.
                        handler.sendEmptyMessage(4);
                    }
                }.start();
            }
        });
        idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send-back: the dialog edits the note and calls SetProjCostIdea.
                showNormalDialog("提示");
            }
        });
        // The cStatus extra must be present, since a null value throws on equals. Status "3" or
        // "4" hides all three actions and both picker links, so the bill can only be viewed.
        String cStatus=getIntent().getStringExtra("cStatus");
        if (cStatus.equals("3")||cStatus.equals("4")){
            idea.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            apply.setVisibility(View.GONE);
            checkeradd.setVisibility(View.GONE);
            ccuseradd.setVisibility(View.GONE);
        }
    }
    @Override
    public void initView(){
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();

    }
    /**
     * Enables or disables submit, approve and send-back together. Called after a successful save
     * and when the header shows the bill is already handled.
     */
    private void setbutton(boolean enabled){
        apply.setEnabled(enabled);
        check.setEnabled(enabled);
        idea.setEnabled(enabled);
    }
    private void applyDialog(String title){

    }
    /**
     * Asks for a note. On OK it rewrites the note of every header row in memory and, if the input
     * is not empty, sends the first row's note to SetProjCostIdea on a worker thread.
     */
    private void showNormalDialog(String title){
        AlertDialog.Builder normalDialog=new AlertDialog.Builder(ShowProjCostDetail.this);
        final EditText editText = new EditText(this);
        normalDialog.setTitle(title).setView(editText);
        editText.setHint("你的意见");
        normalDialog.setPositiveButton("确定",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        // Before the header and detail have loaded (or for a user outside "公司")
                        // there is nothing to send.
                        if(mData==null||mAdapter==null) return;
                        for(dataclass2 tmp:mData) {
                            // Notes are kept as label, full-width colon, text, and only the part
                            // before the first colon is kept. So "A：old" with input "new" becomes
                            // "A：new", and a note without a colon such as "abc" becomes "abc：new".
                            String[] noteParts = tmp.getaStr8().split("：");
                            // An empty input leaves the note as it was.
                            if(!editText.getText().toString().isEmpty()) {
                                tmp.setaStr8(noteParts[0] + "：" + editText.getText().toString());
                            }
                            // Refreshes the cost-line adapter; the visible note text is updated
                            // separately by handler case 5.
                            mAdapter.notifyDataSetChanged();
                        }
                        // Nothing is sent when there are no header rows or the input is empty.
                        if(mData==null||mData.size()==0||editText.getText().toString().isEmpty())
                        {

                        }else {
                            new Thread() {
                                public void run() {
                                    SharedPreferences settings=getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
                                    username=settings.getString("Username","").toString();
                                    WebClass<dataclass2> myweb7 = new WebClass<dataclass2>();
                                    // Sends the rewritten note of the first row, label included,
                                    // not the raw input.
                                    SoapObject dataset = myweb7.WebClass(SetOrderIdeamethod, mData.get(0).getaStr1(),mData.get(0).getaStr8(), username,"","");
                                    if(dataset!=null) {
                                        for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                            SoapObject table = (SoapObject) dataset.getProperty(i);
                                            String BCount_str = "0";
                                            // A missing BarcodeCount counts as "0". Any other
                                            // value, not only a positive number, is taken as
                                            // success.
                                            if (!table.hasProperty("BarcodeCount")) {
                                                BCount_str = "0";
                                            } else {
                                                BCount_str = table.getPropertyAsString("BarcodeCount");
                                            }
                                            if (!BCount_str.equals("0")) {
                                                ApplyResult = "数据保存【成功】";
                                                Note=editText.getText().toString();
                                                // Posted only on success, once per successful row.
                                                // Case 5 then puts the raw input in title4_1,
                                                // disables the buttons and shows the sent-back
                                                // status in red.
                                                handler.sendEmptyMessage(5);
                                            }
                                        }
                                    }
                                }
                            }.start();
                        }
                    }
                });
        normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        normalDialog.show();
    }
    private void set_button(boolean enabled){
        Button save=(Button)findViewById(R.id.save);
        save.setEnabled(enabled);
    }
    /**
     * Loads the bill's picture list. Each row's Code and PicName go to aStr1 and aStr2, and
     * show_image_list turns aStr2 into the image file name; rows are numbered from 1. Message 17
     * is posted even when the call returns nothing, which draws an empty list.
     */
    public void GetProjCostFileData(){
        Intent intent=getIntent();
        String BillsID=intent.getStringExtra("BillsID");
        WebClass<dataclass2> myweb=new WebClass<dataclass2>();
        SoapObject dataset=myweb.WebClass(GetProjCostFilemethod,username,"1","0",BillsID,"");
        mFile=new ArrayList<dataclass2>();
        if(dataset!=null){
            for(int i=0;i<dataset.getPropertyCount();i++){
                SoapObject table=(SoapObject)dataset.getProperty(i);
                String Str1=table.getPropertyAsString("Code");
                String Str2=table.getPropertyAsString("PicName");
                String Str3="";
                String Str4="";
                String Str5="";
                String Str6="";
                String Str7="0";
                mFile.add(new dataclass2(i+1, Str1,Str2,Str3,Str4,Str5,Str6,Str7));
            }
        }
        handler.sendEmptyMessage(17);
    };
    /**
     * Loads candidate checkers for the bill into mChecker, keyed by ProjitemID and the username.
     */
    public void GetcheckerData(){
        username=getSharedPreferences("UserInfo",Context.MODE_PRIVATE).getString("Username","").toString();
        String[] menutitle=getTitle().toString().split("-");
        WebClass<dataclass2> myweb = new WebClass<dataclass2>();
        SoapObject dataset = myweb.WebClass(GetCheckermethod,ProjitemID,username, "Tp_PrePayOut",
                "BillsID", "费用申请");
        mChecker=new ArrayList<dataclass2>();
        if(dataset!=null) {
            // at most the first five checkers
            for(int i=0;i<5&&i<dataset.getPropertyCount();i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("shortname");
                String Str2 = table.getPropertyAsString("UserID");
                String Str3 = table.getPropertyAsString("Name");
                String Str4 = table.getPropertyAsString("sel");
                // ksoap2 renders an empty element as the string "anyType{}", so such values are
                // mapped to an empty string here and in the other fetches.
                if (table.getPropertyAsString("sel").equals(new String("anyType{}")))
                    Str4 = "";
                else
                    Str4 = table.getPropertyAsString("sel");
                String Str5 = table.getPropertyAsString("sel2");
                if (table.getPropertyAsString("sel2").equals(new String("anyType{}")))
                    Str5 = "";
                else
                    Str5 = table.getPropertyAsString("sel2");
                String Str6 = "";
                String Str7 = "";
                mChecker.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7));
            }
        }
    };
    /**
     * Same as GetcheckerData but for cc users, and with no five-row limit.
     */
    public void GetccuserData(){
        username=getSharedPreferences("UserInfo",Context.MODE_PRIVATE).getString("Username","").toString();
        String[] menutitle=getTitle().toString().split("-");
        WebClass<dataclass2> myweb = new WebClass<dataclass2>();
        SoapObject dataset = myweb.WebClass(GetCcusermethod,ProjitemID,username, "Tp_PrePayOut",
                "BillsID", "费用申请");
        mCCuser=new ArrayList<dataclass2>();
        if(dataset!=null) {
            for(int i=0;i<dataset.getPropertyCount();i++){
                SoapObject table=(SoapObject)dataset.getProperty(i);
                String Str1=table.getPropertyAsString("shortname");
                String Str2=table.getPropertyAsString("UserID");
                String Str3=table.getPropertyAsString("Name");
                String Str4=table.getPropertyAsString("sel");
                if (table.getPropertyAsString("sel").equals(new String("anyType{}")))
                    Str4="";
                else
                    Str4=table.getPropertyAsString("sel");
                String Str5=table.getPropertyAsString("sel2");
                if (table.getPropertyAsString("sel2").equals(new String("anyType{}")))
                    Str5="";
                else
                    Str5=table.getPropertyAsString("sel2");
                String Str6="";
                String Str7="";
                mCCuser.add(new dataclass2(i+1, Str1,Str2,Str3,Str4,Str5,Str6,Str7));
            }
        }
    };
    /**
     * Loads the user's rights for the menu named after the '-' in the activity title, so "A-B"
     * looks up "B". A title without '-' throws ArrayIndexOutOfBoundsException. Rcheck lands in
     * aStr6 and Rret in aStr7, which handler case 1 reads from the first row.
     */
    public void GetRightsData(){
        username=getSharedPreferences("UserInfo",Context.MODE_PRIVATE).getString("Username","").toString();
        String[] menutitle=getTitle().toString().split("-");
        WebClass<dataclass2> myweb=new WebClass<dataclass2>();
        SoapObject dataset=myweb.WebClass(GetRightsmethod,username,menutitle[1],
                "","","");
        mRights=new ArrayList<dataclass2>();
        if(dataset!=null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("Rlook");
                String Str2 = table.getPropertyAsString("Rnew");
                String Str3 = table.getPropertyAsString("Rmodi");
                String Str4=table.getPropertyAsString("Rdel");
                if (table.getPropertyAsString("Rdel").equals(new String("anyType{}")))
                    Str4="";
                else
                    Str4=table.getPropertyAsString("Rdel");
                String Str5=table.getPropertyAsString("Rprint");
                if (table.getPropertyAsString("Rprint").equals(new String("anyType{}")))
                    Str5="";
                else
                    Str5=table.getPropertyAsString("Rprint");
                String Str6=table.getPropertyAsString("Rcheck");
                String Str7=table.getPropertyAsString("Rret");
                mRights.add(new dataclass2(i+1, Str1,Str2,Str3,Str4,Str5,Str6,Str7));
            }
        }
    }
    /**
     * Only the row count matters: any row sets ifCheck to "1". This also leaves mRights as an
     * empty list, which GetRightsData replaces right after on the same thread.
     */
    public void GetCheckRightsData(){
        username=getSharedPreferences("UserInfo",Context.MODE_PRIVATE).getString("Username","").toString();
        String[] menutitle=getTitle().toString().split("-");
        WebClass<dataclass2> myweb=new WebClass<dataclass2>();
        SoapObject dataset=myweb.WebClass(GetCheckRightsmethod,username,menutitle[1],
                "","","");
        mRights=new ArrayList<dataclass2>();
        if(dataset!=null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                ifCheck="1";
            }
        }
    }
    /**
     * Plain message box with a single OK button, used for the results of approve and submit.
     */
    private void showNormalDialog2(String msg){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ShowProjCostDetail.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定",null);
        // 显示
        normalDialog.show();
    }
    /**
     * Created while the activity is constructed on the main thread, so messages from the workers
     * are handled there. Codes: 1 header, 2 cost lines with pictures, 4 approve result, 5
     * send-back result, 6 submit result, 17 pictures.
     */
    private Handler handler =new Handler(){
        public void handleMessage(Message msg) {
            //实现主界面更新操作
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // show_orders_header may already disable all three buttons, and the checks
                    // below only disable, never enable. Example: ifCheck "1" with Rcheck "0"
                    // disables apply and then check, so only idea stays on, and only if the header
                    // kept it, ifreturn is "1" and Rret is "1".
                    show_orders_header();
                    if(ifreturn.equals("0")){
                        idea.setEnabled(false);

                    }
                    if(ifCheck.equals("0")){
                        check.setEnabled(false);
                    }else{
                        apply.setEnabled(false);
                    }
                    // mRights was assigned by the same thread before posting, so it is not null
                    // here. With no rights rows the buttons keep their state.
                    if (mRights.size()!=0){
                        if(!mRights.get(0).getaStr7().equals("1")){
                            idea.setEnabled(false);
                        }
                        if(!mRights.get(0).getaStr6().equals("1")){
                            check.setEnabled(false);
                        }
                    }
                }
                break;
                case 2:{
                    show_orders();
                    // Also redraws the pictures from whatever mFile holds at this moment.
                    show_image_list();
                }
                break;
                case 4:{
                    showNormalDialog2(ApplyResult);
                    if(ApplyResult.equals("数据保存【成功】")){
                        setbutton(false);
                        status.setText("√");
                        status.setTextColor(Color.GREEN);
                    }
                }
                break;
                case 5:{
                    if(ApplyResult.equals("数据保存【成功】")){
                        TextView tv=(TextView)findViewById(R.id.title4_1);
                        tv.setText(Note);
                        setbutton(false);
                        status.setText("退回");
                        status.setTextColor(Color.RED);
                    }
                }
                break;
                case 6:{
                    showNormalDialog2(ApplyResult);
                    if(ApplyResult.equals("数据保存【成功】")){
                        setbutton(false);
                        status.setText("已提交");
                        status.setTextColor(Color.RED);
                    }
                }
                break;
                case 17:{
                    show_image_list();
                }
                break;
            }
        }
    };
    /**
     * Loads the bill header. Its fields fill dataclass2 slots aStr1 to aStr14 in order: BillsID,
     * ProjName, RDate, CostType, labelled AmountTotal, OperatorName, Status, Note, CurrStreamID,
     * CcStreamID, StreamStatus, then the labelled receiver, bank and account. Posts 1 even when
     * the call returns nothing.
     */
    public void GetOrderHeaderData(){
        Intent intent=getIntent();
        String BillsID=intent.getStringExtra("BillsID");
        ProjitemID=intent.getStringExtra("BillsID");
        mData=new ArrayList<dataclass2>();
        WebClass<dataclass2> myweb=new WebClass<dataclass2>();
        SoapObject dataset=myweb.WebClass(GetOrdersHeadermethod,
                username,"1","0",BillsID,"");
        if(dataset!=null){
            for(int i=0;i<dataset.getPropertyCount();i++){
                SoapObject table=(SoapObject)dataset.getProperty(i);
                String Str1=table.getPropertyAsString("BillsID");
                String Str2=table.getPropertyAsString("ProjName");
                String Str3=table.getPropertyAsString("RDate");
                String Str4;
                if(table.getPropertyAsString("CostType").equals(new String("anyType{}")))
                    Str4="";
                else
                    Str4=table.getPropertyAsString("CostType");
                String Str5="金额合计："+table.getPropertyAsString("AmountTotal");
                String Str6=table.getPropertyAsString("OperatorName");
                String Str7;
                if (table.getPropertyAsString("Status").equals(new String("anyType{}")))
                    Str7="";
                else
                    Str7=table.getPropertyAsString("Status");
                String Str8;
                if (table.getPropertyAsString("Note").equals(new String("anyType{}")))
                    Str8="";
                else
                    Str8=table.getPropertyAsString("Note");
                String Str9;
                if (table.getPropertyAsString("CurrStreamID").equals(new String("anyType{}")))
                    Str9="";
                else
                    Str9=table.getPropertyAsString("CurrStreamID");
                String Str10;
                if (table.getPropertyAsString("CcStreamID").equals(new String("anyType{}")))
                    Str10="";
                else
                    Str10=table.getPropertyAsString("CcStreamID");
                String Str11;
                if (table.getPropertyAsString("StreamStatus").equals(new String("anyType{}")))
                    Str11="";
                else
                    Str11=table.getPropertyAsString("StreamStatus");
                String Str12="  收款人："+table.getPropertyAsString("ReceMen");
                String Str13="  开户行："+table.getPropertyAsString("BankName");
                String Str14="收款帐户："+table.getPropertyAsString("ReceAccount");
                // ifreturn becomes "0" when FromStreamID is empty or equals the current user, and
                // no later row sets it back.
                if (table.getPropertyAsString("FromStreamID").equals(new String("anyType{}"))||
                        table.getPropertyAsString("FromStreamID").equals(username))
                    ifreturn="0";
                mData.add(new dataclass2(i+1, Str1,Str2,Str3,Str4,Str5,Str6,Str7,Str8,Str9,Str10,Str11,Str12,Str13,Str14));
            }
        }
        handler.sendEmptyMessage(1);
    };
    /**
     * Loads cost lines: Descr, Qty, Price and Amount fill aStr1 to aStr4, matching the header
     * captions. aID counts from 1 and drives the row shading. Posts 2 even when nothing returns.
     */
    public void GetOrderDetailData(){
        Intent intent=getIntent();
        String BillsID=intent.getStringExtra("BillsID");
        ProjitemID=intent.getStringExtra("BillsID");
        mData2=new ArrayList<dataclass2>();
        WebClass<dataclass2> myweb= new WebClass<dataclass2>();
        SoapObject dataset=myweb.WebClass(GetOrdersDetailmethod,BillsID);
        if(dataset!=null){
            for(int i=0;i<dataset.getPropertyCount();i++){
                SoapObject table=(SoapObject)dataset.getProperty(i);
                String Str1=table.getPropertyAsString("Descr");
                String Str2=table.getPropertyAsString("Qty");
                String Str3=table.getPropertyAsString("Price");
                String Str4=table.getPropertyAsString("Amount");
                String Str5="";
                String Str6="";
                String Str7="";
                String Str8="";
                String Str9="";
                mData2.add(new dataclass2(i+1, Str1,Str2,Str3,Str4,Str5,Str6,Str7,Str8,Str9));
            }
        }
        handler.sendEmptyMessage(2);
    };
    /**
     * Fills the header views from mData. Each row overwrites the same views, so the last row wins.
     */
    public void show_orders_header(){
        TextView ProjName= (TextView) findViewById(R.id.ProjName);
        TextView deliverydate= (TextView)findViewById(R.id.deliverydate);
        TextView title1= (TextView)findViewById(R.id.title1);
        title1.setText("申请日期：");
        TextView checker=(TextView)findViewById(R.id.checkuserid);
        TextView ccuser=(TextView)findViewById(R.id.checkuserid2);
        TextView checkername=(TextView)findViewById(R.id.checkname);
        TextView ccusername=(TextView)findViewById(R.id.checkname2);
        TextView amount=(TextView)findViewById(R.id.title4_amount);
        TextView recver=(TextView)findViewById(R.id.title4_recver);
        TextView bank=(TextView)findViewById(R.id.title4_bank);
        TextView recvaccount=(TextView)findViewById(R.id.title4_recvaccount);
        for(dataclass2 tmp:mData) {
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            amount.setText(tmp.getaStr5());
            recver.setText(tmp.getaStr12());
            bank.setText(tmp.getaStr13());
            recvaccount.setText(tmp.getaStr14());
            // The status rules run in order, and each later match overrides the text. First comes
            // CostType plus Status, shown green when Status is "√". Then StreamStatus "2" gives
            // the sent-back text in red, and StreamStatus "1" gives the submitted text in red when
            // CurrStreamID does not contain the username.
            status.setText(tmp.getaStr4()+"   "+tmp.getaStr7());
            if(tmp.getaStr7().equals("√"))
                status.setTextColor(Color.GREEN);
            if(tmp.getaStr11().equals("2")){
                status.setText(tmp.getaStr4()+"   "+"退回");
                status.setTextColor(Color.RED);
            }
            // Example: Status "", StreamStatus "1", CurrStreamID "u2" and user "u1" give the
            // submitted text. The block below then also runs, because "u2" does not contain "u1".
            if(tmp.getaStr11().equals("1")&&!tmp.getaStr9().contains(username)){
                status.setText("已提交");
                status.setTextColor(Color.RED);
            }
            // Buttons are disabled when the bill has any Status or when its current stream does
            // not contain the user. The checker and cc-user id and name views then both show the
            // raw stream ids.
            if(!tmp.getaStr7().equals("") ||
                    (!tmp.getaStr9().isEmpty() && !tmp.getaStr9().contains(username))){
                setbutton(false);
                checker.setText(tmp.getaStr9());
                checkername.setText(tmp.getaStr9());
                ccuser.setText(tmp.getaStr10());
                ccusername.setText(tmp.getaStr10());
            }
        }
    }
    /**
     * Binds mData2 to the cost-line list with a new adapter on each call; the header view added in
     * onCreate stays in place.
     */
    public void show_orders(){
        List_view2=(ListView)findViewById(R.id.order_table);
        mAdapter=new MyAdapter<dataclass2>(mData2,R.layout.show_projcostdetail_header) {
            @Override
            public void bindView(MyAdapter.ViewHolder holder, dataclass2 obj) {
                // list_1_0 is bound but hidden, so only the four captioned columns show.
                holder.setText(R.id.list_1_0,obj.getaStr30());
                holder.setVisibility(R.id.list_1_0,View.GONE);
                holder.setText(R.id.list_1_1,obj.getaStr1());
                holder.setText(R.id.list_1_2,obj.getaStr2());
                holder.setText(R.id.list_1_3,obj.getaStr3());
                holder.setText(R.id.list_1_4,obj.getaStr4());
                // Odd aID rows get a light tint and even rows white; since aID starts at 1, the
                // first row is tinted.
                if(obj.getaID()%2==1){
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                }else{
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                }
            }
        };
        List_view2.setAdapter(mAdapter);
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position counts the header row as 0, so the first cost line reports 1.
                Toast.makeText(ShowProjCostDetail.this,"你点击了"+"11"+ "第"+position+"个item",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Binds mFile to the picture list. Each row's WebView loads the fixed image host address
     * followed by the PicName in aStr2.
     */
    public void show_image_list(){
        List_view1 = (ListView) findViewById(R.id.image_list);
        mAdapter1 = new MyAdapter<dataclass2>(mFile, R.layout.image_item) {
            @Override
            public void bindView(MyAdapter.ViewHolder holder, dataclass2 obj) {
                String cfile = "http://www.images.example:8089/" + obj.getaStr2();
                test = obj.getaID();
                holder.setWebImage(R.id.webView, cfile);
                WebView webview = holder.getView(R.id.webView);
                final String finalCfile = cfile;
                WebSettings webSettings = webview.getSettings();
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSettings.setDisplayZoomControls(false);
                webSettings.setJavaScriptEnabled(false);
                webSettings.setAllowFileAccess(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setSupportZoom(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setUseWideViewPort(true);
                // Returning true consumes every touch, so the WebView itself never scrolls or
                // zooms. A press opens ShowBigImage with this picture's address.
                webview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                             Intent intent2 = new Intent();
                             intent2.putExtra("UrlAddress",finalCfile);
                             intent2.setClass(ShowProjCostDetail.this, ShowBigImage.class);
                             ShowProjCostDetail.this.startActivity(intent2);
                        }
                        return true;
                    }
                });
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                        // Links followed inside a picture load in the same view with the default
                        // cache mode.
                        view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        view.loadUrl(url);
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // After each page loads, it requests a javascript: URL that caps every img
                        // at the view's width and keeps its aspect ratio.
                        view.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++) " +
                                " {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()");
                    }
                });
            }
        };
        List_view1.setAdapter(mAdapter1);
    }
    private void showInputDialog(int pos){
    }
    /**
     * requestCode is not checked, since both pickers share REQUESTCODE; the cifchecker extra picks
     * the slot, "1" for the checker views and any other value for the cc-user views. A cancelled
     * pick leaves the views unchanged, and an OK result without cifchecker throws on equals.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        if(resultCode==RESULT_OK){
            seluserName=data.getStringExtra("seluserName");
            seluserID=data.getStringExtra("seluserID");
            ifchecker=data.getStringExtra("cifchecker");
            TextView uername;
            TextView userid;
            if(ifchecker.equals("1")){
                uername=(TextView)findViewById(R.id.checkname);
                userid=(TextView)findViewById(R.id.checkuserid);
            }else{
                uername=(TextView)findViewById(R.id.checkname2);
                userid=(TextView)findViewById(R.id.checkuserid2);
            }
            uername.setText(seluserName);
            userid.setText(seluserID);
        }
    }
    private void showInputsingleDialog(){
        AlertDialog.Builder inputdiag=new AlertDialog.Builder(ShowProjCostDetail.this);
        final EditText editText = new EditText(this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定",null);
        inputdiag.setNegativeButton("取消", null);
        inputdiag.show();
    }

    /**
     * Removes duplicates and keeps first occurrences in input order, so [a, b, a] gives [a, b].
     * The contains check makes the cost quadratic in the list size.
     */
    public static List<String> ifRepeat2(List<String> arr){
        List<String> list = new ArrayList<String>();
        for(int i=0;i<arr.size();i++){
            if(!list.contains(arr.get(i))){
                list.add(arr.get(i));
            }
        }
        return list;
    }
    /**
     * Removes duplicates through a HashSet, so the result follows the set's iteration order, not
     * the input's. For example, [b, a, b] gives a and b in any order.
     */
    public static List<String> ifRepeat3(List<String> arr){
        List<String> list = new ArrayList<String>();
        Set<String> set=new HashSet<String>();
        for(int i=0;i<arr.size();i++){
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;
    }
    /**
     * Shows a toast with the id and text of every TextView in the window.
     */
    private void read_view() {
        List<TextView> textViewList;
        textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            Toast.makeText(mContext,"你点击~"+String.valueOf(textView.getId())+" "+textView.getText()+"~项",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The context must be an Activity, because the cast throws otherwise.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }
    /**
     * Collects TextViews depth-first in layout order. The given view itself is never added, only
     * its descendants. Buttons and EditTexts count too, being TextView subclasses.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<TextView>();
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
        // Passes every key to the base class unchanged.
        return super.onKeyDown(keyCode, event);
    }




    /**
     * Bridge for page scripts. openImage splits a comma-separated list of image addresses into an
     * ArrayList and starts an activity with it as the infos extra.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context=context;
        }

        /**
         * On API 17 and later, only methods carrying this annotation can be called from
         * JavaScript.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            System.out.println(img);
            Log.d("ContentValues", "openImage-------------------------: " + img);
            String[] imgs = img.split(",");
            ArrayList<String> imgsUrl = new ArrayList<String>();
            for (String s : imgs) {
                    imgsUrl.add(s);
                Log.d("ContentValues", "openImage-------------------------: " + s);
                }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("infos", imgsUrl);
            // NEW_TASK lets startActivity run from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
