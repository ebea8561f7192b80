/*
 * Runs the outbound-delivery scanning screen: a barcode scan looks up the delivery notes that
 * contain it, the user picks one and loads its barcode rows, further scans mark those rows, and
 * the marked rows are submitted to the web service. Each service call (WebClass with a SOAP method
 * name) runs on a new worker thread that fills a shared field (mData2, mData, mDatafilter or
 * ApplyResult) and then posts a numbered message, and the handler redraws the screen from that
 * field on the main thread. SBillsID decides what a scan does: while it is empty a scan searches
 * for notes, otherwise the scan is matched against mData. The steps go in order: scan, pick a
 * note, press 确定, scan rows, submit.
 */
package com.example.lj032.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ShowStockout191111 extends BaseActivity {
    /**
     * Service method names handed to WebClass as the first argument of each call.
     */
    private  static  final  String GetScanStockoutBarmethod="GetScanStockout";
    private  static  final  String GetStockoutBarcodemethod="GetStockoutBarcode";
    private  static  final  String SetStockoutBarcodemethod="SetStockoutBarcode";
    private  static  final  String GetStockoutDetailmethod="GetStockoutDetail";

    private BaseAdapter mAdapter = null;
    /**
     * Rows of the loaded delivery note. Position 0 is a header row with aID 0 and the column
     * titles, and every later row has aID equal to its position, so aID doubles as the ListView
     * index.
     */
    private ArrayList<dataclass2> mData = null;
    /**
     * Delivery notes found for a scanned barcode. Each note's aID equals its index here, and the
     * radio buttons use that index as their tag.
     */
    private ArrayList<dataclass2> mData2 = null;
    /**
     * List shown when the filter box is toggled: either a subset that holds the same row objects
     * as mData, or mData itself.
     */
    private ArrayList<dataclass2> mDatafilter = null;
    private ArrayList<dataclass> mData3 = null;

    private Context mContext;
    private ListView List_view;
    private List<String> data_list;
    private ArrayAdapter<String> arr_adapter;
    private List<String> data_list2;
    private List<String> tmp_data_list2;
    private ArrayAdapter<String> arr_adapter2;

    private CheckBox CheckSingle;
    private boolean one_selected = false;
    private boolean two_selected = false;
    private String BuildingName = "";   //大楼名称
    private String BfloorName = "";     //楼层名称
    private String ProjitemID="";
    /**
     * Outcome text of the last submit. It is reset to the failure text on each attempt and becomes
     * the success text when any submitted barcode gets a positive BarcodeCount.
     */
    private  String  ApplyResult="数据提交失败";
    private String RBarCode = "";
    /**
     * Delivery note in use. While empty, the next scan searches for notes; once set, scans are
     * matched against the loaded rows.
     */
    private String SBillsID = "";
    private int ScanCount =0;
    /**
     * Column titles stored in the header row at position 0 of mData.
     */
    private String[] tableheadername={"序号","名称","图纸编号","尺寸","状态","开向","条码"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup continues only when the stored department attribute is exactly 公司. Any other
        // value, including the empty default, returns before a layout or listener is set.
        SharedPreferences share=getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        String deptType=share.getString("DepartAttrib","").toString();
        if(!deptType.equals("公司")) {
            return;
        }

        setContentView(R.layout.activity_show_stockout);
        mContext = this;

        Button scanbutton = (Button) findViewById(R.id.btnscan);
        scanbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of the scan comes back through onActivityResult.
                IntentIntegrator intentIntegrator = new IntentIntegrator(ShowStockout191111.this);
                intentIntegrator.setCaptureActivity(ScanActivity.class);
                // 设置要扫描的条码类型，ONE_D_CODE_TYPES：一维码，QR_CODE_TYPES-二维码
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                intentIntegrator.setPrompt("请将条码/二维码置于框内，即可自动扫描");
                intentIntegrator.setOrientationLocked(false);
                intentIntegrator.setBeepEnabled(true);
                // 设置是否保存扫描成功的图片
                intentIntegrator.setBarcodeImageEnabled(true);
                intentIntegrator.initiateScan();
            }
        });

        CheckSingle = (CheckBox) findViewById(R.id.CheckSingle);
        CheckSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        // Builds the filter list off the main thread and hands it to the handler
                        // as message 6.
                        mDatafilter = new ArrayList<>();
                        if(mData==null){
                            mDatafilter=null;
                        }
                        
                        if ((mData!=null)&&CheckSingle.isChecked()) {
                            for (dataclass2 d : mData) {
                                if (d.getaID() == 0) {
                                    mDatafilter.add(d);
                                } else {
                                    // Keeps a row only when exactly one of aStr11=="1" and
                                    // aStr12=="2" holds, meaning a door with just one leaf
                                    // scanned. For example, flags "1","0" are kept, while "1","2"
                                    // (complete) and "0","0" (untouched) are skipped.
                                    if (!(d.getaStr11().equals("1") || d.getaStr12().equals("2")) || (d.getaStr11().equals("1") && d.getaStr12().equals("2"))) {
                                        continue;
                                    }
                                    mDatafilter.add(d);
                                }
                            }
                        } else {
                           // When the box is unchecked, or nothing is loaded, the full list is
                           // shown again. With mData null this is null, and show_orders then does
                           // nothing.
                           mDatafilter=mData;
                        }
                        handler.sendEmptyMessage(6);
                    }
                }.start();
            }
        });

        Button btnapply = (Button) findViewById(R.id.btnapply);
        // Submit stays off until a scan marks at least one row: cal_scancount(true) turns it on
        // and a successful submit turns it off.
        btnapply.setEnabled(false);
        btnapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        SharedPreferences share=getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
                        String user=share.getString("Username","").toString();
                        // Reset so that an earlier success cannot carry over into this attempt.
                        ApplyResult="数据提交失败";

                        // Only rows marked √ are sent, one SetStockoutBarcode call per barcode,
                        // together with the selected note and the stored user name. The header's
                        // status column holds 条码, and half-scanned door rows show a leaf name, so
                        // neither is sent.
                        for (dataclass2 d : mData) {
                            if (d.getaStr7().equals("√")) {
                                WebClass<dataclass> sc =new WebClass<dataclass>() ;
                                SoapObject response=sc.WebClass(SetStockoutBarcodemethod,SBillsID,d.getaStr1(),user,"","");
                                for (int i = 0; response != null && i < response.getPropertyCount(); i++) {
                                    SoapObject table = (SoapObject) response.getProperty(i);   //获取表信息
                                    String strresult = table.getPropertyAsString("BarcodeCount");
                                    // A positive BarcodeCount in any table of any call marks the
                                    // whole submit as successful.
                                    int iresult = Integer.parseInt(strresult);
                                    if (iresult > 0) {
                                        ApplyResult = "数据提交成功";
                                    }
                                }
                            }
                        }
                        // Message 4 shows ApplyResult on the main thread.
                        handler.sendEmptyMessage(4);
                    }
                }.start();
            }
        });
    }

    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        // 主菜单
        setRightTitle();
    }

    /**
     * Runs on the main thread after a note lookup. It shows either a no-match notice or one radio
     * button per note found for RBarCode, and wires 确定 to load the chosen note's barcodes.
     */
    private void show_radio(){
        TextView Title2 = (TextView) findViewById(R.id.Title2);
        if(mData2.size()<1){
            Title2.setText("扫码信息 【"+RBarCode+"】 没有该条码信息");
        }
        else if(mData2.size()>=1){
             RadioGroup rg = (RadioGroup) findViewById(R.id.radioIDGroup);
             // Buttons of an earlier lookup go, since their tags index the mData2 they came from.
             rg.removeAllViews();
             String showstatus="";
            for(dataclass2 d : mData2){
                RadioButton rb = new RadioButton(this);
                // ksoap2 renders an empty field as anyType{}, which is shown here as blank.
                showstatus=d.getaStr7().equals("anyType{}")?"":d.getaStr7();
                rb.setText("送货单号："+d.getaStr3()+" 数量："+d.getaStr6()+" 状态："+showstatus);
                // The tag is the note's index in mData2, which the change listener reads back.
                rb.setTag(d.getaID());
                // Ends holding the last note in the loop, so 确定 loads that note even when no
                // button is checked. Message 3 cleared it just before this call.
                SBillsID = d.getaStr3();
                rg.addView(rb);
            }
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    SBillsID="";
                    RadioButton tempButton = (RadioButton) findViewById(checkedId);
                    // Turns the tag back into an index. With notes A, B and C the buttons carry 0,
                    // 1 and 2, so checking B shows mData2.get(1).
                    int index= Integer.parseInt(tempButton.getTag().toString());
                    TextView textView = (TextView) findViewById(R.id.ProjName);
                    textView.setText(mData2.get(index).getaStr2());
                    textView = (TextView) findViewById(R.id.BillsID);
                    textView.setText(mData2.get(index).getaStr3());
                    SBillsID = mData2.get(index).getaStr3();
                    textView = (TextView) findViewById(R.id.totalQty);
                    textView.setText(mData2.get(index).getaStr6());
                }
            });

            Button Btnpost = (Button) findViewById(R.id.btnpost);
            Btnpost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no note set, a toast asks for one instead of loading anything.
                    if(SBillsID=="") {
                        Toast.makeText(ShowStockout191111.this, SBillsID== ""? "没有选择送货单号" : SBillsID, Toast.LENGTH_LONG).show();
                    }
                    else {
                        new Thread() {
                            @Override
                            public void run() {
                                WebClass<dataclass> sc =new WebClass<dataclass>() ;
                                SoapObject response=sc.WebClass(GetStockoutBarcodemethod,SBillsID);
                                // mData is replaced even when the service returns nothing. An
                                // empty list then gives a table with no rows and leaves the note
                                // selection visible.
                                mData=new ArrayList<dataclass2>();
                                if (response != null)
                                {
                                    // Header row: aID 0, the column titles in aStr1 to aStr7, both
                                    // leaf flags 0 and flag false, so a scan can only match it by
                                    // exact barcode.
                                    mData.add(new dataclass2(0,tableheadername[0],tableheadername[1],tableheadername[2],tableheadername[3],tableheadername[4],tableheadername[5],tableheadername[6],"","","","0","0","false","0"));
                                    for (int i = 0; i < response.getPropertyCount(); i++) {
                                        SoapObject table = (SoapObject) response.getProperty(i);   //获取表信息
                                        String barcode = table.getPropertyAsString("Barcode");
                                        String typename = table.getPropertyAsString("name");
                                        String drawcode = table.getPropertyAsString("DrawCode");
                                        String drawsize = table.getPropertyAsString("draw_size");
                                        String direc = table.getPropertyAsString("direc").equals("anyType{}")?"":table.getPropertyAsString("direc");
                                        String showqty = table.getPropertyAsString("qty");
                                        // A row already tied to a note (SBillID present) starts as
                                        // √, so it is counted as scanned and included on submit.
                                        String scanMark = table.getPropertyAsString("SBillID").equals("anyType{}")?"":"√";
                                        String storedMark = table.getPropertyAsString("SBillID").equals("anyType{}")?"":"√";
                                        String qtyrest = "0";
                                        String daysget="0";
                                        // Leaf flags start at 0. A door scan sets aStr11 to 1 or
                                        // aStr12 to 2.
                                        String firstLeaf="0";
                                        String secondLeaf = "0";
                                        // Lower-cased so that the scan match can test for exactly
                                        // false; any other value sends the row to door-leaf
                                        // matching.
                                        String barcodeFlag = table.getPropertyAsString("BarcodeFlag").toLowerCase();
                                        String statuslabel="0";
                                        // aID is i+1 so that, after the header at 0, it equals the
                                        // row's ListView position.
                                        mData.add(new dataclass2(i+1,barcode,typename,drawcode,drawsize,direc,showqty,scanMark,storedMark,qtyrest,daysget,firstLeaf,secondLeaf,barcodeFlag,statuslabel));
                                    }
                                }
                                handler.sendEmptyMessage(5);
                            }
                        }.start();
                    }
                }
            });
        }
    }

    /**
     * Binds the given list (mData or the filtered list) to the table and refreshes the scanned
     * count; null leaves the screen unchanged. A new adapter is made on each call and kept in
     * mAdapter, which later scans notify.
     */
    public void show_orders(ArrayList<dataclass2>data) {
        if(data==null) {
            return;
        }
        List_view=(ListView)findViewById(R.id.barcode_table);
        mAdapter = new MyAdapter<dataclass2>(data, R.layout.table) {
            @Override
            public void bindView(MyAdapter.ViewHolder holder, dataclass2 obj) {
                if(obj.getaID()==0)  //标题行（出现在内容中）
                {
                    holder.setText(R.id.list_1_1, obj.getaStr1());
                    holder.setText(R.id.list_1_2, obj.getaStr2());
                    holder.setText(R.id.list_1_3, obj.getaStr3());
                    holder.setText(R.id.list_1_4, obj.getaStr4());
                    holder.setText(R.id.list_1_5, obj.getaStr5());
                    holder.setText(R.id.list_1_6, obj.getaStr6());
                    holder.setText(R.id.list_1_7, obj.getaStr7());
                }
                else {
                    // Data rows put status (aStr7) before direction (aStr5) to line up with the
                    // header order 状态, 开向, with the barcode last.
                    holder.setText(R.id.list_1_1, String.valueOf(obj.getaID()));   //序号
                    holder.setText(R.id.list_1_2, obj.getaStr2());   //名称
                    holder.setText(R.id.list_1_3, obj.getaStr3());   //图纸编号
                    holder.setText(R.id.list_1_4, obj.getaStr4());   //尺寸
                    holder.setText(R.id.list_1_5, obj.getaStr7());   //扫码状态
                    holder.setText(R.id.list_1_6, obj.getaStr5());   //开向
                    holder.setText(R.id.list_1_7, obj.getaStr1());   //条码
                }
                // Green for a fully scanned row, light red for a door with one leaf scanned, white
                // otherwise. The header has status 条码 and both flags 0, so it is white.
                if(obj.getaStr7().equals("√"))
                {
                    holder.getItemView().setBackgroundColor(Color.GREEN);
                }
                else  if(obj.getaStr11().equals("1") || obj.getaStr12().equals("2")) {
                    holder.getItemView().setBackgroundColor(Color.rgb(255,111,111));
                } else {
                    holder.getItemView().setBackgroundColor(Color.WHITE);
                }
            }
        };
        // A loaded note has at least its header row, so the note selection area is hidden once a
        // note loads.
        if(data.size()>0) findViewById(R.id.list_idsel).setVisibility(View.GONE);
        TextView scancount=(TextView) findViewById(R.id.scanQty);  //已扫入计数
        // Counted with false so that loading a note, even one with pre-marked rows, does not
        // enable submit.
        scancount.setText(String.valueOf(cal_scancount(false)));

        List_view.setAdapter(mAdapter);
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for requests that are not scanner results, and those go
        // to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if(result.getContents() == null) {
                Toast.makeText(this, "取消扫描", Toast.LENGTH_LONG).show();
            } else {
                RBarCode = result.getContents();
                //当前送货单优先，没有送货单则按条码查询送货单
                if(SBillsID.isEmpty()) {
                    // scan() fills mData2 on a worker thread, and message 3 then shows the notes.
                    scan();
                } else {
                    // Until the chosen note is loaded (确定, message 5 sets mAdapter), mData is null
                    // or still filling, so a scan in that time is ignored.
                    if(mAdapter == null) return;
                    int scansort = 0;   //0-无正常刷入，1-刷入正常
                    int recordline = 0;  //记录行号，最后跳到那一行
                    // Every row is checked, not only the first match, so all matching rows are
                    // updated and recordline ends on the last one.
                    for(dataclass2 d : mData) {
                        if(d.getaStr13().equals("false")) {    //正常条码打√
                            if(d.getaStr1().equals(RBarCode)) {
                                d.setaStr7("√");
                                recordline=d.getaID();
                                scansort=1;
                            }
                        } else {
                            // Door rows are recognised by their direction text: 双 gives the leaf
                            // names 锁边/插销, while 左大 or 右大 gives 大扇/小扇.
                            if(d.getaStr5().contains("双") || d.getaStr5().contains("左大") || d.getaStr5().contains("右大"))   //双铰门条码
                            {
                                 // On double-door rows the first 11 characters identify the door
                                 // and the 12th names the part scanned, so one row matches several
                                 // physical labels; a code shorter than 12 characters matches none.
                                 if(RBarCode.length() >= 12 && d.getaStr1().substring(0,11).equals(RBarCode.substring(0,11)))  //前11位比较
                                 {
                                     // Example: a row with barcode ABCDEFGHIJK0 and direction 双开.
                                     // Scanning ABCDEFGHIJK1 sets aStr11 to 1 and shows 锁边 in red.
                                     // Scanning ABCDEFGHIJK2 then sets aStr12 to 2, both flags
                                     // hold, and the row turns √ and green. Scanning ABCDEFGHIJK0
                                     // marks it whole at once.
                                     if((RBarCode.substring(11,12).equals("0")))       //全装条码
                                     {
                                         d.setaStr7("√");
                                     }
                                     else if((RBarCode.substring(11,12).equals("1")))  //左或大扇
                                     {
                                         d.setaStr11(RBarCode.substring(11,12));
                                         d.setaStr7(d.getaStr5().contains("双") ? "锁边" : "大扇");
                                     }
                                     else                        //右或小扇
                                     {
                                         // Any twelfth character other than 0 or 1 is stored in
                                         // aStr12, but only 2 completes the pair at the check
                                         // below.
                                         d.setaStr12(RBarCode.substring(11,12));
                                         d.setaStr7(d.getaStr5().contains("双") ? "插销" : "小扇");
                                     }
                                     // Checked after either half, so the second leaf completes the
                                     // row whichever order the two halves were scanned in.
                                     if(d.getaStr11().equals("1") && d.getaStr12().equals("2")) {
                                         d.setaStr7("√");
                                     }
                                     recordline=d.getaID();
                                     scansort=1;
                                 }
                            }
                            else {
                                if(d.getaStr1().equals(RBarCode)) {
                                    d.setaStr7("√");
                                    recordline=d.getaID();
                                    scansort=1;
                                }
                            }
                        }
                    }
                    // A miss leaves the rows, the count and the submit button unchanged.
                    if (scansort==0)     //扫码不在送货单中！
                    {
                        TextView Title2 = (TextView) findViewById(R.id.Title2);
                        Title2.setText("扫码信息 【" + RBarCode+ "】 该送货单 没有该条码信息" );
                        return;
                    }
                    // The adapter wraps either mData or the filtered list, and both hold the same
                    // row objects, so the marks made above show in either view.
                    mAdapter.notifyDataSetChanged();

                    //跳到刚扫入的行
                    if(recordline>0){
                        // recordline is the aID, which equals the row's position in mData.
                        List_view.setSelection(recordline);
                    }
                    TextView scancount=(TextView) findViewById(R.id.scanQty);  //已扫入计数
                    // true here so that the first successful scan enables submit.
                    scancount.setText(String.valueOf(cal_scancount(true)));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    //按条码查询送货单
    private void scan() {
        // Looks up the notes that contain RBarCode. mData2 is replaced even when nothing comes
        // back, and message 3 is sent either way, so an empty result shows the no-match notice.
        new Thread() {
            @Override
            public void run() {
                WebClass<dataclass2> sc = new WebClass<dataclass2>();
                SoapObject response=sc.WebClass(GetScanStockoutBarmethod,RBarCode);
                mData2=new ArrayList<dataclass2>();
                if (response != null)
                {
                    for (int i = 0; i < response.getPropertyCount(); i++) {
                        SoapObject table = (SoapObject) response.getProperty(i);   //获取表信息

                        String sprojItemId = table.getPropertyAsString("ProjItemID");
                        String sprojName = table.getPropertyAsString("ProjName");
                        String sbillsId = table.getPropertyAsString("BillsID");
                        String srdate = table.getPropertyAsString("Rdate");
                        String smBillsId = table.getPropertyAsString("MBillsID");
                        String sqtyTotal = table.getPropertyAsString("QtyTotal");
                        String sstatus = table.getPropertyAsString("Status");
                        // aID i is the index in mData2, which the radio button tags rely on. The
                        // other fields keep the service's column order: project item, project
                        // name, note ID, date, MBillsID, total quantity, status.
                        mData2.add(new dataclass2(i,sprojItemId,sprojName,sbillsId,srdate,smBillsId, sqtyTotal, sstatus));
                    }
                 }
                handler.sendEmptyMessage(3);
             }
        }.start();
    }

    //计算扫码计数总值
    private int cal_scancount(boolean btn) {
        // Counts the rows whose status is √; the header and half-scanned doors are not counted.
        // With btn true, a positive count enables submit; nothing here disables it.
        int scancount=0;
        if(mData == null) return scancount;     //空返回
        for(dataclass2 d : mData) {
            if(d.getaStr7().equals("√")){   //已扫入
                scancount++;
            }
        }
        if(scancount>0 && btn){        //有已扫入条码时允许提交
            Button Btnapply = (Button) findViewById(R.id.btnapply);
            Btnapply.setEnabled(true);
        }
        return scancount;
    }


    /**
     * Created with the activity on the main thread, so worker threads post here. Message 3 shows
     * the notes for a scan, 4 the submit result, 5 the loaded note and 6 the filtered view.
     */
    private Handler handler = new Handler() {    //Thread线程接受消息队列
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // Cleared so that a fresh set of notes is offered; show_radio sets it again
                    // when any note is found.
                    SBillsID="";
                    show_radio();   //显示radio列表
                    break;
                case 4 : {
                    TextView Title2 = (TextView) findViewById(R.id.Title2);

                    Title2.setText("扫码信息 " + ApplyResult);
                    // Failure text turns red. On success, submit is disabled until a later scan
                    // enables it again.
                    if (ApplyResult == "数据提交失败") {
                        Title2.setTextColor(Color.parseColor("#ff0000"));
                    }
                    else{
                        Button btnapply = (Button) findViewById(R.id.btnapply);
                        btnapply.setEnabled(false);
                    }
                    break;
                }
                case 5:
                    show_orders(mData);
                    break ;
                case 6:
                    show_orders(mDatafilter);
                    break;
            }
        }
    };

}
