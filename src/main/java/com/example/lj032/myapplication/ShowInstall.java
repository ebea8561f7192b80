/*
 * Shows installation items for the logged-in user, fetched over SOAP, in a searchable ListView,
 * and opens an update screen for a tapped item. onCreate sets the title, wires the search box and,
 * unless the saved DepartAttrib is "客户", starts a worker thread running addGetOrdersData. That
 * method fills mData and posts message 1 to handler, whose handleMessage runs show_orders on the
 * UI thread to bind rows to install_item. The MenuName extra of the launching intent decides which
 * update screen a tap opens.
 */
package com.example.lj032.myapplication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ShowInstall extends BaseActivity{
    private WebView webView;
    private Context mContext;
    private GridView grid_photo;
    private ListView List_view;
    private static final String GetOrdersmethod="GetInstall";
    // 图片封装为一个数组
    private int[] imgIds = new int[]{R.mipmap.ic_launcher,R.mipmap.ic_launcher_round,R.mipmap.ic_launcher};
    private MyAdapter mAdapter=null;
    private ArrayList<dataclass2> mData=null;
    private ArrayList<dataclass> mUserMenuData = null;


    /**
     * Built on the main thread along with the activity, so handleMessage runs on the main looper,
     * where show_orders may change views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                show_orders();

            }


        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_menu);
        setTitle("示例企业-安装列表");
        mContext = this;    //  将当前的上下文赋值给mContext

        // A missing key gives "", which is not "客户", so those users still load the list.
        String userAttrib=getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("DepartAttrib", "").toString();
        EditText mSearchEdit = (EditText) findViewById(R.id.search);

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // 当输入框里面的值发生更改的时候调用
                if (mAdapter != null) {
                    // Filtering begins only once show_orders has assigned mAdapter; earlier
                    // keystrokes are ignored.
                    mAdapter.getFilter().filter(cs);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // 开辟子线程,用来处理数据库数据
        if(!userAttrib.equals("客户")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addGetOrdersData();
                }
            }).start();
        }

    }
    public void initView() {
        setDefule();  //返回主目录
        setMiddleTitle(getTitle().toString());  //把页面名字作为标题
        setRightTitle();

    }

    /**
     * Runs on the worker thread. It calls the SOAP method with only the saved Username, maps each
     * child table to a dataclass2, then signals handler. mData is replaced by an empty list before
     * the null check, so a null result leaves it empty and sends no message, and show_orders never
     * runs.
     */
    public void addGetOrdersData(){
        String username=getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("Username", "").toString();

        WebClass<dataclass2> webClass=new WebClass<dataclass2>();
        SoapObject dataset=webClass.WebClass(GetOrdersmethod,username);
        mData = new ArrayList<dataclass2>();
        if(dataset==null){

            return;
        }

        // 注意利用for循环解析ResultSet的方法，表示动态的
        for (int i = 0; i < dataset.getPropertyCount(); i++) {
            SoapObject table = (SoapObject) dataset.getProperty(i);
            String ProjName = table.getPropertyAsString("ProjName");
            String Operator = table.getPropertyAsString("Operator");
            String Status= table.getPropertyAsString("Status");
            String CID=table.getPropertyAsString("ProjItemID");
            String Createdate=table.getPropertyAsString("Rdate");
            String Note=table.getPropertyAsString("Note");
            String Leader=table.getPropertyAsString("Leader");
            String allitem=table.getPropertyAsString("TotalQty");
            String Send=table.getPropertyAsString("SendQty");
            String Install=table.getPropertyAsString("Install");
            String Inv=table.getPropertyAsString("Inv");

            // Each entry holds the row index, then the eleven values read above in this order,
            // then an empty string.
            mData.add(new dataclass2(i, Operator, ProjName, CID, Createdate, Status, Note, Leader,allitem,Send,Install,Inv, ""));
            System.out.println(ProjName);
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Runs on the UI thread. It shows a toast when mData is null, then binds mData to install_item
     * rows and makes them clickable.
     */
    public void show_orders(){
        if(mData==null){
            Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
        }
        List_view=(ListView)findViewById(R.id.list_one);
        mAdapter = new MyAdapter<dataclass2>(mData, R.layout.install_item) {
            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setText(R.id.name, obj.getaStr1());
                holder.setText(R.id.title, obj.getaStr2());
                holder.setText(R.id.ID, obj.getaStr3());
                // Total, sent, installed and stock quantities appear as separate label and value
                // pairs in each row.
                holder.setText(R.id.allitem, "全部："+obj.getaStr8());
                holder.setText(R.id.send, " 【送货】 ");
                holder.setText(R.id.sendqty, obj.getaStr9());
                holder.setText(R.id.install, " 【已装】 ");
                holder.setText(R.id.installqty, obj.getaStr10());
                // The stock label and value are set the same way in both branches; only a value
                // other than "0" turns the label red, so Inv "5" shows " 【库存】 " in #FF0000 next to
                // "5".
                if(obj.getaStr11().toString().equals("0")) {
                    holder.setText(R.id.inv, " 【库存】 ");
                    holder.setText(R.id.invqty, obj.getaStr11());
                }else{
                    holder.setText(R.id.inv, " 【库存】 ");
                    holder.setText(R.id.invqty, obj.getaStr11());
                    TextView tv=holder.getView(R.id.inv);
                    tv.setTextColor(Color.parseColor("#FF0000"));

                }
                // ksoap2 renders an empty Note as "anyType{}"; such a note view is hidden and
                // cleared, while any other note is shown with a "备注：" prefix.
                if(obj.getaStr6().equals("anyType{}")){
                    holder.setVisibility(R.id.note,View.GONE);
                    holder.setText(R.id.note, "");
                }else{

                    holder.setText(R.id.note, "备注："+obj.getaStr6());
                }
                holder.setText(R.id.createdate, obj.getaStr4());
            }
        };

        List_view.setAdapter(mAdapter);
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // Values come from the tapped row's own views, so the extras match the row as
                // displayed rather than its index in mData.
                TextView cTitle=(TextView)view.findViewById(R.id.title);
                TextView cID=(TextView)view.findViewById(R.id.ID);
                getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                intent.putExtra("BillsID",cID.getText().toString());
                intent.putExtra("Title",cTitle.getText());
                // The MenuName extra picks the target: "安装完工" opens UpdateInstallHand, and any
                // other value opens UpdateInstall. Both receive the same BillsID and Title extras.
                if (getIntent().getStringExtra("MenuName").equals("安装完工")) {
                    intent.setClass(ShowInstall.this, UpdateInstallHand.class);
                } else {
                    intent.setClass(ShowInstall.this,UpdateInstall.class);
                }
                startActivity(intent);
            }
        });
    }



}
