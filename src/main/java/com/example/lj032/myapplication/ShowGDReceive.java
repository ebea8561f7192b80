/*
 * Lists received bills for the logged-in user, fetched over SOAP, in a searchable ListView, and
 * opens UpdateGDReceive_1 for a tapped bill. onCreate wires the search box and, only when the
 * saved DepartAttrib is "公司", starts a worker thread running addGetOrdersData. That method fills
 * mData and posts message 1 to handler, which runs show_orders on the UI thread to create mAdapter
 * and attach it.
 */
package com.example.lj032.myapplication;

import android.content.Context;
import android.content.Intent;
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ShowGDReceive extends  BaseActivity {
    private WebView webView;
    private Context mContext;
    private GridView grid_photo;
    private ListView List_view;
    private static final String GetOrdersmethod="GetGDReceive";
    // 图片封装为一个数组
    private int[] imgIds = new int[]{R.mipmap.ic_launcher,R.mipmap.ic_launcher_round,R.mipmap.ic_launcher};
    private MyAdapter mAdapter=null;
    /**
     * Filled on the worker thread and read by show_orders only after message 1 is sent, so the
     * list is complete by then.
     */
    private ArrayList<dataclass2> mData=null;
    private ArrayList<dataclass2> mData2 = null;

    /**
     * Created with the activity's fields on the main thread, so it uses the main looper and
     * show_orders may touch views; any message other than 1 is ignored.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            if(msg.what==1){
                show_orders();

            }
        }
    };

    /**
     * 第一次创建时调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_menu);
        mContext = this;    //  将当前的上下文赋值给mContext

        // A missing key gives "", which fails the "公司" test below, so no data is loaded and the
        // list stays empty.
        String userAttrib=getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("DepartAttrib", "").toString();
        EditText mSearchEdit = (EditText) findViewById(R.id.search);

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // 当输入框里面的值发生更改的时候调用
                if (mAdapter != null) {
                    // Each change re-filters with the whole current text; before show_orders has
                    // run there is no adapter, so typing has no effect.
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
        if(userAttrib.equals("公司")) {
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
     * Runs on the worker thread. It calls the SOAP method with the saved Username and fixed extra
     * arguments, builds one dataclass2 per child table, then signals handler. A null result
     * returns before mData is set or any message is sent, so show_orders never runs.
     */
    public void addGetOrdersData() {
        String username=getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("Username", "").toString();
        WebClass<dataclass2> webClass=new WebClass<dataclass2>();
        SoapObject dataset=webClass.WebClass(GetOrdersmethod,username,"0","","","");
        if(dataset==null){
            return;
        }
        mData = new ArrayList<dataclass2>();
        // 注意利用for循环解析ResultSet的方法，表示动态的
        for (int i = 0; i < dataset.getPropertyCount(); i++) {
            SoapObject table = (SoapObject) dataset.getProperty(i);
            String Str1 = table.getPropertyAsString("BillsID");
            String Str2 = table.getPropertyAsString("ProjName");
            String Str3 = table.getPropertyAsString("StockoutType");
            String Str4 = table.getPropertyAsString("Note");
            // Quantity and area are joined here, and show_orders adds the "数量：" prefix: QtyTotal
            // "12" with AreaTotal "3.5" displays as "数量：12 面积：3.5".
            String Str5 = table.getPropertyAsString("QtyTotal")
                    + " 面积：" + table.getPropertyAsString("AreaTotal");
            String Str6 = table.getPropertyAsString("OperatorName");
            String Str7 = table.getPropertyAsString("CreateDate");
            mData.add(new dataclass2(i, Str1, Str2, Str3, Str4, Str5,
                    Str6, Str7));
        }
        handler.sendEmptyMessage(1);
    }


    /**
     * Runs on the UI thread. It builds a new adapter over mData using list_projsett rows with the
     * image hidden, then makes rows clickable.
     */
    public void show_orders(){
        List_view=(ListView)findViewById(R.id.list_one);
        mAdapter = new MyAdapter<dataclass2>(mData, R.layout.list_projsett) {

            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setVisibility(R.id.imgtou, View.GONE);
                holder.setText(R.id.ID, obj.getaStr1());
                holder.setText(R.id.title, obj.getaStr2());
                holder.setText(R.id.type, obj.getaStr3());
                holder.setText(R.id.total, "数量："+obj.getaStr5());
                // "anyType{}" is how ksoap2 renders an empty element, so it is shown as a blank
                // note.
                holder.setText(R.id.note, obj.getaStr4().equals("anyType{}") ? "": obj.getaStr4());
                holder.setText(R.id.name, obj.getaStr6());
                holder.setText(R.id.createdate, obj.getaStr7());
            }
        };

        List_view.setAdapter(mAdapter);
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // Values are read from the tapped row's own views, so the extras match the row as
                // displayed, not its index in mData.
                TextView cTitle=(TextView)view.findViewById(R.id.title);
                TextView cID=(TextView)view.findViewById(R.id.ID);
                intent.putExtra("BillsID",cID.getText().toString());
                intent.putExtra("Title",cTitle.getText());
                intent.setClass(ShowGDReceive.this,UpdateGDReceive_1.class);
                startActivity(intent);
            }
        });


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent =new Intent(this,MainMenu.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
