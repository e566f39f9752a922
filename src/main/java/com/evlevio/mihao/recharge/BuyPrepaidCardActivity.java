package com.evlevio.mihao.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.response.BuyCardResponse;
import com.evlevio.mihao.communication.task.BuyCardTask;
import com.evlevio.mihao.communication.task.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买充值卡：选一张卡，BuyCard 下单后到 PayConfirmActivity 支付（chargeType "3" 话费卡，"4" 流量卡）。
 * The extra PayCardType picks the cards listed: 1 flow cards, anything else call cards. Once the
 * card is paid, PayConfirmActivity returns its password and the recharge screen opens with it.
 */
public class BuyPrepaidCardActivity extends MyFragmentActivity implements View.OnClickListener {

	private static final int REQUEST_PAY = 1;

	/** salesProId, "calls" or "flows", face value (yuan or MB), name */
	private static final String[][] CARDS = {
		{ "C50", "calls", "50", "50元话费充值卡" },
		{ "C100", "calls", "100", "100元话费充值卡" },
		{ "L500", "flows", "500", "500M流量卡" },
	};

	private ListView cardList;
	private Button buyButton;
	private List<String[]> cards = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_prepaid_card);

		String cardType = getIntent().getIntExtra("PayCardType", 0) == 1 ? "flows" : "calls";
		List<String> names = new ArrayList<String>();
		for (String[] card : CARDS) {
			if (card[1].equals(cardType)) {
				cards.add(card);
				names.add(card[3]);
			}
		}

		cardList = (ListView) findViewById(R.id.lv_prepaid_cards);
		cardList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		cardList.setItemChecked(0, true);
		buyButton = (Button) findViewById(R.id.btn_buy_card);
		buyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int position = cardList.getCheckedItemPosition();
		if (position < 0) {
			showToast("请选择充值卡");
			return;
		}
		final String[] card = cards.get(position);
		BuyCardTask task = new BuyCardTask(context);
		task.setSalesProId(card[0]);
		task.setShowLoading(true);
		task.setLoadingMessage("请稍候...");
		task.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object data) {
				BuyCardResponse response = (BuyCardResponse) data;
				Intent intent = new Intent(context, PayConfirmActivity.class);
				intent.putExtra("chargeType", "calls".equals(card[1]) ? "3" : "4");
				intent.putExtra("type", card[1]);
				intent.putExtra("calls", card[2]);
				intent.putExtra("UserId", MyApplication.communicationManager.userId);
				intent.putExtra("OrderId", response.orderId);
				intent.putExtra("OrderPrice", response.orderPrice);
				intent.putExtra("OrderCreatedDate", response.orderCreatedDate);
				intent.putExtra("Content", card[3]);
				startActivityForResult(intent, REQUEST_PAY);
			}

			@Override
			public void onFail(Object data) {
				showToast((String) data);
			}
		});
		task.execute();
	}

	/**
	 * A paid card comes back with its password ("CardPwd") and kind ("type"); the recharge screen
	 * opens on the matching page with the password filled in.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PAY && resultCode == RechargeFragment.REQUEST_CARD_PASSWORD && data != null) {
			Intent intent = new Intent(context, ReChargeMainActivity.class);
			intent.putExtra("code", data.getStringExtra("CardPwd"));
			intent.putExtra("page", "calls".equals(data.getStringExtra("type")) ? 0 : 1);
			startActivity(intent);
			finish();
		}
	}
}
