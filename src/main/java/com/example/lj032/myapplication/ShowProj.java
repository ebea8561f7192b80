/*
 * Shows a searchable list of project bills for the logged-in user, using the status passed in the
 * launching intent. onCreate wires the search box and, only when the stored department attribute
 * is the company value, starts a worker thread that calls the "GetProjects0108" web-service
 * method. addGetOrdersData turns each returned record into a dataclass2 row in mData2 and signals
 * handler. handler then calls show_orders on the main thread, which builds the adapter and opens
 * UpdateProj_1 when a row is tapped. cStatus is written by the worker thread and read later by the
 * row binding and the click listener.
 */
package com.example.lj032.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ShowProj extends BaseActivity {
    private ListView List_view;
    private Context mContext;
    private int[] imgIds;
    private WebView webView;

    private MyAdapter mAdapter = null;
    private ArrayList<dataclass> mData=null;
    private ArrayList<dataclass2> mData2=null;


    /**
     * Web-service method name passed as the first argument to WebClass.
     */
    private static final String GetOrdersmethod = "GetProjects0108";
    /**
     * Status code taken from the intent extra "Status"; it drives the blue title rule in bindView
     * and is forwarded as "cStatus" when a row is opened.
     */
    private String cStatus="";


    public ShowProj() {
        super();
        imgIds = new int[] {
                R.mipmap.ic_launcher,
                R.mipmap.ic_launcher_round,
                R.mipmap.ic_launcher
        };
    }



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        mContext=this;

        // Preferences file "UserInfo" in mode 0 (private) holds the login data that both this
        // method and addGetOrdersData read.
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String userAttrib = settings.getString("DepartAttrib", "").toString();

        EditText mSearchEdit = (EditText)findViewById(R.id.search);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Typing before the data has loaded is ignored, and that text is not applied again
                // once the adapter is created.
                if(mAdapter != null){
                    mAdapter.getFilter().filter(cs);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
            // Any other department attribute, including a missing one (""), starts no request, so
            // the list stays empty and no dialog appears.
            if(userAttrib.equals("公司")) {
                // The web-service call runs on a worker thread, and its results reach the UI only
                // through handler messages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        addGetOrdersData();
                    }
                }).start();
            }
    }


    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());//标题文字
        setRightTitle();

    }

    /**
     * Runs on the worker thread, so it never touches views directly and only posts message 1 (data
     * ready) or 153 (no result).
     */
    public void addGetOrdersData(){
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String username=settings.getString("Username", "").toString();
        Intent intent1=getIntent();
        cStatus=intent1.getStringExtra("Status");
        WebClass<String> ws2=new WebClass<String>();
        // Here the status goes in the third argument; ShowProjCost passes it in the fourth
        // instead.
        SoapObject result=ws2.WebClass(GetOrdersmethod,username,cStatus,"","","");
        // A null result shows the "no records" dialog, while a result with zero entries still
        // posts message 1 and shows an empty list.
        if(result==null) {
            handler.sendEmptyMessage(153);
            return;
        }
        mData2=new ArrayList<>();
        String cBillsID;
        String cTitle;
        String cBillStatus;
        String cOperator,cChecker;
        String cCreatedate;
        String cNote;
        String returnmark;
        String readitemid;
        // Each property of the result is one bill record, read field by field by its element name.
        for (int i=0;i<result.getPropertyCount();i++){
            SoapObject soapObject =(SoapObject)result.getProperty(i);
            cOperator = soapObject.getPropertyAsString("OperatorName");
            cTitle = soapObject.getPropertyAsString("Title");
            cBillStatus = soapObject.getPropertyAsString("Status");
            cBillsID = soapObject.getPropertyAsString("BillsID");
            cCreatedate = soapObject.getPropertyAsString("Createdate");
            cNote = soapObject.getPropertyAsString("Note");
            cChecker = soapObject.getPropertyAsString("CheckerName");
            // StreamStatus "2" marks a bill as returned, and that marker is what later turns the
            // type text red.
            if (soapObject.getPropertyAsString("StreamStatus").equals("2")){
                returnmark = "退回";
            }else{
                returnmark = "";
            }
            readitemid = soapObject.getPropertyAsString("readitemid");
            // The row index i goes first, and unused text slots are filled with "".
            mData2.add(new dataclass2(i, cOperator,cTitle, cBillsID,cCreatedate,cBillStatus,cNote,cChecker,"",returnmark,"","",readitemid));
        }

        handler.sendEmptyMessage(1);

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may update views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    show_orders(mData2);
                    break;
                case 153:
                    showNormalDialog12("没有记录");
                    break;
            }
        }
    };



    /**
     * A null list (no data loaded yet) is ignored, so no adapter is set.
     */
    public  void  show_orders(ArrayList<dataclass2> wdData) {
        if (wdData==null){return;}

        List_view = (ListView) findViewById(R.id.list_one);
        mAdapter = new MyAdapter<dataclass2>(wdData, R.layout.list_item) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setVisibility(R.id.imgtou, View.GONE);
                holder.setText(R.id.name, obj.getaStr1());
                holder.setText(R.id.title, obj.getaStr2());
                holder.setText(R.id.ID, obj.getaStr3());
                // ksoap2 renders an empty element as "anyType{}". In that case the status cell
                // shows only getaStr9; otherwise it shows getaStr9, then getaStr5, then getaStr7
                // in brackets, e.g. "Open (Lee)" when getaStr9 is empty.
                if(obj.getaStr5().equals("anyType{}")) {
                    holder.setText(R.id.status, "" + obj.getaStr9());
                }else{
                    holder.setText(R.id.status, obj.getaStr9() + obj.getaStr5() + " ("+obj.getaStr7()+")");

                }
                // The note row is hidden for an empty element and shown with a "备注：" prefix
                // otherwise.
                if(obj.getaStr6().equals("anyType{}")) {
                    holder.setVisibility(R.id.note, View.GONE);
                    holder.setText(R.id.note, "");
                }else{
                    holder.setVisibility(R.id.note, View.VISIBLE);
                    holder.setText(R.id.note, "备注：" + obj.getaStr6());

                }
                holder.setText(R.id.createdate, obj.getaStr4());

                // A title turns blue only when getaStr12 is "0" and the list status is "3" or "4";
                // every other case resets it to black, because row views are reused.
                if (obj.getaStr12().equals("0") && (cStatus.equals("3") || cStatus.equals("4")))
                {
                    holder.setColor(R.id.title, Color.BLUE);
                }else{
                    holder.setColor(R.id.title, Color.BLACK);
                }
                // A non-empty getaStr9 paints the type view red; the else branch restores black on
                // reused rows.
                if (!obj.getaStr9().isEmpty()){
                    holder.setColor(R.id.type, Color.RED);
                }else{
                    holder.setColor(R.id.type, Color.BLACK);
                }
            }
        };
        List_view.setAdapter(mAdapter);

        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent=new Intent();
                // BillsID and title are read from the tapped row's views, so they match the text
                // the row shows.
                TextView cTitle = (TextView) view.findViewById(R.id.title);
                TextView cID=(TextView)view.findViewById(R.id.ID);

                    intent.putExtra("BillsID",cID.getText().toString());
                    intent.putExtra("Title",cTitle.getText());
                    intent.putExtra("cStatus",cStatus);
                intent.setClass(ShowProj.this, UpdateProj_1.class);

                // Opens UpdateProj_1 with request code 1.
                startActivityForResult(intent,1);
            }
        });
    }




    //按返回键返回主菜单
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back opens MainMenu and returns true, so the default back handling is not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent1=new Intent(this,MainMenu.class);
            startActivity(intent1);

            return  true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

}
