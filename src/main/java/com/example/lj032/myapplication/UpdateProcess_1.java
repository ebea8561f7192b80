/*
 * Shows one process order and lets the user record received and completed quantities, then
 * receive, finish or return the order through SOAP calls made with WebClass. onCreate starts
 * worker threads that fill mRights (rights flags), mData (header rows) and mData2 (detail rows).
 * Each load then posts a message to handler, which draws the views on the main thread and enables
 * or disables the buttons from the header status and the rights flags. Quantities typed into the
 * row dialog or set by the checkbox stay in mData2 until the receive or finish button sends them.
 * Each action runs on its own thread, sets ApplyResult, and posts message 4, 5, 6 or 7 so the
 * handler can update the screen.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

/**
 * Worker threads write the fields and the main thread reads them. Their only ordering comes from
 * the handler messages each thread posts when it finishes, so a field must be filled before the
 * message that reads it is sent.
 */
public class UpdateProcess_1 extends BaseActivity {
    private ListView List_view;
    private ListView List_view2;
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private ArrayAdapter<String> arr_adapter3;
    /**
     * Service operation names, passed as the first argument of every WebClass call. Each must
     * match the server's operation name exactly.
     */
    private static final String GetOrdersHeader1method = "GetProcHeader1";
    private static final String GetOrdersDetail1method = "GetProcDetail1";
    private static final String GetRightsmethod = "GetUserRights";
    private static final String SetOrderRecvmethod = "SetProcRece";
    private static final String SetOrderRecvUpdatemethod = "SetProcRecvUpdate";
    private static final String SetOrderCompletemethod = "SetProcFinish";
    private static final String SetOrderCompleteUpdatemethod = "SetProcFinishUpdate";
    private static final String SetOrderReturnmethod = "SetProcRetrun";
    /**
     * Built by show_orders when message 2 arrives and null before then. Both dialogs call
     * notifyDataSetChanged on it after they change row data.
     */
    private BaseAdapter mAdapter = null;
    /**
     * Header rows from GetOrderHeaderData: aStr1 BillsID, aStr2 Title, aStr3 DeliveryDate, aStr4
     * Status, aStr5 QtyTotal, aStr6 Operator, aStr7 WorkName. Every status decision reads only row
     * 0.
     */
    private ArrayList<dataclass2> mData = null;
    /**
     * Detail rows from GetOrderDetailData: aStr3 mqty, aStr4 Inqty (received), aStr5 Comqty
     * (completed), aStr6 BatchID, aStr7 hand_no, aStr29 InterCode and aStr30 ID. The per-row
     * service calls use aStr30 as the row key.
     */
    private ArrayList<dataclass2> mData2 = null;
    /**
     * Rights rows from GetRightsData. The handler reads only row 0, and an empty list counts as
     * having no rights.
     */
    private ArrayList<dataclass2> mRights = null;
    private ArrayList<dataclass> mData3 = null;
    private boolean one_selected = false;
    private boolean two_selected = false;
    private List<String> data_list;
    private List<String> data_list2;
    private List<String> data_list3;
    private List<String> tmp_data_list2;
    private List<String> tmp_data_list3;
    private List<String> tmp_data_list3_1;
    private Spinner spinner;
    private Spinner spinner2;
    private Spinner spinner3;
    private String BuildingName = "";
    private String BfloorName = "";
    private String ProjitemID = "";
    /**
     * Starts as the failure text, and each action sets it back to that text before its calls.
     * Worker threads replace it with the success text, and the handler compares against that exact
     * literal, so every assignment and every check must use the same string.
     */
    private String ApplyResult = "数据保存【失败】";
    /**
     * Text for message 7, which shows it in red in the deliverydate field. Each worker sets it
     * just before posting 7.
     */
    private String Message = "";
    private String RBarCode = "";
    private Context mContext;
    private String Note = "";
    private String Departid = "";
    private int ScanCount = 0;

    /**
     * Built during activity construction on the main thread, so handleMessage runs on the main
     * looper, where views may be changed. Messages: 1 header loaded, 2 detail rows loaded or
     * changed, 4 receive done, 5 finish or note done, 6 return done, 7 show Message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    show_orders_header();
                    CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);
                    Button Recv = (Button) findViewById(R.id.recv);
                    Button Finish = (Button) findViewById(R.id.check);
                    Button Retn = (Button) findViewById(R.id.idea);
                    // Status "已完工" (completed) locks every control. The isEmpty check keeps an
                    // empty header result from throwing on get(0).
                    if (!mData.isEmpty() && mData.get(0).getaStr4().equals("已完工")) {
                        Retn.setEnabled(false);
                        checkbox.setEnabled(false);
                        Recv.setEnabled(false);
                        Finish.setEnabled(false);
                    }
                    // A received ("已接收") or returned ("已退回") order can no longer be received or
                    // returned, but the checkbox and finish stay available for entering completed
                    // quantities.
                    if (!mData.isEmpty() && (mData.get(0).getaStr4().equals("已接收") || mData.get(0).getaStr4().equals("已退回"))) {
                        Retn.setEnabled(false);
                        Recv.setEnabled(false);
                    }

                    // Rights flags are the strings "1". aStr7 is Rret and gates return, aStr2 is
                    // Rnew and gates receive, aStr6 is Rcheck and gates finish. No rights row
                    // disables all three.
                    if (mRights.isEmpty() || !mRights.get(0).getaStr7().equals("1")) {
                        Retn.setEnabled(false);
                    }

                    if (mRights.isEmpty() || !mRights.get(0).getaStr2().equals("1")) {
                        Recv.setEnabled(false);
                    }

                    if (mRights.isEmpty() || !mRights.get(0).getaStr6().equals("1")) {
                        Finish.setEnabled(false);
                    }

                    break;
                case 2:
                    show_orders();
                    break;
                case 4:
                    // After a receive, a success disables only receive and return, which leaves
                    // finish for the next step. A failure changes nothing on screen.
                    if (ApplyResult.equals("数据保存【成功】")) {
                        Button Retu = (Button) findViewById(R.id.idea);
                        Retu.setEnabled(false);
                        Button Recv1 = (Button) findViewById(R.id.recv);
                        Recv1.setEnabled(false);
                    }
                    break;

                case 5:
                    // A successful finish (or a successful note from showNormalDialog) locks all
                    // controls and shows the success text in red where the delivery date was.
                    if (ApplyResult.equals("数据保存【成功】")) {
                        CheckBox checkbox1 = (CheckBox) findViewById(R.id.checkbox);
                        Button Recv1 = (Button) findViewById(R.id.recv);
                        Button Finish1 = (Button) findViewById(R.id.check);
                        Button Retn1 = (Button) findViewById(R.id.idea);
                        Retn1.setEnabled(false);
                        checkbox1.setEnabled(false);
                        Recv1.setEnabled(false);
                        Finish1.setEnabled(false);
                        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
                        deliverydate.setTextColor(Color.RED);
                        deliverydate.setText(ApplyResult);
                    }
                    break;

                case 6:
                    // A successful return locks all controls in the same way and replaces the
                    // delivery date with a red "已退回成功" notice.
                    if (ApplyResult.equals("数据保存【成功】")) {
                        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
                        deliverydate.setTextColor(Color.RED);
                        deliverydate.setText("已退回成功");
                        CheckBox checkbox1 = (CheckBox) findViewById(R.id.checkbox);
                        Button Recv1 = (Button) findViewById(R.id.recv);
                        Button Finish1 = (Button) findViewById(R.id.check);
                        Button Retn1 = (Button) findViewById(R.id.idea);
                        Retn1.setEnabled(false);
                        checkbox1.setEnabled(false);
                        Recv1.setEnabled(false);
                        Finish1.setEnabled(false);
                    }
                    break;

                case 7:
                    // Reached only from the zero-quantity checks in the receive and finish
                    // threads. It does not read ApplyResult.
                    TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
                    deliverydate.setTextColor(Color.RED);
                    deliverydate.setText(Message);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_proc_1);
        mContext = this;

        // The UserInfo preferences supply DepartAttrib, DepartID and Username; a missing key reads
        // as "". Each worker thread reads Username again when it runs.
        SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String userAttrib = settings.getString("DepartAttrib", "").toString();
        Departid = settings.getString("DepartID", "").toString();

        List_view2 = (ListView) findViewById(R.id.order_table);
        // The header view uses the same layout as the rows, and as a ListView header it takes
        // position 0. Data rows therefore start at position 1, which is why the item click and
        // showInputDialog subtract 1.
        View headView = LayoutInflater.from(this).inflate(R.layout.proc_header_2, null, false);
        List_view2.addHeaderView(headView);

        // Only users whose DepartAttrib is "公司" trigger the three loads. For other users mData,
        // mData2 and mRights stay null, and the actions below then return at once.
        if (userAttrib.equals("公司")) {
            // The rights load before the header on the same thread, because message 1 reads both.
            // The header and detail loads each end by posting to the handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetRightsData();
                    GetOrderHeaderData();
                }
            }).start();

            // The detail load runs in parallel with the header thread, so messages 1 and 2 can
            // arrive in either order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetOrderDetailData();
                }
            }).start();
        }

        final CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);
        final Button Recv = (Button) findViewById(R.id.recv);
        final Button Finish = (Button) findViewById(R.id.check);
        final Button Retn = (Button) findViewById(R.id.idea);

        TextView title1 = (TextView) findViewById(R.id.title1);
        title1.setText("完工日期");

        TextView title4 = (TextView) findViewById(R.id.title4);
        title4.setText("班组");

        // Select-all toggle. When checked, it fills the field currently being edited with its full
        // amount: for a received or returned order, completed takes the received value (aStr5 =
        // aStr4); for any other status, received takes the production quantity (aStr4 = aStr3).
        // When unchecked, that field becomes "0". Example: a row with mqty "20" on an order with
        // any other status gets Inqty "20", then "0" on the next click.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Thread() {
                    @Override
                    public void run() {
                        // Does nothing until both loads have filled the lists, and does nothing
                        // for a completed order.
                        if (mData == null || mData.isEmpty() || mData2 == null) return;
                        String Username = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("Username", "").toString();
                        if (mData.get(0).getaStr4().equals("已完工")) {
                            return;
                        }
                        for (dataclass2 tmpda : mData2) {

                            // CheckBox toggles its state before it calls the click listener, so
                            // isChecked already gives the new state.
                            CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);
                            if (checkbox.isChecked()) {
                                if (mData.get(0).getaStr4().equals("已接收") || mData.get(0).getaStr4().equals("已退回")) {
                                    tmpda.setaStr5(tmpda.getaStr4());
                                } else {
                                    tmpda.setaStr4(tmpda.getaStr3());
                                }
                            } else {
                                if (mData.get(0).getaStr4().equals("已接收") || mData.get(0).getaStr4().equals("已退回")) {
                                    tmpda.setaStr5("0");
                                } else {
                                    tmpda.setaStr4("0");
                                }
                            }
                        }

                        // Message 2 rebuilds the adapter from mData2 so the new quantities appear.
                        handler.sendEmptyMessage(2);
                    }
                }.start();
            }
        });


        // Receive sends each row's received quantity, then one update call, and posts message 4
        // whatever the outcome.
        Recv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread() {
                    @Override
                    public void run() {

                        if (mData == null || mData2 == null) return;
                        // Reset before the calls so that only a success from this click can turn
                        // the handler's check true.
                        ApplyResult = "数据保存【失败】";
                        String Username = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("Username", "").toString();

                        Date curDate = new Date();
                        // One timestamp, to the millisecond, is passed to every per-row call and
                        // to the follow-up update, so all calls from one click share the same
                        // value.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
                        String nowstr = formatter.format(curDate);

                        // Sums the received quantities. A total of zero or less stops before any
                        // service call and reports through message 7.
                        int All_qty = cal_Inqtynum(1);
                        if (All_qty <= 0) {
                            Message = "没有数量，不能收货 ！";
                            handler.sendEmptyMessage(7);
                            return;
                        }

                        // One SetProcRece call per detail row, sending the row ID and its received
                        // quantity. Success is set if any response table has BarcodeCount above 0;
                        // for example, counts 0, 1, 0 across three rows give success. A
                        // non-numeric BarcodeCount makes parseInt throw and ends the thread
                        // without posting a message.
                        for (dataclass2 tmpda : mData2) {
                            WebClass wc = new WebClass();
                            SoapObject dataset = wc.WebClass(SetOrderRecvmethod, nowstr, tmpda.getaStr30(), tmpda.getaStr4(), Username, "");
                            if (dataset != null) {
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject table = (SoapObject) dataset.getProperty(i);
                                    String str = table.getPropertyAsString("BarcodeCount");

                                    int allitem = Integer.parseInt(str);
                                    if (allitem > 0) {
                                        ApplyResult = "数据保存【成功】";
                                    }
                                }
                            }
                        }
                        // The update call runs only after at least one row succeeded. If it
                        // returns a positive count, every header row's status becomes "已接收", so
                        // the row dialog and the checkbox switch to editing completed quantities.
                        if (ApplyResult.equals("数据保存【成功】")) {
                            WebClass wc = new WebClass();
                            SoapObject dataset = wc.WebClass(SetOrderRecvUpdatemethod, nowstr);
                            if (dataset != null) {
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject table = (SoapObject) dataset.getProperty(i);
                                    String str = table.getPropertyAsString("BarcodeCount");

                                    int allitem = Integer.parseInt(str);
                                    if (allitem > 0) {
                                        for (dataclass2 dataclass : mData) {
                                            dataclass.setaStr4("已接收");
                                        }
                                        ApplyResult = "数据保存【成功】";
                                    }
                                }
                            }
                        }

                        handler.sendEmptyMessage(4);
                    }
                }.start();
            }
        });

        // Finish has the same shape as receive: it sends the completed quantities per row, then a
        // header-level update, then posts message 5.
        Finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Thread() {
                    @Override
                    public void run() {

                        if (mData == null || mData2 == null) return;
                        ApplyResult = "数据保存【失败】";
                        String Username = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("Username", "").toString();

                        Date curDate = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
                        String nowstr = formatter.format(curDate);

                        // Sums the completed quantities (aStr5). A total of zero or less stops
                        // with message 7.
                        int All_qty = cal_Inqtynum(2);
                        if (All_qty <= 0) {
                            Message = "没有数量，不能完工 ！";
                            handler.sendEmptyMessage(7);
                            return;
                        }

                        for (dataclass2 tmpda : mData2) {
                            WebClass wc = new WebClass();
                            // Sends the row ID, its completed quantity, the user and the fixed
                            // code "101" for each row. Success needs a BarcodeCount above 0 in any
                            // response.
                            SoapObject dataset = wc.WebClass(SetOrderCompletemethod, nowstr, tmpda.getaStr30(), tmpda.getaStr5(), Username, "101");
                            if (dataset != null) {
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject table = (SoapObject) dataset.getProperty(i);
                                    String str = table.getPropertyAsString("BarcodeCount");

                                    int allitem = Integer.parseInt(str);
                                    if (allitem > 0) {
                                        ApplyResult = "数据保存【成功】";
                                    }
                                }
                            }
                        }
                        if (ApplyResult.equals("数据保存【成功】")) {
                            WebClass wc = new WebClass();
                            // Reads row 0 of mData for the BillsID, so it needs a loaded header
                            // row.
                            SoapObject dataset = wc.WebClass(SetOrderCompleteUpdatemethod, nowstr, mData.get(0).getaStr1(), Username, "101", "");
                            if (dataset != null) {
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject table = (SoapObject) dataset.getProperty(i);
                                    String str = table.getPropertyAsString("BarcodeCount");

                                    int allitem = Integer.parseInt(str);
                                    if (allitem > 0) {
                                        ApplyResult = "数据保存【成功】";
                                    }
                                }
                            }
                        }

                        handler.sendEmptyMessage(5);
                    }
                }.start();

            }
        });

        // Return sends SetProcRetrun with an empty note and posts message 6. The loop sends one
        // call per header row, and each call carries row 0's BillsID.
        Retn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Thread() {
                    @Override
                    public void run() {
                        if (mData == null) return;
                        ApplyResult = "数据保存【失败】";
                        String Username = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("Username", "").toString();

                        for (dataclass2 dataclass : mData) {
                            WebClass wc = new WebClass();
                            SoapObject dataset = wc.WebClass(SetOrderReturnmethod, mData.get(0).getaStr1(), "", Username, "", "");
                            if (dataset != null) {
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject table = (SoapObject) dataset.getProperty(i);
                                    String str = table.getPropertyAsString("BarcodeCount");

                                    int allitem = Integer.parseInt(str);
                                    if (allitem > 0) {
                                        ApplyResult = "数据保存【成功】";
                                    }
                                }
                            }
                        }

                        handler.sendEmptyMessage(6);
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
     * Loads the user's rights for the module named in the activity title. The title must contain
     * "-" with the module name after the first dash, for example "示例公司-订单进度" gives
     * "订单进度". A title without "-" makes menutitle[1] throw.
     */
    public void GetRightsData() {
        String Username = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("Username", "").toString();
        String[] menutitle = getTitle().toString().split("-");
        String moduleName = menutitle[1];

        WebClass wc = new WebClass();
        SoapObject dataset = wc.WebClass(GetRightsmethod, Username, moduleName, "", "", "");
        // A fresh list is assigned before parsing, so a null response leaves mRights empty rather
        // than null, and the handler then disables all three action buttons.
        mRights = new ArrayList<dataclass2>();

        if (dataset != null) {

            for (int i = 0; i < dataset.getPropertyCount(); ++i) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("Rlook");
                String Str2 = table.getPropertyAsString("Rnew");
                String Str3 = table.getPropertyAsString("Rmodi");
                String Str4 = "";
                // ksoap2 turns an empty element into the string "anyType{}", and the parser maps
                // that string to "".
                if (table.getPropertyAsString("Rdel").equals("anyType{}")) {
                    Str4 = "";
                } else {
                    Str4 = table.getPropertyAsString("Rdel");
                }
                String Str5 = "";
                if (table.getPropertyAsString("Rprint").equals("anyType{}")) {
                    Str5 = "";
                } else {
                    Str5 = table.getPropertyAsString("Rprint");
                }
                String Str6 = table.getPropertyAsString("Rcheck");
                String Str7 = table.getPropertyAsString("Rret");

                // Fields go in as aStr1..aStr7 in the order Rlook, Rnew, Rmodi, Rdel, Rprint,
                // Rcheck, Rret, and the handler reads aStr2, aStr6 and aStr7. The first argument
                // is a 1-based row number.
                mRights.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7));
            }
        }

    }

    /**
     * Asks for a free-text note. On OK, each header row's aStr5 keeps the text before the first
     * full-width colon "：", and the input is appended after the colon. For example, "备注：旧" with
     * input "新" becomes "备注：新", and "100" with input "x" becomes "100：x". It then sends row 0's
     * BillsID and updated aStr5 with SetProcRetrun.
     */
    private void showNormalDialog(String title) {

        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(UpdateProcess_1.this);
        final EditText editText = new EditText(UpdateProcess_1.this);

        normalDialog.setTitle(title)
                .setView(editText);


        String msg = "你的意见";
        editText.setHint(msg);

        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        for (dataclass2 tmp : mData) {
                            String[] noteParts = tmp.getaStr5().split("：");
                            if (!editText.getText().toString().isEmpty()) {
                                tmp.setaStr5(noteParts[0] + "：" + editText.getText().toString());
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        // Empty input updates no row and sends no request.
                        if (mData == null) return;
                        if (mData.size() != 0) {

                            if (editText.getText().toString().isEmpty()) return;
                            new Thread() {
                                @Override
                                public void run() {
                                    String Username = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("Username", "").toString();
                                    WebClass wc2 = new WebClass();
                                    SoapObject dataset = wc2.WebClass(SetOrderReturnmethod, mData.get(0).getaStr1(), mData.get(0).getaStr5(), Username, "", "");
                                    for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                        SoapObject table = (SoapObject) dataset.getProperty(i);
                                        String str;
                                        // A response without BarcodeCount counts as "0". Any other
                                        // value, compared as a string, is a success: the note is
                                        // kept in Note and message 5 is posted for each such
                                        // table.
                                        if (!table.hasProperty("BarcodeCount")) {
                                            str = "0";
                                        } else {
                                            str = table.getPropertyAsString("BarcodeCount");
                                        }

                                        if (!str.equals("0")) {
                                            ApplyResult = "数据保存【成功】";
                                            Note = editText.getText().toString();
                                            handler.sendEmptyMessage(5);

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

    /**
     * Sums received (type 1) or completed (any other type) quantities over mData2, with empty
     * strings counted as 0. Example: aStr4 values "3", "" and "7" give 10 for type 1. A
     * non-numeric entry makes parseInt throw. mData2 must be non-null, which both callers check
     * first.
     */
    private int cal_Inqtynum(int type) {
        int result = 0;
        for (dataclass2 tmp : mData2) {
            if (type == 1) {
                result = result + (tmp.getaStr4().isEmpty() ? 0 : Integer.parseInt(tmp.getaStr4()));
            } else {
                result = result + (tmp.getaStr5().isEmpty() ? 0 : Integer.parseInt(tmp.getaStr5()));
            }

        }
        return result;
    }

    /**
     * Enables or disables the view with id save.
     */
    private void set_button(boolean enabled) {
        Button save = (Button) findViewById(R.id.save);
        save.setEnabled(enabled);
    }

    /**
     * Plain message dialog titled "提示" whose single OK button just closes it.
     */
    private void showNormalDialog2(String msg) {

        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(UpdateProcess_1.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", null);
        normalDialog.show();
    }


    /**
     * Runs on a worker thread and takes BillsID from the launching intent's extras. mData is
     * replaced before the call, so a null response still yields an empty list, and message 1 is
     * still posted.
     */
    public void GetOrderHeaderData() {
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");

        mData = new ArrayList<dataclass2>();

        WebClass wc = new WebClass();
        SoapObject dataset = wc.WebClass(GetOrdersHeader1method, BillsID);

        if (dataset != null) {

            for (int i = 0; i < dataset.getPropertyCount(); ++i) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("BillsID");
                String Str2 = table.getPropertyAsString("Title");
                String Str3 = table.getPropertyAsString("DeliveryDate");
                String Str4 = "";
                // An empty Status becomes "", which matches none of the status strings the handler
                // and the dialogs test for.
                if (table.getPropertyAsString("Status").equals("anyType{}")) {
                    Str4 = "";
                } else {
                    Str4 = table.getPropertyAsString("Status");
                }
                String Str5 = "";
                if (table.getPropertyAsString("QtyTotal").equals("anyType{}")) {
                    Str5 = "";
                } else {
                    Str5 = table.getPropertyAsString("QtyTotal");
                }

                String Str6 = table.getPropertyAsString("Operator");

                String Str7 = "";
                if (table.getPropertyAsString("WorkName").equals("anyType{}")) {
                    Str7 = "";
                } else {
                    Str7 = table.getPropertyAsString("WorkName");
                }

                mData.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7));
            }
        }

        handler.sendEmptyMessage(1);

    }

    /**
     * Runs on a worker thread and loads the detail rows for the intent's BillsID and the current
     * user. mData2 is replaced before the call, and message 2 is posted even when the response is
     * null.
     */
    public void GetOrderDetailData() {
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        String Username = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("Username", "").toString();

        mData2 = new ArrayList<dataclass2>();

        WebClass wc = new WebClass();
        SoapObject dataset = wc.WebClass(GetOrdersDetail1method, BillsID, Username, "", "", "");

        if (dataset != null) {

            for (int i = 0; i < dataset.getPropertyCount(); ++i) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str30 = table.getPropertyAsString("ID");
                String Str29 = table.getPropertyAsString("InterCode");

                String Str1 = table.getPropertyAsString("Name");
                String Str2 = table.getPropertyAsString("drawCode");
                String Str3 = table.getPropertyAsString("mqty");
                String Str4 = "";
                // Inqty and Comqty may be missing from a row; a missing column becomes "", which
                // cal_Inqtynum counts as 0.
                if (!table.hasProperty("Inqty")) {
                    Str4 = "";
                } else {
                    Str4 = table.getPropertyAsString("Inqty");
                }

                String Str5 = "";
                if (!table.hasProperty("Comqty")) {
                    Str5 = "";
                } else {
                    Str5 = table.getPropertyAsString("Comqty");
                }
                String Str6 = table.getPropertyAsString("BatchID");//批号
                String Str7 = table.getPropertyAsString("hand_no");
                String Str8 = table.getPropertyAsString("hand_W");
                String Str9 = table.getPropertyAsString("hand_H");
                String Str10 = "";
                // From here on, each optional column becomes "" whether it is absent or present
                // but empty ("anyType{}").
                if (!table.hasProperty("order_outside_W")) {
                    Str10 = "";
                } else if (table.getPropertyAsString("order_outside_W").equals("anyType{}")) {
                    Str10 = "";
                } else {
                    Str10 = table.getPropertyAsString("order_outside_W");
                }
                String Str11 = "";
                if (!table.hasProperty("order_outside_H")) {
                    Str11 = "";
                } else if (table.getPropertyAsString("order_outside_H").equals("anyType{}")) {
                    Str11 = "";
                } else {
                    Str11 = table.getPropertyAsString("order_outside_H");
                }


                String Str12 = "";
                if (!table.hasProperty("order_insidek_W")) {
                    Str12 = "";
                } else if (table.getPropertyAsString("order_insidek_W").equals("anyType{}")) {
                    Str12 = "";
                } else {
                    Str12 = table.getPropertyAsString("order_insidek_W");
                }

                String Str13 = "";
                if (!table.hasProperty("order_insidek_H")) {
                    Str13 = "";
                } else if (table.getPropertyAsString("order_insidek_H").equals("anyType{}")) {
                    Str13 = "";
                } else {
                    Str13 = table.getPropertyAsString("order_insidek_H");
                }

                String Str14 = "";
                if (!table.hasProperty("Note")) {
                    Str14 = "";
                } else if (table.getPropertyAsString("Note").equals("anyType{}")) {
                    Str14 = "";
                } else {
                    Str14 = table.getPropertyAsString("Note");
                }
                String Str15 = "";
                if (!table.hasProperty("color")) {
                    Str15 = "";
                } else if (table.getPropertyAsString("color").equals("anyType{}")) {
                    Str15 = "";
                } else {
                    Str15 = table.getPropertyAsString("color");
                }

                String Str16 = "";
                if (!table.hasProperty("Flevel")) {
                    Str16 = "";
                } else if (table.getPropertyAsString("Flevel").equals("anyType{}")) {
                    Str16 = "";
                } else {
                    Str16 = table.getPropertyAsString("Flevel");
                }
                String Str17 = "";
                if (!table.hasProperty("direc")) {
                    Str17 = "";
                } else if (table.getPropertyAsString("direc").equals("anyType{}")) {
                    Str17 = "";
                } else {
                    Str17 = table.getPropertyAsString("direc");
                }

                String Str18 = "";
                if (!table.hasProperty("Lock_Name")) {
                    Str18 = "";
                } else if (table.getPropertyAsString("Lock_Name").equals("anyType{}")) {
                    Str18 = "";
                } else {
                    Str18 = table.getPropertyAsString("Lock_Name");
                }

                String Str19 = "";
                if (!table.hasProperty("Close_Name")) {
                    Str19 = "";
                } else if (table.getPropertyAsString("Close_Name").equals("anyType{}")) {
                    Str19 = "";
                } else {
                    Str19 = table.getPropertyAsString("Close_Name");
                }

                String Str20 = "";
                if (!table.hasProperty("Close_Install")) {
                    Str20 = "";
                } else if (table.getPropertyAsString("Close_Install").equals("anyType{}")) {
                    Str20 = "";
                } else {
                    Str20 = table.getPropertyAsString("Close_Install");
                }

                String Str21 = "";
                if (!table.hasProperty("Align_device_Name")) {
                    Str21 = "";
                } else if (table.getPropertyAsString("Align_device_Name").equals("anyType{}")) {
                    Str21 = "";
                } else {
                    Str21 = table.getPropertyAsString("Align_device_Name");
                }

                String Str22 = "";
                if (!table.hasProperty("Hinge_Name")) {
                    Str22 = "";
                } else if (table.getPropertyAsString("Hinge_Name").equals("anyType{}")) {
                    Str22 = "";
                } else {
                    Str22 = table.getPropertyAsString("Hinge_Name");
                }
                String Str23 = "";
                if (!table.hasProperty("door_handle_Name")) {
                    Str23 = "";
                } else if (table.getPropertyAsString("door_handle_Name").equals("anyType{}")) {
                    Str23 = "";
                } else {
                    Str23 = table.getPropertyAsString("door_handle_Name");
                }

                String Str24 = "";
                if (!table.hasProperty("Latch")) {
                    Str24 = "";
                } else if (table.getPropertyAsString("Latch").equals("anyType{}")) {
                    Str24 = "";
                } else {
                    Str24 = table.getPropertyAsString("Latch");
                }

                String Str25 = "";
                if (!table.hasProperty("ViewPort_W")) {
                    Str25 = "";
                } else if (table.getPropertyAsString("ViewPort_W").equals("anyType{}")) {
                    Str25 = "";
                } else {
                    Str25 = table.getPropertyAsString("ViewPort_W");
                }

                String Str26 = "";
                if (!table.hasProperty("ViewPort_H")) {
                    Str26 = "";
                } else if (table.getPropertyAsString("ViewPort_H").equals("anyType{}")) {
                    Str26 = "";
                } else {
                    Str26 = table.getPropertyAsString("ViewPort_H");
                }


                // aStr27 and aStr28 are always empty for detail rows.
                String Str27 = "";
                String Str28 = "";

                // Arguments run aStr1..aStr30 after the 1-based row number, so InterCode lands in
                // aStr29 and the row ID in aStr30.
                mData2.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7, Str8, Str9, Str10, Str11, Str12, Str13, Str14, Str15, Str16, Str17, Str18, Str19, Str20, Str21, Str22, Str23, Str24, Str25, Str26, Str27, Str28, Str29, Str30));
            }
        }

        handler.sendEmptyMessage(2);

    }

    /**
     * Copies header fields into the top views. With several header rows, the last one's values
     * stay on screen.
     */
    public void show_orders_header() {
        TextView ProjName = (TextView) findViewById(R.id.ProjName);
        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
        TextView title4_1 = (TextView) findViewById(R.id.title4_1);//班组
        TextView status = (TextView) findViewById(R.id.status);

        for (dataclass2 tmp : mData) {
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            title4_1.setText(tmp.getaStr7());
            // Colors the status view green only for the status "√". This method never sets that
            // view's text.
            if (tmp.getaStr4().equals("√")) {
                status.setTextColor(Color.GREEN);
            }


            Button button = (Button) findViewById(R.id.check);
            Button button1 = (Button) findViewById(R.id.idea);
        }
    }

    public void show_orders() {

        List_view2 = (ListView) findViewById(R.id.order_table);

        // A new adapter is built on each message 2, which is how checkbox and dialog changes to
        // mData2 are redrawn.
        mAdapter = new MyAdapter<dataclass2>(mData2, R.layout.proc_header_2) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {

                // Hides the list_1_* views in each row, since that layout is shared with the
                // header.
                holder.setVisibility(R.id.list_1_0, View.GONE);
                holder.setVisibility(R.id.list_1_1, View.GONE);
                holder.setVisibility(R.id.list_1_2, View.GONE);
                holder.setVisibility(R.id.list_1_3, View.GONE);
                holder.setVisibility(R.id.list_1_4, View.GONE);
                holder.setVisibility(R.id.list_1_5, View.GONE);
                holder.setVisibility(R.id.list_1_6, View.GONE);
                holder.setVisibility(R.id.list_1_7, View.GONE);
                holder.setVisibility(R.id.list_1_8, View.GONE);
                holder.setVisibility(R.id.list_1_10, View.GONE);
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

                // The row ID is bound but hidden. Visible columns show aStr1..aStr26 in order.
                holder.setText(R.id.list_2_0, obj.getaStr30());
                holder.setVisibility(R.id.list_2_0, View.GONE); //ID
                holder.setText(R.id.list_2_1, obj.getaStr1());
                holder.setText(R.id.list_2_2, obj.getaStr2());//图号
                holder.setText(R.id.list_2_3, obj.getaStr3());//生产数量

                holder.setText(R.id.list_2_4, obj.getaStr4());//收货

                holder.setText(R.id.list_2_5, obj.getaStr5());//完工

                holder.setText(R.id.list_2_6, obj.getaStr6());//批号
                holder.setText(R.id.list_2_7, obj.getaStr7());
                holder.setTag(R.id.list_2_1, "");
                holder.setTag(R.id.list_2_2, "");
                holder.setTag(R.id.list_2_3, "");
                holder.setTag(R.id.list_2_4, "");
                holder.setTag(R.id.list_2_5, "");
                holder.setTag(R.id.list_2_6, "");
                holder.setTag(R.id.list_2_7, "");

                holder.setText(R.id.list_2_8, obj.getaStr8());
                holder.setText(R.id.list_2_9, obj.getaStr9());
                holder.setText(R.id.list_2_10, obj.getaStr10());

                holder.setText(R.id.list_2_11, obj.getaStr11());
                holder.setText(R.id.list_2_12, obj.getaStr12());
                holder.setText(R.id.list_2_13, obj.getaStr13());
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

                // aID is the 1-based load index, so rows 1, 3, 5… get #FFE9FBFD and even rows get
                // white.
                if (obj.getaID() % 2 == 1) {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                } else {
                    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
                }
            }
        };

        List_view2.setAdapter(mAdapter);

        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header view, so it opens no dialog. Rows of a completed order
                // cannot be edited.
                if (position > 0) {
                    if (!mData.get(0).getaStr4().equals("已完工")) {
                        showInputDialog(position);
                    }

                }
            }
        });
    }


    /**
     * pos is a ListView position, so pos - 1 indexes mData2. The title shows the row's batch
     * (aStr6) and aStr7.
     */
    private void showInputDialog(final int pos) {
        final AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_procqty, null);
        inputdiag.setTitle("工单" + mData2.get(pos - 1).getaStr6() + "-" + mData2.get(pos - 1).getaStr7() + " 输入数量：")
                .setView(dialogView);

        final EditText edit_text_w = (EditText) dialogView.findViewById(R.id.edit_text_w);
        // A received or returned order edits the completed quantity (aStr5); otherwise the received
        // quantity (aStr4) is edited.
        if (mData.get(0).getaStr4().equals("已接收") || mData.get(0).getaStr4().equals("已退回")) {
            edit_text_w.setText(mData2.get(pos - 1).getaStr5());
        } else {
            edit_text_w.setText(mData2.get(pos - 1).getaStr4());
        }


        inputdiag.setNegativeButton("取消", null);

        inputdiag.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText Einput_w1 = (EditText) dialogView.findViewById(R.id.edit_text_w);
                String input_w1 = Einput_w1.getText().toString();

                // Empty input refocuses the field and returns without changing the row.
                if (input_w1.isEmpty() && input_w1.isEmpty()) {
                    Einput_w1
                            .setFocusable(true);
                    Einput_w1
                            .setFocusableInTouchMode(true);
                    Einput_w1.requestFocus();
                    return;
                }
                // The typed text is stored as entered without a numeric check; cal_Inqtynum parses
                // it later, when receive or finish runs.
                if (!input_w1.isEmpty()) {
                    if (mData.get(0).getaStr4().equals("已接收") || mData.get(0).getaStr4().equals("已退回")) {
                        mData2.get(pos - 1).setaStr5(input_w1);
                    } else {
                        mData2.get(pos - 1).setaStr4(input_w1);
                    }

                }

                mAdapter.notifyDataSetChanged();

            }
        });
        inputdiag.show();
    }

    /**
     * Shows an input box with the hint "宽"; both buttons only close it, and the entered text is
     * never read.
     */
    private void showInputsingleDialog() {
        final AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        String msg = "宽";
        editText.setHint(msg);
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定", null);
        inputdiag.setNegativeButton("取消", null);
        inputdiag.show();
    }

    //带序列并去重
    public static List<String> ifRepeat2(List<String> arr) {
        // Keeps the first occurrence of each value in input order; list.contains makes this
        // quadratic. Example: ["a", "b", "a"] gives ["a", "b"].
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < arr.size(); i++) {
            if (!list.contains(arr.get(i))) {
                list.add(arr.get(i));
            }
        }
        return list;
    }

    //不带序列去重
    public static List<String> ifRepeat3(List<String> arr) {
        // Uses a HashSet, so the result has no duplicates but its order is not tied to the input
        // order. Example: ["b", "a", "b"] gives "a" and "b" in either order.
        List<String> list = new ArrayList<String>();
        Set set = new HashSet();
        //非重复的集合
        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;
    }

    private void read_view() {
        // Shows one toast per TextView in the window, with its view id and text.
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId()) + " " + textView.getText() + "~项", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取Activity窗体中的所有子控件
     *
     * @param context Activity的上下文对象
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        // The context must be an Activity, because it is cast to reach the window's decor view.
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * 获取ViewGroup中所有的子控件
     *
     * @param view ViewGroup
     */
    private static List<TextView> getAllChildViews(View view) {

        // Walks the tree depth-first, adding each child before its own descendants. Buttons,
        // EditTexts and CheckBoxes are included because they extend TextView; the root view itself
        // is never added, and a view that is not a ViewGroup yields an empty list.
        List<TextView> allchildren = new ArrayList<TextView>();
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
        // Back starts ShowOrderStep instead of closing this screen. Returning true consumes the
        // key, so this activity stays on the back stack below the new one.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent(UpdateProcess_1.this, ShowOrderStep.class);
            startActivity(intent);  //跳转
            return true;//是否劫持按键事件
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
