/*
 * Lets the user edit a name. Save hands a non-empty value to CardapproveFront through its static
 * setName and closes; cancel and the title back icon close without saving; delete clears the
 * field.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.widget.CustomToast;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

public class CardApproveEditName extends MyFragmentActivity implements
		View.OnClickListener {
	private Button save,cancle;
	private ImageView title_left;
	private EditText editname_edittext;
	private RelativeLayout delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cardapprove_editname);
		// Registered after setContentView so the skin manager sees the inflated views; onDestroy
		// unregisters it.
		SkinManager.getInstance().register(this);
		save = (Button) findViewById(R.id.save);
		cancle=(Button) findViewById(R.id.cancle);
		title_left = (ImageView) findViewById(R.id.title_left);
		editname_edittext= (EditText) findViewById(R.id.editname_edittext);
		delete= (RelativeLayout) findViewById(R.id.delete);
		cancle.setOnClickListener(this);
		save.setOnClickListener(this);
		delete.setOnClickListener(this);
		title_left.setOnClickListener(this);
	}

	// 一界面监听事件定义在这里
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		
		case R.id.title_left:
			finish();
			break;
			
		case R.id.cancle:// 取消
			finish();
			break;
			
			//删除editText内容
		case R.id.delete:
			editname_edittext.setText("");
			break;
		
		//保存姓名	
		case R.id.save:
			//判断不为空
			if (!TextUtils.isEmpty(editname_edittext.getText().toString())) {
				// The name is passed through a static setter rather than an activity result, so it
				// is stored before finish() returns to the previous screen.
				CardapproveFront.setName(editname_edittext.getText().toString());
			finish();
			  }else {
				  // Uses the application context, so the toast does not depend on this activity
				  // staying alive.
				  CustomToast.makeText(MyApplication.appContext, "名字不能为空~", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregister(this);
	}
}
