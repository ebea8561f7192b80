/*
 * Shows a table of order progress for the stored user. onCreate starts a worker thread only when
 * the saved DepartAttrib is "公司". That thread calls the GetOrdersStep web method through WebClass,
 * fills mData, then posts message 1 so the handler builds the ListView on the UI thread. The first
 * row of mData is a caption row with ID 0 built from the header labels, and later rows carry a
 * running number from 1. Typing in the search box filters the adapter once it exists, tapping a
 * data row opens ShowProcessStepDetail for that row's bill ID, and the back key opens MainMenu.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ShowOrderStep extends BaseActivity {
    // 构造工作详情List
    private MyAdapter mAdapter = null;
    private ArrayList<dataclass2> mData = null;
    private ArrayList<dataclass2> mData2 = null;
    private ArrayList<dataclass> mData3 = null;

    private boolean one_selected =false;
    private boolean two_selected =false;
    private String BuildingName="";
    private String BfloorName="";
    private String ProjitemID="";
    private String ApplyResult="数据提交失败";
    private static final String GetOrdersStepmethod = "GetOrdersStep";
    private String RBarCode="";
    private String SBillsID="";
    private int ScanCount=0;

    private ListView List_view;
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter2;
    private List<String>  data_list;
    private List<String>  tmp_data_list2;
    private List<String>  data_list2;

    private Context mContext;

    // 表头数组
    private String[] tableheadername = new String[] { "序号", "下单单号", "货期", "项目名称", "状态" ,"下单数","送货数","下单日期","希望交货日期"};


    /**
     * The Handler is created with the activity on the main thread, so handleMessage runs there;
     * the worker thread only posts message codes and never touches views itself. Codes 1 and 5
     * both rebuild the list from mData.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    show_orders();
                    break;
                case 5:

                    show_orders();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_orderstep);
        // mContext keeps this activity for read_view, which casts it back to Activity to reach the
        // window.
        mContext = this;
        // UserInfo holds the logged-in user's settings; DepartAttrib decides below whether any
        // data is loaded at all.
        SharedPreferences settings =  getSharedPreferences("UserInfo",0);
        String DepartAttrib=settings.getString("DepartAttrib","").toString();
        EditText mSearchEdit=(EditText)findViewById(R.id.search);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Until the download finishes mAdapter is still null, so early keystrokes are
                // ignored rather than filtered.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(cs);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }});
        // Only users whose DepartAttrib is "公司" get a fetch; for anyone else mData stays null, no
        // message is posted and the list is never built. The web call runs on its own thread so it
        // does not block the UI thread.
        if (DepartAttrib.equals("公司")) {
            new Thread(new Runnable(){
                @Override
                public void run() {
                    addGetOrdersData();

                }
            }).start();
        }
    }

    @Override
    public void initView() {
		/*加载Base框架的头部信息*/
		setDefule();
        setMiddleTitle(getTitle().toString());
        setRightTitle();
    }
    /**
     * Runs on the worker thread: asks GetOrdersStep for the user's orders, rebuilds mData from
     * scratch, then posts message 1 in both branches. A null reply leaves mData empty, so
     * show_orders still runs and shows an empty list.
     */
    public void  addGetOrdersData() {
        SharedPreferences settings =  getSharedPreferences("UserInfo",0);
        String Username=settings.getString("Username","").toString();
        WebClass<dataclass> WebObj = new WebClass<dataclass>();
        SoapObject rtn = WebObj.WebClass(GetOrdersStepmethod, Username);
        mData = new ArrayList<>();
        if (rtn == null) {

        } else {
            // The caption row uses ID 0, which isCaption and bindView in show_orders treat as the
            // header; it takes only the first seven labels.
            mData.add(new dataclass2(0,tableheadername[0],tableheadername[1],tableheadername[2],tableheadername[3],tableheadername[4],tableheadername[5],
                    tableheadername[6]));
            // Each SOAP child becomes one row numbered i + 1, so the second order returned gets
            // number 2 and sits right after the caption at list position 2.
            for (int i =0; i < rtn.getPropertyCount(); i++) {
                SoapObject soap = (SoapObject) rtn.getProperty(i);
                String billsID=soap.getPropertyAsString("BillsID");
                String aStr2 ;
                // DiffDate must parse as an integer. A negative value means the due date has
                // passed: "-3" becomes "超期3天" by dropping the minus sign, while "5" or "0" becomes
                // "剩余5天" or "剩余0天".
                if ( Integer.valueOf(soap.getPropertyAsString("DiffDate"))<0) {
                   aStr2 = "超期" + soap.getPropertyAsString("DiffDate").replace("-", "") + "天";
                } else {
                    aStr2 = "剩余" + soap.getPropertyAsString("DiffDate") + "天";
                }
                String aStr3=soap.getPropertyAsString("Title");
                String aStr4=soap.getPropertyAsString("Status");
                String aStr5=soap.getPropertyAsString("qty");
                String aStr6=soap.getPropertyAsString("sendQty");
                String aStr7=soap.getPropertyAsString("RDate");
                String aStr8=soap.getPropertyAsString("DeliveryDate");
                // Username is passed as the last field of every data row.
                mData.add(new dataclass2(i + 1,billsID,aStr2,aStr3,aStr4,aStr5,aStr6,aStr7,aStr8,Username));
            }
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Builds a standalone header strip from the table row layout by putting the first seven
     * labels, in blue, into its seven cells and appending it to the MyTable container; each call
     * appends another strip.
     */
    private void show_tableheader() {
        // 获取TableLayout
        LinearLayout mainLinerLayout = (LinearLayout) findViewById(R.id.MyTable);
        // 表头标题栏
        RelativeLayout tabelheaderLayoutview = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.table, null);
        TableClass textviewfirstCell = (TableClass) tabelheaderLayoutview.findViewById(R.id.list_1_1);
        textviewfirstCell.setText(tableheadername[0]);
        textviewfirstCell.setTextColor(Color.BLUE);
        TableClass textviewSecondCell = (TableClass) tabelheaderLayoutview.findViewById(R.id.list_1_2);
        textviewSecondCell.setText(tableheadername[1]);
        textviewSecondCell.setTextColor(Color.BLUE);
        TableClass textviewThirdCell = (TableClass) tabelheaderLayoutview.findViewById(R.id.list_1_3);
        textviewThirdCell.setText(tableheadername[2]);
        textviewThirdCell.setTextColor(Color.BLUE);
        TableClass textviewFourthCell = (TableClass) tabelheaderLayoutview.findViewById(R.id.list_1_4);
        textviewFourthCell.setText(tableheadername[3]);
        textviewFourthCell.setTextColor(Color.BLUE);
        TableClass textviewFifthCell = (TableClass) tabelheaderLayoutview.findViewById(R.id.list_1_5);
        textviewFifthCell.setText(tableheadername[4]);
        textviewFifthCell.setTextColor(Color.BLUE);
        TableClass textviewSixthCell = (TableClass) tabelheaderLayoutview.findViewById(R.id.list_1_6);
        textviewSixthCell.setText(tableheadername[5]);
        textviewSixthCell.setTextColor(Color.BLUE);
        TableClass textviewSeventhCell = (TableClass) tabelheaderLayoutview.findViewById(R.id.list_1_7);
        textviewSeventhCell.setText(tableheadername[6]);
        textviewSeventhCell.setTextColor(Color.BLUE);
        mainLinerLayout.addView(tabelheaderLayoutview);


    }
    /**
     * Must run on the UI thread after addGetOrdersData has set mData. Each call replaces the
     * adapter, so the search filter and the click listener work on the latest list.
     */
    public void show_orders() {
        List_view = (ListView) findViewById(R.id.barcode_table);
        mAdapter=new MyAdapter<dataclass2>(mData,R.layout.table) {
            @Override
            public boolean isCaption(dataclass2 obj) {
                // Rows with ID 0 are the caption row added first by addGetOrdersData.
                return obj.getaID() == 0;
            }

            @Override
            public void bindView(MyAdapter.ViewHolder holder, dataclass2 obj) {
                // The caption row shows its labels from aStr1 on, while data rows put the running
                // number in the first cell and shift their strings one cell right; for row 3 the
                // cells read 3, bill ID, due text, title, status, ordered quantity, delivered
                // quantity.
                if (obj.getaID() == 0) {
                    holder.setText(R.id.list_1_1, obj.getaStr1());
                    holder.setText(R.id.list_1_2, obj.getaStr2());
                    holder.setText(R.id.list_1_3, obj.getaStr3());
                    holder.setText(R.id.list_1_4, obj.getaStr4());
                    holder.setText(R.id.list_1_5, obj.getaStr5());
                    holder.setText(R.id.list_1_6, obj.getaStr6());
                    holder.setText(R.id.list_1_7, obj.getaStr7());
                } else {
                    holder.setText(R.id.list_1_1, String.valueOf(obj.getaID()));
                    holder.setText(R.id.list_1_2, obj.getaStr1());
                    holder.setText(R.id.list_1_3, obj.getaStr2());
                    holder.setText(R.id.list_1_4, obj.getaStr3());
                    holder.setText(R.id.list_1_5, obj.getaStr4());
                    holder.setText(R.id.list_1_6, obj.getaStr5());
                    holder.setText(R.id.list_1_7, obj.getaStr6());
                }
                // For data rows aStr2 holds the due text, so overdue orders turn red; the
                // caption's aStr2 is a label without "超期" and stays white.
                if (obj.getaStr2().contains("超期")) {
                    holder.getItemView().setBackgroundColor(Color.RED);
                } else  {
                    holder.getItemView().setBackgroundColor(Color.WHITE);
                }

            }
        };
        List_view.setAdapter(mAdapter);
        List_view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent();
                // Position 0 is the caption row, so only positions from 1 open details.
                if (position>=1) {
                    // The bill ID is read from the tapped row's second cell, where bindView puts
                    // aStr1 for data rows.
                    TextView cID = (TextView) view.findViewById(R.id.list_1_2);//获取元素控件所在的界面
                    intent.putExtra("BillsID", cID.getText());
                    intent.putExtra("Title", "示例公司-订单进度");
                    intent.setClass(ShowOrderStep.this, ShowProcessStepDetail.class);
                    startActivity(intent);
                }

            }
        });


    }
    /**
     * Counts rows whose aStr7 is exactly "√" and, when at least one is found and btn is true,
     * enables the apply button; it never disables it. Returns 0 when mData has not been loaded.
     */
    private int cal_scancount(boolean btn) {
        int  selected_nums=0;
        if (mData==null) return selected_nums;
        for(dataclass2 tmp:mData) {
            if (tmp.getaStr7().equals("√")) {
                selected_nums = selected_nums + 1;
            }
        }
        if (selected_nums>0 && btn) {
            Button BtnApply=(Button) findViewById(R.id.btnapply);
            BtnApply.setEnabled(true);
        }
        return selected_nums;
    }
    /**
     * Shows a toast with the ID and text of every TextView in the window, in the depth-first order
     * returned by getAllChildTextViewFormActivity.
     */
    private void read_view() {
        List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
        for (TextView textView : textViewList) {
            Toast.makeText(mContext,"你点击~"+String.valueOf(textView.getId())+" "+textView.getText()+"~项",Toast.LENGTH_SHORT).show();
        }
    }
    //获取Activity中所有的TextView
    public static List<TextView> getAllChildTextViewFormActivity(Context context) {
        // The context must be an Activity or the cast fails; the walk starts from the window's
        // decor view so the whole screen is searched.
        View view = ((Activity) context).getWindow().getDecorView();
        return getAllChildViews(view);
    }
    /**
     * 获取View中所有的TextView
     * @param view
     * @return
     */
    private static List<TextView> getAllChildViews(View view) {
        // Walks the tree depth first: a TextView child is added before anything inside it, and
        // every child is searched again whether or not it is a TextView. The view passed in is
        // never added itself, and a view that is not a ViewGroup yields an empty list.
        List<TextView> allchildren = new ArrayList<TextView>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup)view;
            for(int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if (viewchild instanceof TextView) {
                    allchildren.add((TextView)viewchild);
                }
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    /**
     * The back key opens MainMenu and returns true so the default back handling, which would
     * finish this activity, does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果按下来的是回退键
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this,MainMenu.class);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode,event);
        }
    }

}
