/*
 * Shows 4G data-package promotions as a wheel of package classes above a horizontal gallery of the
 * packages in the chosen class, and lets the user order one. The host calls setData after
 * onCreateView; earlier calls change nothing, because the views do not exist yet. Turning the
 * wheel fills the gallery through showPackageItems. Gallery clicks update the selectedItem,
 * selectedLlbItem and selectedLlbIndex fields, which the order dialog and submitOrder then read.
 * Refresh and more-info requests go out through PromotionListener.
 */
package com.evlevio.mihao.recharge.ltepackage;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.AsyncBitmapLoader;
import com.evlevio.mihao.common.BaseFragment;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.util.ConnectivityUtils;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.GetRandomV2Response;
import com.evlevio.mihao.communication.response.Ll4gllbOrderResponse;
import com.evlevio.mihao.communication.response.model.Ll4gllbSalesListClassItemItem;
import com.evlevio.mihao.communication.response.model.Ll4gllbSalesListClassItemItemLlbItem;
import com.evlevio.mihao.communication.task.GetRandomV2Task;
import com.evlevio.mihao.communication.task.OrderTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.PopupDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class LtePackagePromotionFragment extends BaseFragment {
	private View buttonsGroup;
	private RelativeLayout emptyStateLayout; // 空流量包提示
	private TextView emptyStateText; // 空流量包提示
	private Button refreshButton; // 刷新按钮
	private Gallery packageGallery; // 横屏滚动列表控件

	/**
	 * Pre-built page views for the current class; the gallery adapter reads this same list, so
	 * showPackageItems clears and refills it and then installs a new adapter.
	 */
	private ArrayList<View> galleryViews = new ArrayList<View>();
	private int refreshCount = 0; // 最多刷新3次
	private int selectedWheelPosition = -1; // 转盘最后一次选中的位置
	/**
	 * Index of the chosen package within selectedItem.llbItems; it changes together with
	 * selectedLlbItem so both point at the same entry.
	 */
	private int selectedLlbIndex = 0;
	private Ll4gllbSalesListClassItemItem selectedItem; // 选中的Item
	private Ll4gllbSalesListClassItemItemLlbItem selectedLlbItem;
	private AsyncBitmapLoader imageLoader = new AsyncBitmapLoader();
	private PromotionListener listener;

	private PartWheelMenu wheelMenu;
	/**
	 * Starts empty so the field is never null before setData builds one entry per class.
	 */
	private WheelItem[] wheelItems = new WheelItem[0];

	/**
	 * Set by onCreateView; setData and its empty-state branch check it so they never touch view
	 * fields that are still null.
	 */
	private boolean viewCreated = false;

	/**
	 * Shared by the order, more-info and refresh buttons, telling them apart by view id.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.orderIt:
				showOrderDialog();
				break;
			case R.id.getMoreInfo:
				// 了解更多
				if (listener != null) {
					listener.onMoreInfo(selectedLlbItem.llbDetail);
				}
				StatisticsUtils.recordEvent("了解", 6);
				break;
			case R.id.refresh_btn:
				// The count goes up before the test, so clicks 1 to 3 reach the listener and later
				// clicks are dropped; after the third click showEmptyState sees 3 and disables the
				// button.
				refreshCount = refreshCount + 1;
				if (refreshCount < 4) {
					if (listener != null) {
						listener.onRefresh();
					}
				}
				break;
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.e("HRX", "精品推荐-onCreateView");
		// Set before any findViewById call, but setData only runs later on the main thread, so it
		// never sees the flag set while the fields are unassigned.
		viewCreated = true;

		View promotionView = inflater.inflate(
				R.layout.fragment_buy_lte_package_promotion, container, false);

		emptyStateLayout = (RelativeLayout) promotionView
				.findViewById(R.id.plate_rl);
		emptyStateText = (TextView) promotionView.findViewById(R.id.plate_tv);
		refreshButton = (Button) promotionView.findViewById(R.id.refresh_btn);
		packageGallery = (Gallery) promotionView.findViewById(R.id.gallery1);
		wheelMenu = (PartWheelMenu) promotionView.findViewById(R.id.wheel);
		buttonsGroup = promotionView.findViewById(R.id.btnsGroup);

		Button getMoreInfoButton = (Button) promotionView
				.findViewById(R.id.getMoreInfo);
		Button orderButton = (Button) promotionView.findViewById(R.id.orderIt);

		getMoreInfoButton.setOnClickListener(buttonClickListener);
		orderButton.setOnClickListener(buttonClickListener);
		refreshButton.setOnClickListener(buttonClickListener);

		return promotionView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setData(final List<Ll4gllbSalesListClassItemItem> data) {

		Logger.e("HRX", "精品推荐-setData。项数为："
				+ (data != null ? data.size() : 0));
		// Null or fewer than 5 entries leads to the empty state once the view exists. For example,
		// 4 classes still show the empty-state text and refresh button.
		if (data != null && data.size() >= 5) {
			if (viewCreated) {
				packageGallery.setVisibility(View.VISIBLE);
				emptyStateLayout.setVisibility(View.GONE);
				emptyStateText.setVisibility(View.GONE);
				refreshButton.setVisibility(View.GONE);

				// A new array on each call, so an earlier wheel's entries are replaced rather than
				// added to.
				wheelItems = new WheelItem[data.size()];

				for (int i = 0; i < data.size(); i++) {
					Ll4gllbSalesListClassItemItem item = data.get(i);
					// isDefault is matched against the literal string "true"; any other value,
					// such as "TRUE", counts as not default.
					WheelItem wheelItem = new WheelItem(item.title,
							item.iconUrl, item.isDefault.equals("true"));
					wheelItems[i] = wheelItem;
				}

				// Outer and inner wheel radii in dp, converted to pixels for the current screen
				// density.
				wheelMenu.setRadii(DataFlowFormatter.dpToPx(getActivity(), 322),
						DataFlowFormatter.dpToPx(getActivity(), 276));
				wheelMenu.setEntries(wheelItems);
				wheelMenu
						.setOnRotateListener(new PartWheelMenu.OnRotateListener() {
							public void onRotated(int position) {
								// Repeated callbacks for the same position are ignored, so the
								// gallery is not rebuilt and the user's package choice is not
								// reset to the default.
								if (selectedWheelPosition != position) {
									// The modulo maps any position back into the class list, so
									// the wheel can wrap: with 6 classes, position 7 selects class
									// 1.
									selectedItem = data.get(position
											% data.size());
									// Order and more-info stay hidden for a class with no
									// packages, since both need a selected package.
									if (selectedItem.llbItems.size() > 0) {
										buttonsGroup.setVisibility(View.VISIBLE);
									} else {
										buttonsGroup
												.setVisibility(View.INVISIBLE);
									}
									showPackageItems(selectedItem);
									selectedWheelPosition = position;
								}
							}
						});
			}
		} else if (viewCreated) {
			showEmptyState();
		}
	}

	/**
	 * 显示未取到足够流量包数据时的界面。
	 */
	public void showEmptyState() {
		packageGallery.setVisibility(View.GONE);
		emptyStateLayout.setVisibility(View.VISIBLE);
		emptyStateText.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.VISIBLE);

		// Once three refreshes have been used, the fixed "gone missing" message replaces the
		// others and the refresh button stops responding.
		if (refreshCount == 3) {
			emptyStateText.setText("流量包神秘失踪了\n  待会再来看它吧");
			emptyStateText.setTextColor(getResources().getColor(
					R.color.fourgflow_failtext));
			refreshButton.setClickable(false);
			refreshButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_active_disable));
		} else {
			// A failed network check shows the connection message; with the network up, the user
			// is invited to refresh.
			if (!ConnectivityUtils.checkNetworkOrToast(getActivity(), false)) {
				emptyStateText.setText("亲，网络开小差了\n  检查一下连接吧");
				emptyStateText.setTextColor(getResources().getColor(
						R.color.fourgflow_failtext));
			} else {
				emptyStateText
						.setText("                 糟糕！\n调皮的流量包跑哪儿去了\n       刷新一下召唤它~");
				emptyStateText.setTextColor(getResources().getColor(
						R.color.fourgflow_failtext));
			}
		}
	}

	/**
	 * Builds the order dialog for the current selectedLlbItem; the code field decides whether
	 * ordering needs an SMS code.
	 */
	private void showOrderDialog() {
		final PopupDialog dialog = new PopupDialog(getActivity());

		View dialogView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_order_it,
				null);

		ImageView icon = (ImageView) dialogView.findViewById(R.id.icon);

		TextView descrpiton = (TextView) dialogView
				.findViewById(R.id.descrpiton);

		TextView packageContent = (TextView) dialogView
				.findViewById(R.id.packageContent);
		TextView packageStarttime = (TextView) dialogView
				.findViewById(R.id.packageStarttime);
		TextView packageEndtime = (TextView) dialogView
				.findViewById(R.id.packageEndtime);
		final LinearLayout ll_randomCode = (LinearLayout) dialogView
				.findViewById(R.id.ll_randomCode);
		final TextView inputCode = (TextView) dialogView
				.findViewById(R.id.inputCode);
		final TextView btnGetIDenCodetext = (TextView) dialogView
				.findViewById(R.id.btnGetIDenCodetext);
		final Button btnGetIDenCode = (Button) dialogView
				.findViewById(R.id.getCode);

		// The code row is hidden only when the package needs no validation and the user type is 2;
		// in every other case the user must enter a code.
		if (selectedLlbItem.needValidation.equals("false")
				&& MyApplication.userInfo.userType == 2) {
			ll_randomCode.setVisibility(View.GONE);
		} else {
			ll_randomCode.setVisibility(View.VISIBLE);
		}

		btnGetIDenCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				GetRandomV2Task getRandomTask = new GetRandomV2Task(
						getActivity());
				getRandomTask.setPhoneNbr(MyApplication.userInfo.phoneNumber);
				getRandomTask.setShowProgress(true);
				getRandomTask.setProgressMessage("请稍候...");
				getRandomTask.setResultCallback(new ResultCallback() {

					@Override
					public void onSucc(Object obj) {
						// 随机码发送成功之后倒计时重新获取

						CountDownTimer timer = new CountDownTimer(60000, 1000) {

							@Override
							public void onTick(long millisUntilFinished) {
								btnGetIDenCodetext
										.setText(millisUntilFinished / 1000
												+ "");

							}

							@Override
							public void onFinish() {
								btnGetIDenCodetext.setVisibility(View.GONE);
								btnGetIDenCode.setVisibility(View.VISIBLE);
							}
						};
						timer.start();
						btnGetIDenCodetext.setEnabled(false);
						btnGetIDenCode.setVisibility(View.GONE);
						btnGetIDenCodetext.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFail(Object obj) {
						GetRandomV2Response response = (GetRandomV2Response) obj;
						showToast(response.getResultDesc());
					}
				});

				getRandomTask.execute();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		Button bOrderId = (Button) dialogView.findViewById(R.id.orderId);

		// The icon is read by selectedLlbIndex while the text uses selectedLlbItem; this is
		// consistent because both are always assigned together.
		imageLoader.loadImage(
				selectedItem.llbItems.get(selectedLlbIndex).llbImgUrl, icon,
				AsyncBitmapLoader.buildDefaultOptions().build(), null);

		descrpiton.setText(selectedItem.title + selectedLlbItem.llbPrice + "元/"
				+ selectedLlbItem.llbCycle);
		packageContent.setText(selectedLlbItem.getAllPackageInfo(true));
		packageStarttime.setText("生效时间: " + selectedLlbItem.effTime);
		packageEndtime.setText("失效时间: " + selectedLlbItem.invTime);

		bOrderId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// An empty code blocks ordering only while the code row is shown; a hidden row
				// sends whatever text the field holds.
				if (ll_randomCode.getVisibility() == View.VISIBLE
						&& StringUtils.isEmpty(inputCode.getText().toString())) {
					showToast("请输入验证码！");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}

				// Users who are not real-name verified must first confirm a notice; the order is
				// sent only from that dialog's callback.
				if (!MyApplication.userInfo.realNameVerified) {
					showRealNameSystemDialog(
							getString(R.string.btn_confirm),
							getString(R.string.zjd)
									+ MyApplication.userInfo.phoneNumber
									+ getString(R.string.real_name_system_Acontent),
							new DialogCallback() {
								@Override
								public void onCallback() {
									submitOrder(inputCode, dialog);
								}
							});
				} else {
					submitOrder(inputCode, dialog);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		dialog.addBodyView(dialogView);
		dialog.show();

		StatisticsUtils.recordEvent(
				"订购-" + selectedItem.title + "-" + selectedLlbItem.llbSize
						+ "M-" + selectedLlbItem.llbPrice + "元", 6);
	}

	/**
	 * Sends the order for selectedLlbItem with the typed code and shows the outcome screen through
	 * LtePackageResultActivity's IS_SUCC extra.
	 */
	private void submitOrder(final TextView inputCode,
			final PopupDialog dialog) {
		OrderTask orderTask = new OrderTask(getActivity());
		orderTask.setSalesProdId(selectedLlbItem.salesProdId);
		orderTask.setRandom(inputCode.getText().toString());
		orderTask.setShowProgress(true);
		orderTask.setProgressMessage("请稍候...");
		orderTask.setResultCallback(new ResultCallback() {

			@Override
			public void onSucc(Object obj) {
				dialog.dismiss();
				Intent intent = new Intent(getActivity(),
						LtePackageResultActivity.class);
				intent.putExtra("IS_SUCC", true);
				startActivity(intent);

				StatisticsUtils.recordEvent("订购成功-" + selectedItem.title + "-"
						+ selectedLlbItem.llbSize + "-"
						+ selectedLlbItem.llbPrice + "元", 7);
			}

			@Override
			public void onFail(Object obj) {
				// A null failure object leaves the dialog open and records nothing.
				if (obj != null) {

					StatisticsUtils.recordEvent("订购失败-" + selectedItem.title
							+ "-" + selectedLlbItem.llbSize + "-"
							+ selectedLlbItem.llbPrice + "元", 7);
					// This result code keeps the dialog open with a toast so the user can retype
					// the code; any other failure closes it and opens the failure screen.
					if ("9152".equals(((Ll4gllbOrderResponse) obj)
							.getResultCode())) {
						showToast("错误的随机码!");
					} else {
						dialog.dismiss();
						Intent intent = new Intent(getActivity(),
								LtePackageResultActivity.class);
						intent.putExtra("IS_SUCC", false);
						startActivity(intent);

					}

				}

			}
		});
		orderTask.execute();
	}

	/**
	 * Rebuilds the gallery for one class and selects its default package.
	 */
	private void showPackageItems(Ll4gllbSalesListClassItemItem classItem) {
		galleryViews.clear();
		if (classItem.llbItems.size() == 0) {
			emptyStateLayout.setVisibility(View.VISIBLE);
			packageGallery.setVisibility(View.GONE);
		} else {
			emptyStateLayout.setVisibility(View.GONE);
			packageGallery.setVisibility(View.VISIBLE);
		}

		int defaultSelection = 0;
		for (int i = 0; i < classItem.llbItems.size(); i++) {
			Ll4gllbSalesListClassItemItemLlbItem llbItem = classItem.llbItems
					.get(i);
			galleryViews.add(createGalleryItem(classItem.backGroundImage,
					llbItem.llbImgUrl, llbItem));

			// Later matches overwrite earlier ones, so the last default wins: with defaults at 1
			// and 3, package 3 is selected, and package 0 if none is marked.
			if (llbItem.isDefault.equals("true")) {
				defaultSelection = i;
			}
		}
		// With no packages the selection fields keep their previous values; the hidden buttons
		// keep them from being used.
		if (classItem.llbItems.size() > 0) {
			selectedLlbIndex = defaultSelection;
			selectedLlbItem = classItem.llbItems.get(defaultSelection);
		}
		setupGallery(galleryViews, defaultSelection);
	}

	/**
	 * The adapter returns the pre-built views and ignores convertView, since each page is already
	 * fully bound to its package.
	 */
	private void setupGallery(final List<View> views, int defaultSelection) {
		packageGallery.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public Object getItem(int position) {
				return views.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return views.get(position);
			}
		});
		packageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> nil, View v, int position,
					long id) {
				NBSEventTraceEngine.onItemClickEnter(v, position, this);
				selectedLlbIndex = position;
				// Reads the class current at click time; the gallery always holds that class's
				// packages, so the position indexes the same list.
				selectedLlbItem = selectedItem.llbItems.get(position);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		// Skips the selection for an empty list, where 0 is not below a size of 0.
		if (defaultSelection < views.size()) {
			packageGallery.setSelection(defaultSelection, true);
		}
	}

	/**
	 * Inflates one 250x300 dp gallery page showing the package's text, price and per-unit price,
	 * and loads the class background and the package icon asynchronously.
	 */
	private View createGalleryItem(String backgroundImageUrl, String iconUrl,
			Ll4gllbSalesListClassItemItemLlbItem llbItem) {
		View itemView = getActivity().getLayoutInflater().inflate(
				R.layout.gallery_package, null);
		ImageView backgroundImage = (ImageView) itemView
				.findViewById(R.id.plate_iv);
		TextView descrip1 = (TextView) itemView
				.findViewById(R.id.packageDescrip1);
		TextView descrip2 = (TextView) itemView
				.findViewById(R.id.packageDescrip2);
		TextView content = (TextView) itemView.findViewById(R.id.packageContent);
		TextView price = (TextView) itemView.findViewById(R.id.packagePrice);
		TextView priceUnit = (TextView) itemView
				.findViewById(R.id.packagePriceUnit);
		ImageView icon = (ImageView) itemView.findViewById(R.id.packageIcon);

		descrip1.setText(llbItem.disInfo1);
		descrip2.setText(llbItem.disInfo2);
		// false selects the short form of the package summary; the order dialog passes true for
		// the long form.
		content.setText(llbItem.getAllPackageInfo(false));
		price.setText(llbItem.llbPrice + "元/" + llbItem.llbCycle);
		priceUnit.setText(llbItem.llbUnitPrice);
		com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = AsyncBitmapLoader.buildDefaultOptions().build();
		imageLoader.loadImage(backgroundImageUrl, backgroundImage,
				displayOptions, null);
		imageLoader.loadImage(iconUrl, icon,
				displayOptions, null);
		itemView.setLayoutParams(new Gallery.LayoutParams(
				DataFlowFormatter.dpToPx(getActivity(), 250), 
				DataFlowFormatter.dpToPx(getActivity(), 300)));
		return itemView;
	}

	/**
	 * Needs onCreateView to have run first, since wheelMenu is assigned there.
	 */
	public void setWheelPosition(int selectedWheelPosition) {
		this.wheelMenu.rotateToIndex(selectedWheelPosition);
	}

	public void setListener(PromotionListener listener) {
		this.listener = listener;
	}

	/**
	 * Implemented by the host: onMoreInfo gets the chosen package's llbDetail string, and
	 * onRefresh asks for new data to come back through setData.
	 */
	public static interface PromotionListener {
		public void onMoreInfo(String url);

		public void onRefresh();
	}

}
