/*
 * Shows a project's install list, loaded over SOAP and filtered by building, floor and a two-way
 * kind choice, and lets the user tick rows and submit the changed ticks back. A background thread
 * loads the list into mData2, then the building names, then the building|floor pairs, and posts
 * message 1 so the handler fills the building spinner on the UI thread. Picking a building fills
 * the floor spinner. Picking a floor or a radio button runs getfilter and shows the result through
 * show_install. Row clicks and the check-all box flip each row's aStr6, while aStr7 keeps the last
 * submitted value, and the apply button sends rows where the two differ in batches of 100 on
 * another thread, then posts message 4 to show the outcome.
 */
package com.example.lj032.myapplication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class UpdateInstallHand extends BaseActivity {
    private static final String GetProjInstallListmethod = "GetProjInstallList";
    private static final String GetBuildingmethod = "GetBuilding";
    private static final String GetBFloormethod = "GetBFloor";
    private static final String GetScanBarmethod = "GetScanBar";
    /**
     * Web method that save calls once for each batch built by the apply button.
     */
    private static final String SetScanBarmethod= "SetHandBar0108";
    private Context mContext;
    private BaseAdapter mAdapter = null;
    private BaseAdapter mAdapter2 = null;
    private ArrayList<dataclass> mData = null;          //数据
    /**
     * Full install list: a header row with aID 0, then one row per record in reply order. The
     * apply button scans all of it, not just the rows on screen.
     */
    private ArrayList<dataclass2> mData2 = null;          //数据
    /**
     * Rows on screen, as chosen by getfilter. Until the first filter runs it is the same list
     * object as mData2, and its row objects are always shared with mData2, so ticks made here are
     * what the apply button sees.
     */
    private ArrayList<dataclass2> mData3 = null;          //数据

    private Spinner spinner;
    private Spinner spinner2;
    /**
     * Building names in reply order, used as the first spinner's items.
     */
    private List<String> data_list;
    /**
     * Entries of the form building|floor, searched by show_orders2.
     */
    private List<String> data_list2;
    /**
     * Floors of the selected building, headed by an empty entry that getfilter treats as any
     * floor.
     */
    private List<String> tmp_data_list2;
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private ListView List_view;
    CheckBox CheckAll;
    RadioButton RadioK;
    RadioButton RadioS;
    private boolean one_selected = false;
    private boolean two_selected = false;
    private String BuildingName = "";
    private String BfloorName = "";
    private String ProjitemID = "";
    private String username = "";
    /**
     * Outcome text shown by message 4. Each submission resets it to the failure text first.
     */
    private String ApplyResult = "数据提交失败";
    // 扫描条码临时缓存
    private String RBarCode = "";
    /**
     * Labels for the aID 0 row that mData2 begins with.
     */
    private String  [] tableheadername ={"选择","工单号","名称","尺寸","开向","状态","建筑","楼层","位置"};

    /**
     * Created on the UI thread, so the loader and apply threads post message numbers here instead
     * of touching views themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by the floor loader, which runs last on the loader thread, so the building
                // list is already in place.
                case 1:
                    // 获取栋号
                    show_orders();
                    break;
                // Fills the floor spinner for the second building entry; data_list.get(1) throws
                // if fewer than two buildings were loaded.
                case 2:
                    // 显示列表
                    show_orders2(data_list.get(1));
                    break;
                case 3:
                    break;
                case 4:
                    // 显示信息
                    TextView Title2 = (TextView) findViewById(R.id.titleinfo);
                    Title2.setText("信息 " + ApplyResult);
                    // Red marks the failure text.
                    if (ApplyResult == "数据提交失败")
                        Title2.setTextColor(Color.parseColor("#ff0000"));
                    // The button stays off until a row click or a check-all change turns it back
                    // on.
                    Button btnapply = (Button) findViewById(R.id.btnapply);
                    btnapply.setBackgroundColor(Color.rgb(117, 126, 248));
                    btnapply.setEnabled(false);
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_installhand);
        // 获取当前上下文
        mContext = this;
        Intent intent = getIntent();
        String Title = intent.getStringExtra("Title");
        TextView ProjName = (TextView) findViewById(R.id.name);
        ProjName.setText(Title);
        // 方式一：获取安装清单
        new Thread (new Runnable() {
            public void run()
            {
                // The three loads run in this order on one thread, so the install and building
                // lists exist before the floor loader posts message 1.
                addGetProjInstallData();
                // 方式二：获取栋号
                addGetBuildingData();
                // 方式三：获取楼层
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

        // One empty item lets the spinner show something before the buildings arrive. It is a list
        // of its own, so it never takes the place of the buildings the loader has filled.
        List<String> tmp_data_list = new ArrayList<String>();
        tmp_data_list.add("");
        arr_adapter = new ArrayAdapter<String>(this, R.layout.item_select, tmp_data_list);

        arr_adapter.setDropDownViewResource(R.layout.item_drop);
        List_view = (ListView) findViewById(R.id.barcode_table);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View headView = mInflater.inflate(R.layout.table_install, null, false);

        // The header takes list position 0, so row clicks subtract 1 to index mData3.
        List_view.addHeaderView(headView);

        RadioK = (RadioButton) findViewById(R.id.Radiok);
        // With this button checked, filters look for 框; otherwise they look for 扇.
        RadioK.setChecked(true);
        RadioS = (RadioButton) findViewById(R.id.Radios);
        CheckAll = (CheckBox) findViewById(R.id.CheckAll);
        CheckAll.setOnClickListener(new View.OnClickListener()   {
            @Override
            public void onClick(View view) {
                // Nothing is ticked before a filter has shown its rows.
                if (mData3==null || mAdapter==null) return;
                for (dataclass2 tmpda: mData3) {
                    // Ticks or clears every shown row. The apply button is enabled only if some
                    // row's new tick differs from its aStr7. For example, ticking rows all already
                    // submitted as 1 does not enable it.
                    tmpda.setaStr6(CheckAll.isChecked() == true ? "1" : "0");
                    if (tmpda.getaStr6().equals(tmpda.getaStr7()) == false) {
                        Button btnapply = (Button) findViewById(R.id.btnapply);
                        btnapply.setBackgroundColor(Color.BLUE);
                        btnapply.setEnabled(true);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // Both radio buttons run the same filter, using the kind from RadioK and the building and
        // floor last picked.
        RadioK.setOnClickListener(new View.OnClickListener()   {
            @Override
            public void onClick(View view) {
                String kssel="扇";
                kssel=RadioK.isChecked()==true?"框":"扇";
                mData3=getfilter(kssel,BuildingName,BfloorName);
                if (mData3 != null)
                    show_install(mData3);
            }
        });


        RadioS.setOnClickListener(new View.OnClickListener()   {
            @Override
            public void onClick(View view) {
                String kssel="扇";
                kssel=RadioK.isChecked()==true?"框":"扇";
                mData3=getfilter(kssel,BuildingName,BfloorName);
                if (mData3 != null)
                    show_install(mData3);
            }
        });
        // The floor spinner shows the one-entry placeholder until a building is picked.
        spinner2.setAdapter(arr_adapter);
        Button btnapply=(Button)findViewById(R.id.btnapply);
        btnapply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // save's web calls run here, off the UI thread. The result reaches the views only
                // through message 4.
                new Thread() {

                    @Override
                    public void run() {
                        int appcount=0;
                        int savecount=0;
                        ApplyResult = "数据提交失败";
                        String BarcodeSet="";
                        ArrayList<dataclass2> BarcodeRows=new ArrayList<>();
                        for (dataclass2 tmpdata: mData2) {
                            // Only rows whose tick is 0 or 1 are candidates for sending.
                            if (tmpdata.getaStr6().equals("0") ||
                                    tmpdata.getaStr6().equals("1"))
                            {
                                if (tmpdata.getaStr6().equals(tmpdata.getaStr7())==false){
                                    // aStr7 holds the last submitted state. save copies aStr6 into
                                    // it once the batch is saved, so the next press sends only rows
                                    // changed or not saved since then, and the row turns light blue
                                    // once submitted as checked.
                                    BarcodeRows.add(tmpdata);
                                    savecount++;
                                    // Pairs are joined as aStr1,aStr6 with | between them; for
                                    // example, two rows give X,1|Y,0.
                                    BarcodeSet += BarcodeSet.isEmpty()?"":"|";
                                    BarcodeSet+=tmpdata.getaStr1()+","+tmpdata.getaStr6();
                                    // 每100条提交一次
                                    if (savecount>=100){
                                        savecount=0;appcount++;
                                        save(BarcodeSet,BarcodeRows);
                                        BarcodeSet="";
                                        BarcodeRows=new ArrayList<>();
                                    }
                                }
                            }
                        }
                        // Sends the remainder. With 250 changed rows the batches are 100, 100 and
                        // 50, and appcount ends at 3.
                        if (savecount>0){
                            appcount++;
                            save(BarcodeSet,BarcodeRows);
                        }
                        // appcount stays 0 only when no row changed. That case gets its own
                        // message instead of the failure text.
                        if (appcount==0){
                            ApplyResult = "没有数据 提交";
                        }
                        handler.sendEmptyMessage(4);
                    }
                }.start();
            }});

    }

    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }

    /**
     * Submits one batch with ProjitemID and username, then reads BarcodeCount from each returned
     * table. A null reply leaves ApplyResult and the rows unchanged, so those rows are sent again
     * on the next press.
     */
    void save(String cBar, ArrayList<dataclass2> rows)
    {
        WebClass<SoapObject> wc = new WebClass<SoapObject>();
        SoapObject dataset=wc.WebClass(SetScanBarmethod,ProjitemID, cBar, username,"99","");
        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String str=table.getPropertyAsString("BarcodeCount");
                // Integer.parseInt throws NumberFormatException if the count is not a whole
                // number, and nothing here catches it.
                int allitem = Integer.parseInt(str);
                // One table with a count above 0 marks the whole submission as successful, even
                // across several batches, and the batch's rows as submitted.
                if (allitem>0) {
                    ApplyResult = "数据提交成功";
                    for (dataclass2 row: rows) row.setaStr7(row.getaStr6());
                }
            }
        }


    }

     /**
      * Also sets username and ProjitemID, which save sends later. A null reply leaves mData2 empty
      * with no header row. Otherwise the header row comes first, then the data rows, numbered from
      * 1.
      */
     public  void addGetProjInstallData() {

         username = getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("Username", "").toString();
         Intent intent = getIntent();
         ProjitemID=intent.getStringExtra("BillsID");
         WebClass<SoapObject> wc = new WebClass<SoapObject>();
         SoapObject dataset=wc.WebClass(GetProjInstallListmethod,ProjitemID);
         mData2=new ArrayList<>();
         // 添加项目详细内容
         if (dataset != null) {
             mData2.add(new dataclass2(0,tableheadername[0],tableheadername[1],tableheadername[2],tableheadername[3],
                     tableheadername[4],tableheadername[5],tableheadername[6],tableheadername[7],tableheadername[8]));

             for (int i = 0; i < dataset.getPropertyCount(); i++) {
                 SoapObject table = (SoapObject) dataset.getProperty(i);
                 String BarCode = table.getPropertyAsString("BarCode");
                 String Name = table.getPropertyAsString("Name");
                 String BatchID = table.getPropertyAsString("BatchID");


                 String draw_size = table.getPropertyAsString("draw_size");
                 // ksoap2 renders an empty element as anyType{}, which is shown here as blank.
                 String direc = table.getPropertyAsString("direc").equals("anyType{}")?"":table.getPropertyAsString("direc");

                 String SBillID = table.getPropertyAsString("SBillID");

                 String checkState = table.getPropertyAsString("SBillID");
                 String Building = table.getPropertyAsString("Building");

                 String Bfloor = table.getPropertyAsString("Bfloor").equals("anyType{}")?"":table.getPropertyAsString("Bfloor");

                 String Place = table.getPropertyAsString("Place").equals("anyType{}")?"":table.getPropertyAsString("Place");

                 // 添加数据列
                 String State="";
                 String MainBillID="";
                 mData2.add(new dataclass2(i+1,BarCode, Name,BatchID,
                         draw_size,direc, checkState,SBillID,Building,Bfloor,Place,MainBillID,State));
             }
         }
         // Both fields point to one list until a filter replaces mData3.
         mData3=mData2;
     }


    /**
     * Posts message 1 even on a null reply. The floor list is then empty, but the building spinner
     * is still filled.
     */
    public void addGetBFloorData() {

        String realusername = getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("Username", "").toString();
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID=intent.getStringExtra("BillsID");

        WebClass<SoapObject> wc = new WebClass<SoapObject>();
        SoapObject dataset=wc.WebClass(GetBFloormethod,BillsID);
        data_list2 = new ArrayList<String>();
        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                  SoapObject table = (SoapObject) dataset.getProperty(i);
                String building = table.getPropertyAsString("Building");
                String bfloor = table.getPropertyAsString("Bfloor");
                data_list2.add(building+"|"+bfloor);

            }
        }
        handler.sendEmptyMessage(1);
    }


    /**
     * Posts nothing itself and relies on the floor loader, which runs after it, to fill the
     * spinner. A null reply leaves data_list empty.
     */
    public void addGetBuildingData() {

        String realusername = getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("Username", "").toString();
        Intent intent = getIntent();
        String BillsID = intent.getStringExtra("BillsID");
        ProjitemID=intent.getStringExtra("BillsID");

        WebClass<SoapObject> wc = new WebClass<SoapObject>();
        SoapObject dataset=wc.WebClass(GetBuildingmethod,BillsID);
        data_list = new ArrayList<String>();
        if (dataset != null) {
            for (int i = 0; i < dataset.getPropertyCount(); i++) {
                SoapObject table = (SoapObject) dataset.getProperty(i);
                String building = table.getPropertyAsString("Building");
                data_list.add(building);

            }
        }

    }

    /**
     * Gives the building spinner its list. Picking a building records BuildingName and rebuilds
     * the floor spinner; the spinner's first selection after the adapter is set also runs this
     * path.
     */
    public void show_orders() {

        List_view = (ListView) findViewById(R.id.barcode_table);
        arr_adapter = new ArrayAdapter<String>(this, R.layout.item_select, data_list);

        arr_adapter.setDropDownViewResource(R.layout.item_drop);
        spinner.setAdapter(arr_adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            // parent是父项容器、view表示当前Spinner子类TextView、position表示项的位置
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {


                  BuildingName = spinner.getSelectedItem().toString();
                show_orders2(spinner.getSelectedItem().toString());

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    /**
     * Collects the floors of one building. For example, with entries 1#|1F, 1#|2F and 2#|1F, key
     * 1# gives the list "", 1F, 2F. Returns without touching the spinner if the floors have not
     * loaded yet.
     */
    public void show_orders2(String key){
        int bfflag=0;
        if (data_list2==null) return ;
        tmp_data_list2=new ArrayList<String>();
        for (String tmp: data_list2) {
            // Matches any entry whose text contains the key followed by |. The floor is the text
            // after the first |.
            if (tmp.toString().contains(key+"|")){
                String [] split=tmp.toString().split("\\|");
                if (split.length>=2){
                    // The empty entry is added just before the first matching floor, so a building
                    // with no floors gets an empty spinner.
                    if (bfflag==0)  tmp_data_list2.add("");
                     ++ bfflag;
                    tmp_data_list2.add(split[1]);
                }
            }
        }
        arr_adapter2 = new ArrayAdapter<String>(this,
                R.layout.item_select, tmp_data_list2);
        arr_adapter2.setDropDownViewResource(R.layout.item_drop);
        spinner2.setAdapter(arr_adapter2);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            // parent是父项容器、view表示当前Spinner子类TextView、position表示项的位置
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Choosing the empty first entry leaves BfloorName empty, which getfilter takes as
                // any floor.
                BfloorName = spinner2.getSelectedItem().toString();
                String kssel="扇";
                kssel=RadioK.isChecked()==true?"框":"扇";
                mData3=getfilter(kssel,BuildingName,BfloorName);

                if (mData3 != null)
                    show_install(mData3);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Builds a new adapter each call. Every caller passes mData3, which the click handler indexes,
     * so the rows shown and the rows toggled are the same list.
     */
    public void show_install(final ArrayList<dataclass2> mTmpdata2) {
        if (mTmpdata2==null) return;
        List_view = (ListView) findViewById(R.id.barcode_table);
        mAdapter = new MyAdapter<dataclass2>(mTmpdata2, R.layout.table_install) {
            @Override
            public void bindView(ViewHolder holder, final dataclass2 obj) {
                // Only rows with a nonzero aID get their text and checkbox set.
                if (obj.getaID()!=0) {
                    holder.setText(R.id.list_1_1, "");
                    holder.setVisibility(R.id.checklist_1_1, View.VISIBLE);
                    holder.setChecked(R.id.checklist_1_1, obj.getaStr6().equals("1"));
                    holder.setText(R.id.list_1_3, obj.getaStr2());
                    holder.setText(R.id.list_1_4, obj.getaStr4());
                    holder.setText(R.id.list_1_5, obj.getaStr5());
                    holder.setText(R.id.list_1_6, obj.getaStr8());
                    holder.setText(R.id.list_1_7, obj.getaStr9());
                    holder.setText(R.id.list_1_8, obj.getaStr10());
                }
                // A row submitted as ticked (aStr7 1) is light blue, whatever its current tick.
                // Otherwise a ticked row is green and an unticked one white; a ticked, unsubmitted
                // row shows green until save copies 1 into aStr7.
                if (obj.getaStr7().equals("1")) {
                    holder.getItemView().setBackgroundColor(Color.rgb(202, 237, 247));
                } else {
                    if (obj.getaStr6().equals("1")) {
                        holder.getItemView().setBackgroundColor(Color.GREEN);
                    } else holder.getItemView().setBackgroundColor(Color.WHITE);
                }
            }

        };
        int totalca=mTmpdata2.size();
        List_view.setAdapter(mAdapter);
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header. Clicking it skips the toggle but still runs the
                // steps below.
                if (position>= 1) {
                    if (mData3.get(position - 1).getaStr6().equals("1"))
                        mData3.get(position - 1).setaStr6("0");
                    else mData3.get(position - 1).setaStr6("1");
                    mAdapter.notifyDataSetChanged();
                }
                // Any click clears the result text and re-enables the apply button, even when the
                // toggle returns a row to its submitted state.
                TextView Title=(TextView) findViewById(R.id.titleinfo);
                Title.setText("信息 ");
                Button btnapply=(Button)findViewById(R.id.btnapply);
                btnapply.setBackgroundColor(Color.rgb(64, 80, 255));
                btnapply.setEnabled(true);

            }
        });
    }

    /**
     * Returns null only when the install list has not loaded; otherwise it returns a new list,
     * possibly empty. A row is kept when its aStr2 contains kind, its aStr8 equals building, and
     * its aStr9 equals bfloor, where an empty bfloor matches any floor. For example, kind 框,
     * building 1# and an empty floor keep every 框 row of 1#.
     */
    public  ArrayList<dataclass2>  getfilter(String kind,String building,String bfloor){
        ArrayList<dataclass2> tmpdata=new ArrayList<>();
        boolean ifbfloor=false;
        if (mData2==null) return null;
        for (dataclass2 tmpda: mData2) {
            ifbfloor=TextUtils.isEmpty(bfloor)?true:tmpda.getaStr9().equals(bfloor);
            if  (   tmpda.getaStr2().contains(kind)&& tmpda.getaStr8().equals(building)&&
                    ifbfloor)tmpdata.add(tmpda);
        }
        return tmpdata;
    }

}
