/*
 * Lets a user pick a building, floor and drawing code from three linked spinners, load the
 * matching rows of drawn and measured sizes from a SOAP service through WebClass, enter measured
 * width and height for one row or for all rows, and save them. Network calls run on background
 * threads and post message codes to the handler, which fills spinners and rebuilds the table on
 * the UI thread. At start, one thread fills the three lookup lists and posts 1. The building
 * spinner then fills the floor spinner, the floor spinner fills the drawing spinner, and a drawing
 * selection loads the table rows through message 5. Any edit enables the save button and locks the
 * spinners through set_button, and a successful save reverses that. The row list mData and the
 * result text ApplyResult are shared between the worker threads and the UI thread.
 */
package com.example.lj032.myapplication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

public class UpdateScale_1 extends BaseActivity {

    private Context mContext;
    private Spinner spinner, spinner2, spinner3;
    private ListView List_view, List_view2;
    private ArrayAdapter<String> arr_adapter, arr_adapter2, arr_adapter3;
    /**
     * data_list holds building names, data_list2 holds "|Building|Bfloor" entries and data_list3
     * holds "|Building|Bfloor|DrawCode" entries. The tmp_ lists are those filtered for the current
     * selection, and the _1 lists are the same lists with duplicates removed, which back the floor
     * and drawing spinners.
     */
    private List<String> data_list, data_list2, data_list3, tmp_data_list2,tmp_data_list2_1, tmp_data_list3,tmp_data_list3_1;
    private BaseAdapter mAdapter = null;
    /**
     * The rows shown in the table. Message 5 replaces this list, the edit dialogs change its rows
     * in place, and the save thread reads it.
     */
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass2> mData2 = null;
    private ArrayList<dataclass> mData3 = null;
    private boolean one_selected = false;
    private boolean two_selected = false;
    /**
     * BuildingName and BfloorName are written by the spinner listeners. Each loader sets
     * ProjitemID to the BillsID intent extra.
     */
    private String BuildingName = "", BfloorName = "", ProjitemID = "";
    /**
     * The save thread and the handler decide success only by comparing this text with "数据保存【成功】".
     */
    private String ApplyResult = "数据保存【失败】";
    private String RBarCode = "";
    private String SBillsID = "";
    private int ScanCount = 0;


    /**
     * These are the operation names passed as the first argument to WebClass, followed by that
     * operation's parameters.
     */
    private static final String GetBuildingmethod = "GetBuilding";
    private static final String GetBFloormethod = "GetBFloor";
    private static final String GetDrawCodemethod = "GetDrawCode";
    private static final String GetScaleInfomethod = "GetScaleInfo";
    private static final String SetScaleInfomethod = "SetScaleInfo";
    private static final String SetScaleInfoUpdatemethod = "SetScaleInfoUpdate";

    /**
     * Created on the main thread, so handleMessage runs on the UI thread. Background loaders post
     * a code: 5 takes the loaded rows as mData and rebuilds the table, 1 fills the building
     * spinner, 2 fills the floor spinner, 4 shows the save result.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    // Setting a new list here discards any unsaved edits in the previous one,
                    // because show_orders builds its adapter over this new list.
                    mData = (ArrayList<dataclass2>) msg.obj;
                    show_orders();
                    break;
                case 1:
                    show_spinner();
                    break;
                case 2:
                    show_spinner2(data_list.get(1));
                    break;
                case 4:
                    showNormalDialog2(ApplyResult);
                    // On success, set_button(false) disables save and unlocks the spinners. On
                    // failure, save stays enabled so the same edits can be sent again.
                    if (ApplyResult.equals("数据保存【成功】")) {
                        set_button(false);
                    }
                    break;
            }
        }
    };

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_scale_1);
        this.setTitle("示例科技-实际测量");
        mContext = UpdateScale_1.this;
        // Mode 0 is MODE_PRIVATE. A missing DepartAttrib reads as "", which fails the check below,
        // so nothing is loaded.
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", 0);
        String userAttrib = sharedPreferences.getString("DepartAttrib", "").toString();
        spinner = findViewById(R.id.spinner1);
        // Width and offsets are in pixels. All three spinners get the same drop-down geometry.
        spinner.setDropDownWidth(400);
        spinner.setDropDownHorizontalOffset(100);
        spinner.setDropDownVerticalOffset(100);
        spinner2 = findViewById(R.id.spinner2);
        spinner2.setDropDownWidth(400);
        spinner2.setDropDownHorizontalOffset(100);
        spinner2.setDropDownVerticalOffset(100);
        spinner3 = findViewById(R.id.spinner3);
        spinner3.setDropDownWidth(400);
        spinner3.setDropDownHorizontalOffset(100);
        spinner3.setDropDownVerticalOffset(100);
        List_view2 = findViewById(R.id.scale_table);
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // The header takes position 0 in the ListView, so table row n is mData index n-1 in the
        // click handlers.
        View headView = mLayoutInflater.inflate(R.layout.view_header_1, null, false);
        List_view2.addHeaderView(headView);
        // The loaders start only for this department value. Otherwise the spinners and the table
        // stay empty, and save stays disabled.
        if (userAttrib.equals("公司")) {
            // The three loads run one after another on this thread, so data_list2 and data_list3
            // already exist when addGetDrawCodeData posts 1. The spinner cascade that message
            // starts reads those lists.
            new Thread(new Runnable() {
                public void run() {
                    //网络请求数据的代码;
                    addGetBuildingData();// 耗时方法
                    addGetBFloorData();// 耗时方法
                    addGetDrawCodeData();// 耗时方法
                    //当网络请求完成后通过handler发送数据更新UI主线程;
                }
            }).start(); //开启线程
            // This thread runs alongside the first one. Its result depends on the spinner
            // selections at the moment it reads them.
            new Thread(new Runnable() {
                public void run() {
                    //网络请求数据的代码;
                    addGetScaleInfoData();// 耗时方法
                    //当网络请求完成后通过handler发送数据更新UI主线程;
                }
            }).start(); //开启线程
        }
        final Button save = findViewById(R.id.save);
        // Save stays disabled until an edit calls set_button(true).
        save.setEnabled(false);
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", 0);
                        String Username = sharedPreferences.getString("Username", "").toString();
                        Date curDate = new Date();
                        // The stamp includes milliseconds. The same dateStr goes with every
                        // SetScaleInfo call and with the SetScaleInfoUpdate call below.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS",Locale.CHINA);
                        String dateStr = format.format(curDate);
                        ApplyResult = "数据保存【失败】";
                        // One SetScaleInfo call per row, sending the row's aStr10, aStr7 and aStr8
                        // values with the user name from preferences.
                        for(dataclass2 tmpda : mData){
                            SoapObject dataset = new WebClass().WebClass(SetScaleInfomethod, dateStr, tmpda.getaStr10(), tmpda.getaStr7(), tmpda.getaStr8(), Username);
                            if (dataset != null) {
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject table = (SoapObject) dataset.getProperty(i);
                                    String str = table.getPropertyAsString("BarcodeCount");
                                    int allitem = Integer.parseInt(str);
                                    // ApplyResult is set back to the failure text when the save
                                    // starts and is only switched to success here. One row
                                    // reporting a BarcodeCount above zero is enough.
                                    if(allitem > 0){
                                        ApplyResult = "数据保存【成功】";
                                    }
                                }
                            }
                        }
                        // The follow-up update call is made only when at least one row reported
                        // success, and the save succeeds only when it updates some row.
                        if(ApplyResult.equals("数据保存【成功】")){
                            ApplyResult = "数据保存【失败】";
                            SoapObject dataset = new WebClass().WebClass(SetScaleInfoUpdatemethod, dateStr);
                            if (dataset != null) {
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject table = (SoapObject) dataset.getProperty(i);
                                    String str = table.getPropertyAsString("BarcodeCount");
                                    int allitem = Integer.parseInt(str);
                                    if(allitem > 0){
                                        ApplyResult = "数据保存【成功】";
                                    }
                                }
                            }
                        }
                        // Posting 4 moves the result dialog and the button state change onto the
                        // UI thread.
                        handler.sendEmptyMessage(4);
                    }
                }.start();
            }
        });

        final Button update = this.findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Applies one width and height to every loaded row. The tolerance is checked only
                // against the first row's drawing size.
                EditText Einput_w = findViewById(R.id.update_w);
                EditText Einput_h = findViewById(R.id.update_h);
                String input_w = Einput_w.getText().toString();
                String input_h = Einput_h.getText().toString();
                // Focus goes to the first empty field, width before height, and no change is made.
                if (input_w.isEmpty() || input_h.isEmpty()) {
                    if (input_w.isEmpty()) {
                        Einput_w.setFocusable(true);
                        Einput_w.setFocusableInTouchMode(true);
                        Einput_w.requestFocus();
                        return;
                    } else if (input_h.isEmpty()) {
                        Einput_h.setFocusable(true);
                        Einput_h.setFocusableInTouchMode(true);
                        Einput_h.requestFocus();
                        return;
                    }
                }
                if (input_w.isEmpty() || input_h.isEmpty()) {
                    return;
                }
                // With no rows loaded there is nothing to compare against or update.
                if(mData==null){
                    return;
                }else if(mData.size()<1){
                    return;
                }
                // Rejects a difference of 200 or more in either direction. For example, drawing
                // width 1200 with input 1390 gives 190 and passes, while input 1400 gives 200 and
                // is rejected.
                if (Math.abs(Integer.valueOf(mData.get(0).getaStr5())-Integer.valueOf(input_w))>=200) {
                    showNormalDialog2(" 宽 与图纸尺寸差距太大！");
                    return;
                }
                if (Math.abs(Integer.valueOf(mData.get(0).getaStr6())-Integer.valueOf(input_h)) >= 200) {
                    showNormalDialog2(" 高 与图纸尺寸差距太大！");
                    return;
                }
                // The rows change only after the user confirms in this dialog.
                showNormalDialog("你确定要批量修改吗？", input_w, input_h);
            }
        });
    }

    /**
     * Sets up the title bar through BaseActivity helpers, using the activity title set in onCreate
     * as the middle title.
     */
    public void initView() {
        this.setDefule();
        this.setMiddleTitle(getTitle().toString());
        this.setRightTitle();
    }
    /**
     * ww and hh are the values the confirm listener writes into every row.
     */
    private void showNormalDialog(String msg, String input_w, String input_h) {
        final String ww = input_w;
        final String hh = input_h;
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Overwrites the measured width and height of all rows, redraws the table,
                        // then enables save and locks the spinners so a new selection cannot
                        // reload mData before saving.
                        for (dataclass2 tmp : mData) {
                            tmp.setaStr7(ww);
                            tmp.setaStr8(hh);
                        }
                        mAdapter.notifyDataSetChanged();
                        Button button = findViewById(R.id.save);
                        set_button(true);
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        normalDialog.show();
    }
    /**
     * The save button and the three spinners are always left in opposite enabled states.
     */
    private void set_button(boolean enabled){
        final Button save = findViewById(R.id.save);
        save.setEnabled(enabled);
        spinner.setEnabled(!enabled);
        spinner2.setEnabled(!enabled);
        spinner3.setEnabled(!enabled);
    }
    /**
     * An information dialog whose only button just dismisses it.
     */
    private void showNormalDialog2(String msg) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定",null);
        normalDialog.show();
    }

    /**
     * Runs on a worker thread. It rebuilds data_list from scratch, and a null dataset leaves it
     * empty.
     */
    public void addGetBuildingData(){
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", 0);
        String Username = sharedPreferences.getString("Username", "").toString();
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        // Each property of the returned object is one result row, itself a SoapObject.
        SoapObject dataset = new WebClass().WebClass(GetBuildingmethod, BillsID);
        data_list = new ArrayList<>();
        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String building = table.getPropertyAsString("Building");
                data_list.add(building);
            }
        }
    }
    public void addGetBFloorData(){
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", 0);
        String Username = sharedPreferences.getString("Username", "").toString();
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        SoapObject dataset = new WebClass().WebClass(GetBFloormethod, BillsID);
        data_list2 = new ArrayList<>();
        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String building = table.getPropertyAsString("Building");
                String bfloor = table.getPropertyAsString("Bfloor");
                // For example "|A1|3F". The bars on both sides of the building let show_spinner2
                // match the whole building name with contains("|A1|").
                data_list2.add("|" + building + "|" + bfloor);
            }
        }
    }
    public void addGetDrawCodeData(){
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        SoapObject dataset = new WebClass().WebClass(GetDrawCodemethod, BillsID);
        data_list3 = new ArrayList<>();
        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String building = table.getPropertyAsString("Building");
                String bfloor = table.getPropertyAsString("Bfloor");
                String DrawCode = table.getPropertyAsString("DrawCode");
                // For example "|A1|3F|D-01". Split on bars, index 3 is the drawing code.
                data_list3.add("|" + building + "|" + bfloor + "|" + DrawCode);
            }
        }
        // Posted only after the building, floor and drawing lists are built on this same thread.
        handler.sendEmptyMessage(1);
    }
    /**
     * Called from worker threads, both at start and on each drawing selection. It reads the three
     * spinner selections as the query keys.
     */
    public void addGetScaleInfoData(){
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID = intent.getStringExtra("BillsID");
        spinner = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);
        spinner3 = findViewById(R.id.spinner3);
        // Returns without posting 5 when a spinner has no selection, e.g. on the first call from
        // onCreate before the spinners are filled, or while the UI thread gives a spinner a new
        // list (its next selection loads again). Each selection is read once.
        Object item1 = spinner.getSelectedItem(), item2 = spinner2.getSelectedItem(), item3 = spinner3.getSelectedItem();
        if (item1 == null || item2 == null || item3 == null) {
            return;
        }
        String key1 = item1.toString();
        String key2 = item2.toString();
        String key3 = item3.toString();
        // Sent as the fifth GetScaleInfo argument.
        String key4 =  "false";
        // The filled list goes with message 5, which makes it mData on the UI thread, so a row tap
        // reads the list the table shows even while another load is still filling its own.
        ArrayList<dataclass2> list = new ArrayList<dataclass2>();
        SoapObject dataset = new WebClass().WebClass(GetScaleInfomethod, BillsID, key1, key2, key3, key4);
        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String Str1 = table.getPropertyAsString("Bfloor");
                String Str2 = table.getPropertyAsString("Name");
                String Str3 = table.getPropertyAsString("DrawCode");
                String Str4 = table.getPropertyAsString("Qty");
                String Str5 = table.getPropertyAsString("draw_W");
                String Str6 = table.getPropertyAsString("draw_H");
                String Str7, Str8, Str9, Str10, Str11 = "";
                // Rows without real_W or real_H get an empty measured value, so unmeasured rows
                // show blank cells.
                if (!table.hasProperty("real_W")) {
                    Str7 = "";
                } else {
                    Str7 = table.getPropertyAsString("real_W");
                }
                if (!table.hasProperty("real_H")) {
                    Str8 = "";
                } else {
                    Str8 = table.getPropertyAsString("real_H");
                }
                Str9 = table.getPropertyAsString("Building");
                Str10 = table.getPropertyAsString("ID");
                // i + 1 is the 1-based row number. The remaining arguments follow the column order
                // Bfloor, Name, DrawCode, Qty, draw_W, draw_H, real_W, real_H, Building, ID, then
                // two empty strings.
                list.add(new dataclass2(i + 1, Str1, Str2, Str3, Str4, Str5, Str6, Str7, Str8, Str9, Str10, Str11,""));
            }

        }
        handler.obtainMessage(5, list).sendToTarget();
    }

    /**
     * Runs on the UI thread for message 1. Once the new adapter's first item is selected,
     * onItemSelected fires and fills the floor spinner.
     */
    public void show_spinner() {

        arr_adapter = new ArrayAdapter<>(this, R.layout.item_select, data_list);
        arr_adapter.setDropDownViewResource(R.layout.item_drop);
        spinner.setAdapter(arr_adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //选择项发生改变的事件处理
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                BuildingName = spinner.getSelectedItem().toString();
                show_spinner2(spinner.getSelectedItem().toString());
            }
            //未选择项 的事件处理
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Lists the floors of building key, led by a blank entry. show_spinner3 treats the blank floor
     * as matching every floor of that building.
     */
    public void show_spinner2(String key) {
        tmp_data_list2 = new ArrayList<>();
        tmp_data_list2.add("");
        // Returning here leaves spinner2 with whatever adapter it had before.
        if(data_list2 == null){
            return;
        }
        for (String tmp : data_list2) {
            if (tmp.toString().contains("|" + key + "|")) {
                // The entries have the form "|Building|Bfloor". For example "|A1|3F" splits to
                // ["", "A1", "3F"], so split[2] is the floor. An empty floor ("|A1|" splits to
                // ["", "A1"]) is skipped; the blank entry above stands for it.
                String[] split = tmp.toString().split("\\|");
                if(split.length>=3){
                    tmp_data_list2.add(split[2]);
                }
            }
        }
        // Duplicates are removed in first-seen order, so the blank entry stays on top. For example
        // ["", "3F", "4F", "3F"] becomes ["", "3F", "4F"].
        tmp_data_list2_1 = ifRepeat2(tmp_data_list2);
        arr_adapter2 = new ArrayAdapter<>(this, R.layout.item_select, tmp_data_list2_1);
        arr_adapter2.setDropDownViewResource(R.layout.item_drop);
        spinner2.setAdapter(arr_adapter2);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //选择项发生改变的事件处理
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                BfloorName = spinner2.getSelectedItem().toString();
                // Filters drawing codes by the building and floor currently selected.
                show_spinner3(spinner.getSelectedItem().toString(), spinner2.getSelectedItem().toString());
            }
            //未选择项 的事件处理
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Lists the drawing codes for building key1 and floor key2, or for every floor of key1 when
     * key2 is empty. Selecting a code starts a table load.
     */
    public void show_spinner3(String key1, String key2) {
        tmp_data_list3 = new ArrayList<>();

        if(data_list3 == null){
            return;
        }
        for (String tmp : data_list3) {
            // && binds tighter than ||, so an entry passes when it has the building and key2 is
            // empty, or when it has both the building and the floor. With key1 "A1" and key2 "",
            // both "|A1|3F|D-01" and "|A1|4F|D-02" pass; with key2 "3F", only the first does.
            if (tmp.toString().contains("|" + key1 + "|")&&key2.isEmpty() || tmp.toString().contains("|" + key1 + "|")&&tmp.toString().contains("|" + key2 + "|")) {
                String[] split = tmp.toString().split("\\|");
                // split drops trailing empty strings, so "|A1|3F|" gives three parts and an empty
                // drawing code is skipped.
                if(split.length>=4){
                    tmp_data_list3.add(split[3]);
                }

            }
        }
        tmp_data_list3_1 = ifRepeat2(tmp_data_list3);
        arr_adapter3 = new ArrayAdapter<>(this, R.layout.item_select, tmp_data_list3_1);
        arr_adapter3.setDropDownViewResource(R.layout.item_drop);
        spinner3.setAdapter(arr_adapter3);
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //选择项发生改变的事件处理
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Each selection starts its own load thread. Loads can overlap, and whichever
                // posts message 5 last sets the table.
                new Thread(new Runnable() {
                    public void run() {
                        //网络请求数据的代码;
                        addGetScaleInfoData();// 耗时方法
                        //当网络请求完成后通过handler发送数据更新UI主线程;
                    }
                }).start(); //开启线程
            }
            //未选择项 的事件处理
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Rebuilds the table adapter over the current mData each time. bindView fills eight columns
     * from aStr1 to aStr8.
     */
    public void show_orders() {
        List_view2 = findViewById(R.id.scale_table);
        mAdapter = new MyAdapter<dataclass2>(mData, R.layout.table_1) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setText(R.id.list_1_0, obj.getaStr1());
                holder.setText(R.id.list_1_1, obj.getaStr2());
                holder.setText(R.id.list_1_2, obj.getaStr3());
                holder.setText(R.id.list_1_3, obj.getaStr4());
                holder.setText(R.id.list_1_4, obj.getaStr5());
                holder.setText(R.id.list_1_5, obj.getaStr6());
                holder.setText(R.id.list_1_6, obj.getaStr7());
                holder.setText(R.id.list_1_7, obj.getaStr8());
            }
        };
        List_view2.setAdapter(mAdapter);
        List_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so only real rows open the edit dialog, with
                // position - 1 indexing mData.
                if (position > 0) {
                    showInputDialog(position);
                }
            }
        });
    }

    /**
     * Edits one row. The dialog title shows the row's first three fields, and its fields start
     * with the current measured values.
     */
    private void showInputDialog(final int pos) {

        final AlertDialog.Builder inputdiag = new AlertDialog.Builder(UpdateScale_1.this);
        LayoutInflater factory = LayoutInflater.from(UpdateScale_1.this);//提示框
        final View dialogView = factory.inflate(R.layout.dialog_customize,null);
        inputdiag.setTitle("请输入实测值："+mData.get(pos-1).getaStr1()+" "+mData.get(pos-1).getaStr2()+" "+mData.get(pos-1).getaStr3()).setView(dialogView);
        EditText edit_text_w = dialogView.findViewById(R.id.edit_text_w);
        EditText edit_text_h = dialogView.findViewById(R.id.edit_text_h);
        edit_text_w.setText(mData.get(pos-1).getaStr7());
        edit_text_h.setText(mData.get(pos-1).getaStr8());
        inputdiag.setNegativeButton("取消", null);
        inputdiag.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EditText Einput_w = dialogView.findViewById(R.id.edit_text_w);
                        EditText Einput_h = dialogView.findViewById(R.id.edit_text_h);
                        String input_w = Einput_w.getText().toString();
                        String input_h = Einput_h.getText().toString();
                        if (input_w.isEmpty() || input_h.isEmpty()) {
                            if (input_w.isEmpty()) {
                                Einput_w.setFocusable(true);
                                Einput_w.setFocusableInTouchMode(true);
                                Einput_w.requestFocus();
                                return;
                            } else if (input_h.isEmpty()) {
                                Einput_h.setFocusable(true);
                                Einput_h.setFocusableInTouchMode(true);
                                Einput_h.requestFocus();
                                return;
                            }
                        }
                        if (input_w.isEmpty() || input_h.isEmpty()) {
                            return;
                        }
                        // Same 200 tolerance as the bulk update, but checked against this row's
                        // own drawing size. For example, drawing height 2100 with input 1950 gives
                        // 150 and passes.
                        if (Math.abs(Integer.valueOf(mData.get(pos-1).getaStr5())-Integer.valueOf(input_w))>=200) {
                            showNormalDialog2(" 宽 与图纸尺寸差距太大！");
                            return;
                        }
                        if (Math.abs(Integer.valueOf(mData.get(pos-1).getaStr6())-Integer.valueOf(input_h)) >= 200) {
                            showNormalDialog2(" 高 与图纸尺寸差距太大！");
                            return;
                        }
                        // Only the tapped row changes, then save is enabled and the spinners are
                        // locked.
                        mData.get(pos-1).setaStr7(input_w);
                        mData.get(pos-1).setaStr8(input_h);
                        mAdapter.notifyDataSetChanged();
                        set_button(true);
                    }
                });
        inputdiag.show();
    }
    /**
     * Shows a dialog with one EditText hinted "宽". Both buttons only dismiss it.
     */
    private void showInputsingleDialog() {
        final AlertDialog.Builder inputdiag = new AlertDialog.Builder(UpdateScale_1.this);
        final EditText editText = new EditText(UpdateScale_1.this);
        editText.setHint("宽");
        inputdiag.setTitle("请输入").setView(editText);
        inputdiag.setPositiveButton("确定", null);
        inputdiag.setNegativeButton("取消", null);
        inputdiag.show();
    }

    /**
     * Removes duplicates while keeping first-seen order. Each entry is checked with List.contains,
     * so cost grows with the square of the size.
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
        Set<String> set=new HashSet<>();
        for(int i=0;i<arr.size();i++){
            set.add(arr.get(i));
        }
        list.addAll(set);
        return list;
    }

    /**
     * Shows one toast for each TextView in the window, giving its id and text.
     */
    private void read_view() {
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList
        ) {
            Toast.makeText(mContext, "你点击~" + String.valueOf(textView.getId()) + " " + textView.getText() + "~项", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * context must be an Activity, because the cast is needed to reach its window's decor view.
     */
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * Walks the view tree depth-first, adding each TextView, including subclasses such as Button
     * and EditText, before its descendants. A view that is not a ViewGroup yields an empty list.
     */
    private static List<TextView> getAllChildViews(View view) {
        List<TextView> allchildren = new ArrayList<TextView>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if (viewchild instanceof TextView) allchildren.add((TextView) viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }
}
