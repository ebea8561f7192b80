/*
 * Shows one site delivery bill, named by the "BillsID" intent extra, and lets the user record
 * received quantities and submit the receipt. Background threads call the SOAP web service to load
 * user rights, the bill header into mData and the detail rows into mData2. Each thread then posts
 * a message code to the handler, which updates the views on the main thread. Rights and header
 * load in order on one thread and details on a second, so messages 1 and 2 can arrive in either
 * order. The received quantity of each detail row lives in its eighth string; the checkbox, row
 * taps and the receive button read or write it.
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

public class UpdateGDReceive_1 extends BaseActivity {
    private ListView List_view;
    private ListView List_view2;
    private BaseAdapter mAdapter = null;
    /**
     * Header rows from GetGDReceive; row 0's Status (aStr4) decides whether the bill can still be
     * edited or received.
     */
    private ArrayList<dataclass2> mData = null;
    /**
     * Detail rows from GetGDReceivedetail; aStr7 is the order quantity, aStr8 the received
     * quantity and aStr9 the row ID sent back when receiving.
     */
    private ArrayList<dataclass2> mData2 = null;
    /**
     * Rights rows from GetUserRights, in the column order Rlook, Rnew, Rmodi, Rdel, Rprint,
     * Rcheck, Rret as aStr1 to aStr7.
     */
    private ArrayList<dataclass2> mRights = null;
    private ArrayList<dataclass> mData3 = null;
    private boolean one_selected = false;
    private boolean two_selected = false;
    private List<String> data_list;
    private ArrayAdapter<String> arr_adapter;
    private Spinner spinner;
    private List<String> data_list2;
    private List<String> tmp_data_list2;
    private List<String> data_list3;
    private List<String> tmp_data_list3;
    private List<String> tmp_data_list3_1;
    private ArrayAdapter<String> arr_adapter2;
    private ArrayAdapter<String> arr_adapter3;
    private Spinner spinner2;
    private Spinner spinner3;
    private Context mContext;
    private String BuildingName = "";
    private String BfloorName = "";
    private String ProjitemID = "";
    /**
     * Starts as the failure text and is only ever assigned the success text, which the handler
     * compares against for messages 4 and 5.
     */
    private String ApplyResult = "数据保存【失败】";
    /**
     * Text that message 7 shows in red in the delivery date field.
     */
    private String Message = "";
    private String RBarCode = "";
    private String Note = "";
    private String Departid = "";
    private int ScanCount = 0;
    private static final String GetOrdersDetail1method = "GetGDReceivedetail";
    private static final String GetOrdersHeader1method = "GetGDReceive";
    private static final String GetRightsmethod = "GetUserRights";
    private static final String SetOrderRecvmethod = "SetGDRece";//单组件接收
    private static final String SetOrderRecvUpdatemethod = "SetGDRecvUpdate";//整订单接收修改状态
    /**
     * Created during construction on the main thread, so every case below runs on the UI thread
     * and may touch views that the worker threads must not.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //显示表头
                    show_orders_header();
                    CheckBox box = (CheckBox) findViewById(R.id.checkbox);
                    Button Recv = (Button) findViewById(R.id.recv);
                    Button Finish = (Button) findViewById(R.id.check);
                    Button Retn = (Button) findViewById(R.id.idea);
                    //根据状态和权限禁用按钮
                    if (!mData.isEmpty() && !mData.get(0).getaStr4().isEmpty()) {
                        Retn.setEnabled(false);
                        Recv.setEnabled(false);
                    }

                    // Each button stays enabled only when its rights flag is exactly "1", so an
                    // empty or unexpected flag disables it, and no rights row disables all three.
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
                case 2://显示单据
                    show_orders();
                    break;
                case 4: //接收完成
                    // ApplyResult is written on the worker thread before message 4 is sent,
                    // and only the success text changes the buttons.
                    if (ApplyResult.equals("数据保存【成功】")) {

                        // Only return and receive are disabled here; the checkbox stays enabled
                        // but its thread returns at once because the header is now marked
                        // received.
                        Button Retu = (Button) findViewById(R.id.idea);
                        Retu.setEnabled(false);

                        Button Recv1 = (Button) findViewById(R.id.recv);
                        Recv1.setEnabled(false);


                    }

                    break;
                case 5: //检查完成
                    // On success all four controls are disabled and the delivery date field is
                    // overwritten with the result text in red.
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
                case 7: //显示提示信息
                    // Reuses the delivery date field as a message line, so the date shown by
                    // message 1 is replaced until the header is shown again.
                    TextView deliverydate2 = (TextView) findViewById(R.id.deliverydate);
                    deliverydate2.setTextColor(Color.RED);
                    deliverydate2.setText(Message);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_proc_1);
        mContext = this;


        // A missing DepartAttrib or DepartID reads as an empty string, which fails the company
        // check below.
        SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String userAttrib = settings.getString("DepartAttrib", "").toString();
        Departid = settings.getString("DepartID", "").toString();

        List_view2 = (ListView) findViewById(R.id.order_table);
        View headView = LayoutInflater.from(this).inflate(R.layout.show_gdrecivedetail_header_1, null, false);
        // Adding a header view shifts list positions by one: position 0 is the header and position
        // n shows mData2.get(n - 1).
        List_view2.addHeaderView(headView);

        // For other users mData, mData2 and mRights stay null, and the checkbox and receive then
        // return at once.
        if (userAttrib.equals("公司")) {//公司员工才加载权限和单据
            // Rights are fetched before the header on the same thread, so mRights is already
            // assigned when GetOrderHeaderData posts message 1 and the rights checks read it.
            new Thread(new Runnable() {
                @Override
                public void run() {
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
        }

        final CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);
        final Button Recv = (Button) findViewById(R.id.recv);
        final Button Finish = (Button) findViewById(R.id.check);
        final Button Retn = (Button) findViewById(R.id.idea);
        // Only the checkbox and the receive button stay visible; the check and return buttons are
        // hidden but the handler still enables or disables them.
        Finish.setVisibility(View.GONE);
        Retn.setVisibility(View.GONE);
        TextView title1 = (TextView) findViewById(R.id.title1);
        title1.setText("送货日期");
        TextView title4 = (TextView) findViewById(R.id.title4);
        title4.setText("制单");

        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop runs off the UI thread and only changes mData2; message 2 then rebuilds
                // the adapter on the main thread so the list shows the new quantities.
                new Thread() {
                    @Override
                    public void run() {
                        if (mData == null || mData.isEmpty() || mData2 == null) return;
                        SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        String Username = settings.getString("Username", "").toString();

                        // A bill already marked received keeps its quantities; the checkbox then
                        // changes nothing.
                        if (mData.get(0).getaStr4().equals("已接收")) {
                            return;
                        }

                        //勾选时实收数量取订单数量，否则清零
                        for (dataclass2 tmpda : mData2) {
                            CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);
                            // Example: a row with order quantity "12" gets received "12" when
                            // checked and "0" when unchecked, for every row at once.
                            if (checkbox.isChecked()) {
                                tmpda.setaStr8(tmpda.getaStr7());
                            } else {
                                tmpda.setaStr8("0");
                            }
                        }
                        handler.sendEmptyMessage(2);
                    }
                }.start();
            }
        });

        Recv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        // Both lists are null for users who are not company staff, so the thread
                        // ends before any web call.
                        if (mData == null || mData2 == null) return;
                        SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        String Username = settings.getString("Username", "").toString();
                        Date curDate = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
                        String curTime = formatter.format(curDate);
                        // The total of all received quantities must be positive; rows of 0, 0
                        // block the receipt with message 7, while 3 and 0 pass.
                        if (cal_Inqtynum(1) <= 0) {
                            Message = "没有数量，不能收货 ！";
                            handler.sendEmptyMessage(7);
                            return;
                        }

                        for (dataclass2 tmpda : mData2) {
                            // Every row is sent, zero quantities included, as its detail ID and
                            // received quantity.
                            SoapObject dataset = new WebClass<String>().WebClass(SetOrderRecvmethod, tmpda.getaStr9(),tmpda.getaStr8(), "", "", "");//单个组件接收
                            if (dataset != null) {
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject table = (SoapObject) dataset.getProperty(i);
                                    String str = table.getPropertyAsString("BarcodeCount");
                                    int allitem = Integer.parseInt(str);
                                    // One row answering with a positive BarcodeCount is enough to
                                    // set the success text for the whole loop.
                                    if (allitem > 0) {
                                        ApplyResult = "数据保存【成功】";
                                    }

                                }
                            }
                        }

                        // The whole-bill status update is sent only after at least one row was
                        // accepted, with the bill ID and the stored user name.
                        if (ApplyResult.equals("数据保存【成功】")) {
                            String BillsID = getIntent().getStringExtra("BillsID");
                            SoapObject dataset = new WebClass<String>().WebClass(SetOrderRecvUpdatemethod, BillsID, Username, "", "", "");
                            if (dataset != null) {
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject table = (SoapObject) dataset.getProperty(i);
                                    String str = table.getPropertyAsString("BarcodeCount");
                                    int allitem = Integer.parseInt(str);
                                    if (allitem > 0) {
                                        // Marking every header row received blocks the checkbox
                                        // and row editing from now on without reloading the
                                        // header.
                                        for (dataclass2 tmp : mData) {
                                            tmp.setaStr4("已接收");
                                        }
                                        ApplyResult = "数据保存【成功】";


                                    }

                                }
                            }
                        }
                        // Sent whether or not saving worked; the handler changes the buttons only
                        // when it sees the success text.
                        handler.sendEmptyMessage(4);

                    }
                }.start();
            }
        });
    }

    @Override
    public void initView() {
        // Hook called by BaseActivity; the middle title comes from the activity's own title.
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    /**
     * Fetches this user's rights for one menu entry and stores them in mRights, which message 1
     * turns into button states.
     */
    public void GetRightsData() {
        SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String Username = settings.getString("Username", "").toString();
        // Only the part after the first "-" is sent as the menu title, so the text before it never
        // reaches the service.
        String[] menutitle = "本一-工地收货".split("-");
        SoapObject dataset = new WebClass<String>().WebClass(GetRightsmethod, Username, menutitle[1], "", "", "");
        String Str1;
        String Str2;
        String Str3;
        String Str4;
        String Str5;
        String Str6;
        String Str7;
        // Assigned before the call returns, so a null dataset leaves an empty list and every
        // rights check in message 1 disables its button.
        mRights = new ArrayList<dataclass2>();

        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                Str1 = table.getPropertyAsString("Rlook");
                Str2 = table.getPropertyAsString("Rnew");

                Str3 = table.getPropertyAsString("Rmodi");
                // ksoap2 renders a nil element as the text "anyType{}", which is stored here as an
                // empty string.
                if (table.getPropertyAsString("Rdel").equals("anyType{}")) {
                    Str4 = "";
                } else {
                    Str4 = table.getPropertyAsString("Rdel");
                }
                if (table.getPropertyAsString("Rprint").equals("anyType{}")) {
                    Str5 = "";
                } else {
                    Str5 = table.getPropertyAsString("Rprint");
                }
                Str6 = table.getPropertyAsString("Rcheck");
                Str7 = table.getPropertyAsString("Rret");
                mRights.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7));
            }
        }


    }


    private void showNormalDialog(String str) {
    }

    /**
     * Sums the received quantities of all detail rows, counting an empty string as 0; text that is
     * not a whole number makes Integer.parseInt throw on the calling thread.
     */
    private int cal_Inqtynum(int fzz) {
        int cal_result = 0;
        for (dataclass2 tmp : mData2) {
            cal_result = cal_result + (tmp.getaStr8().isEmpty() ? 0 : Integer.parseInt(tmp.getaStr8()));
        }
        return cal_result;
    }

    /**
     * Enables or disables the button with id save.
     */
    private void set_button(boolean enabled) {
        Button savebutton = (Button) findViewById(R.id.save);
        savebutton.setEnabled(enabled);
    }

    private void showNormalDialog2(String str) {

        // Plain notice with a single button that only closes it; Android requires this to be
        // called on the UI thread.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(str);

        normalDialog.setPositiveButton("确定", null);
        normalDialog.show();
    }


    /**
     * Loads the bill header for the intent's BillsID into mData and posts message 1 even when the
     * call failed and the list is empty.
     */
    public void GetOrderHeaderData() {
        Intent intent = getIntent();
        final String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        String Str1;
        String Str2;
        String Str3;
        String Str4;
        String Str5;
        String Str6;
        String Str7;
        String Str8;
        String Str9;

        mData = new ArrayList<dataclass2>();
        // The second argument "1" is passed through to GetGDReceive as is.
        SoapObject dataset = new WebClass<String>().WebClass(GetOrdersHeader1method, BillsID, "1", "", "", "");

        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                Str1 = table.getPropertyAsString("BillsID");
                Str2 = table.getPropertyAsString("ProjName");
                Str3 = table.getPropertyAsString("Rdate");


                if (table.getPropertyAsString("Status").equals("anyType{}")) {
                    Str4 = "";
                } else {
                    Str4 = table.getPropertyAsString("Status");
                }
                if (table.getPropertyAsString("QtyTotal").equals("anyType{}")) {
                    Str5 = "";
                } else {
                    Str5 = table.getPropertyAsString("QtyTotal");
                }
                if (table.getPropertyAsString("AreaTotal").equals("anyType{}")) {
                    Str6 = "";
                } else {
                    Str6 = table.getPropertyAsString("AreaTotal");
                }
                Str7 = table.getPropertyAsString("OperatorName");//制单人
                if (table.getPropertyAsString("StockoutType").equals("anyType{}")) {
                    Str8 = "";
                } else {
                    Str8 = table.getPropertyAsString("StockoutType");
                }
                Str9 = "";
                // Maps BillsID, ProjName, Rdate, Status, QtyTotal, AreaTotal, OperatorName and
                // StockoutType to aStr1 to aStr8; aStr9 is always empty.
                mData.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7, Str8, Str9));
            }
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Loads the detail rows for the intent's BillsID into mData2 and posts message 2 to draw them,
     * also when the dataset is null.
     */
    public void GetOrderDetailData() {
        Intent intent = getIntent();
        final String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        String Str1;
        String Str2;
        String Str3;
        String Str4;
        String Str5;
        String Str6;
        String Str7;
        String Str8;
        String Str9;

        SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String Username = settings.getString("Username", "").toString();

        mData2 = new ArrayList<dataclass2>();
        SoapObject dataset = new WebClass<String>().WebClass(GetOrdersDetail1method, BillsID);

        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                Str1 = table.getPropertyAsString("Name");
                Str2 = table.getPropertyAsString("DrawCode");
                Str3 = table.getPropertyAsString("draw_W");
                Str4 = table.getPropertyAsString("draw_H");
                // Flevel and direc may be absent from a row, so they are checked with hasProperty
                // before being read; absent or nil becomes "".
                if (!table.hasProperty("Flevel")) {
                    Str5 = "";
                } else {
                    Str5 = table.getPropertyAsString("Flevel").equals("anyType{}") ? "" : table.getPropertyAsString("Flevel");
                }
                if (!table.hasProperty("direc")) {
                    Str6 = "";
                } else {
                    Str6 = table.getPropertyAsString("direc").equals("anyType{}") ? "" : table.getPropertyAsString("direc");
                }


                // Formatting with no decimals turns "12.0" into "12" and rounds half up, so "2.5"
                // becomes "3"; the whole number is what cal_Inqtynum can parse later.
                Str7 = String.format("%.0f", Double.parseDouble(table.getPropertyAsString("Qty")));//将数值显示成整数
                Str8 = String.format("%.0f", Double.parseDouble(table.getPropertyAsString("RecQty")));//将数值显示成整数
                Str9 = table.getPropertyAsString("ID");//子表id
                // Maps Name, DrawCode, draw_W, draw_H, Flevel, direc, Qty, RecQty and ID to aStr1
                // to aStr9, numbering rows from 1 so aID drives row shading.
                mData2.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7, Str8, Str9));
            }
        }
        handler.sendEmptyMessage(2);
    }


    /**
     * Copies header fields into the top views; with several header rows the last one's values
     * remain.
     */
    public void show_orders_header() {
        //show table of header
        TextView ProjName = (TextView) findViewById(R.id.ProjName);
        TextView deliverydate = (TextView) findViewById(R.id.deliverydate);
        TextView title4_1 = (TextView) findViewById(R.id.title4_1);
        TextView status = (TextView) findViewById(R.id.status);

        for (dataclass2 tmp : mData) {
            ProjName.setText(tmp.getaStr2());
            deliverydate.setText(tmp.getaStr3());
            title4_1.setText(tmp.getaStr7());
            // Only the Status value "√" changes anything here, turning the status label green; its
            // text is not set.
            if (tmp.getaStr4().equals("√")) {
                status.setTextColor(Color.GREEN);
            }
            Button Finish = (Button) findViewById(R.id.check);
            final Button Retn = (Button) findViewById(R.id.idea);

        }

    }

    /**
     * Builds a new adapter over mData2 on each call, so every message 2 redraws the whole list
     * from current data.
     */
    public void show_orders() {
        List_view2 = (ListView) findViewById(R.id.order_table);
        mAdapter = new MyAdapter<dataclass2>(mData2, R.layout.show_gdrecivedetail_header_1) {
            @Override
            public void bindView(MyAdapter.ViewHolder holder, dataclass2 obj) {
                // The row layout is the same one used for the list header, so the header-only
                // list_1 group and the list_2_0 cell are hidden in each row.
                holder.setVisibility(R.id.list_1_0, View.GONE);
                holder.setVisibility(R.id.list_1_1, View.GONE);
                holder.setVisibility(R.id.list_1_2, View.GONE);
                holder.setVisibility(R.id.list_1_3, View.GONE);
                holder.setVisibility(R.id.list_1_4, View.GONE);
                holder.setVisibility(R.id.list_1_5, View.GONE);
                holder.setVisibility(R.id.list_1_6, View.GONE);

                holder.setText(R.id.list_2_0, obj.getaStr30());
                holder.setVisibility(R.id.list_2_0, View.GONE);
                holder.setText(R.id.list_2_1, obj.getaStr1());
                // Columns show name, direc, width, height, Flevel, order quantity and received
                // quantity, in that order.
                holder.setText(R.id.list_2_2, obj.getaStr6());
                holder.setText(R.id.list_2_3, obj.getaStr3());
                holder.setText(R.id.list_2_4, obj.getaStr4());
                holder.setText(R.id.list_2_5, obj.getaStr5());
                holder.setText(R.id.list_2_6, obj.getaStr7());//orderqty
                holder.setText(R.id.list_2_7, obj.getaStr8());//实收数量

                holder.setTag(R.id.list_2_1, "");
                holder.setTag(R.id.list_2_2, "");
                holder.setTag(R.id.list_2_3, "");
                holder.setTag(R.id.list_2_4, "");
                holder.setTag(R.id.list_2_5, "");
                holder.setTag(R.id.list_2_6, "");
                holder.setTag(R.id.list_2_7, "");

                    // aID starts at 1, so the first, third and later odd rows are tinted and even
                    // rows are white.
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
                // Tapping the header row does nothing, and a received bill cannot be edited.
                if (position > 0) {
                    if (!mData.get(0).getaStr4().equals("已接收")) {
                        showInputDialog(position);
                    }
                }
            }
        });
    }


    /**
     * pos is a list position including the header row, hence every pos - 1 index into mData2.
     */
    private void showInputDialog(final int pos) {
        final AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_procqty, null);
        // The title shows the row's direc value and order quantity; the input is prefilled with
        // the order quantity.
        inputdiag.setTitle("工单" + mData2.get(pos - 1).getaStr6() + "-" + mData2.get(pos - 1).getaStr7() + " " + "输入数量：").setView(dialogView);
        EditText edit_text_w1 = (EditText) dialogView.findViewById(R.id.edit_text_w);
        edit_text_w1.setText(mData2.get(pos - 1).getaStr7());
        inputdiag.setNegativeButton("取消", null);
        inputdiag.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EditText Einput_w1 = (EditText) dialogView.findViewById(R.id.edit_text_w);
                        String input_w1 = Einput_w1.getText().toString();
                        if (input_w1.isEmpty() && input_w1.isEmpty()) {

                            Einput_w1.setFocusable(true);
                            Einput_w1.setFocusableInTouchMode(true);
                            Einput_w1.requestFocus();

                        } else {
                            if (!input_w1.isEmpty()) {
                                // Any non-empty text is stored as typed as the received quantity,
                                // and notifyDataSetChanged redraws the list with it.
                                mData2.get(pos - 1).setaStr8(input_w1);
                                mAdapter.notifyDataSetChanged();

                            }

                        }

                    }

                });
        inputdiag.show();
    }

    /**
     * Prompt whose two buttons have no listener, so either one only closes it.
     */
    private void showInputsingleDialog() {
        AlertDialog.Builder inputdiag = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定", null);
        inputdiag.setNegativeButton("取消", null);
        inputdiag.show();
    }

    /**
     * Removes duplicates while keeping the first occurrence order, e.g. ["a","b","a"] gives
     * ["a","b"]; contains makes it quadratic in the list length.
     */
    public static List<String> ifRepeat2(List<String> arr) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < arr.size(); i++) {
            if (!list.contains(arr.get(i))) {
                list.add(arr.get(i));
            }
        }
        return list;
    }

    /**
     * Removes duplicates through a HashSet, so the result order follows the set rather than the
     * input.
     */
    public static List<String> ifRepeat3(List<String> arr) {
        List<String> list = new ArrayList<String>();
        Set set = new HashSet();
        for (int i = 0; i < arr.size(); i++) {
            set.add(arr.get(i));
        }
        Object[] objs = set.toArray();
        for (Object obj : objs) {
            list.add((String) obj);
        }
        return list;
    }

    /**
     * Shows one toast per TextView in the window with its id and text.
     */
    private void read_view() {
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            Toast.makeText(mContext,
                    "你点击~" + String.valueOf(textView.getId()) + " " + textView.getText() + "~项",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * Walks the view tree depth first and lists a TextView before the ones nested in its
     * containers; buttons and edit fields count since they extend TextView.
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
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    //监听设备的返回键，跳转到 ShowOrderStep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts a new ShowOrderStep screen and returns true, which consumes the key so the
        // default back handling that would finish this activity does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent_1 = new Intent(UpdateGDReceive_1.this, ShowOrderStep.class);
            startActivity(intent_1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
