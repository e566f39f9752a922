/*
 * Lists recommendation awards and lets the user claim one through a verification-code dialog.
 * getView binds each row by the AwardQua flag of its RecommendAwardsInfo. Tapping the claim button
 * on a row with flag "1" stores that row's Id in selectedAwardId and opens the dialog. From the
 * dialog, sendVerifyCode asks the server for an SMS code and submitAward sends the entered code.
 * On success the row's flag becomes "2", and notifyDataSetChanged redraws it as claimed.
 */
package com.evlevio.mihao.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.RecGetAwardResponse;
import com.evlevio.mihao.communication.response.model.RecommendAwardsInfo;
import com.evlevio.mihao.communication.task.RecGetAwardTask;
import com.evlevio.mihao.communication.task.RecGetRandomTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.CustomToast;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class AwardListAdapter extends BaseAdapter {
	private Context context;
    private LayoutInflater inflater;
    private List<RecommendAwardsInfo> awards;
    /**
     * Replaced on each showVerifyDialog call; the network callbacks in sendVerifyCode and
     * submitAward act on whichever dialog this field holds when they fire.
     */
    private GetAwardsDialog verifyDialog;
    /**
     * Id of the row whose claim button was last tapped; read by the dialog's confirm and editor
     * actions and by sendVerifyCode.
     */
    private String selectedAwardId;
    
    public AwardListAdapter(Context context, List<RecommendAwardsInfo> awards) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.awards = awards;
    }

    @Override
    public int getCount() {
        // The count comes straight from the shared list, so a change to the list shows up only
        // after notifyDataSetChanged.
        return awards.size();
    }

    @Override
    public Object getItem(int position) {
        return awards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows move.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated only when no recycled view is passed in; the holder keeps the looked-up
            // children on the tag so recycled rows skip findViewById.
            view = inflater.inflate(R.layout.item_listview_recawards, null);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.tvSituation = (TextView) view.findViewById(R.id.tv_situation);
            holder.tvAward = (TextView) view.findViewById(R.id.tv_award);
            holder.tvGetAward = (TextView) view.findViewById(R.id.tv_getaward);
            // The layout's original text colors are captured once so that a recycled row grayed
            // out by the claimed branch can be restored when it shows a claimable award.
            holder.getAwardColors = holder.tvGetAward.getTextColors();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A date and time separated by a space are shown on two lines.
        String time = awards.get(position).DownloadDate.toString().trim().replace(" ", "\n");
        holder.tvTime.setText(time);
        // Every row gets this text, but it is visible only when AwardQua is "0".
        holder.tvSituation.setText("未计算");
        holder.tvAward.setText(awards.get(position).Award.toString().trim());
        // AwardQua "0" shows only the status text and "1" shows a claim button. Any other value,
        // such as the "2" written after a successful claim, shows the disabled claimed state. Each
        // branch sets the visibility of all three views because the views are recycled between
        // rows.
        if(awards.get(position).AwardQua.toString().trim().equals("0")){
        	holder.tvSituation.setVisibility(View.VISIBLE);
        	holder.tvAward.setVisibility(View.GONE);
        	holder.tvGetAward.setVisibility(View.GONE);
        }else if(awards.get(position).AwardQua.toString().trim().equals("1")){
        	holder.tvSituation.setVisibility(View.GONE);
        	holder.tvAward.setVisibility(View.VISIBLE);
        	holder.tvGetAward.setVisibility(View.VISIBLE);
        	holder.tvGetAward.setText("领  取");
        	holder.tvGetAward.setTextColor(holder.getAwardColors);
        	// Re-enabled and recolored because this recycled view may have been disabled and
        	// grayed for a claimed row.
        	holder.tvGetAward.setEnabled(true);
        	holder.tvGetAward.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_green_btn));
        	holder.tvGetAward.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// The captured final position ties the listener to the row bound in this
					// getView call; a later rebind replaces the listener.
					selectedAwardId = awards.get(position).Id;
					showVerifyDialog(position);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
        }else{
        	holder.tvSituation.setVisibility(View.GONE);
        	holder.tvAward.setVisibility(View.VISIBLE);
        	holder.tvGetAward.setVisibility(View.VISIBLE);
        	holder.tvGetAward.setText("已领取");
        	holder.tvGetAward.setTextColor(context.getResources().getColor(R.color.gray_comm));
        	holder.tvGetAward.setEnabled(false);
        	holder.tvGetAward.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_gray_btn));
        }
        
        return view;
    }

    /**
     * Builds the code-entry dialog for the row at position. phoneNumber must be at least 7 characters
     * long, or substring(3, 7) throws.
     */
    private void showVerifyDialog(final int position) {
		verifyDialog = new GetAwardsDialog(context);
		String phoneNum = MyApplication.communicationManager.phoneNumber;
		// middle digits of the phone number, masked in the hint below
		String middleDigits = phoneNum.substring(3, 7).toString().trim();
		// Skipping only dismisses the dialog; selectedAwardId keeps its value.
		verifyDialog.setSkipListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				verifyDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		verifyDialog.setYesListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The view returned by getEtPhoneNum holds the typed verification code here.
				String randCode = verifyDialog.getEtPhoneNum().getText().toString().trim();
				KeyboardUtils.hideKeyboardFrom((Activity)context, verifyDialog.getEtPhoneNum());
				// An empty code shows a toast, while an empty selectedAwardId does nothing.
				if (!StringUtils.isNullOrEmpty(randCode)) {
					if (!StringUtils.isNullOrEmpty(selectedAwardId)) {
						submitAward(randCode, selectedAwardId, position);
					}
				} else {
					CustomToast.makeText(context, "别忘记填写验证码~", Toast.LENGTH_SHORT).show();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		verifyDialog.setRandCodeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				sendVerifyCode(selectedAwardId);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		verifyDialog.show();
		verifyDialog.getEtPhoneNum().setHint("请输入验证码");
		verifyDialog.getTvContent().setVisibility(View.VISIBLE);
		verifyDialog.getTvContent().setText("请输入" + phoneNum.replace(middleDigits, "****")+ "收到的领奖验证码");
		verifyDialog.getTvRandCodeTip().setVisibility(View.GONE);
		// The keyboard action submits the same way as the confirm button, but it does not hide the
		// keyboard.
		verifyDialog.getEtPhoneNum().setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						String randCode = verifyDialog.getEtPhoneNum().getText().toString().trim();
						if (!StringUtils.isNullOrEmpty(randCode)) {
							if (!StringUtils.isNullOrEmpty(selectedAwardId)) {
								submitAward(randCode, selectedAwardId, position);
							}
						} else {
							CustomToast.makeText(context, "别忘记填写验证码~", Toast.LENGTH_SHORT).show();
						}
						// Returning false lets the editor's default action handling continue.
						return false;
					}
				});
	}
    
    /**
     * On success the tip appears, the dialog's countdown starts and the get-code button is swapped
     * for the disabled countdown text. On failure only a toast shows and the dialog is left as it
     * was.
     */
    private void sendVerifyCode(String awardId) {
    	RecGetRandomTask task = new RecGetRandomTask(context);
    	task.setShowProgress(true);
    	task.setPhoneNum(MyApplication.communicationManager.phoneNumber);
    	task.setAwardId(selectedAwardId);
    	task.setCallback(new ResultCallback() {
			
			@Override
			public void onSucc(Object data) {
				verifyDialog.getTvRandCodeTip().setVisibility(View.VISIBLE);
				verifyDialog.getTvRandCodeTip().setText("已发送验证码到您的手机，请注意查收短信");
				verifyDialog.startCountDown();
				verifyDialog.getTvGetRandCodeText().setEnabled(false);
				verifyDialog.getBtnGetRandCode().setVisibility(View.GONE);
				verifyDialog.getTvGetRandCodeText().setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFail(Object data) {
				CustomToast.makeText(context, "验证短信发送失败，请稍候再试！", Toast.LENGTH_SHORT).show();
			}
		});
    	task.sendRequest();
    }
    
    /**
     * On success the dialog closes and the row's flag in the shared list is set to "2", so the
     * next getView draws that row as claimed. On failure the dialog stays open and shows the
     * server's result description in its tip, so the user can try again.
     */
    private void submitAward(String verifyCode, String awardId, final int position) {
    	RecGetAwardTask task = new RecGetAwardTask(context);
    	task.setShowProgress(true);
    	task.setPhoneNum(MyApplication.communicationManager.phoneNumber);
    	task.setRandCode(verifyCode);
    	task.setAwardId(awardId);
    	task.setCallback(new ResultCallback() {
			
			@Override
			public void onSucc(Object data) {
				verifyDialog.dismiss();
				awards.get(position).AwardQua = "2";
				notifyDataSetChanged();
				CustomToast.makeText(context, "领取成功，请稍候查收短信~", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFail(Object data) {
				// The failure payload is cast to RecGetAwardResponse to read its description.
				RecGetAwardResponse res = (RecGetAwardResponse)data;
				verifyDialog.getTvRandCodeTip().setVisibility(View.VISIBLE);
				verifyDialog.getTvRandCodeTip().setText(res.getResultDesc());
			}
		});
    	task.sendRequest();
    }
    
    /**
     * Row view cache, stored as the tag of the recycled view.
     */
    class ViewHolder {
        TextView tvTime;
        TextView tvSituation;
        TextView tvAward;
        TextView tvGetAward;
        ColorStateList getAwardColors;
    }
}
