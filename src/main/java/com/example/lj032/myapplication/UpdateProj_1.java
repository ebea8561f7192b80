/*
 * Shows one project bill for review. From this screen the user can submit it to a checker, check
 * or uncheck it, or return it with an opinion, each through a SOAP call. onCreate starts worker
 * threads that load rights, the header, the detail lines, the checkers and the cc users. The
 * header and detail loaders post messages 1 and 2 to the handler, which fills the views on the
 * main thread. Button clicks start more worker threads; each leaves its outcome in ApplyResult and
 * posts one of messages 4 to 7. The header rows in mData, the rights fields ifCheck and mRights,
 * and ifreturn are shared between those threads and the handler.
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

// 打开单据编辑页面
public class UpdateProj_1 extends BaseActivity {

    /**
     * Names of the remote SOAP methods. Each name is passed as the first argument to
     * WebClass.WebClass, followed by five strings, and slots a call does not use are sent as empty
     * strings.
     */
    private static  final String GetOrdersHeadermethod = "GetProjectsHeader0108";  // 返回项目表头接口
    private static  final String GetOrdersDetailmethod = "GetProjectsDetail";  //返回项目表身接口
    private static  final String SetOrderCheckmethod = "SetProjectsCheck";  //返回审核结果接口
    private static  final String SetOrderUnCheckmethod = "SetProjectsUnCheck";  //返回反审核结果接口
    private static  final String GetCheckRightsmethod = "GetUserCheckRights";  //返回审核权限
    private static  final String GetRightsmethod = "GetUserRights";  //返回用户权限
    private static  final String GetCheckermethod = "GetChecker";  //返回审核人
    private static  final String GetCcusermethod = "GetCcuser";  //返回抄送人
    private static  final String SetOrderIdeamethod = "SetProjectsIdea";  //返回退回修改接口
    private static  final String SetOrderApplymethod = "SetProjectsApply";  //返回保存审核人返回值
    /**
     * The checker picker and the cc-user picker both use this request code. onActivityResult tells
     * them apart by the returned cifchecker extra, not by the code.
     */
    private static final int REQUESTCODE = 1;
    private Context mContext;
    private ListView List_view;
    private ListView List_view2;
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private ArrayAdapter<String> arr_adapter3;
    private BaseAdapter mAdapter = null;
    /**
     * Header rows filled by GetOrderHeaderData. The field stays null until the header thread
     * assigns it, which is why each action handler returns early on null. Every remote action
     * sends the BillsID of the first row, mData.get(0).getaStr1().
     */
    private  ArrayList<dataclass2> mData = null;
    /**
     * Detail lines filled by GetOrderDetailData and bound to the list by show_orders.
     */
    private  ArrayList<dataclass2> mData2 = null;
    /**
     * Rights rows. aStr6 holds Rcheck and aStr7 holds Rret, and message 1 keeps the check and
     * return buttons enabled only when these equal "1".
     */
    private  ArrayList<dataclass2> mRights = null;
    private List<String> data_list;
    private List<String> data_list2;
    private List<String> data_list3;
    private List<String> tmp_data_list2;
    private List<String> tmp_data_list3;
    private List<String> tmp_data_list3_1;
    private Spinner spinner;
    private Spinner spinner2;
    private Spinner spinner3;
    private  ArrayList<dataclass> mData3 = null;

    private  boolean one_selected = false;
    private  boolean two_selected = false;
    private Button check ;  //审核
    private TextView status ;  //单据状态
    private Button idea ;  //退回意见
    private Button apply ;  //提交审核


    private String BuildingName = "";
    private String BfloorName = "";
    private String ProjitemID = "";
    /**
     * Outcome text written by a worker thread just before it posts a handler message. The handler
     * compares it with the success text to decide what to show, so each action first resets it to
     * the failure text, and a stale success cannot leak into the next action.
     */
    private String  ApplyResult = "数据保存【失败】";
    private String  RBarCode = "";
    /**
     * Opinion text stored after a successful return; message 5 shows it in title4_1.
     */
    private String  Note = "";
    private int  ScanCount = 0;
    /**
     * Set to "0" by the header loader when the bill came from nobody or from this user; message 1
     * then disables the return-opinion button.
     */
    private String  ifreturn = "1";
    private String username = "";
    /**
     * The user chosen in ShowSelUser, written by onActivityResult.
     */
    private String seluserID = "";
    private String seluserName ="";
    /**
     * "1" means the last pick was a checker; any other value means a cc user.
     */
    private String ifchecker = "1";
    /**
     * Checker rows, at most five, and cc-user rows. Both lists are rebuilt on their own worker
     * threads.
     */
    private  ArrayList<dataclass2> mChecker = null;
    private  ArrayList<dataclass2> mCCuser = null;

    /**
     * Becomes "1" when the check-rights call returns at least one row. Message 1 then disables the
     * submit button; while it is "0", message 1 disables the check button instead.
     */
    private String ifCheck = "0";


    /**
     * Builds the screen, starts the loaders only for users whose DepartAttrib is 公司, and wires the
     * buttons. Everything fetched arrives later through the handler, so the views stay blank until
     * messages 1 and 2 come in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_checkdetaill);

        mContext = this;

        // The user name and department come from the UserInfo preferences. A missing key yields
        // "", so such a user matches no department and nothing is loaded.
        SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
        final String userAttrib = settings.getString("DepartAttrib", "").toString();
        username = settings.getString("Username", "").toString();

        //订单
        List_view2 = (ListView) findViewById(R.id.order_table);

        // The inflated view becomes a list header. Positions passed to list callbacks are
        // therefore one higher than the matching index in mData2.
        View headView=  LayoutInflater.from(this).inflate(R.layout.order_header_3, null, false);
        List_view2.addHeaderView(headView);  // 设置表头

        // These fields are what the handler and setbutton use. The locals declared further down
        // look up the same ids, so both refer to the same views.
        check = (Button) findViewById(R.id.check);
        idea = (Button) findViewById(R.id.idea);
        apply = (Button) findViewById(R.id.apply);
        status = (TextView) findViewById(R.id.status);
        //获取 订单表头 表身
        if(userAttrib.equals("公司")){
            // The web calls run on worker threads so the main thread never blocks on SOAP; the
            // rights load before the header on its thread. Results reach the UI only through
            // handler messages.
            new Thread(new Runnable(){
                @Override
                public void run() {
                    // 权限先于表头读取: 表头的消息 1 要用到权限
                    GetCheckRightsData();
                    GetRightsData();
                    GetOrderHeaderData();
                }
            }).start();
            // The detail, checker and cc-user loads each run on their own thread, in parallel with
            // the header thread, so the order in which they finish is not fixed.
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

        //添加审核人
        TextView checkeradd = (TextView) this.findViewById(R.id.checkeradd);
        // Opens ShowSelUser to pick a checker. The extras name the table, the key column and the
        // bill type, and ifchecker "1" makes onActivityResult put the pick into checkname and
        // checkuserid.
        checkeradd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.putExtra("BillsID", ProjitemID);
                i.putExtra("cTableName", "Tp_Projects"); //表名
                i.putExtra("cBillsIDName", "ProjitemID");  //表项目单号名
                i.putExtra("cType", "项目审核");  //单据类型
                i.putExtra("ifchecker", "1");  //添加审核人还是抄送人
                i.setClass(mContext, ShowSelUser.class);
                startActivityForResult(i, REQUESTCODE);
            }
        });
        //添加抄送人
        TextView ccuseradd = (TextView) this.findViewById(R.id.checkeradd2);
        // Same picker as above, but ifchecker "2" sends the result to the cc views checkname2 and
        // checkuserid2.
        ccuseradd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.putExtra("BillsID", ProjitemID);
                i.putExtra("cTableName", "Tp_Projects"); //表名
                i.putExtra("cBillsIDName", "ProjitemID");  //主键名
                i.putExtra("cType", "项目审核");  //单据类型
                i.putExtra("ifchecker", "2");  //添加审核人还是抄送人
                i.setClass(mContext, ShowSelUser.class);

                startActivityForResult(i, REQUESTCODE);
            }
        });

        //提交审核
        Button apply = (Button)findViewById(R.id.apply);
        // Submit: sends the first header BillsID, the chosen checker ID, the cc-user ID and the
        // user name. The IDs are read from the hidden checkuserid views, which onActivityResult or
        // show_orders_header fill.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mData == null) return;   // 表头未读取
                new Thread() {
                    public void run() {
                        ApplyResult = "数据保存【失败】";
                        for (dataclass2 dataclass : mData) {
                            String checker = ((TextView) findViewById(R.id.checkuserid)).getText().toString();
                            String ccuser = ((TextView) findViewById(R.id.checkuserid2)).getText().toString();
                            // With no checker chosen, no call is made; message 7 then shows
                            // 没有选择审核人 in the dialog.
                            if (checker.isEmpty()) {
                                ApplyResult = "没有选择审核人";
                            }else {
                                WebClass<dataclass> tWebClass = new WebClass<dataclass>();
                                SoapObject Temp = tWebClass.WebClass(
                                        SetOrderApplymethod,
                                        mData.get(0).getaStr1(),
                                        checker,
                                        ccuser,
                                        username,
                                        "");
                                if(Temp != null){
                                    // Every returned row is inspected. One row above zero is
                                    // enough for success, and later rows cannot turn it back into
                                    // failure, since this loop only ever writes the success text.
                                    for (int i = 0; i < Temp.getPropertyCount(); i++) {
                                        SoapObject SoTemp = (SoapObject) Temp.getProperty(i);
                                        String allItemStr = SoTemp.getPropertyAsString("BarcodeCount");
                                        // BarcodeCount must be an integer string here. Any value above
                                        // zero counts as saved; zero or a negative value leaves
                                        // ApplyResult at the failure text set at the start of the run.
                                        int allitem = Integer.parseInt(allItemStr);
                                        if (allitem > 0) {
                                            ApplyResult = "数据保存【成功】";
                                        }
                                    }
                                }
                            }
                        }
                        // Message 7 is posted once after the loop, whatever the outcome, and the
                        // handler shows ApplyResult in a dialog.
                        handler.sendEmptyMessage(7);
                    }
                }.start();
            }
        });


        //审核/反审核
        Button check = (Button)findViewById(R.id.check);
        // Check or uncheck, chosen by the button's current label. 反审核 calls the uncheck service
        // and posts message 6; any other label calls the check service and posts message 4.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mData == null) return;   // 表头未读取
                new Thread() {
                    public void run() {
                        ApplyResult = "数据保存【失败】";
                        SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
                        username = settings.getString("Username", "").toString();
                        for (dataclass2 dataclass : mData) {
                            Button checkButton = (Button) findViewById(R.id.check);
                            // The label reads 反审核 after show_orders_header finds a non-empty
                            // Status or after message 4 reports a successful check, so the label
                            // reflects the bill's checked state.
                            if(checkButton.getText().toString().equals("反审核")){
                                WebClass<dataclass> tWebClass = new WebClass<dataclass>();
                                SoapObject Temp = tWebClass.WebClass(
                                        SetOrderUnCheckmethod,
                                        mData.get(0).getaStr1(),
                                        username,
                                        "",
                                        "",
                                        "");

                                if(Temp != null){
                                    for (int i = 0; i < Temp.getPropertyCount(); i++) {
                                        SoapObject SoTemp = (SoapObject) Temp.getProperty(i);
                                        String allItemStr = SoTemp.getPropertyAsString("BarcodeCount");
                                        // Uncheck counts as saved when BarcodeCount parses above
                                        // zero. For example, "1" succeeds, while "0" leaves the
                                        // failure text, and message 6 then changes nothing on
                                        // screen.
                                        int allitem = Integer.parseInt(allItemStr);
                                        if(allitem > 0){
                                            ApplyResult = "数据保存【成功】";
                                        }
                                    }
                                }
                                handler.sendEmptyMessage(6);

                            }else {
                                WebClass<dataclass> tWebClass = new WebClass<dataclass>();
                                SoapObject Temp = tWebClass.WebClass(
                                        SetOrderCheckmethod,
                                        mData.get(0).getaStr1(),
                                        username,
                                        "",
                                        "",
                                        "");

                                if(Temp != null){
                                    for (int i = 0; i < Temp.getPropertyCount(); i++) {
                                        SoapObject SoTemp = (SoapObject) Temp.getProperty(i);
                                        String allItemStr = SoTemp.getPropertyAsString("BarcodeCount");
                                        // The check service reports 无 on success. Any other text
                                        // is taken as the reason and shown in red in title4_1 by
                                        // message 4. With several rows, the last row decides.
                                        if(allItemStr.equals("无")){
                                            ApplyResult = "数据保存【成功】";
                                        }else{
                                            ApplyResult = allItemStr;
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
        //退回意见
        final Button idea = (Button)findViewById(R.id.idea);
        // Opens the return-opinion dialog; all the work happens in its OK handler.
        idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalDialog("提示");
            }
        });


        // Bills opened with cStatus "3" or "4" are read-only: every action button and both picker
        // links are hidden, while the data still loads.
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
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    /**
     * Toggles only the submit and return buttons. The check button is controlled separately, by
     * its label and by message 1.
     */
    private void setbutton(boolean enabled){
        apply.setEnabled(enabled);
        idea.setEnabled(enabled);
    }

    /**
     * Asks the check-rights service about the user and the menu. The menu is the text after the
     * first '-' in the activity title: a title "A-B" sends "B". The title must therefore contain a
     * '-'.
     */
    public void GetCheckRightsData(){
        SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
        username = settings.getString("Username", "").toString();

        String[] menutitle = getTitle().toString().split("-");
        //查询审核权限
        WebClass <dataclass> tWebClass = new WebClass<dataclass>();
        SoapObject Temp = tWebClass.WebClass(
                GetCheckRightsmethod,
                username,
                menutitle[1],
                "",
                "",
                "");
        mRights = new ArrayList<dataclass2>();

        // Only the row count matters here. Any row sets ifCheck to "1", while a null result or an
        // empty result keeps it at "0".
        if(Temp != null){
            for (int i = 0; i < Temp.getPropertyCount(); i++) {
                ifCheck = "1";
            }
        }
    }
    /**
     * Queries the checker candidates for this bill under table Tp_Projects, key ProjItemID and
     * type 项目审核. Each row keeps shortname, UserID, Name and the sel and sel2 flags, numbered from
     * 1.
     */
    public void GetcheckerData(){
        SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
        username = settings.getString("Username", "").toString();
        String[] menutitle = getTitle().toString().split("-");

        //查询审核人
        WebClass <dataclass> tWebClass = new WebClass<dataclass>();
        SoapObject Temp = tWebClass.WebClass(
                GetCheckermethod,
                ProjitemID,
                username,
                "Tp_Projects",
                "ProjItemID",
                "项目审核");
        mChecker = new ArrayList<dataclass2>();

        if(Temp != null){
            // 最多取前5条
            for (int i = 0; i < Math.min(5, Temp.getPropertyCount()); i++) {
                SoapObject SoTemp = (SoapObject) Temp.getProperty(i);
                String Str1= SoTemp.getPropertyAsString("shortname");
                String Str2= SoTemp.getPropertyAsString("UserID");
                String Str3= SoTemp.getPropertyAsString("Name");
                String Str4;
                // ksoap2 renders an empty element as the text "anyType{}", so that text is turned
                // into "" for sel and sel2.
                if( SoTemp.getPropertyAsString("sel").equals("anyType{}")){Str4="";}else{Str4= SoTemp.getPropertyAsString("sel");}
                String Str5;
                if( SoTemp.getPropertyAsString("sel2").equals("anyType{}")){Str5="";}else{Str5= SoTemp.getPropertyAsString("sel2");}
                String Str6 = "";
                String Str7 = "";

                dataclass2 q = new dataclass2(i + 1,
                        Str1, Str2, Str3, Str4, Str5,
                        Str6, Str7);

                mChecker.add(q);
            }
        }

    }
    /**
     * Same query shape as GetcheckerData, but for cc users and without the five-row limit.
     */
    public void GetccuserData(){
        SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
        username = settings.getString("Username", "").toString();
        String[] menutitle = getTitle().toString().split("-");

        //查询抄送人
        WebClass <dataclass> tWebClass = new WebClass<dataclass>();
        SoapObject Temp = tWebClass.WebClass(
                GetCcusermethod,
                ProjitemID,
                username,
                "Tp_Projects",
                "ProjItemID",
                "项目审核");
        mCCuser = new ArrayList<dataclass2>();

        if(Temp != null){
            for (int i = 0; i < Temp.getPropertyCount(); i++) {
                SoapObject SoTemp = (SoapObject) Temp.getProperty(i);
                String Str1= SoTemp.getPropertyAsString("shortname");
                String Str2= SoTemp.getPropertyAsString("UserID");
                String Str3= SoTemp.getPropertyAsString("Name");
                String Str4;
                if( SoTemp.getPropertyAsString("sel").equals("anyType{}")){Str4="";}else{Str4= SoTemp.getPropertyAsString("sel");}
                String Str5;
                if( SoTemp.getPropertyAsString("sel2").equals("anyType{}")){Str5="";}else{Str5= SoTemp.getPropertyAsString("sel2");}
                String Str6 = "";
                String Str7 = "";

                dataclass2 q = new dataclass2(i + 1,
                        Str1, Str2, Str3, Str4, Str5,
                        Str6, Str7);

                mCCuser.add(q);
            }
        }

    }



    /**
     * Reads the user's rights for the menu named by the title part after '-'. Each row stores
     * Rlook, Rnew, Rmodi, Rdel, Rprint, Rcheck and Rret in aStr1 to aStr7. Message 1 reads only
     * the first row.
     */
    public void GetRightsData(){
        SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
        username = settings.getString("Username", "").toString();

        String[] menutitle = getTitle().toString().split("-");
        //查询用户权限
        WebClass <dataclass> tWebClass = new WebClass<dataclass>();
        SoapObject Temp = tWebClass.WebClass(
                GetRightsmethod,
                username,
                menutitle[1],
                "",
                "",
                "");
        mRights = new ArrayList<dataclass2>();

        if(Temp != null){
            for (int i = 0; i < Temp.getPropertyCount(); i++) {
                SoapObject SoTemp = (SoapObject) Temp.getProperty(i);
                String Str1= SoTemp.getPropertyAsString("Rlook");
                String Str2= SoTemp.getPropertyAsString("Rnew");
                String Str3= SoTemp.getPropertyAsString("Rmodi");
                String Str4;
                if( SoTemp.getPropertyAsString("Rdel").equals("anyType{}")){Str4="";}else{Str4= SoTemp.getPropertyAsString("Rdel");}
                String Str5;
                if( SoTemp.getPropertyAsString("Rprint").equals("anyType{}")){Str5="";}else{Str5= SoTemp.getPropertyAsString("Rprint");}
                String Str6 = SoTemp.getPropertyAsString("Rcheck");
                String Str7 = SoTemp.getPropertyAsString("Rret");

                dataclass2 q = new dataclass2(i + 1,
                        Str1, Str2, Str3, Str4, Str5,
                        Str6, Str7);

                mRights.add(q);
            }
        }

    }




    //退回意见
    private void showNormalDialog(String title) {
        // Return dialog. On OK, the typed opinion first rewrites the note text of each header row
        // on screen. Only when the opinion is non-empty is it then sent on a worker thread, and
        // message 5 is posted only on success.
        final EditText editText = new EditText(this);
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle(title).setView(editText);
        editText.setHint("你的意见");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mData == null) return;   // 表头未读取
                        for (dataclass2 tmp : mData) {
                            // Keeps the text before the full-width colon and appends the opinion.
                            // For example, aStr5 " 数量：12" with opinion "尺寸不对" becomes " 数量：尺寸不对".
                            // An empty opinion leaves the row unchanged.
                            String[] noteParts = tmp.getaStr5().split("：");
                            if(!editText.getText().toString().isEmpty()){
                                tmp.setaStr5(noteParts[0]+"："+editText.getText().toString());
                            }
                            if(mAdapter != null) mAdapter.notifyDataSetChanged();   // 表身未读取时没有 mAdapter
                        }

                        // With no header rows or an empty opinion, nothing is sent, and the server
                        // is never told about the local edit.
                        if(mData == null || mData.size() == 0 || editText.getText().toString().isEmpty()){
                            return;
                        }

                        new Thread() {
                            public void run() {
                                ApplyResult = "数据保存【失败】";
                                SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
                                username = settings.getString("Username", "").toString();

                                WebClass<dataclass> tWebClass = new WebClass<dataclass>();
                                // The call sends the first header row's BillsID and the typed
                                // opinion.
                                SoapObject Temp = tWebClass.WebClass(
                                        SetOrderIdeamethod,
                                        mData.get(0).getaStr1(),
                                        editText.getText().toString(),
                                        username,
                                        "",
                                        "");

                                if(Temp != null){
                                    for (int i = 0; i < Temp.getPropertyCount(); i++) {
                                        SoapObject SoTemp = (SoapObject) Temp.getProperty(i);
                                        String allItemStr = "0";
                                        // A row without BarcodeCount is treated as "0". Any other
                                        // value, such as "1" or "2", counts as saved.
                                        if(!SoTemp.hasProperty("BarcodeCount")){
                                            allItemStr = "0";
                                        }else {
                                            allItemStr = SoTemp.getPropertyAsString("BarcodeCount");
                                        }

                                        // Failure posts no message, so the screen keeps its
                                        // buttons and status.
                                        if (!allItemStr.equals("0")) {
                                            ApplyResult = "数据保存【成功】";
                                            Note = editText.getText().toString();
                                            handler.sendEmptyMessage(5);
                                        }
                                    }
                                }

                            }
                        }.start();
                    }
                });
        // Cancel closes the dialog without touching the rows or calling the server.
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Enables or disables the button with id save, looking it up anew on each call.
     */
    private void set_button(boolean enabled){
        Button save = (Button) findViewById(R.id.save);
        save.setEnabled(enabled);
    }
    //提示输入内容
    private void showNormalDialog2(String msg) {
        // Plain message dialog; its OK button only closes it.
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", null);

        // 显示
        normalDialog.show();
    }

    /**
     * Reads the bill header for the BillsID in the launching intent and copies that ID into
     * ProjitemID for the pickers. Each row becomes a dataclass2 numbered from 1 with twelve
     * strings. Message 1 is posted even when the call returned null, so the handler then runs with
     * an empty mData.
     */
    public void GetOrderHeaderData(){
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");

        mData = new ArrayList<dataclass2>();
        WebClass<dataclass>  tWebClass = new WebClass<dataclass>();
        SoapObject Temp = tWebClass.WebClass (GetOrdersHeadermethod,username,"1","0",BillsID,"");

        if (Temp != null) {

            for (int i = 0; i < Temp.getPropertyCount(); ++i) {
                SoapObject SoTemp = (SoapObject) Temp.getProperty(i);
                String Str1= SoTemp.getPropertyAsString("BillsID");
                String Str2= SoTemp.getPropertyAsString("ProjName");
                String Str3= SoTemp.getPropertyAsString("DeliveryDate");
                String Str4;
                if( SoTemp.getPropertyAsString("ProjType").equals("anyType{}")){Str4="";}else{Str4= SoTemp.getPropertyAsString("ProjType");}
                // The quantity is stored together with its " 数量：" label in aStr5; the return
                // dialog keeps the part before the colon.
                String Str5= " 数量："+ SoTemp.getPropertyAsString("QtyTotal");
                String Str6= SoTemp.getPropertyAsString("OperatorName");
                String Str7;
                if( SoTemp.getPropertyAsString("Status").equals("anyType{}")){Str7="";}else{Str7= SoTemp.getPropertyAsString("Status");}
                String Str8;
                if( SoTemp.getPropertyAsString("Note").equals("anyType{}")){Str8="";}else{Str8= SoTemp.getPropertyAsString("Note");}
                String Str9;
                if( SoTemp.getPropertyAsString("CurrStreamID").equals("anyType{}")){Str9="";}else{Str9= SoTemp.getPropertyAsString("CurrStreamID");}
                String Str10;
                if( SoTemp.getPropertyAsString("CcStreamID").equals("anyType{}")){Str10="";}else{Str10= SoTemp.getPropertyAsString("CcStreamID");}
                String Str11;
                if( SoTemp.getPropertyAsString("StreamStatus").equals("anyType{}")){Str11="";}else{Str11= SoTemp.getPropertyAsString("StreamStatus");}

                String Str12 = "";
                // ifreturn is only ever set to "0", never back. A single row whose FromStreamID is
                // empty or equals the user name is enough to disable the return button.
                if( SoTemp.getPropertyAsString("FromStreamID").equals("anyType{}") || SoTemp.getPropertyAsString("FromStreamID").equals(username)){
                    ifreturn = "0";
                }

                dataclass2 q = new dataclass2( i + 1,
                        Str1, Str2, Str3, Str4, Str5,
                        Str6, Str7, Str8, Str9, Str10,
                        Str11, Str12);
                mData.add(q);
            }
        }


        // Posted after mData is complete. The handler also reads mRights and ifCheck, which this
        // same thread filled earlier, before it loaded the header.
        handler.sendEmptyMessage(1);

    }

    /**
     * Reads the bill's detail lines. Every optional property becomes "" when it is absent or
     * "anyType{}". Message 2 is posted after the loop, also when the call returned null, which
     * leaves an empty list.
     */
    public void GetOrderDetailData(){
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
        username = settings.getString("Username", "").toString();

        mData2 = new ArrayList<dataclass2>();
        WebClass<dataclass2>  tWebClass = new WebClass<dataclass2>();
        // The argument order differs from the header call: BillsID comes first, then the user
        // name.
        SoapObject Temp = tWebClass.WebClass (GetOrdersDetailmethod,BillsID,username,"","","");

        if (Temp != null) {

            for (int i = 0; i < Temp.getPropertyCount(); ++i) {
                SoapObject SoTemp = (SoapObject) Temp.getProperty(i);
                String Str30= SoTemp.getPropertyAsString("ID");  // 表身主键
                String Str29= SoTemp.getPropertyAsString("InterCode");  // 门窗编号
                String Str1= SoTemp.getPropertyAsString("Name"); //门窗类型
                String Str2= SoTemp.getPropertyAsString("drawCode");  //图纸编号
                String Str3= SoTemp.getPropertyAsString("Qty");  //数量
                String Str4= SoTemp.getPropertyAsString("draw_W");  //设计宽
                String Str5= SoTemp.getPropertyAsString("draw_H");  //设计高
                String Str6;
                // hasProperty is tested before reading, so a column missing from a row yields ""
                // instead of being read.
                if(SoTemp.hasProperty("real_W") && !SoTemp.getPropertyAsString("real_W").equals("anyType{}")){Str6= SoTemp.getPropertyAsString("real_W");}else{Str6="";} //预处理
                String Str7;
                if(SoTemp.hasProperty("real_H") && !SoTemp.getPropertyAsString("real_H").equals("anyType{}")){Str7= SoTemp.getPropertyAsString("real_H");}else{Str7="";}  //预处理

                String Str8;
                if(SoTemp.hasProperty("order_outside_W") && !SoTemp.getPropertyAsString("order_outside_W").equals("anyType{}")){Str8= SoTemp.getPropertyAsString("order_outside_W");}else{Str8="";} //预处理
                String Str9;
                if(SoTemp.hasProperty("order_outside_H") && !SoTemp.getPropertyAsString("order_outside_H").equals("anyType{}")){Str9= SoTemp.getPropertyAsString("order_outside_H");}else{Str9="";}  //预处理
                String Str10;
                if(SoTemp.hasProperty("order_inside_W") && !SoTemp.getPropertyAsString("order_inside_W").equals("anyType{}")){Str10= SoTemp.getPropertyAsString("order_inside_W");}else{Str10="";} //预处理
                String Str11;
                if(SoTemp.hasProperty("order_inside_H") && !SoTemp.getPropertyAsString("order_inside_H").equals("anyType{}")){Str11= SoTemp.getPropertyAsString("order_inside_H");}else{Str11="";}  //预处理
                String Str12;
                if(SoTemp.hasProperty("order_insidek_W") && !SoTemp.getPropertyAsString("order_insidek_W").equals("anyType{}")){Str12= SoTemp.getPropertyAsString("order_insidek_W");}else{Str12="";}  //预处理
                String Str13;
                if(SoTemp.hasProperty("order_insidek_H") && !SoTemp.getPropertyAsString("order_insidek_H").equals("anyType{}")){Str13= SoTemp.getPropertyAsString("order_insidek_H");}else{Str13="";}  //预处理
                String Str14;
                if(SoTemp.hasProperty("Note") && !SoTemp.getPropertyAsString("Note").equals("anyType{}")){Str14= SoTemp.getPropertyAsString("Note");}else{Str14="";}  //预处理


                //以下为门窗规格,注意判断是否存在   项目是净尺寸没有规格
                String Str15;
                if(SoTemp.hasProperty("Unit") && !SoTemp.getPropertyAsString("Unit").equals("anyType{}")){Str15= SoTemp.getPropertyAsString("Unit");}else{Str15="";} //预处理 材质
                String Str16;
                if(SoTemp.hasProperty("color") && !SoTemp.getPropertyAsString("color").equals("anyType{}")){Str16= SoTemp.getPropertyAsString("color");}else{Str16="";} //预处理 颜色
                String Str17;
                if(SoTemp.hasProperty("Flevel") && !SoTemp.getPropertyAsString("Flevel").equals("anyType{}")){Str17= SoTemp.getPropertyAsString("Flevel");}else{Str17="";} //预处理 防火
                String Str18;
                if(SoTemp.hasProperty("direc") && !SoTemp.getPropertyAsString("direc").equals("anyType{}")){Str18= SoTemp.getPropertyAsString("direc");}else{Str18="";} //预处理 开启方向
                String Str19;
                if(SoTemp.hasProperty("lock_center") && !SoTemp.getPropertyAsString("lock_center").equals("anyType{}")){Str19= SoTemp.getPropertyAsString("lock_center");}else{Str19="";} //预处理 锁孔中心距
                String Str20;
                if(SoTemp.hasProperty("Lock_Name") && !SoTemp.getPropertyAsString("Lock_Name").equals("anyType{}")){Str20= SoTemp.getPropertyAsString("Lock_Name");}else{Str20="";} //预处理  锁
                String Str21;
                if(SoTemp.hasProperty("Close_Name") && !SoTemp.getPropertyAsString("Close_Name").equals("anyType{}")){Str21= SoTemp.getPropertyAsString("Close_Name");}else{Str21="";}  //预处理 闭门器
                String Str22;
                if(SoTemp.hasProperty("Close_Install") && !SoTemp.getPropertyAsString("Close_Install").equals("anyType{}")){Str22= SoTemp.getPropertyAsString("Close_Install");}else{Str22="";} //预处理 闭门形式
                String Str23;
                if(SoTemp.hasProperty("Align_device_Name") && !SoTemp.getPropertyAsString("Align_device_Name").equals("anyType{}")){Str23= SoTemp.getPropertyAsString("Align_device_Name");}else{Str23="";}  //预处理 顺位器
                String Str24;
                if(SoTemp.hasProperty("Hinge_Name") && !SoTemp.getPropertyAsString("Hinge_Name").equals("anyType{}")){Str24= SoTemp.getPropertyAsString("Hinge_Name");}else{Str24="";} //预处理 铰链
                String Str25;
                if(SoTemp.hasProperty("door_handle_Name") && !SoTemp.getPropertyAsString("door_handle_Name").equals("anyType{}")){Str25= SoTemp.getPropertyAsString("door_handle_Name");}else{Str25="";}  //预处理 手柄
                String Str26;
                if(SoTemp.hasProperty("Latch") && !SoTemp.getPropertyAsString("Latch").equals("anyType{}")){Str26= SoTemp.getPropertyAsString("Latch");}else{Str26="";}  //预处理 防风拉

                String Str27;
                if(SoTemp.hasProperty("ViewPort_W") && !SoTemp.getPropertyAsString("ViewPort_W").equals("anyType{}")){Str27= SoTemp.getPropertyAsString("ViewPort_W");}else{Str27="";} //预处理
                String Str28;
                if(SoTemp.hasProperty("ViewPort_H") && !SoTemp.getPropertyAsString("ViewPort_H").equals("anyType{}")){Str28= SoTemp.getPropertyAsString("ViewPort_H");}else{Str28="";}  //预处理



                // The constructor takes the sequence number and then thirty strings. InterCode and
                // ID go last, as aStr29 and aStr30, and show_orders reads the hidden ID from
                // aStr30.
                dataclass2 q = new dataclass2(i + 1,
                         Str1,  Str2,  Str3,  Str4,  Str5,
                         Str6,  Str7,  Str8,  Str9,  Str10,
                         Str11,  Str12,  Str13,  Str14,  Str15,
                         Str16,  Str17,  Str18,  Str19,  Str20,
                         Str21,  Str22,  Str23,  Str24,  Str25,
                         Str26,  Str27,  Str28, Str29, Str30);
                mData2.add(q);
            }
        }


        handler.sendEmptyMessage(2);


    }

    /**
     * Copies the header fields into the form. With several rows, each row overwrites the same
     * views, so the last row wins. The status text and color follow Status (aStr7), StreamStatus
     * (aStr11) and CurrStreamID (aStr9).
     */
    public void show_orders_header(){
        //订单表头
        TextView ProjName = (TextView) findViewById(R.id.ProjName);
        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
        TextView status = (TextView) findViewById(R.id.status);
        TextView checker = (TextView) findViewById(R.id.checkuserid);
        TextView ccuser = (TextView) findViewById(R.id.checkuserid2);
        TextView checkername = (TextView) findViewById(R.id.checkname);
        TextView ccusername = (TextView) findViewById(R.id.checkname2);

        for(dataclass2 tmp:mData){
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            status.setText(tmp.getaStr7());
            // √ marks a checked bill and turns the status green.
            if(tmp.getaStr7().equals("√")){
                status.setTextColor(Color.GREEN);
            }
            // StreamStatus "2" shows the project type followed by 退回, in red.
            if(tmp.getaStr11().equals("2")){
                status.setText(tmp.getaStr4()+"   退回");
                status.setTextColor(Color.RED);
            }
            // StreamStatus "1" with a current stream that does not name this user shows 已提交.
            if(tmp.getaStr11().equals("1") && !tmp.getaStr9().contains(username)){
                status.setText("已提交");
                status.setTextColor(Color.RED);
            }

            // && binds before ||, so the buttons lock when Status is non-empty, or when
            // CurrStreamID is non-empty and does not contain the user name. For user "u1", Status
            // "" with CurrStreamID "u2" locks, while CurrStreamID "u1" does not. Locking also
            // copies the stream IDs into the checker and cc views.
            if( !tmp.getaStr7().equals("") || !tmp.getaStr9().isEmpty() && !tmp.getaStr9().contains(username)){
                setbutton(false); //禁用按钮
                checker.setText(tmp.getaStr9());
                checkername.setText(tmp.getaStr9());
                ccuser.setText(tmp.getaStr10());
                ccusername.setText(tmp.getaStr10());

            }
            //审核结果返回后==》
            if(!tmp.getaStr7().equals("")){
                check.setText("反审核");
            }
        }
    }

    /**
     * Binds mData2 to the list through MyAdapter with layout order_table_3. This assigns mAdapter,
     * which the return dialog refreshes later. The ID column is bound but hidden.
     */
    public void show_orders(){

        List_view2 = (ListView) findViewById(R.id.order_table);
        mAdapter = new MyAdapter<dataclass2>(mData2, R.layout.order_table_3) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setText(R.id.list_2_0, obj.getaStr30());
                holder.setVisibility(R.id.list_2_0, View.GONE); //设置不显示
                holder.setText(R.id.list_2_1, obj.getaStr1());
                holder.setText(R.id.list_2_2, obj.getaStr2());
                holder.setText(R.id.list_2_3, obj.getaStr3());
                holder.setText(R.id.list_2_4, obj.getaStr4());  // 宽
                holder.setText(R.id.list_2_5, obj.getaStr5());  // 高
                holder.setText(R.id.list_2_14, obj.getaStr14());
                holder.setText(R.id.list_2_15, obj.getaStr15());
                holder.setText(R.id.list_2_16, obj.getaStr16());
                holder.setText(R.id.list_2_17, obj.getaStr17());
                holder.setText(R.id.list_2_18, obj.getaStr18());
                holder.setText(R.id.list_2_19, obj.getaStr19());
                holder.setText(R.id.list_2_20, obj.getaStr20());
                holder.setText(R.id.list_2_21, obj.getaStr21());
                holder.setText(R.id.list_2_22, obj.getaStr22());
                holder.setText(R.id.list_2_23, obj.getaStr23());
                holder.setText(R.id.list_2_24, obj.getaStr24());
                holder.setText(R.id.list_2_25, obj.getaStr25());
                holder.setText(R.id.list_2_26, obj.getaStr26());
                holder.setText(R.id.list_2_27, obj.getaStr27());
                holder.setText(R.id.list_2_28, obj.getaStr28());
                // Rows alternate by sequence number: odd aID values (1, 3, ...) get the tinted
                // background and even ones white. Every row is set, so recycled views never keep
                // an old color.
                if (obj.getaID() % 2 == 1) {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                } else {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                }
            }
        };
        List_view2.setAdapter(mAdapter);

        // Item clicks are received but do nothing.
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK){
            seluserName = data.getStringExtra("seluserName");
            seluserID = data.getStringExtra("seluserID");
            ifchecker = data.getStringExtra("cifchecker");

                TextView uername ;
                TextView userid ;
                if(ifchecker.equals("1")){
                    uername = (TextView) findViewById(R.id.checkname);
                    userid =  (TextView) findViewById(R.id.checkuserid);

                }else {
                    uername = (TextView) findViewById(R.id.checkname2);
                    userid =  (TextView) findViewById(R.id.checkuserid2);
                }
                uername.setText(seluserName);
                userid.setText(seluserID);
        }
    }



    /**
     * Edits the measured width and height of row pos, counted from 1, so mData is indexed with
     * pos-1. The fields are prefilled from aStr7 and aStr8.
     */
    private void showInputDialog(int pos) {
        final int pos1 = pos;
        AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_customize,null);
        inputdiag.setTitle("请输入实测值："+ mData.get(pos-1).getaStr1()+" "+mData.get(pos-1).getaStr2()+" "+mData.get(pos-1).getaStr3()).setView(dialogView);
        EditText edit_text_w = (EditText) dialogView.findViewById(R.id.edit_text_w);
        EditText edit_text_h = (EditText) dialogView.findViewById(R.id.edit_text_h);
        edit_text_w.setText(mData.get(pos-1).getaStr7());
        edit_text_h.setText(mData.get(pos-1).getaStr8());

        inputdiag.setNegativeButton("取消",null);
        inputdiag.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText Einput_w1 = (EditText) dialogView.findViewById(R.id.edit_text_w);
                        EditText Einput_h1 = (EditText) dialogView.findViewById(R.id.edit_text_h);
                        final String input_w1 = Einput_w1.getText().toString();
                        final String input_h1 = Einput_h1.getText().toString();
                        // An empty field gets the focus, and nothing is stored. The dialog still
                        // closes, because AlertDialog buttons dismiss it.
                        if(input_w1.isEmpty() || input_h1.isEmpty() ){
                            if (input_w1.isEmpty()) {
                                //如果输入框为空，获取焦点
                                Einput_w1.setFocusable(true);
                                Einput_w1.setFocusableInTouchMode(true);
                                Einput_w1.requestFocus();
                            } else if (input_h1.isEmpty()) {
                                //如果输入框为空，获取焦点
                                Einput_h1.setFocusable(true);
                                Einput_h1.setFocusableInTouchMode(true);
                                Einput_h1.requestFocus();
                            }
                        }else if(!input_w1.isEmpty()&&!input_h1.isEmpty()) {
                            // An input is rejected when it differs from the stored size, aStr5 for
                            // width and aStr6 for height, by 200 or more. A stored width of 1000
                            // with input 1150 differs by 150 and passes; input 1250 differs by 250
                            // and warns. Width is checked first, and both values must be integer
                            // strings.
                            if(Math.abs(Integer.valueOf(mData.get(pos1-1).getaStr5())-Integer.valueOf(input_w1))>=200 ){
                                showNormalDialog2(" 宽 与图纸尺寸差距太大！");
                            }else if(Math.abs(Integer.valueOf(mData.get(pos1-1).getaStr6())-Integer.valueOf(input_h1))>=200) {
                                showNormalDialog2(" 高 与图纸尺寸差距太大！");
                            }else {
                                // Accepted values go into aStr7 and aStr8, the list is refreshed,
                                // and save is enabled.
                                mData.get(pos1-1).setaStr7(input_w1);
                                mData.get(pos1-1).setaStr8(input_h1);
                                mAdapter.notifyDataSetChanged();
                                set_button(true);
                            }
                        }
                    }
                });
        inputdiag.show();
    }
    /**
     * Shows a one-field dialog whose buttons only close it; the typed text is never read.
     */
    private void showInputsingleDialog() {
        /*@setView 装入一个EditText
         */
        AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定", null);
        inputdiag.setNegativeButton("取消", null);
        inputdiag.show();
    }


    /**
     * Created during activity construction on the main thread, so handleMessage runs there. It is
     * the only place where the loaders' results touch views. The what codes are 1 header, 2
     * detail, 4 check, 5 return, 6 uncheck and 7 submit.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    //显示订单表头
                    show_orders_header();
                    if(ifreturn.equals("0")){
                        idea.setEnabled(false);
                    }

                    // With no check rights, check is disabled. Otherwise submit is disabled, so a
                    // user who may check acts as a checker rather than a submitter.
                    if(ifCheck.equals("0")){
                        check.setEnabled(false);
                    }else {
                        apply.setEnabled(false);
                    }

                    // Rights come from the first row: Rret must be "1" for return and Rcheck "1"
                    // for check. With no rights rows, neither button is changed here.
                    if(mRights.size()!=0){
                        if (!mRights.get(0).getaStr7().equals("1")){
                            idea.setEnabled(false);
                        }
                        if (!mRights.get(0).getaStr6().equals("1")){
                            check.setEnabled(false);
                        }
                    }
                    break;
                case 2:

                    //显示订单表身
                    show_orders();

                    break;
                case 4:  //审核
                    // Success relabels the button for uncheck, locks submit and return, and shows
                    // a green √. Failure shows the returned reason in red in title4_1.
                    if (ApplyResult.equals("数据保存【成功】")) {
                        Button checkButton = (Button) findViewById(R.id.check);
                        checkButton.setText("反审核");
                        setbutton(false); //禁用按钮
                        status.setText("√");
                        status.setTextColor(Color.GREEN);
                    } else {
                        TextView note = (TextView) findViewById(R.id.title4_1);
                        note.setText(ApplyResult);
                        note.setTextColor(Color.RED);
                    }
                    break;
                case 5:
                    // Only a successful return posts message 5; it shows the opinion and marks the
                    // status 退回 in red.
                    if (ApplyResult.equals("数据保存【成功】")) {
                        TextView note = (TextView) findViewById(R.id.title4_1);
                        note.setText(Note);
                        setbutton(false);
                        status.setText("退回");
                        status.setTextColor(Color.RED);
                    }

                    break;

                case 6:  //反审核
                    // A successful uncheck relabels the button 审核 and clears the status. Failure
                    // changes nothing on screen.
                    if (ApplyResult.equals("数据保存【成功】")) {
                        Button checkButton = (Button) findViewById(R.id.check);
                        checkButton.setText("审核");
                        setbutton(false); //禁用按钮
                        status.setText("");
                        status.setTextColor(Color.BLACK);
                    }

                    break;

                case 7:  //提交审核
                    // The dialog shows ApplyResult in every case: success, failure or no checker
                    // chosen. Only success also locks the buttons and marks the bill 已提交.
                    showNormalDialog2(ApplyResult);
                   if (ApplyResult.equals("数据保存【成功】")) {
                        setbutton(false); //禁用按钮
                        status.setText("已提交");
                        status.setTextColor(Color.RED);
                    }
                    break;


            }
        }
    };

    // 去重数据
    public static List<String> ifRepeat2(List<String> arr){
        // Removes duplicates and keeps the first occurrences in their original order: [a, b, a, c]
        // gives [a, b, c]. Each contains call scans the result, so the work grows quadratically
        // with the list size.
        List<String> list = new ArrayList<>();
        for (int i=0;i<arr.size();i++){
            if(!list.contains(arr.get(i))) {
                list.add(arr.get(i));
            }

        }
        return list;
    }
    /**
     * Removes duplicates through a HashSet, so the result follows the set's iteration order, not
     * the input order.
     */
    public static List<String> ifRepeat3(List<String> arr){
        List<String> list = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (int i=0;i<arr.size();i++){
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;
    }


    //读取所有控件ID
    private void read_view(){

        // Shows one toast for each TextView in the window, with its id and text.
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId())+" "+textView.getText() + "~项", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 获取 Activity 中所有的 TextView
     * @param context
     * context 必须是 Activity
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context){
        // The context must be an Activity for this cast; the walk starts at the window's decor
        // view.
        View view = ((Activity)context).getWindow().getDecorView();
        return getAllChildViews(view);

    }
    /**
     * Walks the tree depth-first and adds each TextView child before the TextViews inside it.
     * Subclasses such as Button and EditText are included. A start view that is not a ViewGroup
     * yields an empty list.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<TextView>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i=0;i<vp.getChildCount();i++) {
                View viewchild = vp.getChildAt(i);
                if (viewchild instanceof TextView) {
                    allchildren.add((TextView) viewchild);
                }
                //再次 调用本身（递归）
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back starts ShowProj, with this form's status, instead of finishing. Returning true
        // consumes the key, so this activity is not closed and stays on the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, ShowProj.class);
            // ShowProj gets the cStatus this screen was opened with, under the key Status.
            intent.putExtra("Status", getIntent().getStringExtra("cStatus"));
            startActivity(intent);
            return true;//不执行父类点击事件
        }

        // Keys other than Back keep the default handling.
        return super.onKeyDown(keyCode, event);//继续执行父类其他点击事件
    }

}
