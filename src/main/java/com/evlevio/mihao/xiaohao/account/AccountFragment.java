/*
 * Shows the account page for the user's number and keeps it in step with the shared
 * MyApplication.userModel.xhInfo. queryXhInfo runs MainInfoTask, and on success it updates xhInfo
 * and redraws through updateInfo. On failure it sets needRefresh, so that onResume queries again.
 * A local broadcast receiver, registered in onViewCreated and unregistered in onDestroyView, also
 * starts a query. initViews must run before initListeners and updateInfo, because both use the
 * view fields it fills. Taps on the rows open the renew, usage, order detail, switch-user and
 * cancel screens.
 */
package com.evlevio.mihao.xiaohao.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.SwitchUserActivity;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.BitmapUtils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.task.MainInfoTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.response.XhMainInfoResponse;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.widget.RoundImageView;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.evlevio.mihao.xiaohao.activity.ContactsMain;

public class AccountFragment extends BasePromotionFragment implements View.OnClickListener {

	private TextView nameText;
	private TextView renewSuccTipText;
	private ImageView renewImage;
	private TextView numberText;
	private TextView daysLeftText;
	private TextView smsText;
	private TextView timeLimitText;
	private TextView timeLimitTipText;
	private TextView timeLimitedTipText;
	private LinearLayout timeLimitedTipLayout;
	private RoundImageView faceImage;

	private RelativeLayout renewLayout;
	private RelativeLayout detailListLayout;
	private RelativeLayout detailsLayout;
	private RelativeLayout disturbLayout;
	private RelativeLayout shutDownLayout;
	private RelativeLayout cancelNumLayout;

	private Button cancelButton;
    private TitleFragment titleFragment;
    private BroadcastReceiver receiver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removes the receiver that onViewCreated registered on the same activity's
        // LocalBroadcastManager, so later broadcasts no longer reach a fragment whose views are
        // gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View xhAccTopView = inflater.inflate(R.layout.i_main, container, false);
		return xhAccTopView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Any broadcast that matches the filter below re-runs the full query, which shows a
        // progress indicator and refreshes the page.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                queryXhInfo();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("$user.renewed.the.package");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
		// This must come before updateInfo and initListeners, because those dereference fields
		// that are null until initViews has assigned them.
		initViews();
		initListeners();
		
        // The query is asynchronous, so updateInfo first draws the cached xhInfo values, and the
        // task's success callback draws them again later.
        queryXhInfo();
        updateInfo();
        
		BitmapUtils.setImage(getActivity(), faceImage, BitmapUtils.decodeFile(MyApplication.communicationManager.headImagePath), R.drawable.ic_login_head, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// needRefresh is set back to true only by the failure callback, so a failed query is
		// retried the next time the page resumes.
		if(MyApplication.userModel.xhInfo.needRefresh) {
		    Logger.debug("ctcdev", "succ: onResume queryXhInfo" + MyApplication.userModel.xhInfo.needRefresh);
			queryXhInfo();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can be called before the views exist. The isViewCreated check keeps
		// updateInfo from touching text views that are still null.
		if(isViewCreated && isVisibleToUser) {
			updateInfo();
		}
	}

	private void initViews() {
        // R.id.titlebar must be a fragment in the inflated layout, otherwise this is null and
        // setTitle throws.
        titleFragment = (TitleFragment)getChildFragmentManager().findFragmentById(R.id.titlebar);
        titleFragment.setTitle("密号");
		renewSuccTipText = findView(getView(), R.id.renewSuccTip);
		nameText = findView(getView(), R.id.textView_name);
		renewImage = findView(getView(), R.id.renew_img1);
		numberText = findView(getView(), R.id.textView_number);

		daysLeftText = findView(getView(), R.id.daysLeft);
		smsText = findView(getView(), R.id.sms);
		timeLimitText = findView(getView(), R.id.timeLimit);
		timeLimitTipText = findView(getView(), R.id.timeLimitTip);
		timeLimitedTipLayout = findView(getView(), R.id.timeLimittedTip);
		timeLimitedTipText = findView(getView(), R.id.timeLimittedTipText);
		
		faceImage = findView(getView(), R.id.myface);
		cancelButton = (Button) getView().findViewById(R.id.i_btn_cancle);
		// The button is hidden, but initListeners still gives it a listener that exits
		// ContactsMain.instance.
		cancelButton.setVisibility(View.GONE);

		renewLayout = (RelativeLayout) getView().findViewById(R.id.rl_my_renew);
		detailListLayout = (RelativeLayout) getView().findViewById(R.id.rl_my_detail_list);
		detailsLayout = (RelativeLayout) getView().findViewById(R.id.rl_my_details);
		disturbLayout = (RelativeLayout) getView().findViewById(R.id.rl_my_disturb);
		shutDownLayout = (RelativeLayout) getView().findViewById(R.id.rl_my_shut_down);
		cancelNumLayout = (RelativeLayout) getView().findViewById(R.id.rl_my_cancle_num);
	}

	private void initListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactsMain.instance.exit();
			}
		});

		// All six rows share this fragment's onClick. rl_my_disturb has no case in the switch, so
		// a tap on it does nothing there.
		renewLayout.setOnClickListener(this);
		detailListLayout.setOnClickListener(this);
		detailsLayout.setOnClickListener(this);
		disturbLayout.setOnClickListener(this);
		shutDownLayout.setOnClickListener(this);
		cancelNumLayout.setOnClickListener(this);
	}

	private void updateInfo() {
	    nameText.setText(MyApplication.communicationManager.nickName);
		numberText.setText(MyApplication.userModel.formatPhoneNumber(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber));

		// When xhInfo is valid, the page shows days left, SMS count and end date, with the
		// expiring tip only if isExpiringSoon(false) holds. Otherwise it shows the expired notice
		// with logoffTime and a renew button.
		if(MyApplication.userModel.xhInfo.isValid()) {
			timeLimitTipText.setVisibility(MyApplication.userModel.xhInfo.isExpiringSoon(false) ? View.VISIBLE : View.GONE);
			timeLimitedTipLayout.setVisibility(View.GONE);
		
			daysLeftText.setText(""+MyApplication.userModel.xhInfo.overdueDays);
			smsText.setText(""+MyApplication.userModel.xhInfo.notesCount);
	        if(!TextUtils.isEmpty(MyApplication.userModel.xhInfo.endTime)) {
	            // Only the text before the first space is shown. For example, an endTime of "A B"
	            // puts "A" into the timeLimittTip format.
	            String[] sss = MyApplication.userModel.xhInfo.endTime.split(" ");
	            timeLimitText.setText(String.format(getString(R.string.timeLimittTip), sss[0]));
	        }
		} else {
			timeLimitTipText.setVisibility(View.GONE);
			timeLimitedTipLayout.setVisibility(View.VISIBLE);
			timeLimitedTipText.setText(String.format(getString(R.string.timeLimittedTip), MyApplication.userModel.xhInfo.logoffTime));
			// A fresh listener is set each time updateInfo runs in the invalid state. It replays a
			// click on renewLayout, so it behaves the same as the rl_my_renew case.
			findView(getView(), R.id.renewBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					renewLayout.performClick();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_my_renew:
			RenewNumFragment.launch(getActivity(), RenewNumFragment.BuyType.ORDER);
			break;

		case R.id.rl_my_detail_list:
		    UsedDetailFragment.start(getActivity());
			break;

		case R.id.rl_my_details:
			RenewNumFragment.openOrderDetail(getActivity());
			break;

		case R.id.rl_my_shut_down:
		    Intent intent = new Intent(getActivity(), SwitchUserActivity.class);
		    startActivity(intent);
			break;

		case R.id.rl_my_cancle_num:
		    CancelNumFragment.start(getActivity());
			break;
		}
	}

	private void queryXhInfo() {
	    // The flag is cleared before the request starts, so a resume while the query is in flight
	    // does not start a second query.
	    MyApplication.userModel.xhInfo.needRefresh = false;
	    MainInfoTask task = new MainInfoTask(getActivity());
	    task.setShowProgress(true);
        task.setLoadingText("正在更新小号信息");
        task.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
                // A result of another type and an unsuccessful response both go through
                // onFail(null). Both therefore show the toast and set needRefresh again.
                if (result instanceof XhMainInfoResponse) {
                    XhMainInfoResponse response = (XhMainInfoResponse) result;
                    if(response.isSuccess()) {
                        MyApplication.userModel.xhInfo.update(response);
                        updateInfo();
                    } else {
                        onFail(null);
                    }
                } else {
                    onFail(null);
                }
            }

            @Override
            public void onFail(Object result) {
                // query again on the next onResume
                MyApplication.userModel.xhInfo.needRefresh = true;
                ToastUtil.show(MyApplication.appContext, "更新小号信息失败！");
            }
        });
        // The task is kept in requestTask before it runs.
        requestTask = task;
        requestTask.execute();
	}
}
