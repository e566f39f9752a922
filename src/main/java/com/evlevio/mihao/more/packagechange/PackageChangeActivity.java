/*
 * Lists the 4G packages a logged-in user can switch to and submits a change for the one picked.
 * onCreate closes at once without a login; otherwise it binds the views, shows a loading dialog
 * and requests the package list, and the success callback fills the adapter and the header texts.
 * Tapping a row opens an identity dialog for a name and ID number, then a confirmation dialog
 * comparing this month's package with the chosen price. Confirming sends a change request whose
 * result appears in a tip dialog. The chosen package id passes from the confirmation step to the
 * submit step through a field.
 */
package com.evlevio.mihao.more.packagechange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.request.model.PiIds;
import com.evlevio.mihao.communication.response.Tc4gPackageResponse;
import com.evlevio.mihao.communication.response.model.Tc4gPackageItem;
import com.evlevio.mihao.communication.task.BussSubTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.Tc4gPackageTask;
import com.evlevio.mihao.more.call.CallRemindActivity;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.RotateProgressDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class PackageChangeActivity extends MyFragmentActivity {

	private PackageItemAdapter adapter;
	private LinearLayout containerLayout;
	private TextView tariffText;
	private TextView phoneNumberText;
	private TextView packageOfMonthText;
	private Button businessQueryButton;
	private ListView packageListView;
	private RotateProgressDialog loadingDialog;

	/**
	 * Set from the list response and read by showConfirmDialog for the first line of the
	 * confirmation text.
	 */
	private String currentPackageName="";
	/**
	 * Written only by showConfirmDialog and read by submitPackageChange, so it holds the id of the
	 * row last shown for confirmation.
	 */
	private String selectedPackageId="";
	
	/**
	 * Opens the call reminder screen from the business query button; the trace engine's enter and
	 * exit calls bracket the click.
	 */
	private OnClickListener callRemindClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            Intent intent = new Intent(PackageChangeActivity.this, CallRemindActivity.class);
            startActivity(intent);
            NBSEventTraceEngine.onClickEventExit();
        }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a login nothing is inflated or requested; the activity closes before any view
		// lookups.
		if (!checkLogin()) {
			finish();
			return;
		} else {
			setContentView(R.layout.activity_packagechange);
			this.initViews();
			this.bindListeners();
			// loadPackages must come after initViews, because its callbacks write to the views,
			// adapter and loading dialog that initViews creates.
			this.loadPackages();
		}
	}
	
	private void initViews() {
		containerLayout = (LinearLayout) findViewById(R.id.packagechange_container_ll);
		packageListView = (ListView) findViewById(R.id.packagechange_listview);
		tariffText = (TextView) findViewById(R.id.packagechange_tariff_tv);
		phoneNumberText = (TextView) findViewById(R.id.packagechange_phonenumber_tv);
		packageOfMonthText = (TextView) findViewById(R.id.packagechange_packageofthemonth_tv);
		businessQueryButton = (Button) findViewById(R.id.packagechange_bussinessquery_btn);
		
		adapter = new PackageItemAdapter();
		packageListView.setAdapter(adapter);
		packageListView.setOnItemClickListener(createItemClickListener());
		
		// Shown as soon as the views exist, and dismissed in both the success and the failure
		// callback of loadPackages.
		loadingDialog=new RotateProgressDialog(this);
		loadingDialog.show();
	}

	private AdapterView.OnItemClickListener createItemClickListener() {

		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// A row tap submits nothing by itself; it starts the two-dialog chain with the
				// tapped position.
				showUserInfoDialog(position);
				NBSEventTraceEngine.onItemClickExit();
			}
		};

	}
	
	/**
	 * Builds a two-line message: the first line from the current package name, the second from the
	 * price of the row at position. It records that row's id in selectedPackageId before the
	 * dialog appears, which submitPackageChange relies on. The name and ID number are captured by
	 * the callback and passed on only if the user confirms.
	 */
	private void showConfirmDialog(final int position,final String name, final String idNumber){

		String format=String.format(getResources().getString(R.string.packageofthemonthstall),currentPackageName);
		String nextFormat=String.format(getResources().getString(R.string.packageofnextmonthstall), adapter.getItem(position).price);
		selectedPackageId=adapter.getItem(position).id;
		String str=format+"\n"+nextFormat;
		
		final AuthDialog dialog = new AuthDialog(context);
		dialog.setSureText("确定");
		dialog.setSkipText("取消");
		dialog.setContentText(str);
		// Back cannot dismiss it, so the user must press one of the two buttons.
		dialog.setDismissOnBack(false);
		dialog.setSureCallback(new DialogCallback() {
			@Override
			public void onCallback() {
				submitPackageChange(name, idNumber);
			}
		});
		dialog.show();

	}

	/**
	 * Sends a change request for exactly one package: the id list holds only selectedPackageId,
	 * together with the name and ID number entered in the first dialog, and the type is the string
	 * "1". Success or failure is reported in a tip dialog; the list itself is not refreshed.
	 */
	private void submitPackageChange(String name,String idNumber) {


		List<String> list=new ArrayList<String>();
		list.add(selectedPackageId);
		PiIds piIds=new PiIds();
		piIds.idList=list;
		BussSubTask task = new BussSubTask(context);
		task.setPiIds(piIds);
		task.setIdCardNbr(idNumber);
		task.setCustName(name);
		task.setType("1");
		task.setShowLoading(true); 
		task.setResultCallback(new ResultCallback() {

			@Override
			public void onSucc(Object obj) {
				showTip("设置成功√");

			}
			@Override
			public void onFail(Object obj) {
				showTip("未设置成功，请稍后再试。\n\t\t\t或详询10000");

			}
		});
		task.startRequest();
	}
	
	/**
	 * 显示提示
	 */
	private void showTip(String tip){
		// A one-button dialog; as with the confirmation, back does not close it.
		final AuthDialog dialog = new AuthDialog(context);
		dialog.setSureText("好的");
		dialog.setDismissOnBack(false);
		dialog.setContentText(tip);
		dialog.show();
	}

	/**
	 * First step of the change: in auth mode the dialog collects a name and an ID number, and its
	 * confirm button hands them, with the row position, to showConfirmDialog.
	 */
	private void showUserInfoDialog(final int position) {

		final AuthDialog dialog = new AuthDialog(context);
		dialog.setSureText("确定");
		dialog.setSkipText("取消");
		dialog.setTitle("请输入以下用户信息");
		dialog.setAuthMode(true);
		dialog.setSureCallback(new DialogCallback() {
			@Override
			public void onCallback() {
				showConfirmDialog(position,dialog.getName(), dialog.getIdNumber());
			}
		});
		dialog.show();

	}

	/**
	 * On success the container becomes visible, the adapter gets the response items, the header
	 * shows the current package name and the user's number, and the tariff text takes the detail
	 * description of the first item. On failure a toast shows the response's result description,
	 * or a no-connection message when the failure carries no object.
	 */
	private void loadPackages() {

		Tc4gPackageTask packageTask = new Tc4gPackageTask(this);
		packageTask.setResultCallback(new ResultCallback() {

			@Override
			public void onSucc(Object obj) {
				containerLayout.setVisibility(View.VISIBLE);
				loadingDialog.dismiss();
				Tc4gPackageResponse res=(Tc4gPackageResponse) obj;
				adapter.setItems(res.tc4gPackageItems);
				currentPackageName=res.tc4gPackageUserPackage.prodOfferName;
				// The phone number line is formatted from the user id held by the application's
				// communication manager, not from the response.
				String str=String.format(getResources().getString(R.string.myphonenumber), MyApplication.communicationManager.userId);
				packageOfMonthText.setText(currentPackageName);
				// A TextView must be selected for marquee scrolling, if the layout enables it.
				packageOfMonthText.setSelected(true);
				phoneNumberText.setText(str);
				// Only item 0 feeds the tariff text; with an empty list the text keeps whatever
				// the layout gave it.
				if(adapter.getCount()>0){
					Tc4gPackageItem item = adapter.getItem(0);
					tariffText.setText(item.detailDescription);
				}
			}

			@Override
			public void onFail(Object obj) {
				
				
				loadingDialog.dismiss();

				// A null object is treated as no network; otherwise the object is cast to the
				// package response to read its description.
				if (obj == null) {
					ToastUtil.showText(PackageChangeActivity.this,
							getResources().getString(
									R.string.network_no_connect));
				} else {
					Tc4gPackageResponse resp = (Tc4gPackageResponse) obj;
					ToastUtil.showText(PackageChangeActivity.this, resp.getResultDesc());
				}
							
			}
		});
		packageTask.startRequest();
		
	}

	private void bindListeners() {
		businessQueryButton.setOnClickListener(callRemindClickListener);
	}

}
