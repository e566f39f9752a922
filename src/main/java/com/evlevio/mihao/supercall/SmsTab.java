/*
 * SMS panel that, on show3, inflates its tip view from a stub once and then puts its title in the
 * activity's title view. When an SMS prefix is known at inflation, the tip tells the user to put
 * it before the recipient's number; the tip is not updated if the prefix arrives later.
 */
package com.evlevio.mihao.supercall;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.StringUtils;

public class SmsTab extends Panel {
	private CallLogActivity callLog;
	public SmsTab(CallLogActivity activity) {
		setIconId(R.drawable.marker_sms);
		setTitle("短信");
		callLog = activity;
	}

	@Override
	public void show3() {
		showSmsView();
		refreshText();
	}
	
	private void refreshText() {
		callLog.getTitleView().setText(getTitle());
	}

    public void showSmsView() {
        if (getView() == null) {
            ViewStub v= (ViewStub) callLog.findViewById(R.id.sms_tip_stub);
            if (v!= null) {
                // This success inflation only occurs the first time 
                View inflated = v .inflate();
                setView(inflated);
                if (!StringUtils.isEmpty(VirtualNoConfig.smsPrefix)) {
	                TextView tvSmsTip = (TextView) inflated.findViewById(R.id.tv_smstip);
                    tvSmsTip.setText("如果您需要使用小号发送短信，请在收件人手机号码前加前缀“"+VirtualNoConfig.smsPrefix+
            				"”后发送。");
                }
            } 
        }
    }
    
}
