/*
 * Shows the result screen after an address book upload or download. SyncManager starts it for
 * result with request code 101, passing the operation type and the number of phone numbers as
 * intent extras. The title and message text are chosen from those extras. A button opens the
 * load-history screen, and a list offers follow-up pages, one of which hands RESULT_OK back to the
 * caller and closes this screen.
 */
package com.evlevio.mihao.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.myinfo.MyMessageActivity;
import com.evlevio.mihao.recharge.ReChargeMainActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LoadSuccActivity extends MyFragmentActivity
{
	private TextView titleView;
	private TextView contentView;
	private Button seeLogButton;
	private ListView funcList;
	/**
	 * Defaults used when the extras are missing or unreadable.
	 */
	private int loadNum = 0;
	
	private int optType = TYPE_UPLOAD;
	public  static int TYPE_UPLOAD = 0;	
	public static int TYPE_DOWNLOAD = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addressbookok);
		
		//获取前面传递过来的参数
		try
		{
			// Extras are read through toString and parsed, so an int or a numeric string both
			// work. If OPT_TYPE parses but LOAD_NUM fails, optType keeps the parsed value while
			// loadNum stays 0.
			optType = Integer.valueOf(getIntent().getExtras().get("OPT_TYPE").toString());
			loadNum = Integer.valueOf(getIntent().getExtras().get("LOAD_NUM").toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		//初始化
		this.initViews();
	}
	
	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.tv_title);
		contentView = (TextView) findViewById(R.id.tv_content);
		seeLogButton = (Button) findViewById(R.id.bt_seelog);
		
		// Any other optType leaves the layout's own text in place.
		if (optType == TYPE_UPLOAD)
		{
			this.titleView.setText("上传成功！");
			this.contentView.setText("您已成功上传" + this.loadNum + "个电话号码！");
		}
		else if (optType == TYPE_DOWNLOAD)
		{
			this.titleView.setText("下载成功！");
			this.contentView.setText("您已成功下载" + this.loadNum + "个电话号码！");
		}
		
		//查看日志事件
		this.seeLogButton.setOnClickListener(this.seeLogListener);
		
		//初始化功能列表
		this.funcList = (ListView) findViewById(R.id.lv_func);
		this.funcList.setOnItemClickListener(this.itemClickListener);
	}
	
	//查看日志的点击事件
	View.OnClickListener seeLogListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			NBSEventTraceEngine.onClickEventEnter(v, this);
			Intent intent = new Intent();
			intent.setClass(activity, LoadHistoryActivity.class);
			activity.startActivity(intent);
			NBSEventTraceEngine.onClickEventExit();
		}
	};
	
	//列表点击事件
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			NBSEventTraceEngine.onItemClickEnter(view, position, this);
			// Positions follow the list rows in layout order: 0 and 1 open recharge pages, 2 opens
			// messages, and 3 returns to the caller.
			switch(position)
			{
				case 0:
					ReChargeMainActivity.openPage0(activity);
					break;
				case 1:
					ReChargeMainActivity.openPage1(activity);
					break;
				case 2:			//我的消息
					Intent intent=new Intent(activity,MyMessageActivity.class);  
					activity.startActivity(intent);
					break;
				case 3:
					// RESULT_OK reaches the activity that started this screen with request code
					// 101.
					activity.setResult(RESULT_OK);
					finish();
				default:
					break;
			}
			NBSEventTraceEngine.onItemClickExit();
		}
	};

	@Override
	protected void onResume() 
	{		
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
}
