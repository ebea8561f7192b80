/*
 * Shows one idea record and lets the user submit or edit the idea and post follow-ups, talking to
 * a SOAP service through WebClass on worker threads. onCreate starts one thread that loads the
 * idea types, then either the new-idea header (ID "0") or the existing detail plus its follow-ups.
 * Each loader posts a code to handler, which fills the views on the main thread. Codes 3 (types)
 * and then 1 or 2 (details) come from the same thread in that order, so the spinner has its items
 * before show_orders selects the stored type. Both buttons write ApplyResult and post code 4,
 * which handler shows, while fun_process decides which inputs stay editable.
 */
package com.example.lj032.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Network calls run on plain Threads while every view update goes through handler; header helpers
 * such as setDefule come from BaseActivity.
 */
public class UpdatePartAIdea extends BaseActivity{

    /**
     * Idea type names from GetPartAIdeaType in server order; a spinner position equals the index
     * in this list, which show_orders and spinner_sel rely on.
     */
    private List<String> data_list;
    private List<String> data_list2;
    private   List<String> tmp_data_list2;
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private Spinner spinner;
    private Spinner spinner2;
    private BaseAdapter mAdapter = null;
    private static final String GetPartAIdeaTypemethod = "GetPartAIdeaType";
    private static final String GetPartAIdeaDetailmethod = "GetPartAIdeaDetail";
    private static final String GetPartaIdeaFollowmethod = "GetPartaIdeaFollow";
    private android.widget.ListView List_view;
    /**
     * Rows of the existing idea, loaded with the "false" flag; it stays null until addGetData
     * runs, and the edit branch of the submit button makes one SetPartaIdeaEdit call per row.
     */
    private ArrayList<dataclass2> mData = null;
    /**
     * Header rows for a new idea (ID "0"), loaded with the "true" flag; show_orders copies the
     * name, project and ProjitemID from them.
     */
    private ArrayList<dataclass2> mData2 = null;
    /**
     * Follow-up records of the idea; fun_process uses whether it is empty to decide if the
     * original idea may still be edited.
     */
    private ArrayList<dataclass2> mDatafollow = null;
    private boolean one_selected = false;
    private boolean two_selected = false;
    private String IdeaType = "";
    private String BfloorName ="";
    /**
     * Project item of the shown idea, filled by show_orders; both submit paths send it, so a press
     * before loading finishes sends an empty string.
     */
    private String ProjitemID = "";
    /**
     * Outcome text written by the worker threads and read by handler for message 4; each
     * submission first resets it to the failure text, so an earlier success is not shown again.
     */
    private String ApplyResult = "数据提交失败";
    private String RBarCode = "";
    private String BillsID = "";
    private String RBillsID = "";
    private static final String SetPartaIdeamethod = "SetPartaIdea";
    private static final String SetPartaIdeaEditmethod = "SetPartaIdeaEdit";
    private static final String SetPartaIdeaFollowmethod = "SetPartaIdeaFollow";
    /**
     * Index in mData of the next row to tick when a scan is cancelled; it grows by one per cancel.
     */
    private int ScanCount = 0;
    private String username = "";
    private String[] tableheadername = {"序号", "条码", "名称", "图纸编号", "尺寸", "状态", "开向"};
    private Context mContext;  // 上下文

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parta_idea_item);
        setTitle("本一科技-甲方意见");
        mContext = this;
        //获取BillsID值
        Intent intent = getIntent();
        // Drop-down width and offsets are in pixels, as the Spinner API takes them.
        spinner = (Spinner) findViewById(R.id.title3_1);
        spinner.setDropDownWidth(400);
        spinner.setDropDownHorizontalOffset(100);
        spinner.setDropDownVerticalOffset(100);
        //获取用户名
        SharedPreferences settings = getSharedPreferences("UserInfo",MODE_PRIVATE);
        // Empty when no user name has been stored; fun_process compares the loaded name with it.
        username = settings.getString("Username","").toString();
        BillsID = intent.getStringExtra("ID");
        // With an empty ID the method returns here, so nothing is loaded and neither button gets a
        // listener.
        if (BillsID.isEmpty())
            return;
        ///查询
        new Thread(new Runnable() {
            // Runs on a worker thread because Android refuses network calls on the main thread;
            // the types are fetched first, so message 3 is queued before message 1 or 2.
            public void run() {
                addGetDataType("甲方意见类型");
                // ID "0" means a new idea and loads only the header for the current user; any
                // other ID loads the idea and then its follow-ups, and only the follow-up loader
                // posts message 1, so the view is filled once both lists are ready.
                if (BillsID.equals("0"))
                    addGetDataNew(BillsID);
                else {
                    addGetData(BillsID);
                    addGetDataFolloow(BillsID);
                }
            }
        }).start();

        ///意见提交按钮
        Button btnapply = (Button) findViewById(R.id.btnapply);
        btnapply.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        EditText ideaEdit = (EditText)findViewById(R.id.edit_contact);
                        // Straight quotes become typographic ones before sending; for example it's
                        // "ok" is sent as it’s “ok”.
                        String tmp2 = ideaEdit.getText().toString().replace('\"','“');
                        String ideaText = tmp2.replace('\'','’');
                        // Nothing is sent without a text or, when the types failed to load, a type.
                        if(ideaText.isEmpty() || spinner.getSelectedItem() == null)
                            return;
                        ApplyResult = "数据提交失败";
                        SharedPreferences settings = getSharedPreferences("UserInfo",MODE_PRIVATE);
                        String username = settings.getString("Username","").toString();
                        // ID "0" inserts a new idea with SetPartaIdea; any other ID updates the
                        // existing idea through SetPartaIdeaEdit.
                        if(BillsID.equals("0"))
                        {
                            String projName = ((TextView) findViewById(R.id.title2_1)).getText().toString();
                            String name = ((TextView) findViewById(R.id.title1_1)).getText().toString();
                            String ideaType = ((Spinner)findViewById(R.id.title3_1)).getSelectedItem().toString();
                            WebClass<dataclass2> userObj = new WebClass<dataclass2>();
                            SoapObject dataset = userObj.WebClass(SetPartaIdeamethod,ProjitemID,projName,name,ideaType,ideaText);
                            if(dataset!=null) {
                                // Each returned row carries BarcodeCount, and any row above zero
                                // marks the submission as succeeded; for example counts 0 and 1
                                // give success.
                                for(int i=0; i< dataset.getPropertyCount(); i++)
                                {
                                    SoapObject pii = (SoapObject)dataset.getProperty(i);
                                    String Barcodec = pii.getPropertyAsString("BarcodeCount");
                                    int allitem = Integer.parseInt(Barcodec);
                                    if(allitem>0)  // 插入成功
                                    {
                                        ApplyResult = "数据提交成功";
                                    }
                                }
                            }
                        }
                        else
                        {
                            // One edit call is made per loaded detail row, each with the same
                            // BillsID, name, type and text; with an empty mData nothing is sent
                            // and the failure text stays.
                            for(dataclass2 tmp4:mData) {
                                String projName = ((TextView) findViewById(R.id.title2_1)).getText().toString();
                                String name = ((TextView) findViewById(R.id.title1_1)).getText().toString();
                                String ideaType = ((Spinner) findViewById(R.id.title3_1)).getSelectedItem().toString();
                                WebClass<dataclass2> userObj = new WebClass<dataclass2>();
                                SoapObject dataset = userObj.WebClass(SetPartaIdeaEditmethod, ProjitemID, BillsID, name, ideaType, ideaText);
                                if (dataset != null) {
                                    for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                        SoapObject pii = (SoapObject) dataset.getProperty(i);
                                        String Barcodec = pii.getPropertyAsString("BarcodeCount");
                                        int allitem = Integer.parseInt(Barcodec);
                                        if (allitem > 0)  // 插入成功
                                        {
                                            ApplyResult = "数据提交成功";
                                        }
                                    }
                                }
                            }
                        }
                        // Hands the result to the main thread, where handler writes it into
                        // title4.
                        handler.sendEmptyMessage(4);
                    }
                }.start();
            }
        });
        ///跟进按钮
        Button btnapply2 = (Button) findViewById(R.id.btnapply2);
        btnapply2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        SharedPreferences settings = getSharedPreferences("UserInfo",MODE_PRIVATE);
                        String username = settings.getString("Username","").toString();
                        EditText followEdit = (EditText)findViewById(R.id.edit_contact2);
                        String tmp2 = followEdit.getText().toString().replace('\"','“');
                        String followText = tmp2.replace('\'','’');
                        // An empty follow-up is dropped without any message to the user.
                        if(followText.isEmpty())
                            return;
                        ApplyResult = "数据提交失败";
                        RBillsID = "0";
                        if(RBillsID.equals("0"))
                        {
                            String projName = ((TextView) findViewById(R.id.title2_1)).getText().toString();
                            SharedPreferences settings2 = getSharedPreferences("UserInfo",MODE_PRIVATE);
                            String username2 = settings2.getString("Username","").toString();
                            WebClass<dataclass2> userObj = new WebClass<dataclass2>();
                            // The follow-up is filed under BillsID with the stored user name as
                            // author, not the name shown in title1_1.
                            SoapObject dataset = userObj.WebClass(SetPartaIdeaFollowmethod,ProjitemID,projName,username2,BillsID,followText);
                            if(dataset!=null) {
                                for(int i=0; i< dataset.getPropertyCount(); i++)
                                {
                                    SoapObject pii = (SoapObject)dataset.getProperty(i);
                                    String Barcodec = pii.getPropertyAsString("BarcodeCount");
                                    int allitem = Integer.parseInt(Barcodec);
                                    if(allitem>0)  // 插入成功
                                    {
                                        ApplyResult = "数据提交成功";
                                    }
                                }
                            }
                        }
                        else
                        {
                            for(dataclass2 tmp4:mData) {
                                String projName = ((TextView) findViewById(R.id.title2_1)).getText().toString();
                                String name = ((TextView) findViewById(R.id.title1_1)).getText().toString();
                                String ideaType = ((Spinner) findViewById(R.id.title3_1)).getSelectedItem().toString();
                                WebClass<dataclass2> userObj = new WebClass<dataclass2>();
                                SoapObject dataset = userObj.WebClass(SetPartaIdeaFollowmethod, ProjitemID, BillsID, name, ideaType, followText);
                                for (int i = 0; i < dataset.getPropertyCount(); i++) {
                                    SoapObject pii = (SoapObject) dataset.getProperty(i);
                                    String Barcodec = pii.getPropertyAsString("BarcodeCount");
                                    int allitem = Integer.parseInt(Barcodec);
                                    if (allitem > 0)  // 插入成功
                                    {
                                        ApplyResult = "数据提交成功";
                                    }
                                }
                            }
                        }
                        handler.sendEmptyMessage(4);
                    }
                }.start();
            }
        });
    }

    @Override
    public void initView(){
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    /**
     * When the shown name equals the stored user, an idea that already has follow-ups is locked
     * (submit hidden, text disabled), and otherwise the follow-up input is hidden; for any other
     * user the idea becomes read-only while the follow-up input stays. Runs after show_orders, so
     * title1_1 already holds the loaded name.
     */
    private void fun_process()
    {
        Button btnapply = (Button)findViewById(R.id.btnapply);
        TextView nametmp = (TextView)findViewById(R.id.title1_1);
        if (nametmp.getText().equals(username)) {
            if (mDatafollow != null && mDatafollow.size() != 0) {
                btnapply.setVisibility(View.GONE);  //  隐藏
                EditText tmpedit = (EditText) findViewById(R.id.edit_contact);
                tmpedit.setEnabled(false);
            } else {
                Button btnapply2 = (Button) findViewById(R.id.btnapply2);
                btnapply2.setVisibility(View.GONE);  //  隐藏
                EditText tmpedit2 = (EditText) findViewById(R.id.edit_contact2);
                tmpedit2.setVisibility(View.GONE);
            }
        } else {
            btnapply.setVisibility(View.GONE);  //  隐藏
            EditText tmpedit = (EditText) findViewById(R.id.edit_contact);
            tmpedit.setEnabled(false);
        }
    }

    /**
     * Built during construction on the main thread, so it takes the main Looper and handleMessage
     * may touch views; codes 1 to 4 come from the loaders and the two buttons.
     */
    private Handler handler  = new Handler()//更新UI
    {
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            switch (message.what)
            {
                case 1:  //已有意见
                    // Fills the views from mData and the follow-ups, then applies the edit rules.
                    show_orders(true,false);
                    fun_process();
                    break;
                case 2: //新建意见
                    show_orders( true,true);
                    fun_process();
                    break;
                case 3: //意见类型
                    show_spinnerdownlist();
                    break;
                case 4: //提交结果
                    TextView Title = (TextView)findViewById(R.id.title4);
                    Title.setText("反馈信息 "+ApplyResult);
                    // Failure turns the text red; success from either button disables the submit
                    // button so the same idea cannot be sent again.
                    if(ApplyResult == "数据提交失败")
                        Title.setTextColor(Color.parseColor("#ff0000"));
                    else
                    {
                        Button btnapply = (Button)findViewById(R.id.btnapply);
                        btnapply.setEnabled(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds data_list to the spinner; with an empty list nothing is selected and the submit button
     * returns without sending. The listener keeps IdeaType in step with the choice.
     */
    public void show_spinnerdownlist()
    {
        List_view = (android.widget.ListView)findViewById(R.id.list_one);
        /*数据填充*/
        //数据适配器
        arr_adapter= new ArrayAdapter<String>(this, R.layout.item_select, data_list);  //下载内容
        arr_adapter.setDropDownViewResource(R.layout.item_drop);
        spinner.setAdapter(arr_adapter);
        /*数据选择后事件*/
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                IdeaType = spinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Requests the new-idea header for the stored user and numbers the rows from 1; with no
     * response it returns before posting, leaving mData2 empty and the form unfilled.
     */
    public void addGetDataNew(String strm) {
        SharedPreferences settings = getSharedPreferences("UserInfo",MODE_PRIVATE);
        String username = settings.getString("Username","");
        android.content.Intent intent = getIntent();
        WebClass<dataclass2> userObj = new WebClass<dataclass2>();
        SoapObject dataset = userObj.WebClass(GetPartAIdeaDetailmethod,BillsID,"true",username,"","");//BillsId
        mData2 = new ArrayList<dataclass2>();
        if (dataset == null)
            return;
        for(int i=0; i< dataset.getPropertyCount(); i++)
        {
            SoapObject pii = (SoapObject)dataset.getProperty(i);
            String projitemID = pii.getPropertyAsString("ProjItemID");
            String ProjName = pii.getPropertyAsString("ProjName");
            String Operator = pii.getPropertyAsString("UserID");
            mData2.add(new dataclass2(i+1, projitemID, ProjName, Operator));
        }
        handler.sendEmptyMessage(2);
    }

    /**
     * Fetches the names under the given category and posts 3 even when the call returns nothing,
     * so the spinner is bound to an empty list.
     */
    public void addGetDataType(String strm) {
        SharedPreferences settings = getSharedPreferences("UserInfo",MODE_PRIVATE);
        String username = settings.getString("Username","");
        android.content.Intent intent = getIntent();
        WebClass<dataclass2> userObj = new WebClass<dataclass2>();
        SoapObject dataset = userObj.WebClass(GetPartAIdeaTypemethod,strm);

        data_list = new ArrayList<>();
        if (dataset != null) {
            for(int i=0; i< dataset.getPropertyCount(); i++)
            {
                SoapObject pii = (SoapObject)dataset.getProperty(i);
                String typeName = pii.getPropertyAsString("Name");
                data_list.add(typeName);
            }
        }
        handler.sendEmptyMessage(3);
    }

    /**
     * Reads every column of the idea rows into mData and posts no message, because
     * addGetDataFolloow runs next on the same thread and posts 1. With no response mData is left
     * empty rather than null.
     */
    public void addGetData(String strm)
    {
        SharedPreferences settings = getSharedPreferences("UserInfo",MODE_PRIVATE);
        String username = settings.getString("Username","");
        android.content.Intent intent = getIntent();
        WebClass<dataclass2> userObj = new WebClass<dataclass2>();
        SoapObject dataset = userObj.WebClass(GetPartAIdeaDetailmethod,BillsID,"false",username,"","");//BillsId
        mData = new ArrayList<dataclass2>();
        if (dataset == null)
            return;
        for(int i=0; i< dataset.getPropertyCount(); i++)
        {
            SoapObject pii = (SoapObject)dataset.getProperty(i);
            String projitemID = pii.getPropertyAsString("ProjItemID");
            String ProjName = pii.getPropertyAsString("ProjName");
            String Operator = pii.getPropertyAsString("Operator");
            String Status = pii.getPropertyAsString("Status");
            String CreateDate = pii.getPropertyAsString("CreateDate");
            String Note = pii.getPropertyAsString("Note");
            String Tracer = pii.getPropertyAsString("Tracer");
            String Reader = pii.getPropertyAsString("Reader");
            String Descr = pii.getPropertyAsString("Descr");
            String Type = pii.getPropertyAsString("Type");
            String Rdate = pii.getPropertyAsString("Rdate");
            String ID = pii.getPropertyAsString("ID");
            mData.add(new dataclass2(i+1, projitemID, ProjName, Operator,Status,CreateDate,Note,Tracer,Reader
                    ,Descr,Type,Rdate,ID));
        }
    }

    /**
     * Posts 1 on both the empty and the filled path, so the detail view is shown after loading
     * either way.
     */
    public void addGetDataFolloow(String strm)
    {
        WebClass<dataclass2> userObj = new WebClass<dataclass2>();
        SoapObject dataset = userObj.WebClass(GetPartaIdeaFollowmethod,BillsID,"false","","","");//BillsId
        mDatafollow = new ArrayList<dataclass2>();
        if (dataset ==null) { //为空
            handler.sendEmptyMessage(1);
            return ;
        }
        for(int i=0; i< dataset.getPropertyCount(); i++)
        {
            SoapObject pii = (SoapObject)dataset.getProperty(i);
            String projitemID = pii.getPropertyAsString("ProjItemID");
            String ID = pii.getPropertyAsString("ID");
            String Pid = pii.getPropertyAsString("Pid");
            String Descr = pii.getPropertyAsString("Descr");
            String CreateDate = pii.getPropertyAsString("CreateDate");
            String Operator = pii.getPropertyAsString("Operator");
            String reader = pii.getPropertyAsString("reader");
            mDatafollow.add(new dataclass2(i+1, projitemID, ID, Pid, Descr, CreateDate,Operator,reader ));
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Copies loaded rows into the header views; each row overwrites the one before, so with
     * several rows the last is shown. ifnew true reads mData2, ifnew false reads mData and selects
     * the stored type, and ifPartA false only shows name, project and text, leaving ProjitemID as
     * it was.
     */
    public void show_orders( boolean ifPartA,boolean ifnew)//显示所有订单
    {
        TextView nameView = (TextView)findViewById(R.id.title1_1);
        TextView projNameView = (TextView)findViewById(R.id.title2_1);
        Spinner spinner = (Spinner) findViewById(R.id.title3_1);
        TextView contactView = (TextView)findViewById(R.id.edit_contact);
        if(ifPartA && ifnew ) {
            for (dataclass2 tmp : mData2) {
                nameView.setText(tmp.getaStr3());
                projNameView.setText(tmp.getaStr2());
                ProjitemID = tmp.getaStr1();
            }
        }
        else if(ifPartA && !ifnew){
            for (dataclass2 tmp : mData) {
                nameView.setText(tmp.getaStr3());
                projNameView.setText(tmp.getaStr2());
                ProjitemID = tmp.getaStr1();
                contactView.setText(tmp.getaStr9());
                // The spinner index is the row's type position in data_list: with types A, B, C
                // and stored type B, setSelection(1) is called; no match keeps the selection, and
                // a repeated name selects its last position.
                int sel = 0;
                for(String tmpk:data_list) {
                    if (tmpk.equals(tmp.getaStr10()))
                        this.spinner.setSelection(sel);
                    sel++;
                }
                    // Called inside the loop, so the follow-up adapter is rebuilt once per detail
                    // row.
                    show_orders_follow();
            }
        }
        else if(!ifPartA){
            for (dataclass2 tmp : mData) {
                nameView.setText(tmp.getaStr3());
                projNameView.setText(tmp.getaStr2());
                contactView.setText(tmp.getaStr9());
            }
        }
    }

    /**
     * Same index lookup as in show_orders, for a single row, against the field spinner.
     */
    private void spinner_sel(dataclass2 tmp){
        int sel = 0;
        for(String tmpk:data_list) {
            if (tmpk.equals(tmp.getaStr10()))
                spinner.setSelection(sel);
            sel++;
        }
    }

    /**
     * Back opens ShowPartAIdea and returns true, so the default back handling does not run and
     * this activity is not finished; other keys go to the base class.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {      //返回键
            Intent intent = new Intent(
                    UpdatePartAIdea.this, ShowPartAIdea.class);
            startActivity(intent);
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void show_orders_follow()//显示跟进记录
    {
        // Lists mDatafollow in idea_follow with a MyAdapter; bindView fills the ID, name,
        // createdate and descr views of each item and hides its webView.
        List_view = (android.widget.ListView)findViewById(R.id.idea_follow);
        mAdapter = new MyAdapter<dataclass2>(mDatafollow, R.layout.idea_follow_item) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setText(R.id.ID, obj.getaStr2());   //id
                holder.setText(R.id.name, obj.getaStr6());
                holder.setText(R.id.createdate, obj.getaStr5());
                holder.setText(R.id.descr, obj.getaStr4());
                holder.setVisibility(R.id.webView, View.GONE);
            }
        };
        List_view.setAdapter(mAdapter);
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }


    //扫描返回值
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not scanner results, and those go
        // to the base class.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode,data);
        if(scanResult == null){
            super.onActivityResult(requestCode, resultCode, data);
        }
        else{
            // No contents means the scan was cancelled; with an ID present, the row at ScanCount
            // is ticked and the count label refreshed, which needs mData to have that row and
            // mAdapter to be set.
            if(scanResult.getContents()== null)
            {
                Toast.makeText(this, "取消扫描",Toast.LENGTH_LONG).show();
                if(!BillsID.isEmpty()) {
                    mData.get(ScanCount).setaStr7("√");
                    mAdapter.notifyDataSetChanged();
                    ScanCount++;
                    TextView scancount = (TextView) findViewById(R.id.scanQty);
                    scancount.setText(String.valueOf(cal_scancount(true)));
                }
                else{
                    new Thread(){
                        @Override
                        public void run() {
                        }
                    }.start();
                }
            }
            else{   //扫码完成，点击确定或者取消
                // A scanned code is only kept in RBarCode and echoed in a toast.
                RBarCode = scanResult.getContents();
                Toast.makeText(this, "扫描内容:" + scanResult.getContents(),Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Counts mData rows whose getaStr7 is "√"; for example rows ticked, blank, ticked give 2. A
     * null mData gives 0, and with btn true a count above zero re-enables the submit button.
     */
    private int cal_scancount(boolean btn){
        int count = 0;
        if(mData == null)
            return count;
        for(dataclass2 tmp: mData){
            if(tmp.getaStr7().equals("√"))
                count++;
        }
        if(count>0 && btn){
            Button btnapply = (Button)findViewById(R.id.btnapply);
            btnapply.setEnabled(true);
        }
        return count;
    }

    /**
     * Shows one short toast per TextView in the window with its numeric id and text.
     */
    private void read_view(){
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            Toast.makeText(mContext, "你点击~"+String.valueOf(textView.getId())+" "+textView.getText()+"~项", android.widget.Toast.LENGTH_SHORT).show();
        }

    }


    // 获取指定Activity 中的 所有 TextView控件
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        //获取此时这个视图视图的顶级视图 后再获取它的 rootView
        View view = ((Activity) context).getWindow().getDecorView();
        // context must be an Activity, since it is cast to reach the window; starting from the
        // decor view covers the whole view tree of that window.
        return getAllChildViews(view);
    }

    /**
     * Depth-first walk in layout order that collects descendants only, never the view passed in,
     * and returns an empty list for a view that is not a ViewGroup. Button and EditText count
     * because they extend TextView; a layout holding a TextView and a frame with a Button gives
     * [TextView, Button].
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

}
