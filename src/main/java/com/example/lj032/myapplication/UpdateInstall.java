/*
 * Lets a user pick a building and floor for a bill, scan a one-dimensional barcode, check it
 * against a SOAP service and record its installation. A thread started in onCreate loads buildings
 * and then 'building|floor' pairs, and posts message 1 so the handler fills the building spinner
 * on the main thread; choosing a building filters the floor spinner. A scan result runs sacn on
 * another thread, which fills mData2 and posts message 3 for show_scan, and only show_scan's
 * default case enables the apply button. Apply sends the first row's flag with the chosen
 * building, floor, barcode and installer, and message 4 shows the outcome.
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class UpdateInstall extends BaseActivity {

    /**
     * Service method names, passed as the first argument of each WebClass call.
     */
    private static final String GetBuildingmethod ="GetBuilding";
    private static final String GetBFloormethod ="GetBFloor";
    private static final String GetScanBarmethod ="GetScanBar";
    private static final String SetScanBarmethod ="SetScanBar";
    private BaseAdapter mAdapter = null;
    private BaseAdapter mAdapter2 = null;
    private ArrayList<dataclass> mData = null;
    /**
     * Rows from the last scan lookup; written by the sacn thread, read by show_scan and by the
     * apply thread, which takes its flag from the first row.
     */
    private ArrayList<dataclass2> mData2 = null;
    private ListView List_view;
    private Spinner spinner,spinner2;
    private ArrayAdapter<String> arr_adapter,arr_adapter2;
    /**
     * data_list holds building names, data_list2 holds 'building|floor' strings, and
     * tmp_data_list2 holds the floors of the selected building.
     */
    private List<String> data_list,data_list2,tmp_data_list2;
    private boolean one_selected = false;
    private boolean two_selected = false;
    /**
     * The current spinner choices, sent with both the scan lookup and the apply call.
     */
    private String BuildingName = "";
    private String BfloorName = "";
    /**
     * Set from the BillsID extra by both loaders and sent as the first parameter of the scan
     * lookup.
     */
    private String ProjitemID = "";
    /**
     * Outcome text written by the apply thread and shown by handler message 4, which picks its
     * colour by comparing it with the failure text.
     */
    private String ApplyResult ="数据提交失败";
    /**
     * The last scanned code, from the scanner contents or the returned 'barCode' extra.
     */
    private String RBarCode ="";
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_install);
        mContext = this;
        Intent intent=getIntent();
        String title=intent.getStringExtra("Title");
        TextView name = (TextView) findViewById(R.id.name);
        name.setText(title);

        //扫码
        Button scanbutton=(Button)findViewById(R.id.btnscan);
        scanbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens ScanActivity, accepts one-dimensional formats only, beeps on a
                // read and keeps the barcode image.
                IntentIntegrator intentIntegrator = new IntentIntegrator(UpdateInstall.this);
                intentIntegrator.setCaptureActivity(ScanActivity.class);
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                intentIntegrator.setPrompt("请将条码/二维码置于框内，即可自动扫描");
                intentIntegrator.setOrientationLocked(false);
                intentIntegrator.setBeepEnabled(true);
                intentIntegrator.setBarcodeImageEnabled(true);
                intentIntegrator.initiateScan();
            }
        });

        //获取楼栋楼层
        new Thread(new Runnable() {
            @Override
            public void run() {
                addGetBuildingData();
                addGetBFloorData();
            }
        }).start();

        spinner = (Spinner) findViewById(R.id.spinner1);
        spinner.setDropDownWidth(400);
        spinner.setDropDownHorizontalOffset(100);
        spinner.setDropDownVerticalOffset(100);

        spinner2 = (Spinner) findViewById(R.id.spinner2);
        spinner2.setDropDownWidth(400);
        spinner2.setDropDownHorizontalOffset(100);
        spinner2.setDropDownVerticalOffset(100);

        //初始化adapter
        // A single empty entry gives the floor spinner an adapter before the floors arrive. It is
        // a list of its own, so it never takes the place of the buildings the loader has filled.
        List<String> tmp_data_list = new ArrayList<String>();
        tmp_data_list.add("");
        arr_adapter = new ArrayAdapter<String>(this, R.layout.item_select, tmp_data_list);
        arr_adapter.setDropDownViewResource(R.layout.item_drop);
        spinner2.setAdapter(arr_adapter);

        Button btnapply = (Button) findViewById(R.id.btnapply);
        // Stays disabled until a scan passes show_scan's status checks.
        btnapply.setEnabled(false);
        btnapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(){
                @Override
                    public void run(){
                    ApplyResult ="数据提交失败";
                    TextView barcode = (TextView) findViewById(R.id.barcode);
                    // The labels read 'label：value' with a full-width colon, so element 1 is the
                    // value; for example '条码：A123' gives 'A123'.
                    String[] strbarcode=barcode.getText().toString( ).split("：");
                    TextView Installer = (TextView) findViewById(R.id.Installer);
                    String[] strInstaller=Installer.getText().toString( ).split("：");
                    // The flag comes from the first lookup row, while show_scan displays the
                    // fields of the last row.
                    String BarcodeFlag =mData2.get(0).getaStr13();
                    WebClass web = new WebClass();
                    SoapObject dataset = web.WebClass(SetScanBarmethod,BarcodeFlag,BuildingName,BfloorName,strbarcode[1],strInstaller[1]);
                    if(dataset!=null) {
                        for (int i = 0; i < dataset.getPropertyCount(); i++) {
                            SoapObject table = (SoapObject) dataset.getProperty(i);
                            String str = table.getPropertyAsString("BarcodeCount");
                            int allitem=Integer.parseInt(str);
                            // The text, set back to the failure message above, stays so unless
                            // some returned row reports a BarcodeCount above zero.
                            if(allitem>0){
                                ApplyResult ="数据提交成功";
                            }
                        }
                    }
                    // Message 4 is posted whether or not the call returned data, so the outcome
                    // text is always shown.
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
        setRightTitle();
    }

    /**
     * Runs on the loader thread: asks GetBuilding for the bill's buildings and keeps each row's
     * Building text in a new data_list; a null dataset leaves the list empty.
     */
    public void addGetBuildingData() {
        SharedPreferences shared = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String Username = shared.getString("Username", "").toString();
        Intent intent=getIntent();
        String billsID=intent.getStringExtra("BillsID");
        ProjitemID=intent.getStringExtra("BillsID");
        WebClass web = new WebClass();
        SoapObject dataset = web.WebClass(GetBuildingmethod,billsID);
        data_list = new ArrayList<String>();
        if(dataset!=null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String building = table.getPropertyAsString("Building");
                data_list.add(building);

            }
        }
    }

    /**
     * Runs after the building loader and joins each row's Building and Bfloor with '|', so
     * building 'A' and floor '3' give 'A|3'; show_orders2 later splits on that bar.
     */
    public void addGetBFloorData() {
        SharedPreferences shared = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String Username = shared.getString("Username", "").toString();
        Intent intent=getIntent();
        String billsID=intent.getStringExtra("BillsID");
        ProjitemID=intent.getStringExtra("BillsID");
        WebClass web = new WebClass();
        SoapObject dataset = web.WebClass(GetBFloormethod,billsID);
        data_list2 = new ArrayList<String>();
        if(dataset!=null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String buildingFloor = table.getPropertyAsString("Building")+"|"+table.getPropertyAsString("Bfloor");
                data_list2.add(buildingFloor);

            }
        }
        // Posted only once data_list2 is complete, so the handler never binds a partly built list.
        handler.sendEmptyMessage(1);
    }

    /**
     * Runs on the main thread from message 1 and replaces arr_adapter, the placeholder that
     * onCreate gave to the floor spinner, with one over the loaded buildings.
     */
    public void show_orders(){
        List_view=(ListView) findViewById(R.id.list_one);
        //初始化adapter
        arr_adapter = new ArrayAdapter<String>(this, R.layout.item_select, data_list);
        arr_adapter.setDropDownViewResource(R.layout.item_drop);
        spinner.setAdapter(arr_adapter);

        //获取下拉框改变时的通知
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // A building change also clears the scan panel and disables apply, so a code
                // scanned for one building has to be scanned again for the next.
                BuildingName = spinner.getSelectedItem().toString();
                show_orders2(spinner.getSelectedItem().toString());
                show_scan(false);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Keeps the floors of entries that contain strkey followed by a bar; with 'A|1', 'A|2' and
     * 'B|1' and key 'A' the floor spinner gets '1' and '2'. Returns at once if the floors have not
     * loaded.
     */
    public void show_orders2(String strkey){
        if(data_list2==null)
            return;
        tmp_data_list2=new ArrayList<String>();

        for(String   tmp :data_list2){
            if(tmp.toString().contains(strkey+"|")){
                String arr[] = tmp.toString().split("\\|");
                // An entry such as 'A|' splits to one element because split drops trailing empty
                // strings, so it is skipped rather than read past its end.
                if(arr.length<2)
                    continue;
                tmp_data_list2.add(arr[1]);
            }
        }
        //初始化adapter
        arr_adapter2 = new ArrayAdapter<String>(this, R.layout.item_select,tmp_data_list2);
        arr_adapter2.setDropDownViewResource(R.layout.item_drop);
        spinner2.setAdapter(arr_adapter2);

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // As with buildings, a new floor clears the shown scan and disables apply.
                BfloorName=spinner2.getSelectedItem().toString();
                show_scan(false);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that are not the scanner's; those go
        // to the superclass below.
        IntentResult intentResult =
                IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (intentResult != null) {
                    if (intentResult.getContents() == null) {
                        // When the scanner gives no contents, the code reads a 'barCode' extra
                        // from the returned intent and stops if that is missing too.
                        RBarCode = data.getExtras().getString("barCode");
                        if(RBarCode == null){
                            return;
                        }
                        sacn();
                    } else {
                        RBarCode = intentResult.getContents();
                        sacn();
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case RESULT_CANCELED:
                intentResult.getContents();
                break;
            default:
                break;
        }
    }

    /**
     * Created as a field of the activity, so it is bound to the main thread's looper and lets the
     * worker threads update views through message codes 1 to 4.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    show_orders();
                    break;
                case 2:
                    // Shows the floors of the second loaded building.
                    show_orders2(data_list.get(1).toString());
                    break;
                case 3:
                    show_scan(true);
                    break;
                case 4:
                    TextView Title = (TextView) findViewById(R.id.Title2);
                    Title.setText("扫码信息 "+ApplyResult);
                    // Failure turns the title red; on success the button is disabled, so another
                    // submission needs a fresh scan that passes show_scan.
                    if(ApplyResult=="数据提交失败")
                        Title.setTextColor(Color.parseColor("#ff0000"));
                    else{
                        Button btnapply = (Button) findViewById(R.id.btnapply);
                        btnapply.setEnabled(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks the last scanned code up for the chosen project item, building and floor on a worker
     * thread, then posts message 3 to display it.
     */
    private void sacn(){
        new Thread(){
            @Override
            public void run(){
                WebClass web = new WebClass();
                SoapObject dataset =  web.WebClass(GetScanBarmethod,ProjitemID,BuildingName,BfloorName,RBarCode,"");
                // A new list replaces the old one each time, so a null dataset leaves an empty
                // list and show_scan reports the code as unknown.
                mData2 = new ArrayList<dataclass2>();
                if(dataset!=null) {
                    for (int i = 0; i < dataset.getPropertyCount(); i++) {
                        SoapObject table = (SoapObject) dataset.getProperty(i);
                        String PProjItemID = table.getPropertyAsString("PProjItemID");
                        String Barcode = table.getPropertyAsString("Barcode");
                        String InterCode = table.getPropertyAsString("InterCode");
                        String Name = table.getPropertyAsString("Name");
                        String DrawCode = table.getPropertyAsString("DrawCode");
                        // Size text is width and height joined as 'W X H'.
                        String draw = table.getPropertyAsString("draw_W")+" X "+table.getPropertyAsString("draw_H");

                        String Flevel = table.getPropertyAsString("Flevel");
                        String direc = table.getPropertyAsString("direc");
                        String Bfloor = table.getPropertyAsString("Bfloor");
                        String installer = table.getPropertyAsString("installer");
                        String installdate = table.getPropertyAsString("installdate");
                        String Status = table.getPropertyAsString("Status");
                        String BarcodeFlag = table.getPropertyAsString("BarcodeFlag");
                        // The second flag is always empty here.
                        String BarcodeFlag2 ="";
                        mData2.add(new dataclass2(R.mipmap.ic_launcher, PProjItemID, Barcode, InterCode, Name, DrawCode, draw, Flevel, direc, Bfloor,installer, installdate, Status,BarcodeFlag,BarcodeFlag2));
                    }
                }
                handler.sendEmptyMessage(3);
            }
        }.start();
    };

    /**
     * With false, resets every label to its bare caption and disables apply; with true, shows the
     * rows of the last lookup and decides whether apply may be used.
     */
    public void show_scan(Boolean ifsacn){
        //扫码信息
        TextView barcode = (TextView) findViewById(R.id.barcode);
        TextView drawname = (TextView) findViewById(R.id.drawname);
        TextView drawcode = (TextView) findViewById(R.id.drawcode);
        TextView drawsize = (TextView) findViewById(R.id.drawsize);
        TextView level = (TextView) findViewById(R.id.level);
        TextView direc = (TextView) findViewById(R.id.direc);
        TextView Bfloor = (TextView) findViewById(R.id.Bfloor);
        TextView Installer = (TextView) findViewById(R.id.Installer);
        TextView InstallDate = (TextView) findViewById(R.id.InstallDate);
        TextView Title = (TextView) findViewById(R.id.Title2);
        Title.setText("扫码信息 ");
        Title.setTextColor(Color.parseColor("#000000"));

        if( !ifsacn) {
            barcode.setText("条码：");
            drawname.setText("名称：");
            drawcode.setText("图纸编号：");
            drawsize.setText("图纸尺寸：");
            level.setText("防火等级：");
            direc.setText("开启方向：");
            Bfloor.setText("楼层：");
            Installer.setText("安装人：");
            InstallDate.setText("安装时间：");

            Button btnapply = (Button) findViewById(R.id.btnapply);
            btnapply.setEnabled(false);

            return;
        }
        // A scan disables apply as well; only the default branch below enables it again.
        findViewById(R.id.btnapply).setEnabled(false);
        // No rows means the service did not know the code; the title names it in red and apply
        // stays off.
        if(mData2 == null || mData2.size() < 1){
            TextView Title2 = (TextView) findViewById(R.id.Title2);
            Title2.setText("扫码信息 无此条码 【"+RBarCode+"】，请检查！！！");
            Title2.setTextColor(Color.parseColor("#ff0000"));
            return;

        }
        if (mData2.size() >= 1) {
            // Each row overwrites the same labels, so after the loop the last row's values and
            // status are what remain.
            for(dataclass2   tmp :mData2){
                barcode.setText("条码："+tmp.getaStr2());
                drawname.setText("名称："+tmp.getaStr4());
                // 'anyType{}' is the text ksoap2 gives for an empty element, shown here as '无'.
                drawcode.setText("图纸编号："+(tmp.getaStr5().equals("anyType{}")  ? "无":tmp.getaStr5()));
                drawsize.setText("图纸尺寸："+tmp.getaStr6());
                level.setText("防火等级："+(tmp.getaStr7().equals("anyType{}")  ? "无":tmp.getaStr7()));
                direc.setText("开启方向："+(tmp.getaStr8().equals("anyType{}")  ? "无":tmp.getaStr8()));
                // The floor shown is the spinner's choice, not the row's Bfloor field.
                Bfloor.setText("楼层："+BfloorName);
                InstallDate.setText("安装时间："+tmp.getaStr11());
                String Status =tmp.getaStr12().toString();
                // Status '1' marks a code already installed and '2' one not found on this floor;
                // both show the recorded installer and keep apply disabled.
                switch (Status){
                    case "1":
                        Installer.setText("安装人："+tmp.getaStr10());
                        TextView Title2 = (TextView) findViewById(R.id.Title2);
                        Title2.setText("扫码信息 该条码已安装，请检查！！！");
                        Title2.setTextColor(Color.parseColor("#ff0000"));
                        break;
                    case "2":
                        Installer.setText("安装人："+tmp.getaStr10());
                        TextView Title3 = (TextView) findViewById(R.id.Title2);
                        Title3.setText("扫码信息 该条码在该楼层不存在，请检查！！！");
                        Title3.setTextColor(Color.parseColor("#ff0000"));
                        break;
                    default:
                        // Any other status shows the logged-in user, stored under 'Username' in
                        // UserInfo, as installer and enables apply.
                        SharedPreferences shared = getSharedPreferences("UserInfo", MODE_PRIVATE);
                        String UserInstaller = shared.getString("Username", "").toString();
                        Installer.setText("安装人："+UserInstaller);
                        Button btnapply = (Button) findViewById(R.id.btnapply);
                        btnapply.setEnabled(true);
                        break;
                }

            }
        }

    }




}
