/*
 * Shows the process steps of one order, fetched by the GetOrdersStepDetail web method for the
 * BillsID carried in the launching intent. onCreate relabels the shared layout and, only for users
 * whose DepartAttrib is 公司, runs addGetOrdersData on a worker thread. That method fills mData with
 * a caption row plus one row per step, then posts message 1 so that the handler runs show_orders
 * on the main thread. No row click or search filter is attached, and the back key opens
 * ShowProcessStep.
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Shows each process step of one order with its completion time. It uses the BillsID passed in by
 * ShowOrderStep or ShowStockInv and the GetOrdersStepDetail web method.
 */
public class ShowProcessStepDetail extends BaseActivity {

	private Context mContext;
	private ListView List_view;
	private BaseAdapter mAdapter=null;
	private ArrayList<dataclass2> mData = null;
	private ArrayList<dataclass2> mData2 = null;
	private ArrayList<dataclass> mData3=null; 
	private List<String> data_list;// 定义一个List<String>集合data_list用于数据的存放，注意与string的区别
	private List<String> data_list2;// 定义一个List<String>集合data_list2用于数据的存放
	private ArrayAdapter<String> arr_adapter; // 创建一个数组适配器arr_adapter，内容是String
	private ArrayAdapter<String> arr_adapter2; // 创建一个数组适配器arr_adapter2，内容是String
	private List<String> tmp_data_list2; // 临时存放的List<String>集合
	private boolean one_selected=false;
	private boolean two_selected=false;
	private String BuildingName="";
	private String BfloorName="";
	private String ProjitemID="";
	private String ApplyResult="数据提交失败";
	private String RBarCode="";
	private String SBillsID="";
	private int ScanCount=0;
	private static final String GetOrdersStepmethod="GetOrdersStepDetail";
	/**
	 * Seven names fill the seven cells of the caption row, one per column of table_2.
	 */
	private String[] tableheadername =		{"序号",  "主题",	   "时间",  "完工部门",	  "状态",  	  "数量", "面积"};	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_orderstep);
		// This screen uses the same layout as ShowProcessStep, so the Title2 view is relabelled
		// and coloured green here.
		TextView title=(TextView)findViewById(R.id.Title2);
		title.setText("工序完工时间");
		title.setBackgroundColor(Color.GREEN);
		this.setTitle("本一科技-工序进度明细");
		mContext=this;
		Intent intent=getIntent();
		SharedPreferences settings = getSharedPreferences("UserInfo", 0);   
		String userAttrib = settings.getString("DepartAttrib", "").toString();       
		// Users of any other department get no fetch and an empty list.
		if(userAttrib.equals("公司")){
			new Thread(new Runnable() {
				@Override
				public void run() {
					addGetOrdersData();
				}
			}).start();}


	}

	@Override
	public void initView() {
		setDefule();
		setMiddleTitle(getTitle().toString());
		setRightTitle();
	}
	//数据初始化
	public void addGetOrdersData() {
		Intent intent = getIntent();
		// The bills ID comes from the extra set in ShowOrderStep's or ShowStockInv's item click.
		String BillsID=intent.getStringExtra("BillsID");
		WebClass<BaseActivity> webclass1=new WebClass<BaseActivity>();
		// getStringExtra returns null when the launching intent has no BillsID, and that value is
		// passed to the web call unchanged.
		SoapObject dataset=webclass1.WebClass(GetOrdersStepmethod, BillsID);
		mData=new ArrayList<dataclass2>();
		if(dataset!=null){

			// The caption row has ID 0, and bindView tests that ID to choose between caption and
			// data layout.
			mData.add(new dataclass2(0,tableheadername[0],tableheadername[1],tableheadername[2],tableheadername[3],
					tableheadername[4],tableheadername[5],tableheadername[6]));

			for(int i = 0; i < dataset.getPropertyCount(); ++i)
			{
				SoapObject table = (SoapObject) dataset.getProperty(i);
				String  Str1 = table.getPropertyAsString("BillsID");
				String  Str2 = table.getPropertyAsString("ID");
				String	Str3 = table.getPropertyAsString("DepartID");
				String	Str4 = table.getPropertyAsString("Name");
				String	Str5 = table.getPropertyAsString("RDate");
				String	Str6 = table.getPropertyAsString("Title");
				String  Str7 = "";
				// Empty Status and CompleteDate elements arrive as the text anyType{} and are
				// blanked, so a step with no completion date shows an empty time cell.
				if(table.getPropertyAsString("Status").equals("anyType{}")){Str7="";}
				else{
					Str7 = table.getPropertyAsString("Status");}
				String	Str8 = table.getPropertyAsString("QtyTotal");
				String	Str9 = table.getPropertyAsString("AreaTotal");
				String	Str10 = table.getPropertyAsString("CompleteQty");
				String	Str11 = table.getPropertyAsString("CompleteArea");
				String	Str12 = "";
				if(table.getPropertyAsString("CompleteDate").equals("anyType{}")){Str12="";}
				else{Str12 = table.getPropertyAsString("CompleteDate");}
				// The row keeps all twelve strings, but bindView shows only Str4, Str6, Str7,
				// Str8, Str9 and Str12.
				mData.add(new dataclass2(i+1,Str1,Str2,Str3,Str4,Str5,Str6,Str7,Str8,Str9,Str10,Str11,Str12));
			}


		}
		// This message is sent even when the call returned null, and the list then gets an adapter
		// over an empty mData.
		handler.sendEmptyMessage(1);
	}
	//展示工序明细列表
	public void show_orders(){

		List_view=(ListView) this.findViewById(R.id.barcode_table);

		mAdapter = new MyAdapter<dataclass2>(mData,  
				R.layout.table_2) { 
			@Override 
			public void bindView(ViewHolder holder, dataclass2 obj) {

				if(obj.getaID()==0)
				{
					holder.setText(R.id.list_1_1, obj.getaStr1()); 
					holder.setText(R.id.list_1_2, obj.getaStr2());
					holder.setText(R.id.list_1_3, obj.getaStr3()); 
					holder.setText(R.id.list_1_4, obj.getaStr4()); 
					holder.setText(R.id.list_1_5, obj.getaStr5()); 
					holder.setText(R.id.list_1_6, obj.getaStr6());  
					holder.setText(R.id.list_1_7, obj.getaStr7());  

				}
				else
				{
					// Data cells take fields out of order to match the captions: 主题 comes from
					// Title (Str6), 时间 from CompleteDate (Str12) and 完工部门 from Name (Str4),
					// followed by Status, QtyTotal and AreaTotal.
					holder.setText(R.id.list_1_1, String.valueOf(obj.getaID())); 
					holder.setText(R.id.list_1_2, obj.getaStr6()); 
					holder.setText(R.id.list_1_3, obj.getaStr12()); 
					holder.setText(R.id.list_1_4, obj.getaStr4()); 
					holder.setText(R.id.list_1_5, obj.getaStr7()); 
					holder.setText(R.id.list_1_6, obj.getaStr8());   
					holder.setText(R.id.list_1_7, obj.getaStr9());  

				}
			} 
		}; 
		List_view.setAdapter(mAdapter);
	}
	/**
	 * Counts the rows whose seventh string equals √. Here that string is the step status, and the
	 * caption's is 状态. The apply button is enabled only when btn is true and the count is
	 * positive.
	 */
	private int cal_scancount(boolean btn){
		int scancount=0;
		if(mData==null)
			return scancount;
		for(dataclass2 tmp:mData){

			if(tmp.getaStr7().equals("√")){
				scancount++;
			}
		}
		if(scancount>0 && btn){
			Button mButton;		
			mButton=(Button)findViewById(R.id.btnapply);
			mButton.setEnabled(true);
		}
		return scancount;

	}
	private void read_view(){
		List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
		for (final TextView textView : textViewList) {
		}
	}
	public static List<TextView> getAllChildTextViewFormActivity(
			Context context) {
		Activity activity = (Activity) context;
		View view = activity.getWindow().getDecorView();
		return getAllChildViews(view);
	}

	/**
	 * Collects depth first: each child is added before its descendants, and the starting view is
	 * excluded.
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
				// 再次 调用本身（递归）
				allchildren.addAll(getAllChildViews(viewchild));
			}
		}

		return allchildren;
	}

	/**
	 * This field is declared after the methods, but as a field initializer it is still created
	 * during construction on the main thread, before onCreate starts the thread that posts to it.
	 */
	private Handler handler = new Handler() {  

		// 该方法运行在UI线程中
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);  
			switch (msg.what)   {
			case 1:

				show_orders();
				break;
			case 5:

				show_orders();
				break;
			default:  
				break; 
			}  
		}  
	};
	//点击回退按钮直接回退到工序进度列表
	  @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        //  当用户按返回

					if(keyCode == KeyEvent.KEYCODE_BACK) {  
						// The back key is consumed and ShowProcessStep is started instead of this
						// screen being finished.
						Intent intent = new Intent(this,ShowProcessStep.class); 
						startActivity(intent);
						return true;  
					}  else {  
					return super.onKeyDown(keyCode, event);
					    	} 
		}     
}
