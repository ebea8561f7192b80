/*
 * Runs a stock-in barcode check on a phone. The first scan looks up the stock-in bill that holds
 * the barcode (scan, then message 3 to show_radio). show_radio loads that bill's barcode list, and
 * message 5 shows it through show_orders. Later scans mark matching rows in mData, and the submit
 * button uploads rows scanned in this session and then updates the bill. Tapping a marked row
 * offers to delete it. All SOAP calls run on worker threads, which write shared fields (mData,
 * mData2, mDatafilter, ApplyResult) and then post a message code so the handler updates the views
 * on the main thread.
 */
package com.example.lj032.myapplication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * Screen flow: scan a barcode, find its bill, load the bill's barcodes, scan each item, submit.
 * The SOAP method names and the six dataclass2 string slots are what tie the threads, the handler
 * and the list together.
 */
public class ShowStockIn191111 extends BaseActivity {
    private BaseAdapter mAdapter = null ;
    /**
     * Full barcode list of the current bill. Index 0 is a header row with aID 0, and every data
     * row has aID equal to its index. Str1 is the barcode, Str6 the stored mark, Str7 the scan
     * mark or leaf label, Str11/Str12 the leaf flags, Str13 the barcode flag and Str14 the stored
     * bill ID.
     */
    private ArrayList<dataclass2> mData = null ;
    /**
     * Either the same list object as mData or a subset of it, built by the CheckSingle listener.
     * Only the rows it holds are displayed.
     */
    private ArrayList<dataclass2> mDatafilter = null ;
    /**
     * Bills returned for the first scanned barcode. show_radio uses only element 0, reading Str2
     * as the project name, Str3 as the bill ID and Str6 as the total quantity.
     */
    private ArrayList<dataclass2> mData2 = null ;
    private ArrayList<dataclass> mData3 = null ;
    private Context mContext;


    /**
     * Snapshot of whether submit was enabled, taken on each row tap. It decides which mark makes a
     * row deletable and whether the delete also goes to the server.
     */
    private boolean IfButtonEnable = false;

    private String BuildingName = "";
    private String BfloorName = "";
    private String ProjitemID = "";
    private CheckBox CheckSingle;

    /**
     * Contents of the last scan. scan() sends it to the server, and onActivityResult compares it
     * with the rows.
     */
    private String RBarCode = "";       //   扫描条码号
    /**
     * Current stock-in bill ID. While it is empty, the next scan looks up a bill instead of
     * marking rows. Message 3 clears it, and show_radio sets it from the first returned bill.
     */
    private String SBillsID = "" ;
    private int ScanCount = 0;


    /**
     * SOAP method names passed as the first argument to WebClass. The server's answer to each is
     * read on a worker thread.
     */
    private static final String GetStockoutDetailmethod = "GetStockinDetail" ;
    private static final String GetStockoutBarcodemethod = "GetStockinBarcode" ;
    private static final String GetScanStockoutBarmethod = "GetScanStockin" ;
    private static final String SetStockoutBarcodemethod = "SetStockinBarcode" ;
    private static final String SetStockoutInfoUpdatemethod = "SetStockinUpdate" ;
    private static final String SetStockoutdelBarcodedatemethod = "SetStockinDelBarcode" ;

    /**
     * Outcome text shared between worker threads and the handler. Messages 4 and 7 put it into the
     * Title2 heading, and its exact value chooses the colour and whether submit is disabled.
     */
    private String ApplyResult = "数据提交失败";

    /**
     * Header labels. show_radio copies them into the aID 0 row so the header scrolls with the list
     * as row 0.
     */
    private String [] tableheadername = {"序号","工单号","名称","尺寸","开向","状态","建筑","楼层","位置"};


    private List<String> data_list = null;

    private List<String> data_list2 = null;
    private List<String> tmp_data_list2 = null;

    private ArrayAdapter<String> arr_adapter2;
    private ArrayAdapter<String> arr_adapter;

    private ListView List_view;
    private boolean one_selected = false;
    private boolean two_selected = false;


    /**
     * Users whose stored DepartAttrib is not "公司" get no layout and no listeners, because the
     * method returns right after super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String User_Companyname = settings.getString("DepartAttrib", "").toString();
        if (!User_Companyname.equals("公司") ) {return;}


        setContentView(R.layout.activity_show_stockout);
        mContext = this;

        Button scanbutton = (Button)findViewById(R.id.btnscan);
        scanbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the zxing scanner in ScanActivity, asking only for one-dimensional
                // formats. The decoded text comes back through onActivityResult.
                IntentIntegrator intentIntegrator = new IntentIntegrator(ShowStockIn191111.this);
                intentIntegrator.setCaptureActivity(ScanActivity.class);
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                intentIntegrator.setPrompt("请将条码/二维码置于框内，即可自动扫描");

                intentIntegrator.setOrientationLocked(false);
                intentIntegrator.setBeepEnabled(true);
                intentIntegrator.setBarcodeImageEnabled(true);
                intentIntegrator.initiateScan();

            }
        });

        CheckSingle = (CheckBox) findViewById(R.id.CheckSingle);
        CheckSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filtering runs on a worker thread, which writes mDatafilter and posts message 6
                // so that show_orders can rebuild the list on the main thread.
                new Thread(){
                    @Override
                    public void run(){
                        mDatafilter = new ArrayList();
                        // With no list loaded, mDatafilter stays null, and show_orders then
                        // returns without changing the view.
                        if (mData == null) mDatafilter = null;
                        if (mData != null && CheckSingle.isChecked()){
                            for (dataclass2 tmpda : mData){
                                // The header row is always kept, so the filtered table still has
                                // its column labels.
                                if (tmpda.getaID() == 0) {
                                    mDatafilter.add(tmpda) ;
                                } else if (tmpda.getaStr11().equals("1") || tmpda.getaStr12().equals("2")){
                                    // Keeps rows with exactly one leaf scanned. For example, Str11
                                    // "1" with Str12 "0" is kept, while Str11 "1" with Str12 "2"
                                    // is skipped because both leaves are done.
                                    if (!(tmpda.getaStr11().equals("1") && tmpda.getaStr12().equals("2"))) mDatafilter.add(tmpda) ;
                                }
                            }
                        } else {
                            // Unchecked: mDatafilter refers to the same list as mData, so later
                            // scan marks show in both.
                            mDatafilter = mData ;
                        }

                        handler.sendEmptyMessage(6);
                    }
                }.start();
            }
        });

        Button btnapply = (Button)findViewById(R.id.btnapply);
        // Starts disabled. Only cal_scancount(true), called after a matched scan, enables it, so
        // mData is already loaded when this listener runs.
        btnapply.setEnabled(false);
        btnapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(){
                    @Override
                    public void run(){

                        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
                        String username = settings.getString("Username", "").toString();

                        int applycount = 0;
                        ApplyResult = "数据提交失败";
                        // Uploads only rows scanned in this session: Str7 exactly "√" and not
                        // already stored (Str6 "√"). A row with one leaf scanned holds a leaf
                        // label in Str7, so it is not sent.
                        for (dataclass2 tmpda : mData){
                            if (tmpda.getaStr7().equals("√") && !tmpda.getaStr6().equals("√")){
                                WebClass<SoapObject> webClass1 = new WebClass();
                                SoapObject result = webClass1.WebClass(SetStockoutBarcodemethod, SBillsID, tmpda.getaStr1(), username, "", "");
                                // Any returned element with BarcodeCount above zero marks the
                                // whole batch a success. applycount counts rows sent, whatever the
                                // answer.
                                for (int i = 0; result != null && i < result.getPropertyCount(); i++) {
                                    SoapObject element = (SoapObject)result.getProperty(i);
                                    String iB = element.getPropertyAsString("BarcodeCount");
                                    int alline = Integer.parseInt(iB);
                                    if (alline > 0) ApplyResult = "数据保存【成功】";
                                }
                                applycount ++ ;
                            }
                        }

                        if (applycount == 0){
                            ApplyResult = "没有 扫码数据提交";
                        } else {
                            // The bill update with "101" is sent only after at least one barcode
                            // upload succeeded. Its last returned element decides the final text,
                            // and no elements leaves it as "数据保存【失败】".
                            if (ApplyResult.equals("数据保存【成功】")){
                                ApplyResult = "数据保存【失败】";
                                WebClass<SoapObject> webClass1 = new WebClass();
                                SoapObject result = webClass1.WebClass(SetStockoutInfoUpdatemethod, SBillsID, "101", username, "", "");
                                for (int i = 0; result != null && i < result.getPropertyCount(); i++) {
                                    SoapObject element = (SoapObject) result.getProperty(i);
                                    String iB = element.getPropertyAsString("BarcodeCount");
                                    int alline = Integer.parseInt(iB);
                                    if (alline > 0) {
                                        ApplyResult = "数据保存【成功】";
                                    } else {
                                        ApplyResult = "数据保存【失败】";
                                    }
                                }
                            }
                        }

                        // Message 4 shows the outcome on the main thread.
                        handler.sendEmptyMessage(4);
                    }}.start();
            }
        });

    }
    /**
     * Called through BaseActivity. It sets the middle title from the activity's own title after
     * calling setDefule and setRightTitle.
     */
    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    /**
     * Created with the activity on the main thread, so each case may touch views. Codes: 3 = bill
     * lookup done, 4 = submit done, 5 = full list loaded, 6 = filtered list ready, 7 = delete
     * done.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what){
                case 5:
                    show_orders(mData);
                    break;
                case 6:
                    show_orders(mDatafilter);
                    break;
                case 3:
                    // SBillsID is cleared before show_radio, so an unknown barcode leaves the
                    // screen ready for another bill lookup.
                    SBillsID = "";
                    show_radio();
                    break;

                case 4:  //      数据提交后的处理
                    TextView Title2;
                    Title2 = (TextView)findViewById(R.id.Title2);
                    Title2.setText("扫码信息 "+ ApplyResult);
                    // Only the initial failure text turns the heading red. Every other outcome,
                    // including "没有 扫码数据提交" and "数据保存【失败】", disables submit.
                    if (ApplyResult == "数据提交失败"){
                        Title2.setTextColor(Color.parseColor("#ff0000"));
                    } else {   //       提交后禁用提交按钮
                        Button btnapply = (Button)findViewById(R.id.btnapply);
                        btnapply.setEnabled(false);
                    }
                    break;

                case 7:
                    TextView scancount = (TextView)findViewById(R.id.scanQty);
                    // Passes false so the count is refreshed without enabling submit.
                    scancount.setText(String.valueOf(cal_scancount(false)));
                    Title2 = (TextView)findViewById(R.id.Title2);
                    Title2.setText("扫码信息 "+ ApplyResult);
                    if (ApplyResult == "数据删除【失败】"){
                        Title2.setTextColor(Color.parseColor("#ff0000"));
                    } else {
                        Title2.setTextColor(Color.parseColor("#ffffff"));
                    }

                    break;
            }

        }
    };

    /**
     * Runs on the main thread after scan() has filled mData2. It shows the first bill's header
     * fields, sets SBillsID from it, then fetches that bill's barcodes on a worker thread that
     * rebuilds mData and posts message 5.
     */
    private void show_radio()
    {
        TextView Title2;
        RadioButton radio;
        // No matching bill: the message names the scanned code, and SBillsID stays empty so the
        // next scan repeats the lookup.
        if (mData2.size() < 1) {
            Title2 = (TextView)findViewById(R.id.Title2);
            Title2.setText("扫码信息 【"+RBarCode + "】 没有该条码信息");
            return ;
        }

        if (mData2.size() < 1 ) return ;
        RadioGroup group = (RadioGroup)findViewById(R.id.radioIDGroup);
        for (dataclass2 tmp : mData2){
            radio = new RadioButton(this);
            radio.setText("入库单号："+tmp.getaStr3() + " 数量："+tmp.getaStr6() + " 状态："+(tmp.getaStr7().equals("anyType{}")?"":tmp.getaStr7()));
            radio.setTag(tmp.getaID());
            SBillsID = tmp.getaStr3();
        }

        SBillsID = "";
        //加载数据
        TextView tmp;
        tmp = (TextView)findViewById(R.id.ProjName);
        tmp.setText(mData2.get(0).getaStr2());
        tmp = (TextView)findViewById(R.id.BillsID);
        tmp.setText(mData2.get(0).getaStr3());
        // From here on, scans are matched against this bill's rows instead of starting a new
        // lookup.
        SBillsID = mData2.get(0).getaStr3();
        tmp = (TextView)findViewById(R.id.totalQty);
        tmp.setText(mData2.get(0).getaStr6());

        new Thread(){
            @Override
            public void run(){
                WebClass<SoapObject> webClass1 = new WebClass();
                SoapObject result = webClass1.WebClass(GetStockoutBarcodemethod, SBillsID);

                // mData is replaced as a new list. A null result leaves it empty, with no header
                // row, and message 5 then shows an empty table.
                mData = new ArrayList<>();
                if (result != null) {
                    mData.add(new dataclass2(0, tableheadername[0], tableheadername[1], tableheadername[2],tableheadername[3],tableheadername[4],tableheadername[5],tableheadername[6], tableheadername[7], tableheadername[8],"","0","0", "false","0"));
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        SoapObject element = (SoapObject)result.getProperty(i);
                        String barcode = element.getPropertyAsString("BarCode");
                        String aStr2 = element.getPropertyAsString("Name");
                        String aStr3 = element.getPropertyAsString("BatchID");
                        String Draw_size = element.getPropertyAsString("draw_size");
                        // ksoap2 returns an empty element as the text "anyType{}", so such fields
                        // are turned into "" here.
                        String Direc = element.getPropertyAsString("direc").equals("anyType{}") ? "" :element.getPropertyAsString("direc");
                        // A row that already has a stored bill ID starts with both marks "√". It
                        // is then counted by cal_scancount and shown light blue.
                        String storedMark = element.getPropertyAsString("SBillID").equals("anyType{}") ? "" : "√";
                        String scanMark = element.getPropertyAsString("SBillID").equals("anyType{}") ? "" : "√";
                        String Building = element.getPropertyAsString("Building");
                        String Bfloorname = element.getPropertyAsString("Bfloor").equals("anyType{}") ? "" : element.getPropertyAsString("Bfloor");
                        String place = element.getPropertyAsString("Place").equals("anyType{}") ? "" : element.getPropertyAsString("Place");
                        String firstLeaf = "0";
                        String secondLeaf = "0";
                        // Lower-cased, so the exact match in onActivityResult uses "false" for
                        // plain single barcodes.
                        String barcodeFlag = element.getPropertyAsString("BarcodeFlag").toLowerCase();
                        String sBillID = element.getPropertyAsString("SBillID").equals("anyType{}") ? "":element.getPropertyAsString("SBillID");

                        // aID is i + 1, so a row's aID equals its position in mData (and in the
                        // unfiltered list). setSelection and the row tap rely on this.
                        mData.add(new dataclass2(i + 1,barcode,aStr2,aStr3,Draw_size,Direc,storedMark,scanMark,Building,Bfloorname,place,firstLeaf, secondLeaf,barcodeFlag,sBillID));
                    }
                }

                handler.sendEmptyMessage(5);

            }}.start();

    }
    /**
     * Rebuilds the adapter over the given list, which is mData or mDatafilter. It resets the scan
     * count text and installs the row tap handler. A null list leaves the screen unchanged.
     */
    public void show_orders(final ArrayList<dataclass2> tmpmData) {
        if (tmpmData == null) return;
        List_view = (ListView)findViewById(R.id.barcode_table);
        mAdapter = new MyAdapter<dataclass2>(tmpmData, R.layout.table){
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {

                // The header row shows Str1 to Str9 as labels. Data rows show aID as the sequence
                // number, then batch, name, size and direction, with Str7 under 状态 and building,
                // floor and place after it.
                if ( obj.getaID() == 0 ) {
                    holder.setText(R.id.list_1_1,obj.getaStr1());
                    holder.setText(R.id.list_1_2,obj.getaStr2());
                    holder.setText(R.id.list_1_3,obj.getaStr3());
                    holder.setText(R.id.list_1_4,obj.getaStr4());
                    holder.setText(R.id.list_1_5,obj.getaStr5());
                    holder.setText(R.id.list_1_6,obj.getaStr6());
                    holder.setText(R.id.list_1_7,obj.getaStr7());
                    holder.setText(R.id.list_1_8,obj.getaStr8());
                    holder.setText(R.id.list_1_9,obj.getaStr9());
                } else {
                    holder.setText(R.id.list_1_1,String.valueOf(obj.getaID()));
                    holder.setText(R.id.list_1_2,obj.getaStr3());
                    holder.setText(R.id.list_1_3,obj.getaStr2());
                    holder.setText(R.id.list_1_4,obj.getaStr4());
                    holder.setText(R.id.list_1_5,obj.getaStr5());
                    holder.setText(R.id.list_1_6,obj.getaStr7());
                    holder.setText(R.id.list_1_7,obj.getaStr8());
                    holder.setText(R.id.list_1_8, obj.getaStr9());
                    holder.setText(R.id.list_1_9, obj.getaStr10());

                }


                // Background colours: light blue when stored (a stored row loads with both marks),
                // green when only scanned now, red when one leaf is scanned. Otherwise the row is
                // white, and yellow overrides that when the row is stored but Str7 is not "√".
                if (obj.getaStr6().equals("√") && obj.getaStr7().equals("√")) {
                    holder.getItemView().setBackgroundColor(Color.rgb(202, 237, 247));
                } else {
                    if (obj.getaStr7().equals("√")) {
                        holder.getItemView().setBackgroundColor(Color.GREEN);
                    } else if (obj.getaStr11().equals("1") || obj.getaStr12().equals("2")){
                        holder.getItemView().setBackgroundColor(Color.rgb(255, 111, 111));
                    } else {
                        holder.getItemView().setBackgroundColor(Color.WHITE);
                    }

                    if (obj.getaStr6().equals("√")) {
                        holder.getItemView().setBackgroundColor(Color.YELLOW);
                    }
                }


            }
        };

        // Hides list_idsel once any row, even just the header, is shown.
        if (tmpmData.size() > 0) findViewById(R.id.list_idsel).setVisibility(View.GONE);
        TextView scancount = (TextView)findViewById(R.id.scanQty);
        scancount.setText(String.valueOf(cal_scancount(false)));
        List_view.setAdapter(mAdapter);

        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Button btnapply = (Button)findViewById(R.id.btnapply);
                IfButtonEnable = btnapply.isEnabled();
                position = tmpmData.get(position).getaID();   // the shown row's position in mData

                // Submit disabled (nothing new scanned, or already submitted): only stored rows
                // can be deleted. Position 0 is the header and is ignored.
                if (position > 0 && !IfButtonEnable) {
                    if (mData.get(position).getaStr6().equals("√")){
                        //  提示是否删除刚扫描的条码数据
                        showInputDialog(position);
                    }
                }

                // Submit enabled: any row with a completed scan mark can be un-scanned before
                // upload.
                if (position > 0 && IfButtonEnable) {
                    if (mData.get(position).getaStr7().equals("√")){
                        //  提示是否删除刚扫描的条码数据
                        showInputDialog(position);
                    }
                }

            }
        });
    }



    /**
     * A null parse means the result is not from the scanner, so it goes to super. Otherwise an
     * empty scan shows a cancel toast, and a code either looks up a bill (no SBillsID) or marks
     * rows of the loaded bill.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode,resultCode,data);
        if ( result != null){
            if (result.getContents() == null) {
                Toast.makeText(this,"取消扫描",Toast.LENGTH_LONG).show();
            }else {
                RBarCode = result.getContents();
                //    先判断是否存在入库单号，如果没有则按条码查询入库单
                if (SBillsID.isEmpty()) {

                    scan();   //   判断条码信息

                } else {
                    //    扫描条码数据
                    //    判断是否是双扇独立板
                    // Until message 5 has shown the barcode list (and set mAdapter), mData is null
                    // or still filling, so a scan in that time is ignored.
                    if (mAdapter == null) return;
                    int scansort = 0;  //   0:没有匹配到条码   1：匹配到条码
                    int recordline = 0;
                    // Every row is checked, so when several rows match, the last one sets
                    // recordline for the scroll position.
                    for (dataclass2 tmp2 : mData) {
                        // Str13 "false" marks a plain barcode, which must match Str1 exactly. Any
                        // other flag uses the leaf rules below for direction values containing 双,
                        // 左大 or 右大.
                        if (tmp2.getaStr13().equals("false")){
                            if (tmp2.getaStr1().equals(RBarCode)){
                                tmp2.setaStr7("√");
                                scansort = 1;
                                recordline = tmp2.getaID();
                            }
                        } else {
                            // Double-leaf or unequal-leaf rows match on the first 11 characters.
                            // The 12th character names the leaf, so a scanned code shorter than
                            // 12 characters matches no such row (Str1 must have at least 11). For
                            // example, "…1" sets Str11 to "1" and shows "锁边" or "大扇". Any digit
                            // other than 0 or 1 sets Str12.
                            if ((tmp2.getaStr5().contains("双") || tmp2.getaStr5().contains("左大") || tmp2.getaStr5().contains("右大"))){
                                if (RBarCode.length() >= 12 && tmp2.getaStr1().substring(0,11).equals(RBarCode.substring(0,11))) {
                                    //   找到对应的编码，就可以确认有独立板，扫描独立板的方向
                                    if (RBarCode.substring(11,12).equals("0")){   //   整板
                                        tmp2.setaStr7("√");
                                    } else {
                                        if (RBarCode.substring(11,12).equals("1")) {
                                            tmp2.setaStr11(RBarCode.substring(11,12));
                                            tmp2.setaStr7(tmp2.getaStr5().contains("双")? "锁边" : "大扇");
                                        } else {
                                            tmp2.setaStr12(RBarCode.substring(11,12));
                                            tmp2.setaStr7(tmp2.getaStr5().contains("双")? "插销" : "小扇");
                                        }
                                        // Both leaves give a full mark. For example, scanning "…1"
                                        // then "…2" on a 双 row shows 锁边, then √. The pair
                                        // completes only on Str11 "1" and Str12 "2".
                                        if (tmp2.getaStr11().equals("1") && tmp2.getaStr12().equals("2")) tmp2.setaStr7("√");
                                    }
                                    scansort = 1;
                                    recordline = tmp2.getaID();
                                }

                            } else {
                                if (tmp2.getaStr1().equals(RBarCode)){
                                    tmp2.setaStr7("√");
                                    scansort = 1;
                                    recordline = tmp2.getaID();
                                }
                            }
                        }
                    }

                    // An unmatched code changes no row and leaves submit and the count as they
                    // were.
                    if (scansort == 0) {
                        TextView Title2;
                        Title2 = (TextView)findViewById(R.id.Title2);
                        Title2.setText("扫码信息 【"+RBarCode + "】 该订货单 没有该条码信息");
                        return;
                    }

                    mAdapter.notifyDataSetChanged();
                    // recordline is an mData index, which matches the list position only while the
                    // unfiltered list is shown.
                    if (recordline >0 ) {List_view.setSelection(recordline);}

                    TextView scancount = (TextView)findViewById(R.id.scanQty);
                    // true: a matched scan enables submit whenever at least one row holds "√".
                    scancount.setText(String.valueOf(cal_scancount(true)));

                }

            }
        }else {
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * pos is an index into mData (the row's aID). The dialog's confirm button clears the row's
     * marks and, for a stored row tapped while submit was disabled, also deletes the barcode on
     * the server.
     */
    private void showInputDialog(final int pos){
        Button btnapply = (Button)findViewById(R.id.btnapply);
        // Read again here because the snapshot decides, once the dialog is confirmed, whether the
        // server delete is sent.
        IfButtonEnable = btnapply.isEnabled();

        String cID = String.valueOf(mData.get(pos).getaID());
        String cBatch = mData.get(pos).getaStr3();
        String cName = mData.get(pos).getaStr2();
        String cSize = mData.get(pos).getaStr4();
        String cDirec = mData.get(pos).getaStr5();

        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("删除【"+cID+" "+cBatch+" "+cName+" 尺寸"+cSize+" "+cDirec + "】 吗?");
        normalDialog.setNegativeButton("取消", null);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming always resets both leaves and clears Str6/Str7 locally. The
                        // server delete is sent only for a stored row (Str6 and Str7 "√") while
                        // submit was disabled.
                        mData.get(pos).setaStr11("0");
                        mData.get(pos).setaStr12("0");
                        mAdapter.notifyDataSetChanged();
                        // This check must run before Str6 and Str7 are cleared below, or a stored
                        // row would never reach the server delete.
                        if (!IfButtonEnable && mData.get(pos).getaStr7().equals("√") && mData.get(pos).getaStr6().equals("√")) {
                            //  直接删除已经成功上传的扫描数据
                            new Thread(){
                                @Override
                                public void run(){
                                    SharedPreferences settings = getSharedPreferences("UserInfo", 0);
                                    String username = settings.getString("Username", "").toString();
                                    String DepartID = settings.getString("DepartID", "").toString();
                                    WebClass<SoapObject> webClass1 = new WebClass();
                                    // Arguments are the stored bill ID (Str14), department, user
                                    // and barcode. Str14 and Str1 are not cleared by this dialog,
                                    // so the thread still reads the right values.
                                    SoapObject result = webClass1.WebClass(SetStockoutdelBarcodedatemethod, mData.get(pos).getaStr14(), DepartID, username, mData.get(pos).getaStr1(), "");
                                    // Starts as failure, and any element with BarcodeCount above
                                    // zero turns it into success.
                                    ApplyResult = "数据删除【失败】";
                                    for (int i = 0; result != null && i < result.getPropertyCount(); i++) {
                                        SoapObject element = (SoapObject)result.getProperty(i);
                                        String iB = element.getPropertyAsString("BarcodeCount");
                                        int alline = Integer.parseInt(iB);
                                        if (alline > 0) ApplyResult = "数据删除【成功】";
                                    }

                                    if (ApplyResult.contains("数据删除")){
                                        // Message 7 recounts the marks and shows the delete
                                        // outcome, in red only on failure.
                                        handler.sendEmptyMessage(7);
                                    }

                                }}.start();

                        }


                        // Clearing both marks makes the row count as unscanned. For a row scanned
                        // in this session, that is the whole delete, with no server call.
                        mData.get(pos).setaStr7("");
                        mData.get(pos).setaStr6("");


                    }
                });
        normalDialog.show();
    }

    /**
     * Shows msg under a "提示" title, with one button that just closes the dialog.
     */
    private void showNormalDialog2(String msg){
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定", null);
        // 显示
        normalDialog.show();
    }

    /**
     * Looks up the bills holding RBarCode on a worker thread. mData2 is replaced as a new list,
     * left empty when the call returns null, and message 3 then calls show_radio.
     */
    private void scan(){
        new Thread(){
            @Override
            public void run(){
                WebClass<SoapObject> webClass1 = new WebClass();
                SoapObject result = webClass1.WebClass(GetScanStockoutBarmethod, RBarCode);

                mData2 = new ArrayList<>();
                if (result != null) {
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        SoapObject element = (SoapObject)result.getProperty(i);
                        String iD = element.getPropertyAsString("ProjItemID");
                        String aStr2 = element.getPropertyAsString("ProjName");
                        String aStr3 = element.getPropertyAsString("BillsID");
                        String aStr4 = element.getPropertyAsString("Rdate");
                        String aStr5 = element.getPropertyAsString("MBillsID");
                        String aStr6 = element.getPropertyAsString("QtyTotal");
                        String aStr7 = element.getPropertyAsString("Status");

                        // Bill fields map as Str1 ProjItemID, Str2 project name, Str3 bill ID,
                        // Str4 date, Str5 MBillsID, Str6 total quantity and Str7 status.
                        mData2.add(new dataclass2(i,iD,aStr2,aStr3,aStr4,aStr5,aStr6,aStr7));
                    }
                }

                handler.sendEmptyMessage(3);

            }}.start();
    }

    /**
     * Counts rows whose Str7 is exactly "√", which includes rows loaded as already stored. The
     * header row and rows with one leaf scanned are not counted. Returns 0 while mData is null.
     */
    private int cal_scancount(boolean btn){
        int count = 0;

        if (mData == null) return count;
        for (dataclass2 tmp: mData){
            if (tmp.getaStr7().equals("√")) count ++;
        }

        // This can only enable submit, never disable it. Disabling happens after submit (message
        // 4).
        if (count > 0 && btn){
            Button btnapply = (Button)findViewById(R.id.btnapply);
            btnapply.setEnabled(true);
        }
        return count;

    }
}
