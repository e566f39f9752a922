/*
 * Shows what was read from the front of the ID card: the photo, the recognised name and the ID
 * number arrive as intent extras, and the user may correct the name before tapping Next. Next
 * sends the name, ID number and the user's number to a verification task. On success, the name, ID
 * number, serial number and front picture id are passed to the back capture screen and this screen
 * closes. A server rejection opens the failure screen with its reason instead. The name field
 * can't be edited by touch until the edit icon unlocks it.
 */
package com.evlevio.mihao.xiaohao.newcardaprove;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.HuoTiAuthTask;
import com.evlevio.mihao.communication.response.MHHuoTiAuthResponse;
import com.evlevio.mihao.xiaohao.mihao.CardapproveActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 小号-正面识别成功
 */
public class FrontUpSuccess extends CardapproveActivity implements
		View.OnClickListener {
	private Button nextButton;
	private ImageView backButton;
	private ImageView photoView;
	private ImageView editNameButton;
	private TextView idCardView;
	private EditText nameEdit;
	// 从上个界面传递过来的值
	private Intent intent;
	private byte[] bitmapBytes;
	private String userName;
	private String idCardNumber;
	private String serialNum;
	private String frontIdPicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.front_up_success);
		initViews();
		initData();
	}

	private void initViews() {
		photoView = (ImageView) findViewById(R.id.cardapprove_img);
		backButton = (ImageView) findViewById(R.id.title_left);
		editNameButton = (ImageView) findViewById(R.id.nameedit);
		nextButton = (Button) findViewById(R.id.next);
		nameEdit = (EditText) findViewById(R.id.username);
		idCardView = (TextView) findViewById(R.id.idcard);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		editNameButton.setOnClickListener(this);
		// Blocks tap-to-edit, so the name changes only after the edit icon is pressed; onClick
		// turns it back on.
		nameEdit.setFocusableInTouchMode(false);
	}

	private void initData() {
		intent = getIntent();
		bitmapBytes = intent.getByteArrayExtra("bitmapbyte");
		userName = intent.getStringExtra("name");
		idCardNumber = intent.getStringExtra("idcardNumber");
		serialNum = intent.getStringExtra("liushuiNum");
		frontIdPicId = intent.getStringExtra("frontidByUsernumber");

		// Concatenating "" shows the text "null" for a missing extra instead of passing null to
		// setText.
		nameEdit.setText(userName + "");
		idCardView.setText(idCardNumber + "");
		photoView.setImageBitmap(byteToBitmap(bitmapBytes));
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_left:
			FrontUpSuccess.this.finish();
			break;
		case R.id.next:
//			跳到背面拍照
			submitFrontAuth(nameEdit.getText().toString(), idCardNumber);
			break;
		case R.id.nameedit:
			nameEdit.setFocusableInTouchMode(true);
			nameEdit.requestFocus();
			showNameInput();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 点击编辑，弹出软键盘 获取焦点，光标跳到文字末尾
	 */
	private void showNameInput() {
		// The cast holds because EditText's text is an Editable, which is Spannable; placing the
		// selection at the length, e.g. 3 for a three-character name, puts the cursor after the
		// last character.
		Spannable spanText = (Spannable) nameEdit.getText();
		Selection.setSelection(spanText, spanText.length());

		InputMethodManager imm = (InputMethodManager) nameEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard without forcing it; the focus requested in onClick just
		// before is what lets showSoftInput attach to the field.
		imm.showSoftInput(nameEdit, 0);
	}

    public void submitFrontAuth(final String name, final String idCard) {

        HuoTiAuthTask authTask = new HuoTiAuthTask(FrontUpSuccess.this);
        authTask.setShowProgress(true);
        authTask.phoneNum = MyApplication.communicationManager.userId;//小号号码
        authTask.certNumber = idCard;//身份证号
        authTask.custName = name;//小号单位或者客户姓名
        authTask.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object o) {
                // The response is not inspected; reaching onSucc is enough to move on to the back
                // capture.
                MHHuoTiAuthResponse response = (MHHuoTiAuthResponse) o;
                navigateToBackCapture(name, idCard);
            }

            @Override
            public void onFail(Object o) {
                // A typed response means the server answered with an error: its reason goes to the
                // failure screen and this screen finishes, so backing out skips it. Any other
                // object is shown as a network error, and the user stays here to retry.
                if (o instanceof MHHuoTiAuthResponse) {
                    try {
                        MHHuoTiAuthResponse response = (MHHuoTiAuthResponse) o;
                        navigateToFrontFail(response.getResultDesc());
                        FrontUpSuccess.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("网络异常,请确认网络");
                }
            }
        });
        authTask.execute();
    }

    private void navigateToFrontFail(String message) {
        Intent intent = new Intent(FrontUpSuccess.this, FrontUpFail.class);
        intent.putExtra("message", message);
        FrontUpSuccess.this.startActivity(intent);
    }

    private void navigateToBackCapture(String name, String idCard) {
        Intent intent = new Intent(FrontUpSuccess.this,
                NewCardapproveBack.class);
        intent.putExtra("name", name);
        intent.putExtra("idcardNumber", idCard);
        intent.putExtra("liushuiNum", serialNum);
        intent.putExtra("frontidByUsernumber", frontIdPicId);
        // SINGLE_TOP reuses a back capture screen only if one is already on top of the task
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        FrontUpSuccess.this.startActivity(intent);
        // Because this result page is finished, the back arrow on the next screen does not return
        // to it.
        FrontUpSuccess.this.finish();//关闭正面拍照识别
    }
}
