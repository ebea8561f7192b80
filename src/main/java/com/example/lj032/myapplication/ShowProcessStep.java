/*
 * Lists the work orders that the GetProcStepNew2 web method returns for the logged-in user, and
 * opens an order's progress screen when a row is tapped. onCreate fetches the data on a worker
 * thread, but only for users whose saved DepartAttrib is 公司. addGetOrdersData fills mData with a
 * caption row plus one row per order, then posts message 1 so that the handler runs show_orders on
 * the main thread. show_orders binds mData to the list through MyAdapter, and the search box
 * filters that adapter as the user types. The back key opens MainMenu.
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

public class ShowProcessStep extends BaseActivity {
	private Context mContext;
	private ListView List_view;
	private MyAdapter mAdapter=null;
	private ArrayList<dataclass2> mData = null;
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
	private static final String GetOrdersStepmethod="GetProcStepNew2";
	/**
	 * Only indices 0 to 6 are read by the shown code: the caption row and show_tableheader both
	 * take the first seven names, so the last two entries are not used here.
	 */
	private String[] tableheadername =		{"序号",  "工单号","状态",	"下单主题",	   "工序",	"数量", "完工数", "下单日期",      "希望交货日期"};	

	/**
	 * The handler is built with the no-argument constructor while the activity is being
	 * constructed on the main thread, so messages posted from the loader thread are handled there,
	 * where views may be touched. Messages 1 and 5 both rebuild the list, and any other what value
	 * is ignored.
	 */
	private Handler handler = new Handler() {  

		// 该方法运行在UI线程中
		@Override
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_orderstep);
		mContext=this;
		SharedPreferences settings = getSharedPreferences("UserInfo", 0); 
		String userAttrib = settings.getString("DepartAttrib", "").toString(); 

		EditText mSearchEdit=(EditText)findViewById(R.id.search);  
		mSearchEdit .addTextChangedListener( new TextWatcher(){  
			@Override  
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {  
			}  
			@Override
			public void afterTextChanged(Editable arg0) {  
			}  
			@Override  
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {  
				// The adapter exists only after show_orders has run, so text typed before the data
				// arrives is not applied until the next change.
				if (mAdapter != null) {
					mAdapter.getFilter().filter(cs);

				}
			}  

		}) ;
		// Users of any other department get no fetch and an empty list. The web call runs on its
		// own thread because it waits on the network.
		if(userAttrib.equals("公司")){
			new Thread(new Runnable() {
				@Override
				public void run() {
					addGetOrdersData();
				}
			}).start();}


		
	}
	
	
	/**
	 * Builds the title bar with BaseActivity helpers, using the activity's own title as the middle
	 * text.
	 */
	@Override
	public void initView() {
		setDefule();
		setMiddleTitle(getTitle().toString());
		setRightTitle();
		
		
	}

	//数据初始化
	public void addGetOrdersData() {
		// This runs on the worker thread. Str9, the saved user name, is copied into every data
		// row. If the call returns null, mData stays empty, but message 1 is still sent, so the
		// list is given an adapter over an empty list.
		SharedPreferences settings = getSharedPreferences("UserInfo", 0); 
		String Str9 = settings.getString("Username", "").toString(); 
		String userid = settings.getString("UserID", "").toString(); 
		WebClass webclass=new WebClass();
		SoapObject dataset=webclass.WebClass(GetOrdersStepmethod, userid);
		mData=new ArrayList<dataclass2>();
		if(dataset!=null){

			// The caption row has ID 0. isCaption and bindView both test getaID()==0, and item
			// clicks skip position 0.
			mData.add(new dataclass2(0,tableheadername[0],tableheadername[1],tableheadername[2],tableheadername[3],
					tableheadername[4],tableheadername[5],tableheadername[6]));
			for(int i = 0; i < dataset.getPropertyCount(); ++i)
			{
				SoapObject table = (SoapObject) dataset.getProperty(i);
				String  Str1 = table.getPropertyAsString("BillsID");
				String  Str2 = "";
				// Empty elements arrive as the literal text anyType{}, and they are blanked so
				// that the cell shows nothing.
				if(table.getPropertyAsString("Status").equals("anyType{}"))
				{
				Str2 ="";
				}
				else{
				Str2 = table.getPropertyAsString("Status");
				}
				String	Str3 = table.getPropertyAsString("Title");
				String	Str4 = table.getPropertyAsString("WorkName");
				String	Str5 = table.getPropertyAsString("QtyTotal");
				String	Str6 = table.getPropertyAsString("CompleteQty");
				String	Str7 = table.getPropertyAsString("RDate");
				String	Str8 = table.getPropertyAsString("DeliveryDate");
				
				String	Str10 ="";
				if(table.getPropertyAsString("BatchID").equals("anyType{}")){Str10 ="";}
				else{Str10 = table.getPropertyAsString("BatchID");}
				String	Str11 = "";
				String	Str12 = "";
				
				// Data rows are numbered from 1, so the first order gets ID 1 and the caption
				// keeps 0. Str11 and Str12 are always empty here.
				mData.add(new dataclass2(i+1,Str1,Str2,Str3,Str4,Str5,Str6,Str7,Str8,Str9,Str10,Str11,Str12));
			}


		}
		// Hands the result to the main thread. show_orders touches views, so it is reached through
		// the handler rather than called from this thread.
		handler.sendEmptyMessage(1);
	}
	//展示表头
	private void show_tableheader(){
		// Builds a separate caption row from R.layout.table and appends it to MyTable, using the
		// same seven names as the caption row inside the list.
		LinearLayout mainLinerLayout = (LinearLayout) findViewById(R.id.MyTable);
		
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.table, null);
		
		TableClass	title = (TableClass) relativeLayout.findViewById(R.id.list_1_1);
		title.setText(tableheadername[0]);
		title.setTextColor(Color.BLUE);
		title = (TableClass) relativeLayout.findViewById(R.id.list_1_2);
		title.setText(tableheadername[1]);
		title.setTextColor(Color.BLUE);
		title = (TableClass) relativeLayout.findViewById(R.id.list_1_3);
		title.setText(tableheadername[2]);
		title.setTextColor(Color.BLUE);
		title = (TableClass) relativeLayout.findViewById(R.id.list_1_4);
		title.setText(tableheadername[3]);
		title.setTextColor(Color.BLUE);
		title = (TableClass) relativeLayout.findViewById(R.id.list_1_5);
		title.setText(tableheadername[4]);
		title.setTextColor(Color.BLUE);
		title = (TableClass) relativeLayout.findViewById(R.id.list_1_6);
		title.setText(tableheadername[5]);
		title.setTextColor(Color.BLUE);
		title = (TableClass) relativeLayout.findViewById(R.id.list_1_7);
		title.setText(tableheadername[6]);
		title.setTextColor(Color.BLUE);

		mainLinerLayout.addView(relativeLayout);	
	}
	public void show_orders(){
		// Each call replaces the adapter, so every message 1 or 5 rebuilds the list from the
		// current mData.
		List_view=(ListView) this.findViewById(R.id.barcode_table);

		mAdapter = new MyAdapter<dataclass2>(mData,  
				R.layout.table) { 
			@Override
			public boolean isCaption(dataclass2 obj) {
				return obj.getaID()==0;
			}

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
					holder.setText(R.id.list_1_1, String.valueOf(obj.getaID())); 
					// The second cell carries the BillsID as its tag, while its text shows the
					// BatchID. The click listener reads this tag, so the tag and the listener must
					// use the same view id.
					holder.setTag(R.id.list_1_2,  obj.getaStr1()); 
					holder.setText(R.id.list_1_2, obj.getaStr10()); 


					holder.setText(R.id.list_1_3, obj.getaStr2()); 
					holder.setText(R.id.list_1_4, obj.getaStr3()); 
					holder.setText(R.id.list_1_5, obj.getaStr4()); 
					holder.setText(R.id.list_1_6, obj.getaStr5());   
					holder.setText(R.id.list_1_7, obj.getaStr6()); 

				}
				//已经超期的工单显示为红色
				if(obj.getaStr2().contains("超期")){
					// For data rows, aStr2 is the status, so a status containing 超期 turns the row
					// red. The caption's aStr2 is 工单号, so the caption stays white. The else branch
					// sets white explicitly, so each bind decides the colour whatever the view
					// showed before.
					holder.getItemView().setBackgroundColor(Color.RED);
				}
				else{holder.getItemView().setBackgroundColor(Color.WHITE);}

			} 
		}; 

		List_view.setAdapter(mAdapter);
		List_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override 
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();	
				
				// Position 0 is the caption row, whose binding sets no tag on list_1_2, so it is
				// skipped before getTag().toString() is called.
				if(position>=1)
				{
					TextView mText = (TextView)view.findViewById(R.id.list_1_2);
					String Billsid=mText.getTag().toString();

					intent.putExtra("BillsID",Billsid);//传递单据号
					intent.putExtra("Title", "本一科技-订单进度");
					intent.setClass(ShowProcessStep.this, UpdateProcess_1.class);
					startActivity(intent);
				}

			}
		});
	}


	/**
	 * Counts the rows whose seventh string equals √. The caption's seventh string is 完工数, so only
	 * data rows can match; for example, three matching rows return 3. The apply button is enabled
	 * only when btn is true and the count is positive, and nothing here disables it again.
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
		// Shows one toast for each TextView found anywhere in the window, including TextView
		// subclasses such as buttons and edit fields.
		List<TextView> textViewList = getAllChildTextViewFormActivity(mContext);
		for (final TextView textView : textViewList) {
			Toast.makeText(mContext, "你点击~" + textView.getId()+" "+textView.getText()+"~项",
					Toast.LENGTH_SHORT).show();
		}
	}
	public static List<TextView> getAllChildTextViewFormActivity(
			Context context) {
		Activity activity = (Activity) context;
		View view = activity.getWindow().getDecorView();
		return getAllChildViews(view);
	}

	/**
	 * Walks the tree depth first, adding each child before its own descendants. The starting view
	 * itself is never added, even if it is a TextView, and a view that is not a ViewGroup yields
	 * an empty list.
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
	   * The back key is consumed and MainMenu is started instead, so the key does not finish this
	   * activity.
	   */
	  @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        //  当用户按返回  
	        if(keyCode == KeyEvent.KEYCODE_BACK) {  
	            Intent intent = new Intent(this,MainMenu.class); 
	            startActivity(intent);
	            return true;  
	        }  else {  
	            return super.onKeyDown(keyCode, event);  
	        }   
	  
	    } 
}
