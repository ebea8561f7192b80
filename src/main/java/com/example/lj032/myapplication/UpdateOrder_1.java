/*
 * Shows one order for review and lets a company user submit it to a chosen checker and cc user,
 * check it, or return it with an opinion, each through a SOAP call made with WebClass. onCreate
 * reads the user from the UserInfo preferences and, for company users, starts worker threads that
 * load rights, the order header and the detail rows into fields. The header and detail loaders
 * then post handler messages, and the handler, on the main thread, draws the data and turns the
 * three action buttons on or off. The submit, check and opinion actions also run on worker
 * threads, write their outcome into the shared ApplyResult string and post message 6, 4 or 5,
 * whose case updates the status text. Checker and cc user picks come back from ShowSelUser through
 * onActivityResult into text views that the submit action reads.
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

/**
 * Keeps the loaded order in fields that worker threads write and the main thread reads after the
 * matching handler message arrives, so a field must be assigned before the message that uses it is
 * sent.
 */
public class UpdateOrder_1 extends BaseActivity {
    private Context mContext;

    /**
     * Adapter for the detail list. It stays null until message 2 runs show_orders, which is why
     * the opinion dialog tests it before notifying.
     */
    private BaseAdapter mAdapter = null;
    /**
     * Header rows of the order, one per table returned by GetOrderHeaderData. It stays null until
     * that loader runs, and it is never loaded when DepartAttrib is not the company value, so
     * every action handler returns early while it is null.
     */
    private ArrayList<dataclass2> mData = null;
    /**
     * Detail rows from GetOrderDetailData, bound to the list by show_orders.
     */
    private ArrayList<dataclass2> mData2 = null;
    /**
     * Rights rows. GetCheckRightsData and then GetRightsData each replace it with a new list on
     * the same thread, and message 1 reads its first row.
     */
    private ArrayList<dataclass2> mRights = null;

    private ArrayList<dataclass> mData3 = null;
    private ListView List_view,List_view2;
    private ArrayAdapter<String> arr_adapter,arr_adapter2,arr_adapter3;
    private Spinner spinner,spinner2,spinner3;
    private boolean one_selected=false;
    private boolean two_selected=false;
    private List<String> data_list,data_list2,data_list3;
    private List<String> tmp_data_list2,tmp_data_list3,tmp_data_list3_1;
    private String BuildingName = "";
    private String BfloorName = "";
    private String ProjitemID = "";
    /**
     * Outcome text shared by the submit, check and opinion threads and the handler. Each thread
     * resets it to the failure text before its call, and the handler compares it by exact equality
     * with the success text, so both literals must stay identical everywhere they appear.
     */
    private String ApplyResult = "数据保存【失败】";
    private String RBarCode = "";
    /**
     * Opinion text kept by the opinion thread after a successful save; message 5 writes it into
     * title4_1.
     */
    private String Note = "";
    private int ScanCount = 0;

    /**
     * SOAP method names passed as the first argument to WebClass. Every call in this class sends
     * five more strings after the name, with empty strings in the positions a method does not use.
     */
    private static final String SetOrderApplymethod = "SetOrderApply";
    private static final String GetOrdersHeadermethod = "GetOrdersHeader0108";
    private static final String GetOrdersDetailmethod = "GetOrdersDetail";
    private static final String GetRightsmethod = "GetUserRights";
    private static final String GetCheckRightsmethod = "GetUserCheckRights";
    private static final String SetOrderCheckmethod = "SetOrderCheck";
    private static final String SetOrderIdeamethod = "SetOrderIdea";
    private static final String GetCheckermethod = "GetChecker";
    private static final String GetCcusermethod = "GetCcuser";


    private TextView status;
    private Button check,idea,apply;
    /**
     * GetOrderHeaderData sets this to "0" when a header row's FromStreamID is empty or equals the
     * user, and message 1 then disables the opinion button.
     */
    private String ifreturn = "1";

    private String username = "";
    /**
     * Last pick returned by ShowSelUser. ifchecker says whether it goes to the checker fields
     * ("1") or to the cc fields.
     */
    private String seluserID = "";
    private String seluserName = "";
    private String ifchecker = "1";
    private ArrayList<dataclass2> mChecker = null;
    private ArrayList<dataclass2> mCCuser = null;
    /**
     * Both picker links start ShowSelUser with this one code, so onActivityResult tells the two
     * picks apart by the cifchecker extra, not by the request code.
     */
    private static final int REQUESTCODE = 1;
    /**
     * Becomes "1" when the check-rights query returns any table. Message 1 then disables apply;
     * while it is "0" it disables check instead.
     */
    private String ifCheck = "0";

    /**
     * Created by a field initializer while the activity is built on the main thread, so the
     * no-argument Handler binds to the main looper and handleMessage may touch views. Codes: 1
     * header loaded, 2 details loaded, 4 check finished, 5 opinion saved, 6 submit finished.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // show_orders_header may already have disabled every button. The steps below
                    // only disable more and never turn a button back on.
                    show_orders_header();
                    if(ifreturn.equals("0")) {
                        idea.setEnabled(false);
                    }
                    // Example: with ifCheck "0" the check button goes off and apply stays as the
                    // header left it; with "1" apply goes off instead.
                    if(ifCheck.equals("0")) {
                        check.setEnabled(false);
                    }
                    else {
                        apply.setEnabled(false);
                    }
                    // GetRightsData places Rcheck sixth and Rret seventh among each row's strings.
                    // A value other than "1" turns off check or the opinion button. With no rights
                    // rows both buttons keep the state set above.
                    if(mRights.size()!=0) {
                        if(!mRights.get(0).getaStr7().equals("1")) {
                            idea.setEnabled(false);
                        }
                        if(!mRights.get(0).getaStr6().equals("1")) {
                            check.setEnabled(false);
                        }
                    }
                    break;
                case 2:
                    show_orders();
                    break;
                case 4:
                    // Message 4 changes the views only when the saved text is the success text; on
                    // failure nothing on screen changes and the buttons stay as they were.
                    if(ApplyResult.equals("数据保存【成功】")) {
                        setbutton(false);
                        status.setText("√");
                        status.setTextColor(Color.GREEN);
                    }
                    break;
                case 5:
                    // Posted by the opinion thread right after it sets the success text. It shows
                    // the saved opinion and marks the order as returned in red.
                    if(ApplyResult.equals("数据保存【成功】")) {
                        TextView note = (TextView) findViewById(R.id.title4_1);
                        note.setText(Note);
                        setbutton(false);
                        status.setText("退回");
                        status.setTextColor(Color.RED);
                    }
                    break;
                case 6:
                    // Unlike 4 and 5, message 6 always shows ApplyResult in a dialog, so the user
                    // sees the success, failure or missing-checker text.
                    showNormalDialog2(ApplyResult);
                    if(ApplyResult.equals("数据保存【成功】")) {
                        setbutton(false);
                        status.setText("已提交");
                        status.setTextColor(Color.RED);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The detail list lives in this layout. Its header view is added below before any adapter
        // is set, which ListView requires on older platform versions.
        setContentView(R.layout.activity_show_checkdetaill);

        mContext = this;
        // Mode 0 is MODE_PRIVATE. With the empty defaults, a missing DepartAttrib skips all
        // loading and a missing Username is sent to the server as an empty string.
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String userAttrib = settings.getString("DepartAttrib", "").toString();
        username = settings.getString("Username", "").toString();

        List_view2 = (ListView) findViewById(R.id.order_table) ;
        View headView = LayoutInflater.from(this).inflate(R.layout.order_header_1, null, false);
        List_view2.addHeaderView(headView);

        check = (Button) findViewById(R.id.check);
        idea = (Button) findViewById(R.id.idea);
        apply = (Button) findViewById(R.id.apply);
        // status is also rewritten by show_orders_header and by messages 4, 5 and 6, so its text
        // always reflects the last of these to run.
        status = (TextView) findViewById(R.id.status);
        //=====公司员工：读取权限和单据数据=========
        if(userAttrib.equals("公司")) {
            // The rights, then the header, load on one thread; details, checkers and cc users each
            // on their own. Results reach the UI only through handler messages 1 (header) and 2
            // (details).


            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 权限先于表头读取: 表头的消息 1 要用到权限
                    GetCheckRightsData();
                    GetRightsData();
                    GetOrderHeaderData();
                }
            }).start();

            // Runs alongside the rights and header thread, so message 2 may arrive before or after
            // message 1.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetOrderDetailData();
                }
            }).start();

            // Fills mChecker with at most five checker rows for this bill.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    GetcheckerData();
                }
            }).start();

            // Fills mCCuser with every returned cc row, without the five-row limit used for
            // checkers.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    GetccuserData();
                }
            }).start();
           
        }

        TextView checkeradd = (TextView) findViewById(R.id.checkeradd);
        // Opens ShowSelUser to pick a checker for this bill. ifchecker "1" goes out, and the
        // picker is expected to return it as cifchecker so onActivityResult writes into the
        // checker fields.
        checkeradd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("BillsID",ProjitemID);
                intent.putExtra("cTableName", "Tp_Projects_m");
                intent.putExtra("cBillsIDName","BillsID");
                intent.putExtra("cType","下单审核");
                intent.putExtra("ifchecker","1");

                intent.setClass(mContext,ShowSelUser.class);
                startActivityForResult(intent,REQUESTCODE);
            }
        });

        TextView ccuseradd = (TextView) findViewById(R.id.checkeradd2);
        // Same picker as above with ifchecker "2", so the result lands in the cc user fields.
        ccuseradd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("BillsID",ProjitemID);
                intent.putExtra("cTableName", "Tp_Projects_m");
                intent.putExtra("cBillsIDName","BillsID");
                intent.putExtra("cType","下单审核");
                intent.putExtra("ifchecker","2");

                intent.setClass(mContext,ShowSelUser.class);
                startActivityForResult(intent,REQUESTCODE);
            }
        });


        //提交（审核人、抄送人）
        apply.setOnClickListener(new View.OnClickListener() {

        // Submit sends the IDs held in the checkuserid and checkuserid2 text views, not the
        // displayed names, along with the current user.
        public void onClick(View v) {
            if(mData == null) return;   // 表头未读取
            new Thread() {
                public void run() {
                    ApplyResult = "数据保存【失败】";
                    // The body runs once per header row, but each call sends the first row's
                    // BillsID; with one header row this is a single call.
                    for(dataclass2 dataclass : mData) {

                        String checker = ((TextView)findViewById(R.id.checkuserid)).getText().toString();
                        String ccuser = ((TextView)findViewById(R.id.checkuserid2)).getText().toString();

                        // An empty checker skips the call and leaves the no-checker text, which
                        // message 6 then shows.
                        if(checker.isEmpty()) {
                            ApplyResult = "没有选择审核人";
                            continue;
                        }
                        SoapObject dataset = new WebClass<dataclass2>().WebClass(SetOrderApplymethod,
                                mData.get(0).getaStr1(), checker, ccuser,
                                username,"");
                        if(dataset!=null) {
                            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                SoapObject table = (SoapObject) dataset.getProperty(i);
                                // BarcodeCount must parse as an integer, otherwise parseInt throws.
                                // Any value above 0 marks the save as successful, and ApplyResult
                                // otherwise keeps the failure text set at the start of the run.
                                String count = table.getPropertyAsString("BarcodeCount");
                                // Example: BarcodeCount "3" gives 3, which sets the success text;
                                // "0" leaves the failure text. A later table with "0" does not
                                // undo an earlier success.
                                int allitem= Integer.parseInt(count);
                                if(allitem>0) {
                                    ApplyResult = "数据保存【成功】";
                                }
                            }
                        }
                    }
                    // Sent even when mData is empty or every call failed; with no rows the dialog
                    // shows the failure text set at the start of the run.
                    handler.sendEmptyMessage(6);
                };
            }.start();


        }
    });

        //审核
        check.setOnClickListener(new View.OnClickListener() {

            // Check sends the first header row's BillsID and the current user, once per header
            // row, with the remaining three arguments empty.
            public void onClick(View v) {
                if(mData == null) return;   // 表头未读取
                new Thread() {
                    public void run() {
                        ApplyResult = "数据保存【失败】";
                        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
                        // Username is reread from preferences on this thread and stored in the
                        // shared field before the call.
                        username = settings.getString("Username", "").toString();
                        for (dataclass2 dataclass : mData) {

                            SoapObject dataset = new WebClass<dataclass2>().WebClass(SetOrderCheckmethod,
                                    mData.get(0).getaStr1(),
                                    username, "", "", "");
                            if(dataset!=null) {
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject table = (SoapObject) dataset.getProperty(i);
                                    // Same rule as submit: a BarcodeCount above 0 in any table
                                    // means success. A value that is not an integer makes parseInt
                                    // throw and ends the thread before message 4 is sent.
                                    String count = table.getPropertyAsString("BarcodeCount");
                                    int allitem= Integer.parseInt(count);
                                    if(allitem>0) {
                                        ApplyResult = "数据保存【成功】";
                                    }
                                }
                            }
                        }
                        handler.sendEmptyMessage(4);
                    }

                    ;
                }.start();


            }
        });

        //意见
        idea.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The dialog does the rest: it edits the header rows locally and then saves
                // through SetOrderIdea.
                showNormalDialog("提示");

            }
        });

        //查询审核或者已处理 隐藏部分按钮
        Intent intent = getIntent();
        // cStatus must be present in the intent, because equals is called on the extra directly.
        // "3" or "4" hides every action and both picker links, leaving a read-only view.
        String cStatus =intent.getStringExtra("cStatus");
        if(cStatus.equals("3")||cStatus.equals("4")) {
            idea.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            apply.setVisibility(View.GONE);

            checkeradd.setVisibility(View.GONE);
            ccuseradd.setVisibility(View.GONE);
        }

    }

    /**
     * Sets up the BaseActivity title bar, with this activity's title as the middle text.
     */
    public void initView(){
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    /**
     * Queries check rights for the user and the menu name, taken as the text after the first '-'
     * in the title; a title without '-' makes menutitle1[1] throw. Any returned table sets ifCheck
     * to "1", and no tables leave it as it was. mRights is left empty here and filled next by
     * GetRightsData.
     */
    public void GetCheckRightsData() {

        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        username = settings.getString("Username", "").toString();

        String menutitle = getTitle().toString();
        String[] menutitle1 = menutitle.split("-");

        SoapObject dataset = new WebClass<dataclass2>().WebClass(GetCheckRightsmethod,username,
                menutitle1[1],"","","");
        mRights = new ArrayList<dataclass2>();
        if(dataset!=null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                ifCheck = "1";
            }
        }

    }
    //意见弹出的对话框
    private void showNormalDialog(String title){
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        normalDialog.setTitle(title).setView(editText);
        editText.setHint("你的意见");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mData == null) return;   // 表头未读取
                        for(dataclass2 tmp : mData) {
                            // Keeps the text before the first full-width colon and puts the
                            // opinion after it. Example: " 数量：12" with input "ok" becomes "
                            // 数量：ok"; a value with no such colon gets "：ok" appended to it.
                            String[] noteParts = tmp.getaStr5().split("：");

                            if( !editText.getText().toString().isEmpty()) {
                                tmp.setaStr5(noteParts[0]+"："+editText.getText().toString());
                            }
                           // mAdapter belongs to the detail list, so this redraws that list; the
                           // header text views are not redrawn here.
                           if(mAdapter != null) mAdapter.notifyDataSetChanged();   // 表身未读取时没有 mAdapter
                        }

                        // Empty input ends here: nothing is saved, no message is sent, and the
                        // local rows were left unchanged by the loop above.
                        if(mData == null || mData.size()==0||editText.getText().toString().isEmpty()) {

                            return;
                        }

                        new Thread() {
                            public void run() {
                                // Reset before the call, so message 5 is only reached through the
                                // success branch below.
                                ApplyResult = "数据保存【失败】";
                                SharedPreferences settings = getSharedPreferences("UserInfo", 0);
                                username = settings.getString("Username", "").toString();
                                // The server call always uses the first header row's BillsID
                                // (aStr1) and sends the typed opinion.
                                SoapObject dataset = new WebClass<dataclass2>().WebClass(SetOrderIdeamethod,
                                        mData.get(0).getaStr1(), editText.getText().toString(),
                                        username,"","");
                                if(dataset!=null) {
                                    for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                        SoapObject table = (SoapObject) dataset.getProperty(i);
                                        String count = "0";
                                        // A missing BarcodeCount counts as "0". Any other text,
                                        // even one that is not a number, counts as success, unlike
                                        // submit and check, which parse it.
                                        if(!table.hasProperty("BarcodeCount"))
                                            count = "0";
                                        else
                                            count = table.getPropertyAsString("BarcodeCount");
                                        if(!count.equals("0")) {
                                            ApplyResult = "数据保存【成功】";
                                            Note = editText.getText().toString();
                                            // Sent once per table that reports success, so several
                                            // such tables post message 5 several times.
                                            handler.sendEmptyMessage(5);
                                        }
                                    }
                                }
                            }
                        }.start();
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

    /**
     * Turns all three action buttons on or off together; every call in this class passes false.
     */
    private void setbutton(boolean enabled){
        apply.setEnabled(enabled);
        check.setEnabled(enabled);
        idea.setEnabled(enabled);
    }
    /**
     * Enables the save button after a measurement passes the checks in showInputDialog.
     */
    private void set_button(boolean enabled) {
        Button save = (Button) findViewById(R.id.save);
        save.setEnabled(enabled);
    }
    /**
     * Plain message dialog with a single dismiss button and no listener.
     */
    private void showNormalDialog2(String msg){
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", null);

        // 显示
        normalDialog.show();
    }

    /**
     * Loads the checker candidates for this bill, sending the same table, key and type values that
     * the picker links pass to ShowSelUser.
     */
    public void GetcheckerData() {
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        username = settings.getString("Username", "").toString();

        String menutitle = getTitle().toString();
        String[] menutitle1 = menutitle.split("-");

        SoapObject dataset = new WebClass<dataclass2>().WebClass(GetCheckermethod,
                ProjitemID,username,"Tp_Projects_m","BillsID","下单审核");
        mChecker = new ArrayList<dataclass2>();
        if(dataset!=null) {
            // 最多取前5条
            for (int i = 0; i < 5 && i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);

                String Str1 = table.getPropertyAsString("shortname");
                String Str2 = table.getPropertyAsString("UserID");
                String Str3 = table.getPropertyAsString("Name");


                String Str4 = "";
                // ksoap2 renders an empty element as anyType{}, so that text becomes an empty
                // string here. shortname, UserID and Name are taken as returned.
                if (table.getPropertyAsString("sel").equals("anyType{}"))
                    Str4 = "";
                else
                    Str4 = table.getPropertyAsString("sel");

                String Str5 = "";
                if (table.getPropertyAsString("sel2").equals("anyType{}"))
                    Str5 = "";
                else
                    Str5 = table.getPropertyAsString("sel2");

                String Str6 = "";
                String Str7 = "";


                // aID runs from 1 in row order, and the last two strings are always empty.
                mChecker.add(new dataclass2(i+1 , Str1, Str2, Str3, Str4, Str5, Str6, Str7));
            }
        }

    }

    /**
     * Builds mCCuser from GetCcuser the same way GetcheckerData builds mChecker, but for every
     * returned row.
     */
    public void GetccuserData() {
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        username = settings.getString("Username", "").toString();

        String menutitle = getTitle().toString();
        String[] menutitle1 = menutitle.split("-");

        SoapObject dataset = new WebClass<dataclass2>().WebClass(GetCcusermethod,
                ProjitemID,username,"Tp_Projects_m","BillsID","下单审核");
        mCCuser = new ArrayList<dataclass2>();
        if(dataset!=null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);

                String Str1 = table.getPropertyAsString("shortname");
                String Str2 = table.getPropertyAsString("UserID");
                String Str3 = table.getPropertyAsString("Name");


                String Str4 = "";
                if (table.getPropertyAsString("sel").equals("anyType{}"))
                    Str4 = "";
                else
                    Str4 = table.getPropertyAsString("sel");

                String Str5 = "";
                if (table.getPropertyAsString("sel2").equals("anyType{}"))
                    Str5 = "";
                else
                    Str5 = table.getPropertyAsString("sel2");

                String Str6 = "";
                String Str7 = "";


                mCCuser.add(new dataclass2(i+1 , Str1, Str2, Str3, Str4, Str5, Str6, Str7));
            }
        }

    }
    /**
     * Reads BillsID from the intent, stores it in ProjitemID, and asks the header method for it
     * with the fixed arguments "1" and "0". Message 1 is sent even when the call returns null, and
     * the handler then works on an empty mData.
     */
    public void GetOrderHeaderData() {

        Intent intent = getIntent();
        String BillsID =intent.getStringExtra("BillsID");
        ProjitemID =intent.getStringExtra("BillsID");

        mData = new ArrayList<dataclass2>();
        SoapObject dataset = new WebClass<dataclass2>().WebClass(GetOrdersHeadermethod,
                username,"1","0",BillsID,"");

        if(dataset!=null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("BillsID");
                String Str2 = table.getPropertyAsString("ProjName");
                String Str3 = table.getPropertyAsString("DeliveryDate");
                String Str4 = "";
                if(table.getPropertyAsString("OType").equals("anyType{}"))
                    Str4 = "";
                else
                    Str4 = table.getPropertyAsString("OType");
                // The quantity is stored with its label in front; the opinion dialog later
                // rewrites the part after the colon.
                String Str5 = " 数量："+table.getPropertyAsString("QtyTotal");
                String Str6 = table.getPropertyAsString("OperatorName");

                String Str7 = "";
                if(table.getPropertyAsString("Status").equals("anyType{}"))
                    Str7 = "";
                else
                    Str7 = table.getPropertyAsString("Status");

                String Str8 = "";
                if(table.getPropertyAsString("Note").equals("anyType{}"))
                    Str8 = "";
                else
                    Str8 = table.getPropertyAsString("Note");

                String Str9 = "";
                if(table.getPropertyAsString("CurrStreamID").equals("anyType{}"))
                    Str9 = "";
                else
                    Str9 = table.getPropertyAsString("CurrStreamID");

                String Str10 = "";
                if(table.getPropertyAsString("CcStreamID").equals("anyType{}"))
                    Str10 = "";
                else
                    Str10 = table.getPropertyAsString("CcStreamID");

                String Str11 = "";
                if(table.getPropertyAsString("StreamStatus").equals("anyType{}"))
                    Str11 = "";
                else
                    Str11 = table.getPropertyAsString("StreamStatus");

                String Str12 = "";


                // FromStreamID is checked on each row; one matching row sets ifreturn to "0", and
                // nothing here sets it back.
                if(table.getPropertyAsString("FromStreamID").equals("anyType{}")
                        ||table.getPropertyAsString("FromStreamID").equals(username)) {
                    ifreturn = "0";
                }

                // The twelfth string is always empty.
                mData.add(new dataclass2(i+1 , Str1, Str2, Str3, Str4, Str5, Str6, Str7, Str8, Str9, Str10, Str11, Str12));

            }
        }

        handler.sendEmptyMessage(1);
    }
    /**
     * Loads the user's rights for the menu named after the '-' in the title. It uses a local
     * username, so the shared field is left untouched, and keeps the flags in the order Rlook,
     * Rnew, Rmodi, Rdel, Rprint, Rcheck, Rret.
     */
    public void GetRightsData() {

        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String username = settings.getString("Username", "").toString();

        String menutitle = getTitle().toString();
        String[] menutitle1 = menutitle.split("-");

        SoapObject dataset = new WebClass<dataclass2>().WebClass(GetRightsmethod,username,
                menutitle1[1],"","","");
        mRights = new ArrayList<dataclass2>();
        if(dataset!=null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("Rlook");
                String Str2 = table.getPropertyAsString("Rnew");
                String Str3 = table.getPropertyAsString("Rmodi");

                String Str4 = "";
                if (table.getPropertyAsString("Rdel").equals("anyType{}"))
                    Str4 = "";
                else
                    Str4 = table.getPropertyAsString("Rdel");

                String Str5 = "";
                if (table.getPropertyAsString("Rprint").equals("anyType{}"))
                    Str5 = "";
                else
                    Str5 = table.getPropertyAsString("Rprint");

                // Rcheck and Rret keep anyType{} when empty. That text fails message 1's equals
                // "1" test, so the button is disabled just as an empty string would disable it.
                String Str6 = table.getPropertyAsString("Rcheck");
                String Str7 = table.getPropertyAsString("Rret");

                mRights.add(new dataclass2(i+1 , Str1, Str2, Str3, Str4, Str5, Str6, Str7));
            }
        }

    }
    /**
     * Loads the bill's detail rows. ID goes last as the 30th string and InterCode as the 29th;
     * show_orders reads ID back from aStr30 into a hidden column.
     */
    public void GetOrderDetailData() {

        Intent intent = getIntent();
        String BillsID =intent.getStringExtra("BillsID");
        ProjitemID =intent.getStringExtra("BillsID");

        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String username = settings.getString("Username", "").toString();
        mData2 = new ArrayList<dataclass2>();
        SoapObject dataset = new WebClass<dataclass2>().WebClass(GetOrdersDetailmethod,
                BillsID,username,"","","");

        if(dataset!=null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                // The first seven columns are read without a hasProperty test, while every later
                // one falls back to an empty string when it is missing or empty.
                String Str30 = table.getPropertyAsString("ID");
                String Str29 = table.getPropertyAsString("InterCode");
                String Str1 = table.getPropertyAsString("Name");
                String Str2 = table.getPropertyAsString("drawCode");
                String Str3 = table.getPropertyAsString("Qty");
                String Str4 = table.getPropertyAsString("draw_W");
                String Str5 = table.getPropertyAsString("draw_H");
                String Str6 = "";
                if(table.hasProperty("real_W") && !table.getPropertyAsString("real_W").equals("anyType{}"))
                    Str6 = table.getPropertyAsString("real_W");
                else
                    Str6 = "";

                String Str7 = "";
                if(table.hasProperty("real_H") && !table.getPropertyAsString("real_H").equals("anyType{}"))
                    Str7 = table.getPropertyAsString("real_H");
                else
                    Str7 = "";

                String Str8 = "";
                if(table.hasProperty("order_outside_W") && !table.getPropertyAsString("order_outside_W").equals("anyType{}"))
                    Str8 = table.getPropertyAsString("order_outside_W");
                else
                    Str8 = "";

                String Str9 = "";
                if(table.hasProperty("order_outside_H") && !table.getPropertyAsString("order_outside_H").equals("anyType{}"))
                    Str9 = table.getPropertyAsString("order_outside_H");
                else
                    Str9 = "";

                String Str10 = "";
                if(table.hasProperty("order_inside_W") && !table.getPropertyAsString("order_inside_W").equals("anyType{}"))
                    Str10 = table.getPropertyAsString("order_inside_W");
                else
                    Str10 = "";

                String Str11 = "";
                if(table.hasProperty("order_inside_H") && !table.getPropertyAsString("order_inside_H").equals("anyType{}"))
                    Str11 = table.getPropertyAsString("order_inside_H");
                else
                    Str11 = "";

                String Str12 = "";
                if(table.hasProperty("order_insidek_W") && !table.getPropertyAsString("order_insidek_W").equals("anyType{}"))
                    Str12 = table.getPropertyAsString("order_insidek_W");
                else
                    Str12 = "";

                String Str13 = "";
                if(table.hasProperty("order_insidek_H") && !table.getPropertyAsString("order_insidek_H").equals("anyType{}"))
                    Str13 = table.getPropertyAsString("order_insidek_H");
                else
                    Str13 = "";


                String Str14 = "";
                if(table.hasProperty("Note") && !table.getPropertyAsString("Note").equals("anyType{}"))
                    Str14 = table.getPropertyAsString("Note");
                else
                    Str14 = "";

                String Str15 = "";
                if(table.hasProperty("Unit") && !table.getPropertyAsString("Unit").equals("anyType{}"))
                    Str15 = table.getPropertyAsString("Unit");
                else
                    Str15 = "";

                String Str16 = "";
                if(table.hasProperty("color") && !table.getPropertyAsString("color").equals("anyType{}"))
                    Str16 = table.getPropertyAsString("color");
                else
                    Str16 = "";

                String Str17 = "";
                if(table.hasProperty("Flevel") && !table.getPropertyAsString("Flevel").equals("anyType{}"))
                    Str17 = table.getPropertyAsString("Flevel");
                else
                    Str17 = "";

                String Str18 = "";
                if(table.hasProperty("direc") && !table.getPropertyAsString("direc").equals("anyType{}"))
                    Str18 = table.getPropertyAsString("direc");
                else
                    Str18 = "";

                String Str19 = "";
                if(table.hasProperty("lock_center") && !table.getPropertyAsString("lock_center").equals("anyType{}"))
                    Str19 = table.getPropertyAsString("lock_center");
                else
                    Str19 = "";

                String Str20 = "";
                if(table.hasProperty("Lock_Name") && !table.getPropertyAsString("Lock_Name").equals("anyType{}"))
                    Str20 = table.getPropertyAsString("Lock_Name");
                else
                    Str20 = "";

                String Str21 = "";
                if(table.hasProperty("Close_Name") && !table.getPropertyAsString("Close_Name").equals("anyType{}"))
                    Str21 = table.getPropertyAsString("Close_Name");
                else
                    Str21 = "";

                String Str22 = "";
                if(table.hasProperty("Close_Install") && !table.getPropertyAsString("Close_Install").equals("anyType{}"))
                    Str22 = table.getPropertyAsString("Close_Install");
                else
                    Str22 = "";

                String Str23 = "";
                if(table.hasProperty("Align_device_Name") && !table.getPropertyAsString("Align_device_Name").equals("anyType{}"))
                    Str23 = table.getPropertyAsString("Align_device_Name");
                else
                    Str23 = "";

                String Str24 = "";
                if(table.hasProperty("Hinge_Name") && !table.getPropertyAsString("Hinge_Name").equals("anyType{}"))
                    Str24 = table.getPropertyAsString("Hinge_Name");
                else
                    Str24 = "";

                String Str25 = "";
                if(table.hasProperty("door_handle_Name") && !table.getPropertyAsString("door_handle_Name").equals("anyType{}"))
                    Str25 = table.getPropertyAsString("door_handle_Name");
                else
                    Str25 = "";

                String Str26 = "";
                if(table.hasProperty("Latch") && !table.getPropertyAsString("Latch").equals("anyType{}"))
                    Str26 = table.getPropertyAsString("Latch");
                else
                    Str26 = "";

                String Str27 = "";
                if(table.hasProperty("ViewPort_W") && !table.getPropertyAsString("ViewPort_W").equals("anyType{}"))
                    Str27 = table.getPropertyAsString("ViewPort_W");
                else
                    Str27 = "";

                String Str28 = "";
                if(table.hasProperty("ViewPort_H") && !table.getPropertyAsString("ViewPort_H").equals("anyType{}"))
                    Str28 = table.getPropertyAsString("ViewPort_H");
                else
                    Str28 = "";

                mData2.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7, Str8, Str9, Str10, Str11, Str12, Str13, Str14, Str15, Str16, Str17, Str18, Str19,
                Str20 , Str21, Str22, Str23, Str24, Str25, Str26, Str27, Str28, Str29, Str30));

            }
        }

        // Sent whether or not the call returned data; an empty list then shows only the header
        // row.
        handler.sendEmptyMessage(2);
    }

    /**
     * Copies the header into the views. With several rows each one overwrites the previous, so the
     * last row wins.
     */
    public void show_orders_header(){
        TextView ProjName = (TextView) findViewById(R.id.ProjName);
        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
        TextView checker = (TextView)findViewById(R.id.checkuserid);
        TextView ccuser = (TextView)findViewById(R.id.checkuserid2);
        TextView checkername = (TextView)findViewById(R.id.checkname);
        TextView ccusername = (TextView)findViewById(R.id.checkname2);
        for(dataclass2 tmp : mData){
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());

            // Shows OType and Status together, and a Status of √ turns the text green.
            status.setText(tmp.getaStr4()+"   "+tmp.getaStr7());
            if(tmp.getaStr7().equals("√")) {
                status.setTextColor(Color.GREEN);
            }

            // StreamStatus "2" overrides the text above with the returned label in red.
            if(tmp.getaStr11().equals("2")) {
                status.setText(tmp.getaStr4()+"   "+"退回");
                status.setTextColor(Color.RED);
            }

            // contains is a substring test, so a username found anywhere inside CurrStreamID
            // counts as a match.
            if(tmp.getaStr11().equals("1") &&
                    !(tmp.getaStr9().contains(username))) {
                status.setText("已提交");
                status.setTextColor(Color.RED);
            }
            // Example: Status "√", or CurrStreamID "u2" while the user is "u1", disables all
            // actions and shows the current and cc stream IDs in both the name and ID fields. When
            // CurrStreamID contains the user, the buttons stay on for that user.
            if((!tmp.getaStr7().equals(""))
                    || ( (!tmp.getaStr9().isEmpty()) && !(tmp.getaStr9().contains(username)) )  ){
                setbutton(false);
                checker.setText(tmp.getaStr9());
                checkername.setText(tmp.getaStr9());
                ccuser.setText(tmp.getaStr10());
                ccusername.setText(tmp.getaStr10());
            }

        }
    }

    /**
     * Binds mData2 to the list through MyAdapter, which calls bindView for each row; strings 1 to
     * 28 go to list_2_1 through list_2_28 in order.
     */
    public void show_orders() {

        List_view2 = (ListView) findViewById(R.id.order_table) ;
        mAdapter = new MyAdapter<dataclass2>(mData2,R.layout.order_table_2) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setText(R.id.list_2_0,obj.getaStr30());
                // The ID column is filled but hidden.
                holder.setVisibility(R.id.list_2_0, View.GONE);
                holder.setText(R.id.list_2_1,obj.getaStr1());
                holder.setText(R.id.list_2_2,obj.getaStr2());
                holder.setText(R.id.list_2_3,obj.getaStr3());
                holder.setText(R.id.list_2_4,obj.getaStr4());
                holder.setText(R.id.list_2_5,obj.getaStr5());
                holder.setText(R.id.list_2_6,obj.getaStr6());
                holder.setText(R.id.list_2_7,obj.getaStr7());
                holder.setText(R.id.list_2_8,obj.getaStr8());
                holder.setText(R.id.list_2_9,obj.getaStr9());
                holder.setText(R.id.list_2_10,obj.getaStr10());
                holder.setText(R.id.list_2_11,obj.getaStr11());
                holder.setText(R.id.list_2_12,obj.getaStr12());
                holder.setText(R.id.list_2_13,obj.getaStr13());
                holder.setText(R.id.list_2_14,obj.getaStr14());
                holder.setText(R.id.list_2_15,obj.getaStr15());
                holder.setText(R.id.list_2_16,obj.getaStr16());
                holder.setText(R.id.list_2_17,obj.getaStr17());
                holder.setText(R.id.list_2_18,obj.getaStr18());
                holder.setText(R.id.list_2_19,obj.getaStr19());
                holder.setText(R.id.list_2_20,obj.getaStr20());
                holder.setText(R.id.list_2_21,obj.getaStr21());
                holder.setText(R.id.list_2_22,obj.getaStr22());
                holder.setText(R.id.list_2_23,obj.getaStr23());
                holder.setText(R.id.list_2_24,obj.getaStr24());
                holder.setText(R.id.list_2_25,obj.getaStr25());
                holder.setText(R.id.list_2_26,obj.getaStr26());
                holder.setText(R.id.list_2_27,obj.getaStr27());
                holder.setText(R.id.list_2_28,obj.getaStr28());


                // aID starts at 1, so odd rows get the first background and even rows the second.
                // Both branches set a color, so each row always gets one of the two.
                if(obj.getaID()%2==1) {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                }
                else {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                }
            }
        };

        List_view2.setAdapter(mAdapter);
        // Row taps are accepted but do nothing.
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * pos is 1-based and indexes mData, the header rows. The title shows that row's first three
     * strings, and the fields start with its seventh and eighth.
     */
    private void showInputDialog( int pos) {
        final int pos1 = pos;
        final AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);

        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_customize, null);

        inputdiag.setTitle("请输入实测值："+
                mData.get(pos-1).getaStr1()+" "+
                mData.get(pos-1).getaStr2()+" "+
                mData.get(pos-1).getaStr3()).setView(
                dialogView);

        final EditText edit_text_w = (EditText) dialogView.findViewById(R.id.edit_text_w);
        final EditText edit_text_h = (EditText) dialogView.findViewById(R.id.edit_text_h);

        edit_text_w.setText(mData.get(pos-1).getaStr7());
        edit_text_h.setText(mData.get(pos-1).getaStr8());

        inputdiag.setNegativeButton("取消",null);
        inputdiag.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // Reads the fields again through dialogView; they are the same views as
                // edit_text_w and edit_text_h above.
                EditText Einput_w1 = (EditText) dialogView.findViewById(R.id.edit_text_w);
                EditText Einput_h1 = (EditText) dialogView.findViewById(R.id.edit_text_h);

                String input_w1 = Einput_w1.getText().toString();
                String input_h1 = Einput_h1.getText().toString();

                // If either field is empty, focus moves to the first empty one, width before
                // height, and no values are stored; the dialog still closes, as AlertDialog
                // buttons do.
                if( (input_w1.isEmpty() || input_h1.isEmpty()) ) {

                    if (input_w1.isEmpty()) {
                        Einput_w1.setFocusable(true);
                        Einput_w1.setFocusableInTouchMode(true);
                        Einput_w1.requestFocus();
                    } else if (input_h1.isEmpty()) {
                        Einput_h1.setFocusable(true);
                        Einput_h1.setFocusableInTouchMode(true);
                        Einput_h1.requestFocus();
                    }
                    return;
                }

                if( !input_w1.isEmpty() && !input_h1.isEmpty() ) {
                    // Both values must parse as integers, or valueOf throws. A difference of 200
                    // or more from the row's fifth (width) or sixth (height) string is refused.
                    // Example: reference 1000 with input 1199 passes, and 1200 is refused.
                    if (Math.abs(Integer.valueOf(mData.get(pos1-1).getaStr5()) -
                            Integer.valueOf(input_w1)) >= 200) {
                        showNormalDialog2(" 宽 与图纸尺寸差距太大！");
                        return;
                    }

                    if (Math.abs(Integer.valueOf(mData.get(pos1-1).getaStr6()) -
                            Integer.valueOf(input_h1)) >= 200) {
                        showNormalDialog2(" 高 与图纸尺寸差距太大！");
                        return;
                    }

                    // Accepted values go into the row's seventh and eighth strings, the list is
                    // redrawn and the save button is enabled; mAdapter must already exist at this
                    // point.
                    mData.get(pos1-1).setaStr7(input_w1);
                    mData.get(pos1-1).setaStr8(input_h1);
                    mAdapter.notifyDataSetChanged();
                    set_button(true);
                }
            }
        });

        /*@show() 使AlertDialog显示到屏幕上
         */
        inputdiag.show();
    }
    /**
     * The request code is not tested, since both picker links share it; the cifchecker extra picks
     * the target. A cancelled pick leaves the fields unchanged, and a result without cifchecker
     * makes equals throw.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            seluserName = data.getStringExtra("seluserName");
            seluserID = data.getStringExtra("seluserID");
            ifchecker = data.getStringExtra("cifchecker");


            TextView uername;
            TextView userid;
            // "1" writes to the checker views and any other value to the cc views; the submit
            // action later reads the IDs from both.
            if(ifchecker.equals("1")) {
                uername = (TextView) findViewById(R.id.checkname);
                userid = (TextView) findViewById(R.id.checkuserid);
            }
            else{
                uername = (TextView) findViewById(R.id.checkname2);
                userid = (TextView) findViewById(R.id.checkuserid2);
            }
            uername.setText(seluserName);
            userid.setText(seluserID);

        }
    }
    /**
     * Shows an input box whose buttons have no listeners, so the typed text is dropped when it
     * closes.
     */
    private void showInputsingleDialog() {
        /*@setView 装入一个EditView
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
     * Removes duplicates while keeping first-seen order, using a linear contains check, so the
     * work grows with the square of the size. Example: [a, b, a] gives [a, b].
     */
    public static List<String> ifRepeat2(List<String> arr){
        List<String> list =new ArrayList<String>();
        for(int i=0;i<arr.size();i++){//循环遍历数组
            if(!list.contains(arr.get(i))){//如果不包含这个数
                list.add(arr.get(i));
            }
        }
        return list;

    }
    /**
     * Removes duplicates through a HashSet, so the result order follows the set's hashing, not the
     * input. Example: [b, a, b] gives a and b in an unspecified order.
     */
    public static List<String> ifRepeat3(List<String> arr){
        List<String> list = new ArrayList<String>();;
        Set set = new HashSet();
        for(int i=0;i<arr.size();i++){
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;
    }

    /**
     * Shows one toast for each TextView in the window, with its ID and text.
     */
    private void read_view() {
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId()) + " " + textView.getText() + "~项", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * context must be an Activity, or the cast throws; the search starts at the window's decor
     * view.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * Depth-first walk: each child is added before its own descendants, and the starting view
     * itself is never included. A view that is not a ViewGroup yields an empty list. Subclasses
     * such as Button and EditText count as TextViews.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<TextView>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back starts ShowOrders, with this form's status, instead of finishing. Returning
            // true stops the default handling, so this activity stays in the back stack.
            Intent intent = new Intent(this,ShowOrders.class);
            intent.putExtra("Status", getIntent().getStringExtra("cStatus"));
            startActivity(intent);

            return true;
        }
        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
