/*
 * Shows a list of users to choose as reviewers or as copy recipients for one bill, and hands the
 * choice back to the screen that started it. onCreate reads the bill and table details and the
 * mode flag from the intent and wires the apply button. When the saved department attribute is 公司,
 * it also loads the list on a background thread. GetcheckerData calls GetChecker or GetCcuser,
 * fills mChecker and the pre-selected name and ID strings, then posts to handler, which runs
 * show_orders on the main thread. Row taps toggle selections and edit those strings, and the apply
 * button returns them as the activity result.
 */
package com.example.lj032.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Instant;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ShowSelUser extends BaseActivity {
    private static final String GetCheckermethod = "GetChecker"; //查询审核用户列表
    private static final String GetCcusermethod = "GetCcuser";

    private Context mContext;
    private Instant instant;
    private WebView webView;
    private ListView List_view;
    private int[] imgIds = {R.mipmap.ic_launcher,R.mipmap.ic_launcher_round,R.mipmap.ic_launcher};
    private GridView grid_photo;
    private MyAdapter mAdapter = null;
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass> mUserMenuData = null;
    private String username = "";
    private String BillsID = "";
    private String cTableName = "";
    private String cBillsIDName = "";
    private String cType = "";

    /**
     * Selected names and IDs are each held as |value| tokens back to back; for example, picking A
     * and B gives |A||B|. Tokens are appended on select and removed with replace on deselect.
     */
    private String selUserName = "";
    private String selUserID = "";
    /**
     * Overwritten in onCreate by the ifchecker extra, and returned unchanged to the caller with
     * the selection.
     */
    private String cifchecker = "1"; //1-审核用户，否则抄送用户

    /**
     * Rows for the list, rebuilt on each load. Row clicks change the selection flags of its
     * entries in place.
     */
    private ArrayList<dataclass2> mChecker = null;
    private ArrayList<dataclass2> mCCuser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_checker);
        mContext = this;
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        String userAttrib = settings.getString("DepartAttrib", "").toString();
        username = settings.getString("Username","").toString();
        Intent intent = getIntent();
        BillsID = intent.getStringExtra("BillsID");
        cBillsIDName = intent.getStringExtra("cBillsIDName");
        cTableName  = intent.getStringExtra("cTableName");
        cType  = intent.getStringExtra("cType");

        cifchecker = intent.getStringExtra("ifchecker");

        // The apply button is wired before any loading. If no list is loaded, it returns the
        // initial empty strings.
        setBackData();

        if (userAttrib.equals("公司")) {
            Thread add = new Thread(new Runnable() {
                @Override
                public void run() {
                    GetcheckerData();
                }
            });
            add.start();
        }

    }

    public void initView() {
        setDefule();
        setMiddleTitle(this.getTitle().toString());
        this.setRightTitle();
    }



    public void GetcheckerData() {
        // The selection strings are cleared first because they are rebuilt below from the sel
        // flags the server returns.
        selUserID = "";
        selUserName = "";

        String titlestr = this.getTitle().toString();
        String[] st = titlestr.split("-");

        SoapObject detail;
        // Both operations take the same five arguments; only the operation name depends on the
        // mode flag.
        if(cifchecker.equals("1")) {
            WebClass<dataclass2> webClass = new WebClass<dataclass2>();
            detail = webClass.WebClass(GetCheckermethod, BillsID, username, cTableName, cBillsIDName, cType); //执行webservice以查询表内所有元素
        } else {
            WebClass<dataclass2> webClass = new WebClass<dataclass2>();
            detail = webClass.WebClass(GetCcusermethod, BillsID, username, cTableName, cBillsIDName, cType); //执行webservice以查询表内所有元素
        }

        mChecker = new ArrayList<dataclass2>();
        if (detail != null) {
            for (int i = 0; i < detail.getPropertyCount(); i++) {
                SoapObject obj = (SoapObject) detail.getProperty(i);
                String Str1 = obj.getPropertyAsString("shortname");
                String Str2 = obj.getPropertyAsString("UserID");
                String Str3 = obj.getPropertyAsString("Name");
                // An empty sel or sel2 element becomes an empty string, so only the exact value
                // "1" in either field marks a row as pre-selected.
                String Str4 = ( obj.getPropertyAsString("sel").equals("anyType{}") ? "" : obj.getPropertyAsString("sel") );
                String Str5 = ( obj.getPropertyAsString("sel2").equals("anyType{}") ? "" : obj.getPropertyAsString("sel2") );
                String Str6 = "";
                String Str7 = "";

                // IDs start at 1, so the first row counts as odd for the row shading in
                // show_orders.
                mChecker.add(new dataclass2(i+1, Str1,Str2,Str3,Str4,Str5,Str6,Str7));
                if(Str4.equals("1") || Str5.equals("1")) {
                    selUserName = selUserName + "|" + Str3+ "|";
                    selUserID = selUserID + "|" + Str2+ "|";
                }

            }
        }
        // Posted even when detail is null, so an empty list is still shown.
        handler.sendEmptyMessage(1);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                show_orders();
            }
        }
    };

    public void show_orders() {

        ListView List_view1 = (ListView) findViewById(R.id.list_checker);

        mAdapter = new MyAdapter<dataclass2>(mChecker,R.layout.table_checker) {

            @Override
            public void bindView(ViewHolder holder, dataclass2 obj) {
                holder.setText(R.id.list_1_1,"");
                holder.setVisibility(R.id.checklist_1_1,View.VISIBLE);
                // The checkbox is checked if either flag is "1". Clicks change the flags and
                // redraw the list instead of reading the checkbox state.
                holder.setChecked(R.id.checklist_1_1,(obj.getaStr4().equals("1") || obj.getaStr5().equals("1")));
                holder.setText(R.id.list_1_2, obj.getaStr2());
                holder.setText(R.id.list_1_3,  obj.getaStr3());
                // Odd IDs get the tinted background. With IDs starting at 1, the first, third and
                // later odd rows are tinted and the rest are white.
                if(obj.getaID() % 2 == 1 )  holder.getItemView().setBackgroundColor(Color.parseColor("#FFE9FBFD"));
                else    holder.getItemView().setBackgroundColor(Color.parseColor("#FFFfffff"));
            }
        };

        List_view1.setAdapter(mAdapter);

        //现在创建了一个ListView对象，现在我来做一个响应ListView的动作
        List_view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position >= 0) {

                    // A selected row, whichever flag set it, is deselected by clearing both flags
                    // and removing its tokens; for example, deselecting A turns |A||B| into |B|.
                    // An unselected row gets only aStr4 set to "1" and its tokens appended.
                    if ((mChecker.get(position).getaStr4().equals("1") || mChecker.get(position).getaStr5().equals("1"))) {
                        mChecker.get(position).setaStr4("0");
                        mChecker.get(position).setaStr5("0");
                        selUserName = selUserName.replace("|"+mChecker.get(position).getaStr3()+"|","");
                        selUserID = selUserID.replace("|"+mChecker.get(position).getaStr2()+"|","");
                    }  else {
                        mChecker.get(position).setaStr4("1");
                        selUserName = selUserName + "|"+ mChecker.get(position).getaStr3()+ "|";
                        selUserID = selUserID + "|"+ mChecker.get(position).getaStr2()+ "|";
                    }

                    // Redraws the rows so that bindView updates each checkbox from the changed
                    // flags.
                    mAdapter.notifyDataSetChanged();
                }

                TextView checkName = (TextView) findViewById(R.id.checkname);
                // Shows the raw name token string with its pipes, for example |B|.
                checkName.setText(selUserName);



            }
        });


    }

    private void setBackData() {

        Button button = (Button) findViewById(R.id.btnapply);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the token strings as they stand after the load and any clicks, then ends
                // this activity.
                Intent intent = new Intent();
                intent.putExtra("seluserName", selUserName);
                intent.putExtra("seluserID", selUserID);
                intent.putExtra("cifchecker",cifchecker);
                // The caller reads seluserName, seluserID and cifchecker from these extras.
                setResult(RESULT_OK,intent);
                finish();
            }

        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to MainMenu without calling setResult, so the apply button is the only place
        // in this class that returns a selection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent=new Intent(this, MainMenu.class);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }





}
