/*
 * Shows one production order and lets the user post it to stock. On create, background threads
 * load the user's rights, the order header and the detail rows from SOAP services into mRights,
 * mData and mData2. They then post message codes to a main-thread Handler, which fills the header
 * views, enables or disables buttons and builds the list. Tapping a row opens a dialog that edits
 * that row's quantity in place. The stock-in button sums the quantities, calls SetProcStockIn, and
 * reports the outcome through ApplyResult and Message, which are shared between worker threads and
 * the Handler.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

/**
 * Activity for a single order, identified by the "BillsID" intent extra. initView sets the middle
 * title from the activity title, whose text after the "-" also selects the rights row.
 */
public class UpdateProcstockin_1 extends BaseActivity {

    /**
     * Names of SOAP operations passed as the first argument to WebClass. The stock-in one is
     * called from the Finish button; the other three are called from the loader threads.
     */
    private static final String SetOrderCompletemethod = "SetProcStockIn";
    private static final String GetOrdersHeader1method = "GetProcHeader1";
    private static final String GetOrdersDetail1method = "GetProcDetail1";
    private static final String GetRightsmethod = "GetUserRights";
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

    private BaseAdapter mAdapter = null;
    /**
     * Header rows from GetProcHeader1. Only element 0 is read elsewhere, and its aStr4 holds the
     * order status that gates editing and the buttons.
     */
    private ArrayList<dataclass2> mData = null;
    /**
     * Detail rows from GetProcDetail1, one per list row after the header view. aStr4 and aStr5
     * hold the editable quantities read from Inqty and Comqty.
     */
    private ArrayList<dataclass2> mData2 = null;
    /**
     * Rights rows from GetUserRights. Only element 0 is consulted, where aStr2, aStr6 and aStr7
     * carry Rnew, Rcheck and Rret.
     */
    private ArrayList<dataclass2> mRights = null;
    private ArrayList<dataclass> mData3 = null;

    private boolean one_selected = false;
    private boolean two_selected = false;
    private String BuildingName = "";
    private String BfloorName = "";
    private String ProjitemID = "";
    /**
     * Result text shared between the stock-in thread and handler messages 4, 5 and 6, which act
     * only when it equals the success text "数据保存【成功】".
     */
    private String ApplyResult = "数据保存【失败】";
    /**
     * Error text set on a worker thread and displayed by message 7.
     */
    private String Message="";
    private String RBarCode = "";
    private String Note = "";
    private String Departid = "";
    private int ScanCount = 0;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_proc_1);
        mContext = this;
        // Mode 0 is Context.MODE_PRIVATE. Missing keys read as empty strings, so an absent
        // DepartAttrib means nothing is loaded.
        SharedPreferences settings = this.getSharedPreferences("UserInfo", 0);
        String userAttrib = settings.getString("DepartAttrib", "").toString();
        Departid = settings.getString("DepartID","").toString();
        List_view2 = (ListView) findViewById(R.id.order_table);

        // 添加头部View
        View headView = LayoutInflater.from(this).inflate(R.layout.proc_header_2, null, false);
        // The header view takes list position 0, so the data row at position n is mData2.get(n -
        // 1). That shift is why the item click handler rejects position 0 and the input dialog
        // subtracts one.
        List_view2.addHeaderView(headView);
        // Data is loaded only when the department attribute is "公司". Otherwise mData, mData2 and
        // mRights stay null, the list shows only its header view and stock-in returns at once.
        if(userAttrib.equals("公司")) {
            // Message 1 reads both mData and mRights, so the rights load before the header on one
            // thread. Message 2 reads mData2.
            new Thread(new Runnable() {
                // 开启新线程并在其中获取主数据
                @Override
                public void run() {
                    GetRightsData();
                    GetOrderHeaderData();
                }
            }).start();

            // Runs in parallel with the rights-and-header thread, so messages 1 and 2 may arrive
            // in either order. Each of those two handler cases reads only the lists filled by the
            // thread that posted it.
            new Thread(new Runnable() {
                // 开启新线程并在其中获取主数据
                @Override
                public void run() {
                    GetOrderDetailData();
                }
            }).start();

        }
        CheckBox   checkbox = (CheckBox) findViewById(R.id.checkbox);
        final Button Recv = (Button) findViewById(R.id.recv);
        final  Button Finish = (Button) findViewById(R.id.check);
        final  Button Retn = (Button) findViewById(R.id.idea);

        // The layout's "check" button is relabelled as the stock-in action. The checkbox, receive
        // and return buttons are hidden, so stock-in is the only visible action.
        Finish.setText("入库");
        checkbox.setVisibility(View.GONE);
        Recv.setVisibility(View.GONE);
        Retn.setVisibility(View.GONE);

        TextView  title1 = (TextView) findViewById(R.id.title1);
        title1.setText("完工日期");

        TextView  title4 = (TextView) findViewById(R.id.title4);
        title4.setText("班组");

        //全选
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edits the mData2 row objects in place on a worker thread, then posts message 2
                // so the list is rebuilt on the main thread.
                new Thread() {
                    public void run() {

                        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
                        final String username = settings.getString("Username", "").toString();
                        //已完工则不处理
                        if (mData.get(0).getaStr4().equals("已完工")) {
                            return;
                        }
                        //已接收，未完工和已退回的赋值，不是已接收就赋值。
                        for (dataclass2 tmpda : mData2) {
                            CheckBox   checkbox = (CheckBox) findViewById(R.id.checkbox);
                            // Example: with a status other than the two named ones and a row whose
                            // aStr3 is "8", checking sets aStr4 to "8" and unchecking sets it to
                            // "0". With status "已接收" the same row copies aStr4 into aStr5 instead.
                            if(checkbox.isChecked()) {
                                //判断状态如果为已接收，赋值实收，否则情况实收
                                if (mData.get(0).getaStr4().equals("已接收") || mData.get(0).getaStr4().equals("已退回")) {
                                    tmpda.setaStr5(tmpda.getaStr4());
                                } else {
                                    tmpda.setaStr4(tmpda.getaStr3());
                                }
                            }else{
                                if (mData.get(0).getaStr4().equals("已接收") || mData.get(0).getaStr4().equals("已退回")) {
                                    tmpda.setaStr5("0");
                                } else {
                                    tmpda.setaStr4("0");
                                }
                            }
                        }
                        handler.sendEmptyMessage(2);
                    }
                }.start();
            }
        });
        //完工确认入库接口
        Finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread() {
                    public void run() {
                        // Both lists are null until their loader threads finish, and they stay
                        // null when the department attribute is not "公司". In those cases the
                        // button does nothing.
                        if(mData == null || mData2 == null) return;
                        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
                        String username = settings.getString("Username", "").toString();
                        String departid = settings.getString("DepartID","").toString();
                        Date   now   =   new Date();
                        // Argument 2 makes cal_Inqtynum sum aStr5 (Comqty) over all rows. A total
                        // of zero or less stops here, and message 7 shows the text in Message.
                        int inqtynum =  cal_Inqtynum(2) ;
                        if(inqtynum<=0 ) {
                            Message = "没有数量，不能完工 ！";
                            handler.sendEmptyMessage(7);
                            return;
                        }

                        // One SetProcStockIn call is made for each detail row, each with the
                        // header's BillsID, the department id and the user name.
                        for (dataclass2 dataclass:  mData2){
                            WebClass<SoapObject> c = new WebClass<SoapObject>();
                            SoapObject dataset = c.WebClass(SetOrderCompletemethod, mData.get(0).getaStr1(),departid,username,"","");
                            if(dataset!=null) {
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject table = (SoapObject) dataset.getProperty(i);
                                    // Each returned table carries a BarcodeCount, and any value
                                    // above zero sets ApplyResult to the success text.
                                    // Integer.parseInt throws NumberFormatException if the text is
                                    // not an integer.
                                    String  Str1 = table.getPropertyAsString("BarcodeCount");
                                    int  allitem = Integer.parseInt(Str1) ;

                                    if(allitem >0 ){
                                        ApplyResult = "数据保存【成功】" ;
                                    }
                                }
                            }
                        }

                        // Message 5 disables the controls and shows ApplyResult only when it holds
                        // the success text. Otherwise the screen is left unchanged.
                        handler.sendEmptyMessage(5);
                    }
                }.start();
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
     * Created as a field during construction on the main thread, so the no-argument Handler binds
     * to the main looper and handleMessage runs there. Worker threads post message codes here
     * instead of touching views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {// 获取主Header数据
                    show_orders_header();

                    final   CheckBox   checkbox = (CheckBox) findViewById(R.id.checkbox);
                    final  Button Recv = (Button) findViewById(R.id.recv);
                    final  Button Finish = (Button) findViewById(R.id.check);
                    final  Button Retn = (Button) findViewById(R.id.idea);

                    // The isEmpty guard keeps get(0) from throwing when the header query returned
                    // no rows. Status "已入库" disables all four controls.
                    if(!mData.isEmpty() && mData.get(0).getaStr4().equals("已入库")) {
                        Retn.setEnabled(false);
                        checkbox.setEnabled(false);
                        Recv.setEnabled(false);
                        Finish.setEnabled(false);
                    }
                    //如果没有退回权限，禁用退回按钮
                    if(mRights.isEmpty() || !mRights.get(0).getaStr7().equals("1")){
                        Retn.setEnabled(false); }
                    //如果没有接收权限，禁用接收按钮
                    if(mRights.isEmpty() || !mRights.get(0).getaStr2().equals("1")){
                        Recv.setEnabled(false); }
                    //如果没有完工权限，禁用完工按钮
                    if(mRights.isEmpty() || !mRights.get(0).getaStr6().equals("1")){
                        Finish.setEnabled(false);  }

                    break;
                }

                case 2:
                    show_orders();

                    break;

                // On success, message 4 disables only the return and receive buttons and shows no
                // text.
                case 4:

                    if (ApplyResult.equals("数据保存【成功】")) {
                        final   Button Retu = (Button) findViewById(R.id.idea);
                        Retu.setEnabled(false);
                        final  Button Recv = (Button) findViewById(R.id.recv);

                        Recv.setEnabled(false);
                    }

                    break;

                case 5:
                    if(ApplyResult.equals("数据保存【成功】")) {
                        final   CheckBox   checkbox = (CheckBox) findViewById(R.id.checkbox);
                        final  Button Recv = (Button) findViewById(R.id.recv);
                        final  Button Finish = (Button) findViewById(R.id.check);
                        final  Button Retn = (Button) findViewById(R.id.idea);

                        Retn.setEnabled(false);
                        checkbox.setEnabled(false);
                        Recv.setEnabled(false);
                        Finish.setEnabled(false);

                        TextView  deliverydate = (TextView)  findViewById(R.id.deliverydate);
                        deliverydate.setTextColor(Color.RED);
                        deliverydate.setText(ApplyResult);
                    }

                    break;

                // Message 6 shows the fixed text "已退回成功" rather than ApplyResult, then disables
                // every control like message 5.
                case 6:
                    if(ApplyResult.equals("数据保存【成功】")) {
                        final  TextView  deliverydate = (TextView)  findViewById(R.id.deliverydate);
                        deliverydate.setTextColor(Color.RED);
                        deliverydate.setText("已退回成功");
                        final   CheckBox   checkbox = (CheckBox) findViewById(R.id.checkbox);
                        final  Button Recv = (Button) findViewById(R.id.recv);
                        final  Button Finish = (Button) findViewById(R.id.check);
                        final  Button Retn = (Button) findViewById(R.id.idea);

                        Retn.setEnabled(false);
                        checkbox.setEnabled(false);
                        Recv.setEnabled(false);
                        Finish.setEnabled(false);

                    }

                    break;

                case 7:
                    // Reuses the delivery-date view as the error line, overwriting the date that
                    // message 1 put there.
                    TextView  err = (TextView)  findViewById(R.id.deliverydate);
                    err.setTextColor(Color.RED);
                    err.setText(Message);

                    break;

            }

        }
    };

    /**
     * Fetches the user's rights for this screen. The activity title is split on "-" and its second
     * part names the menu, so the title must contain a "-" or index 1 throws. mRights is replaced
     * before parsing, so a null dataset leaves it empty, and message 1 then disables all three
     * action buttons.
     */
    public void GetRightsData(){
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String username = settings.getString("Username", "").toString();
        String[] Menutitle = (getTitle().toString()).split("-");
        WebClass<SoapObject> c = new WebClass<SoapObject>();
        String Str1,Str2,Str3,Str4,Str5,Str6,Str7;

            SoapObject dataset = c.WebClass(GetRightsmethod, username,Menutitle[1],"","","");
            mRights = new ArrayList<dataclass2>();
            if(dataset!=null) {
                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                    SoapObject table = (SoapObject) dataset.getProperty(i);
                    Str1 = table.getPropertyAsString("Rlook");
                    Str2 = table.getPropertyAsString("Rnew");
                    Str3 = table.getPropertyAsString("Rmodi");
                    // The literal text anyType{} is mapped to an empty string for Rdel and Rprint;
                    // the other five fields are kept as returned.
                    if(table.getPropertyAsString("Rdel").equals("anyType{}")){
                        Str4 = "";
                    }else{
                        Str4 = table.getPropertyAsString("Rdel");
                    }
                    if(table.getPropertyAsString("Rprint").equals("anyType{}")){
                        Str5 = "";
                    }else{
                        Str5 = table.getPropertyAsString("Rprint");
                    }

                    Str6 = table.getPropertyAsString("Rcheck");
                    Str7 = table.getPropertyAsString("Rret");
                    // Constructor order fixes the getter mapping used by the handler: aStr2 is
                    // Rnew, aStr6 is Rcheck and aStr7 is Rret. aID counts from 1.
                    mRights.add(new dataclass2(i+1, Str1, Str2,Str3,Str4,Str5,Str6,Str7));

                }
            }

    }

    private void showNormalDialog(String message) {


    }

    /**
     * Sums one quantity column over every detail row. IDtype 1 uses aStr4 (Inqty) and any other
     * value uses aStr5 (Comqty). Empty strings count as 0, and other text must parse as an int.
     * Example: aStr5 values "3", "" and "2" give 5.
     */
    private int cal_Inqtynum(int IDtype) {

        int total = 0;
        for (dataclass2 tmp : mData2) {
            if (IDtype == 1) {
                total = total + (tmp.getaStr4().isEmpty() ? 0 : Integer.parseInt(tmp.getaStr4()));
            } else {
                total = total + (tmp.getaStr5().isEmpty() ? 0 : Integer.parseInt(tmp.getaStr5()));
            }
        }
        return total;
    }
    /**
     * 按钮是否可用
     **/
    private void set_button(boolean enabled) {

        final Button save = (Button) findViewById(R.id.save);
        save.setEnabled(enabled);
    }

    private void showNormalDialog2(String message) {
        // A modal notice with a title and a single OK button whose null listener only dismisses
        // it.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(message);
        normalDialog.setPositiveButton("确定", null);
        normalDialog.show();
    }

    /**
     * Reads the BillsID extra, rebuilds mData from the header query and always posts message 1,
     * even when the dataset is null and the list stays empty. It runs after GetRightsData on the
     * same thread, so mRights is already set when message 1 is handled.
     */
    public void GetOrderHeaderData(){

        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        mData = new ArrayList<dataclass2>();
        WebClass<SoapObject> c = new WebClass<SoapObject>();
        String Str1,Str2,Str3,Str4,Str5,Str6,Str7;

        SoapObject dataset = c.WebClass(GetOrdersHeader1method, BillsID);
        if(dataset!=null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                Str1 = table.getPropertyAsString("BillsID");
                Str2 = table.getPropertyAsString("Title");
                Str3 = table.getPropertyAsString("DeliveryDate");
                if(table.getPropertyAsString("Status").equals("anyType{}")){
                    Str4 = "";
                }else{
                    Str4 = table.getPropertyAsString("Status");
                }
                if(table.getPropertyAsString("QtyTotal").equals("anyType{}")){
                    Str5 = "";
                }else{
                    Str5 = table.getPropertyAsString("QtyTotal");
                }
                Str6 = table.getPropertyAsString("Operator");
                // Resulting fields: aStr1 BillsID (sent to stock-in), aStr2 Title, aStr3
                // DeliveryDate, aStr4 Status (read by every status check), aStr5 QtyTotal, aStr6
                // Operator and aStr7 WorkName. Status, QtyTotal and WorkName become "" when the
                // text is anyType{}.
                Str7 = (table.getPropertyAsString("WorkName").equals("anyType{}")) ? "" : table.getPropertyAsString("WorkName");

                mData.add(new dataclass2(i+1, Str1, Str2,Str3,Str4,Str5,Str6,Str7));
            }
        }

        handler.sendEmptyMessage(1);
    }

    /**
     * Loads the detail rows for the same BillsID and user into a fresh mData2, then posts message
     * 2. Inqty and Comqty become "" when absent. The optional text fields become "" when absent or
     * anyType{}.
     */
    public void GetOrderDetailData(){

        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String username = settings.getString("Username", "").toString();
        mData2 = new ArrayList<dataclass2>();
        WebClass<SoapObject> c = new WebClass<SoapObject>();
        String Str1,Str2,Str3,Str4,Str5,Str6,Str7,Str8,Str9,Str10,Str11,Str12,Str13,Str14,Str15,Str16,Str17,Str18,Str19,Str20;
        String Str21,Str22,Str23,Str24,Str25,Str26,Str27,Str28,Str29,Str30;

        SoapObject dataset = c.WebClass(GetOrdersDetail1method, BillsID,username,"","","");
        if(dataset!=null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                // ID and InterCode go last, as aStr30 and aStr29, so that aStr1 to aStr26 line up
                // with list columns list_2_1 to list_2_26. aStr27 and aStr28 are always empty.
                Str30 = table.getPropertyAsString("ID");
                Str29 = table.getPropertyAsString("InterCode");
                Str1 = table.getPropertyAsString("Name");
                Str2 = table.getPropertyAsString("drawCode");
                Str3 = table.getPropertyAsString("mqty");
                if(!table.hasProperty("Inqty")){
                    Str4 = "";
                }else{
                    Str4 = table.getPropertyAsString("Inqty");
                }
                if(!table.hasProperty("Comqty")){
                    Str5 = "";
                }else{
                    Str5 = table.getPropertyAsString("Comqty");
                }
                Str6 = table.getPropertyAsString("BatchID");
                Str7 = table.getPropertyAsString("hand_no");
                Str8 = table.getPropertyAsString("hand_W");
                Str9 = table.getPropertyAsString("hand_H");
                Str10 = (!table.hasProperty("order_outside_W") || table.getPropertyAsString("order_outside_W").equals("anyType{}")) ? "" : table.getPropertyAsString("order_outside_W");
                Str11 = (!table.hasProperty("order_outside_H") || table.getPropertyAsString("order_outside_H").equals("anyType{}")) ? "" : table.getPropertyAsString("order_outside_H");
                Str12 = (!table.hasProperty("order_insidek_W") || table.getPropertyAsString("order_insidek_W").equals("anyType{}")) ? "" : table.getPropertyAsString("order_insidek_W");
                Str13 = (!table.hasProperty("order_insidek_H") || table.getPropertyAsString("order_insidek_H").equals("anyType{}")) ? "" : table.getPropertyAsString("order_insidek_H");
                Str14 = (!table.hasProperty("Note") || table.getPropertyAsString("Note").equals("anyType{}")) ? "" : table.getPropertyAsString("Note");
                Str15 = (!table.hasProperty("color") || table.getPropertyAsString("color").equals("anyType{}")) ? "" : table.getPropertyAsString("color");
                Str16 = (!table.hasProperty("Flevel") || table.getPropertyAsString("Flevel").equals("anyType{}")) ? "" : table.getPropertyAsString("Flevel");
                Str17 = (!table.hasProperty("direc") || table.getPropertyAsString("direc").equals("anyType{}")) ? "" : table.getPropertyAsString("direc");
                Str18 = (!table.hasProperty("Lock_Name") || table.getPropertyAsString("Lock_Name").equals("anyType{}")) ? "" : table.getPropertyAsString("Lock_Name");
                Str19 = (!table.hasProperty("Close_Name") || table.getPropertyAsString("Close_Name").equals("anyType{}")) ? "" : table.getPropertyAsString("Close_Name");
                Str20 = (!table.hasProperty("Close_Install") || table.getPropertyAsString("Close_Install").equals("anyType{}")) ? "" : table.getPropertyAsString("Close_Install");
                Str21 = (!table.hasProperty("Align_device_Name") || table.getPropertyAsString("Align_device_Name").equals("anyType{}")) ? "" : table.getPropertyAsString("Align_device_Name");
                Str22 = (!table.hasProperty("Hinge_Name") || table.getPropertyAsString("Hinge_Name").equals("anyType{}")) ? "" : table.getPropertyAsString("Hinge_Name");
                Str23 = (!table.hasProperty("door_handle_Name") || table.getPropertyAsString("door_handle_Name").equals("anyType{}")) ? "" : table.getPropertyAsString("door_handle_Name");
                Str24 = (!table.hasProperty("Latch") || table.getPropertyAsString("Latch").equals("anyType{}")) ? "" : table.getPropertyAsString("Latch");
                Str25 = (!table.hasProperty("ViewPort_W") || table.getPropertyAsString("ViewPort_W").equals("anyType{}")) ? "" : table.getPropertyAsString("ViewPort_W");
                Str26 = (!table.hasProperty("ViewPort_H") || table.getPropertyAsString("ViewPort_H").equals("anyType{}")) ? "" : table.getPropertyAsString("ViewPort_H");
                Str27 = "";
                Str28 = "";

                mData2.add(new dataclass2(i+1, Str1, Str2,Str3,Str4,Str5,Str6,Str7, Str8,Str9,Str10,Str11,Str12,Str13,Str14,Str15,Str16,Str17,
                        Str18,Str19,Str20,Str21,Str22,Str23,Str24,Str25,Str26,Str27,Str28,Str29,Str30));
            }
        }

        handler.sendEmptyMessage(2);
    }

    public void show_orders_header(){

        // Copies header fields into the top views. With several header rows, each pass overwrites
        // the last, so the final row's values remain.
        TextView ProjName = (TextView) findViewById(R.id.ProjName);
        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
        TextView title4_1 = (TextView) findViewById(R.id.title4_1);
        TextView status = (TextView) findViewById(R.id.status);

        for (dataclass2 tmp : mData) {
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            title4_1.setText(tmp.getaStr7());
            // Only the colour of status changes here, to green, and only when the status is "√".
            // Its text is not set.
            if(tmp.getaStr4().equals("√")){
                status.setTextColor(Color.GREEN);
            }

            final  Button Finish = (Button) findViewById(R.id.check);
            final  Button Retn = (Button) findViewById(R.id.idea);

        }

    }

    /**
     * Builds a new adapter over mData2 each time message 2 arrives and attaches it to the list.
     * The selection listener is set again on each call, replacing the previous one.
     */
    public void show_orders() {

        List_view2 = (ListView) findViewById(R.id.order_table);
        mAdapter = new MyAdapter<dataclass2>(mData2, R.layout.proc_header_2) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                // 绑定数据
                holder.setVisibility(R.id.list_1_0, View.GONE);
                // Rows reuse the header's layout, proc_header_2. Every list_1_* view is hidden and
                // the list_2_* views receive the row's strings, so each row shows only data cells.
                holder.setVisibility(R.id.list_1_1, View.GONE);
                holder.setVisibility(R.id.list_1_2, View.GONE);
                holder.setVisibility(R.id.list_1_3, View.GONE);
                holder.setVisibility(R.id.list_1_4, View.GONE);
                holder.setVisibility(R.id.list_1_5, View.GONE);
                holder.setVisibility(R.id.list_1_6, View.GONE);
                holder.setVisibility(R.id.list_1_7, View.GONE);
                holder.setVisibility(R.id.list_1_8, View.GONE);
                holder.setVisibility(R.id.list_1_10,View.GONE);
                holder.setVisibility(R.id.list_1_12, View.GONE);
                holder.setVisibility(R.id.list_1_14, View.GONE);
                holder.setVisibility(R.id.list_1_16, View.GONE);
                holder.setVisibility(R.id.list_1_17, View.GONE);
                holder.setVisibility(R.id.list_1_18, View.GONE);
                holder.setVisibility(R.id.list_1_19, View.GONE);
                holder.setVisibility(R.id.list_1_20, View.GONE);
                holder.setVisibility(R.id.list_1_21, View.GONE);
                holder.setVisibility(R.id.list_1_22, View.GONE);
                holder.setVisibility(R.id.list_1_23, View.GONE);
                holder.setVisibility(R.id.list_1_24, View.GONE);
                holder.setVisibility(R.id.list_1_25, View.GONE);
                holder.setVisibility(R.id.list_1_26, View.GONE);

                // aStr30 (the row ID) is written into list_2_0 but kept hidden.
                holder.setText(R.id.list_2_0, obj.getaStr30());//隐藏
                holder.setVisibility(R.id.list_2_0, View.GONE);
                holder.setText(R.id.list_2_1,obj.getaStr1());
                holder.setText(R.id.list_2_2,obj.getaStr2());
                holder.setText(R.id.list_2_3, obj.getaStr3());
                holder.setText(R.id.list_2_4,obj.getaStr4());
                holder.setText(R.id.list_2_5, obj.getaStr5());
                holder.setText(R.id.list_2_6, obj.getaStr6());
                holder.setText(R.id.list_2_7, obj.getaStr7());
                holder.setTag(R.id.list_2_1, "");
                holder.setTag(R.id.list_2_2, "");
                holder.setTag(R.id.list_2_3, "");
                holder.setTag(R.id.list_2_4, "");
                holder.setTag(R.id.list_2_5, "");
                holder.setTag(R.id.list_2_6, "");
                holder.setTag(R.id.list_2_7, "");

                holder.setText(R.id.list_2_8,obj.getaStr8());
                holder.setText(R.id.list_2_9, obj.getaStr9());
                holder.setText(R.id.list_2_10, obj.getaStr10());
                holder.setText(R.id.list_2_11,obj.getaStr11());
                holder.setText(R.id.list_2_12, obj.getaStr12());
                holder.setText(R.id.list_2_13, obj.getaStr13());
                holder.setText(R.id.list_2_14,obj.getaStr14());
                holder.setText(R.id.list_2_15, obj.getaStr15());
                holder.setText(R.id.list_2_16, obj.getaStr16());
                holder.setText(R.id.list_2_17,obj.getaStr17());
                holder.setText(R.id.list_2_18, obj.getaStr18());
                holder.setText(R.id.list_2_19, obj.getaStr19());
                holder.setText(R.id.list_2_20,obj.getaStr20());
                holder.setText(R.id.list_2_21, obj.getaStr21());
                holder.setText(R.id.list_2_22, obj.getaStr22());
                holder.setText(R.id.list_2_23,obj.getaStr23());
                holder.setText(R.id.list_2_24, obj.getaStr24());
                holder.setText(R.id.list_2_25, obj.getaStr25());
                holder.setText(R.id.list_2_26,obj.getaStr26());

                //实现斑马线效果
                 if((obj.getaID() %2)==1)
                {
                    // aID starts at 1, so the first, third and other odd rows get the light tint
                    // and even rows stay white.
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                }else{
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                }
            }
        };

        // 设置Adapter到列表
        List_view2.setAdapter(mAdapter);//显示表格
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {//表格事件，非Button或者checkbox
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view. Editing is refused only when the status is "已完工";
                // every other status opens the dialog.
                if(position<=0)return ;

                if(!mData.get(0).getaStr4().equals("已完工")) {
                    showInputDialog(position);
                }
            }
        });

    }


    /**
     * Opens a quantity editor for list position pos, which maps to mData2.get(pos - 1). With
     * status "已接收" it edits aStr5 (Comqty), and with any other status aStr4 (Inqty). The same rule
     * picks the prefilled value and the field written on OK, and the title shows the row's BatchID
     * and hand_no.
     */
    private void showInputDialog(int pos) {
        final int pos1 = pos;
            AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
            final View dialogView = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_procqty, null);
            inputdiag.setTitle("工单" + mData2.get(pos - 1).getaStr6() + "-" + mData2.get(pos - 1).getaStr7() + " " + "输入数量：").setView(dialogView);

            final EditText edit_text_w = (EditText) dialogView.findViewById(R.id.edit_text_w);
            if(mData.get(0).getaStr4().equals("已接收")) {
                edit_text_w.setText(mData2.get(pos - 1).getaStr5());
            }else{
                edit_text_w.setText(mData2.get(pos - 1).getaStr4());
            }

            inputdiag.setNegativeButton("取消", null);
            inputdiag.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    EditText Einput_w1 = (EditText) dialogView.findViewById(R.id.edit_text_w);

                    String  input_w1 = Einput_w1.getText().toString();

                    // Empty input requests focus and writes nothing. Non-empty text is stored as
                    // typed, and cal_Inqtynum later parses it as an int.
                    if (input_w1.isEmpty() && input_w1.isEmpty()) {
                        Einput_w1.setFocusable(true);
                        Einput_w1.setFocusableInTouchMode(true);
                        Einput_w1.requestFocus();
                        return ;
                    } else {
                        if (!input_w1.isEmpty()) {
                            if(mData.get(0).getaStr4().equals("已接收")) {
                                mData2.get(pos1-1).setaStr5(input_w1);
                            }else{
                                mData2.get(pos1 - 1).setaStr4(input_w1);
                            }
                            // The adapter holds the same row objects, so notifyDataSetChanged
                            // redraws the edited value without rebuilding the adapter.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            inputdiag.show();

    }

    private void showInputsingleDialog() {
        // Builds a dialog holding a single EditText hinted "宽"; both buttons have null listeners,
        // so they only dismiss it.
        AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定", null);
        inputdiag.setNegativeButton("取消", null);
        inputdiag.show();
    }

    /**
     * Removes duplicates while keeping first-occurrence order; for example, [a, b, a, c] gives [a,
     * b, c]. Each contains check scans the result, so the cost grows quadratically with list size.
     */
    public static List<String> ifRepeat2(List<String> arr) //去重
    {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < arr.size(); i++) {
            if (!list.contains(arr.get(i))) {
                list.add(arr.get(i));
            }
        }
        return list;
    }

    /**
     * Removes duplicates through a HashSet, so the result follows the set's iteration order, not
     * the input. [a, b, a] gives a and b in an unspecified order.
     */
    public static List<String> ifRepeat3(List<String> arr) //去重
    {
        List<String> list = new ArrayList<String>();
        Set<String> set = new HashSet<String>();
        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;
    }

    private void read_view() {

        // Shows one toast per TextView found anywhere in the window, giving its id and text.
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);

        for (TextView textView : textViewList) {
            Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId() +" "+ textView.getText() + "~项"), Toast.LENGTH_SHORT).show();
        }


    }

    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        // The context must be an Activity, otherwise the cast throws ClassCastException. The
        // search starts from the window's decor view.
        Activity activity = (Activity) context;
        View view = activity.getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * Depth-first and pre-order: each child is added before its own descendants. Subclasses of
     * TextView such as Button, EditText and CheckBox are included. A non-ViewGroup view yields an
     * empty list.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<>();
        if (view instanceof ViewGroup) {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens ShowOrderStep and returns true, so the default back handling does not run and
        // this activity is not finished here. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, ShowOrderStep.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
