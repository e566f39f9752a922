/*
 * Edits the nickname. The text field is prefilled from the "nackname" extra that MihaoSet sends,
 * and tapping save sends the text with EditNickNameTask. Only after the server call succeeds are
 * xiaohaoInfo.nickName and needRefresh updated and the screen closed, and MihaoSet's onResume then
 * reads the new name.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.EditNickNameResponse;
import com.evlevio.mihao.communication.task.EditNickNameTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

public class MihaoSetName extends MyFragmentActivity implements View.OnClickListener {
	private ImageView back;
	private Intent intent;
	private String nackname;
	private EditText edit_name;
	private TextView tv_remember;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mihao_set_name);
		SkinManager.getInstance().register(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		intent = getIntent();
		nackname = intent.getStringExtra("nackname");
		tv_remember = (TextView) findViewById(R.id.tv_remember);
		tv_remember.setOnClickListener(this);
		edit_name = (EditText) findViewById(R.id.edit_name);
		back.setOnClickListener(this);
		// A missing extra returns null, which the concatenation turns into the text "null".
		edit_name.setText(nackname+"");
		// setCompoundDrawables needs bounds set in advance, so the delete icon is given its
		// minimum width and height before it is placed at the field's right end.
		Drawable drawable = this.getResources().getDrawable(R.drawable.editname_delete1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		edit_name.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_remember://保存名字
		    // An empty field shows a toast and leaves the switch without a request.
		    // Whitespace-only text passes this check, because isEmpty does not trim.
		    if(TextUtils.isEmpty(edit_name.getText().toString())){
		    	ToastUtil.show(MihaoSetName.this, "名字不能为空");
		    	break;
		    }
			EditNickNameTask task = new EditNickNameTask(this);
			task.setNickName(edit_name.getText().toString());
			task.setShowLoading(true);
			task.setLoadingMessage("正在上传...");
			task.setCallback(new ResultCallback() {
				
				@Override
				public void onSucc(Object resultObj) {
				    EditNickNameResponse res = (EditNickNameResponse) resultObj;
				    Logger.debug("devtag", "response: " + res.toString());
				    // The field is read again at success time, and only then are the shared
				    // nickname and refresh flag changed. A failed request leaves both untouched.
				    MyApplication.userModel.xiaohaoInfo.nickName = edit_name.getText().toString();
			        MyApplication.userModel.xiaohaoInfo.needRefresh = true;
				    finish();
				}
				
				@Override
				public void onFail(Object resultObj) {
				    // Only a typed response produces a toast; other failure objects show nothing,
				    // and the screen stays open.
				    if(resultObj instanceof EditNickNameResponse){
				        EditNickNameResponse response = (EditNickNameResponse) resultObj;
				        ToastUtil.show(getApplicationContext(), response.getResultDesc());
				    }
				}
			});
			task.execute();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
}
