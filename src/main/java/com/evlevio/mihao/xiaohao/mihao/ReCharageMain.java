/*
 * Runs a screen for topping up phone credit or mobile data for an 11-character phone number.
 * onCreate starts an asynchronous discount query and builds the credit and data pages from
 * layouts. The discount result fills a grid of DiscountInfo entries and preselects the first one;
 * that selection, or a later tap, sets rechargeMoney and paymoney. A pay button checks
 * isUserCanPay and the number, then intoPayOrder runs BankCardInfoTask, stores the order on
 * MyApplication.communicationManager and passes a serialized PayInfo to RechargePayFragment. Text
 * watchers on the number fields start PhoneFromTask lookups, and their results fill both region
 * labels.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.BanKcardInfoResponse;
import com.evlevio.mihao.communication.response.QryDiscountResponse;
import com.evlevio.mihao.communication.response.model.DiscountInfo;
import com.evlevio.mihao.communication.response.model.PhoneFromInfo;
import com.evlevio.mihao.communication.response.sax.PhoneFromResponse;
import com.evlevio.mihao.communication.task.BankCardInfoTask;
import com.evlevio.mihao.communication.task.PhoneFromTask;
import com.evlevio.mihao.communication.task.QryDiscountTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.NoScrollGridView;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.evlevio.mihao.xiaohao.mihaopay.DiscountAdapter;
import com.evlevio.mihao.xiaohao.mihaopay.PayInfo;
import com.evlevio.mihao.xiaohao.mihaopay.RechargePayFragment;
import com.zhy.changeskin.SkinManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The deprecation suppression covers the Resources.getDrawable and getColorStateList overloads
 * used in onCreate and setTextTitleSelectedColor.
 */
@SuppressWarnings ( "deprecation" )
public class ReCharageMain extends MyFragmentActivity implements View.OnClickListener
{
	/**
	 * 话费 数据源
	 */
	View huafei;
	/**
	 * 流量 数据源
	 */
	View liuliang;
	/**
	 * ViewPager动画偏移量
	 */
	private int currIndex = 0;
	private int textViewW = 0;
	/**
	 * ViewPager
	 */
	ViewPager recharge_viewpager;
	/**
	 * 话费
	 */
	private TextView recharge_huafei;
	/**
	 * 流量
	 */
	private TextView recharge_liuliang;
	/**
	 * 话费底部控制动画
	 */
	private ImageView recharge_tabhost;
	/**
	 * 话费充值
	 */
	private NoScrollGridView lv_huafei;

	private ImageView imageView;
	/**
	 * 整个Activity
	 */
	private FragmentActivity activity;
	/**
	 * 话费 立即支付
	 */
	private RelativeLayout recharge_huafei_paynow;
	/**
	 * 立即支付钱，需要折扣率
	 */
	private TextView recharge_paymoney;
	// Face value of the selected credit entry, as String.valueOf(fee); a fee of 100 becomes
	// "100.0". It is passed to BankCardInfoTask and copied into PayInfo.money for CHARGE orders.
	private String rechargeMoney;
	// Read from the launching intent and may be null when the extra is absent; initViewPager puts
	// it in the credit number field only when it is non-empty.
	private String userchooseNumber;
	/**
	 * 流量 立即支付
	 */
	private RelativeLayout recharge_liuliang_paynow;
	/**
	 * 流量 提示2
	 */
	private TextView recharge_liuliang_tishi2;
	/**
	 * 选中话费幅度
	 */
	private float liuliangTC1Discount;
	private float liuliangTC2Discount;
	private float liuliangTC3Discount;
	private float huafeiTC1Discount;
	private float huafeiTC2Discount;
	private float huafeiTC3Discount;
	private float huafeiTC4Discount;
	private float huafeiTC5Discount;
	private float huafeiTC6Discount;
	/**
	 * 点击获取文字
	 */
	private TextView getMoney;
	/**
	 * 点击获取实际支付金钱
	 */
	private String paymoney;
	// Read by intoPayOrder as the pay amount for FLOW orders, in the same way that paymoney serves
	// CHARGE orders.
	private String paymoney_liuliang;
	/**
	 * 流量输入金额
	 */
	private String rechargeMoney_liuliang;

	// Highlight color that changeTaocanBack gives to the chosen package's two texts.
	private int textColor_fen;
	// Color that changeTaocanBack gives to every package that is not chosen.
	private int textColor_hei;

	private int huafeiTC1Pay;
	private int huafeiTC2Pay;
	private int huafeiTC3Pay;
	private int huafeiTC4Pay;
	private int huafeiTC5Pay;
	private int huafeiTC6Pay;

	private int liuliangTC1Pay;
	private int liuliangTC2Pay;
	private int liuliangTC3Pay;

	private ImageView recharge_huafei_phonenumber;
	private ImageView left_title;

	private ImageView recharge_liuliang_phonenumber;
	private int parseColor;
	private LinearLayout rechargelinearlayout_withoutline;

	private TextView recharge_pay_withoutrebate;
	private TextView recharge_pay_withoutrebate_yuan;

	private TextView rechargviewpager_belong;

	private TextView recharge_pay_withoutrebate_liuliang;
	private TextView recharge_pay_withoutrebate_yuan_liuliang;

	private TextView rechargviewpager_belong_liuliang;
	private int limitUp;
	private int limitDown;

	private MainActivity mainActivity;
	private DiscountAdapter adapter;
	private String number;
	private RelativeLayout rl_money;

	private Drawable btnDrawable_withbiankuang;

	private Drawable btnDrawable_withbiankuang_white;

	private Intent intent;

	private PayInfo miHaoPayOrder;
	private Resources resources;
	private TitleFragment titlebar;

	// String form of the order type. Each pay button sets it before intoPayOrder, and the success
	// callback reads it to choose which amount and number fields fill PayInfo.
	private String chargeType = ApiConfig.BankCardType.CHARGE + "";

	@Override
	protected void onCreate ( Bundle savedInstanceState )
	{
		// setContentView must come before the findViewById calls in initView and initViewPager, or
		// those calls return null.
		super.onCreate ( savedInstanceState );
		setContentView ( R.layout.recharge_fragment );
		// Both limits are fixed here, at 500 and 5.
		limitUp = 500;
		limitDown = 5;

		resources = getResources ( );
		// Two frames for package tiles: changeTaocanBack gives the bordered one to the chosen tile
		// and the white one to the rest.
		btnDrawable_withbiankuang = resources.getDrawable ( R.drawable.mh_button_biankuang );
		btnDrawable_withbiankuang_white = resources.getDrawable ( R.drawable.mh_button_biankuang_white );
		parseColor = Color.parseColor ( "#ffffff" );
		textColor_fen = Color.parseColor ( "#b2285c" );
		textColor_hei = Color.parseColor ( "#000000" );

		// getStringExtra returns null when the extra is missing, which the TextUtils.isEmpty check
		// in initViewPager handles.
		userchooseNumber = getIntent ( ).getStringExtra ( "userchooseNumber" );

		// Paired with the unregister call in onDestroy, so the skin manager releases this activity
		// when it is destroyed.
		SkinManager.getInstance ( ).register ( this );
		// The callback sets the adapter on lv_huafei, which initViewPager assigns a few lines
		// below, so the result must not be delivered before onCreate returns.
		getDiscounts ( this );

		// initView must run first because initViewPager uses recharge_viewpager and initListener
		// uses recharge_huafei and left_title.
		initView ( );
		initViewPager ( );
		initData ( );
		initListener ( );
	}

	/**
	 * 初始化页面视图
	 */
	private void initView ( )
	{
		rechargelinearlayout_withoutline = (LinearLayout) findViewById ( R.id.rechargelinearlayout_withoutline );
		recharge_tabhost = (ImageView) findViewById ( R.id.recharge_tabhost );
		recharge_huafei = (TextView) findViewById ( R.id.recharge_huafei );
		recharge_liuliang = (TextView) findViewById ( R.id.recharge_liuliang );
		recharge_viewpager = (ViewPager) findViewById ( R.id.recharge_viewpager );
		// 防止加载ViewPager
		recharge_viewpager.setOffscreenPageLimit ( 0 );
		left_title = (ImageView) findViewById ( R.id.left_title );
	}

	/**
	 * 初始化各个viewpager内部数据
	 */
	private void initData ( )
	{
		// getMoney tracks the price text of the chosen credit package, and changeTaocanBack moves
		// it when the choice changes.
		getMoney = recharge_taocan1_paymoney;
	}

	/**
	 * 初始化监听器
	 */
	private void initListener ( )
	{
		// A view keeps only one click listener, so the call two lines down replaces this page
		// switcher, and taps on recharge_huafei go to onClick, which hides the keyboard.
		recharge_huafei.setOnClickListener ( new MyOnClickListener ( 0 ) );
		left_title.setOnClickListener ( this );
		recharge_huafei.setOnClickListener ( this );
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager ( )
	{
		// Holds the pages that MyPagerAdapter serves, in order, so an entry's index is its page
		// position.
		viewpagerList = new ArrayList <> ( );

		/**
		 * 话费
		 */
		huafei = View.inflate ( this, R.layout.rechargeviewpager_huafei, null );
		// Grid of credit amounts; the discount callback gives it its adapter.
		lv_huafei = (NoScrollGridView) huafei.findViewById ( R.id.lv_huafei );
		rl_money = (RelativeLayout) huafei.findViewById ( R.id.rl_money );

		recharge_huafei_phonenumber = (ImageView) huafei.findViewById ( R.id.recharge_huafei_phonenumber );

		recharge_pay_withoutrebate = (TextView) huafei.findViewById ( R.id.recharge_pay_withoutrebate );
		// Opens the address list through onClick so a number can be picked instead of typed.
		recharge_huafei_phonenumber.setOnClickListener ( this );
		rechargviewpager_belong = (TextView) huafei.findViewById ( R.id.rechargviewpager_belong );

		// 设置中划线
		recharge_pay_withoutrebate.getPaint ( ).setFlags ( Paint.STRIKE_THRU_TEXT_FLAG );

		recharge_pay_withoutrebate_yuan = (TextView) huafei.findViewById ( R.id.recharge_pay_withoutrebate_yuan );
		// Both texts show the undiscounted price struck through, next to the discounted amount.
		recharge_pay_withoutrebate_yuan.getPaint ( ).setFlags ( Paint.STRIKE_THRU_TEXT_FLAG );

		recharge_huafei_paynow = (RelativeLayout) huafei.findViewById ( R.id.recharge_huafei_paynow );
		recharge_paymoney = (TextView) huafei.findViewById ( R.id.recharge_paymoney );

		// Same id in the same inflated page as rechargeviewpager_phonenumber_huafei below, so both
		// fields refer to one EditText, and the pay path reads it through either name.
		rechargeviewpager_phonenumber = (EditText) huafei.findViewById ( R.id.rechargeviewpager_phonenumber );
		recharge_huafei_paynow.setOnClickListener ( this );
		rl_money.setOnClickListener ( this );

		// The transparent selector hides the grid's own press highlight; the adapter shows the
		// selection from each entry's isSelected flag.
		lv_huafei.setSelector ( new ColorDrawable ( Color.TRANSPARENT ) );

		lv_huafei.setOnItemClickListener ( new AdapterView.OnItemClickListener ( )
		{
			@Override
			public void onItemClick ( AdapterView <?> parent, View view, int position, long id )
			{
				// Tapping an entry that is already selected returns early, leaving the amounts as
				// they were.
				boolean isSelected = adapter.discounts.get ( position ).isSelected;
				if ( isSelected )
				{
					return;
				}
				// 取消其他选中项
				for ( int i = 0; i < adapter.discounts.size ( ); i++ )
				{
					// Clearing every flag before setting one keeps at most one entry selected.
					DiscountInfo discountInfo = adapter.discounts.get ( i );
					discountInfo.isSelected = false;
				}
				// isSelected is false by this point, so this always sets the tapped entry to true.
				adapter.discounts.get ( position ).isSelected = !isSelected;

				adapter.notifyDataSetChanged ( );

				// Worked case: fee 100 with discount 0.75 gives paymoney "75.0" and rechargeMoney
				// "100.0". Both stay as strings until intoPayOrder uses them.
				float price = adapter.discounts.get ( position ).fee;
				// 乘以折扣率
				paymoney = String.valueOf ( price * adapter.discounts.get ( position ).discount );
				rechargeMoney = String.valueOf ( adapter.discounts.get ( position ).fee );

				InputMethodManager imm = (InputMethodManager) mContext.getSystemService ( Context.INPUT_METHOD_SERVICE );
				// Uses the tapped cell's window token, so the keyboard from the number field
				// closes once an amount is picked.
				imm.hideSoftInputFromWindow ( view.getWindowToken ( ), 0 ); // 强制隐藏键盘

			}

		} );

		/**
		 * 输入框话费
		 */
		rechargeviewpager_phonenumber_huafei = (EditText) huafei.findViewById ( R.id.rechargeviewpager_phonenumber );
		changeHint ( rechargeviewpager_phonenumber_huafei, "请输入充值手机号" );
		// The watcher is added before the prefill below, so a prefilled 11-character number starts
		// a region lookup at once.
		rechargeviewpager_phonenumber_huafei.addTextChangedListener ( new RechargeInputListener ( ) );

		if ( !TextUtils.isEmpty ( userchooseNumber ) )
		{
			rechargeviewpager_phonenumber.setText ( userchooseNumber );
		}

		/**
		 * 流量
		 */
		liuliang = View.inflate ( this, R.layout.rechargeviewpager_liuliang, null );

		recharge_liuliang_phonenumber = (ImageView) liuliang.findViewById ( R.id.recharge_liuliang_phonenumber );
		// Opens the address list through onClick, like the matching button on the credit page.
		recharge_liuliang_phonenumber.setOnClickListener ( this );

		recharge_liuliang_tishi2 = (TextView) liuliang.findViewById ( R.id.recharge_liuliang_tishi2 );
		recharge_liuliang_paynow = (RelativeLayout) liuliang.findViewById ( R.id.recharge_liuliang_paynow );

		// Handled by the FLOW branch of onClick, which does not check the number's length.
		recharge_liuliang_paynow.setOnClickListener ( this );

		rechargviewpager_belong_liuliang = (TextView) liuliang.findViewById ( R.id.rechargviewpager_belong_liuliang );

		String tip = "2.所冲流量为全国流量,仅限充值手机号码使用,有效期自充值之日起90天内有效";
		String highlight = "90天内有效";
		// The highlighted phrase must occur in tip. If the text is edited so it no longer
		// matches, indexOf returns -1 and setSpan throws.
		int highlightStart = tip.indexOf ( highlight );
		// With the current text the highlight covers the last six characters, from highlightStart
		// up to the end of the string.
		int highlightEnd = highlightStart + highlight.length ( );

		SpannableStringBuilder ssb = new SpannableStringBuilder ( tip );
		// SPAN_EXCLUSIVE_INCLUSIVE stretches the color over any text inserted at the span's end;
		// the color value matches textColor_fen.
		ssb.setSpan ( new ForegroundColorSpan ( 0xffB2285C ), highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE );
		recharge_liuliang_tishi2.setText ( ssb );

		// 输入框流量
		rechargeviewpager_phonenumber_liuliang = (EditText) liuliang.findViewById ( R.id.rechargeviewpager_phonenumber_liuliang );
		// Adding the watcher before changeHint does no harm, because a hint change does not
		// trigger text-change callbacks.
		rechargeviewpager_phonenumber_liuliang.addTextChangedListener ( new RechargeLiuLiangInputListener ( ) );
		changeHint ( rechargeviewpager_phonenumber_liuliang, "请输入充流量手机号" );

		/**
		 * 流量套餐
		 */
		recharge_taocan1_liuliang = (RelativeLayout) liuliang.findViewById ( R.id.recharge_taocan1_liuliang );
		// The three data packages share this activity as their click handler, so clicks on them go
		// to onClick.
		recharge_taocan2_liuliang = (RelativeLayout) liuliang.findViewById ( R.id.recharge_taocan2_liuliang );
		recharge_taocan3_liuliang = (RelativeLayout) liuliang.findViewById ( R.id.recharge_taocan3_liuliang );

		recharge_paymoney_liuliang = (TextView) liuliang.findViewById ( R.id.recharge_paymoney_liuliang );

		recharge_pay_withoutrebate_liuliang = (TextView) liuliang.findViewById ( R.id.recharge_pay_withoutrebate_liuliang );
		recharge_pay_withoutrebate_yuan_liuliang = (TextView) liuliang.findViewById ( R.id.recharge_pay_withoutrebate_yuan_liuliang );
		// 设置中划线
		recharge_pay_withoutrebate_liuliang.getPaint ( ).setFlags ( Paint.STRIKE_THRU_TEXT_FLAG );
		// Same strike-through as on the credit page, for the data page's undiscounted price.
		recharge_pay_withoutrebate_yuan_liuliang.getPaint ( ).setFlags ( Paint.STRIKE_THRU_TEXT_FLAG );

		/**
		 * 流量
		 */
		recharge_taocan1_shoulemoney_liuliang = (TextView) liuliang.findViewById ( R.id.recharge_taocan1_shoulemoney_liuliang );
		recharge_taocan2_shoulemoney_liuliang = (TextView) liuliang.findViewById ( R.id.recharge_taocan2_shoulemoney_liuliang );
		recharge_taocan3_shoulemoney_liuliang = (TextView) liuliang.findViewById ( R.id.recharge_taocan3_shoulemoney_liuliang );

		recharge_taocan1_paymoney_liuliang = (TextView) liuliang.findViewById ( R.id.recharge_taocan1_paymoney_liuliang );
		recharge_taocan2_paymoney_liuliang = (TextView) liuliang.findViewById ( R.id.recharge_taocan2_paymoney_liuliang );
		recharge_taocan3_paymoney_liuliang = (TextView) liuliang.findViewById ( R.id.recharge_taocan3_paymoney_liuliang );

		// onClick has no case for these ids, so clicks on them reach the default branch.
		recharge_taocan1_liuliang.setOnClickListener ( this );
		recharge_taocan2_liuliang.setOnClickListener ( this );
		recharge_taocan3_liuliang.setOnClickListener ( this );

		// Only the credit page is put in the list, so the pager shows one page; the data page's
		// views are built and wired but are not added to this pager.
		viewpagerList.add ( huafei );
		recharge_viewpager.setAdapter ( new MyPagerAdapter ( viewpagerList ) );
		// Position 0 is the credit page, the only entry in the list.
		recharge_viewpager.setCurrentItem ( 0 );

	}

	/**
	 * 改变edittext的提示语
	 */
	private void changeHint ( EditText editText, String hintText )
	{
		// Builds the hint as a span so its size can differ from the text the user types.
		SpannableString ss = new SpannableString ( hintText );// 定义hint的值
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan ( 22, true );// 设置字体大小 true表示单位是sp
		ss.setSpan ( ass, 0, ss.length ( ), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		// A span on the hint changes only the hint; typed text keeps the field's own text size.
		editText.setHint ( new SpannedString ( ss ) );
	}

	// Rounds by formatting with the pattern and parsing the result back. With the pattern "0.00",
	// 49.256 becomes "49.26" and then 49.26, under DecimalFormat's default half-even rounding. The
	// default locale must use "." as the decimal separator, or parseDouble throws
	// NumberFormatException.
	public static double getDouble ( double value, String format )
	{
		DecimalFormat df = new DecimalFormat ( format );
		return Double.parseDouble ( df.format ( value ) );
	}

	// Rounds to 1/num steps: value 49.256 with num 100 gives 4925.6, which rounds to 4926, then
	// 49.26. If num is 0 the division is 0/0f, so the result is NaN. A product beyond the int
	// range is cut by the int cast.
	public static float getFloatRound ( double value, int num )
	{
		int t = (int) Math.round ( value * num );
		return (float) t / num;
	}

	private void getDiscounts ( Context context )
	{
		QryDiscountTask discountTask = new QryDiscountTask ( context );
		// Shows the task's progress display while the query runs.
		discountTask.setShowProgress ( true );
		// Shop id and type are fixed request values sent with every discount query.
		discountTask.setShopId ( "20070" );
		discountTask.setType ( "101" );
		discountTask.setResultCallback ( new ResultCallback ( )
		{
			@Override
			public void onSucc ( Object object )
			{
				// The cast assumes the task always delivers a QryDiscountResponse on success.
				QryDiscountResponse response = (QryDiscountResponse) object;
				Logger.info ( "折扣率", "" + object );
				// The return value of this call is not kept; only the list from getCallDiscounts
				// feeds the grid.
				response.getFlowDiscounts ( );
				List <DiscountInfo> flowDiscounts = response.getCallDiscounts ( );

				// The first result creates the adapter, and later results, such as a refresh from
				// onHiddenChanged, swap its list. When entry 0 exists, it is preselected and its
				// amounts are computed the way onItemClick does, so paying works without a tap.
				if ( flowDiscounts.size ( ) > 0 )
				{
					Logger.info ( "话费", flowDiscounts.get ( 0 ) + " " + flowDiscounts.get ( 0 ).fee + " " + flowDiscounts.get ( 0 ).discount );
					flowDiscounts.get ( 0 ).isSelected = true;
					rechargeMoney = String.valueOf ( flowDiscounts.get ( 0 ).fee );
					paymoney = String.valueOf ( flowDiscounts.get ( 0 ).fee * flowDiscounts.get ( 0 ).discount );
				}
				// The adapter is created once and then reused, so later results swap its list
				// instead of replacing the grid's adapter.
				if ( adapter == null )
				{
					adapter = new DiscountAdapter ( ReCharageMain.this, flowDiscounts );
					lv_huafei.setAdapter ( adapter );
				} else
				{
					adapter.setDiscounts ( flowDiscounts );
				}
				// Only a non-empty result enables paying. An empty result leaves the flag as it
				// was, so an earlier success keeps it true.
				if ( flowDiscounts.size ( ) > 0 )
				{
					isUserCanPay = true;
				}
			}

			@Override
			public void onFail ( Object object )
			{
				Logger.error ( "QryDiscountTask fail" );

				// Any failure blocks both pay buttons until a later query returns a non-empty
				// list.
				isUserCanPay = false;
			}
		} );
		discountTask.execute ( );
	}

	// Checked by both pay branches of onClick; it stays false until the discount query returns at
	// least one entry.
	private boolean isUserCanPay = false;

	@Override
	public void onClick ( View v )
	{
		// Dispatches clicks for every view that registered this activity as its listener.
		switch ( v.getId ( ) )
		{
			case R.id.recharge_huafei:
				InputMethodManager imm = (InputMethodManager) getSystemService ( Context.INPUT_METHOD_SERVICE );
				// Closes the keyboard with the tab view's window token.
				imm.hideSoftInputFromWindow ( recharge_huafei.getWindowToken ( ), 0 ); // 强制隐藏键盘
				break;
			case R.id.left_title:
				// There is no break here, so after finish the keyboard is also hidden through the
				// rl_money case.
				this.finish ( );
				// 继续执行下面的隐藏键盘
			case R.id.rl_money:
				InputMethodManager imm1 = (InputMethodManager) getSystemService ( Context.INPUT_METHOD_SERVICE );
				imm1.hideSoftInputFromWindow ( rl_money.getWindowToken ( ), 0 ); // 强制隐藏键盘
				break;
			case R.id.recharge_huafei_phonenumber:
				// The static flag and switchFragment run through MainActivity.instance, which must
				// be non-null here or this throws NullPointerException.
				MyApplication.isRechargeOpened = true;
				MainActivity.instance.switchFragment ( "AddressListFragment" );
				Intent intent = new Intent ( this, MainActivity.class );
				// FLAG_ACTIVITY_SINGLE_TOP reuses a MainActivity already on top of the task
				// instead of starting a second one.
				intent.setFlags ( Intent.FLAG_ACTIVITY_SINGLE_TOP );
				startActivity ( intent );
				break;
			case R.id.recharge_huafei_paynow:
				// The guard requires a loaded discount list, which also means rechargeMoney and
				// paymoney were set by the preselection.
				if ( isUserCanPay )
				{

					// TextUtils.isEmpty covers an empty field; the length check below then
					// requires exactly 11 characters.
					if ( !TextUtils.isEmpty ( rechargeviewpager_phonenumber.getText ( ) ) )
					{
						if ( rechargeviewpager_phonenumber.getText ( ).length ( ) == 11 )
						{

							// Set before the task starts, because the success callback reads
							// chargeType to choose the CHARGE fields.
							chargeType = ApiConfig.BankCardType.CHARGE + "";

							// Reads the shared EditText through its _huafei name; the text is
							// trimmed before it is sent.
							intoPayOrder ( rechargeviewpager_phonenumber_huafei.getText ( ).toString ( ).trim ( ), rechargeMoney, ApiConfig.BankCardType.CHARGE );

						} else
						{
							showToast ( "请输入正确的电信电话号码" );
						}
					} else
					{
						showToast ( "请输入正确的电信电话号码" );
					}

				} else
				{
					showToast ( "未获取到折扣率,无法支付" );
				}

				break;
			case R.id.recharge_liuliang_paynow:
				if ( isUserCanPay )
				{
					// The FLOW path checks only isUserCanPay, so the number is sent without a
					// length check.
					chargeType = ApiConfig.BankCardType.FLOW + "";

					String phoneNumber = rechargeviewpager_phonenumber_liuliang.getText ( ).toString ( ).trim ( );
					// rechargeMoney_liuliang is the amount sent for data orders.
					intoPayOrder ( phoneNumber, rechargeMoney_liuliang, ApiConfig.BankCardType.FLOW );

				} else
				{
					showToast ( "未获取到折扣率,无法支付" );
				}

				break;
			default:
				break;
		}
	}

	private void intoPayOrder ( final String phone, String money, final ApiConfig.BankCardType type )
	{
		BankCardInfoTask bankCardTask = new BankCardInfoTask ( this );
		// configure receives the phone, the face amount and the type before execute.
		bankCardTask.configure ( phone, money, type );
		// The task's progress display covers the request.
		bankCardTask.setShowProgress ( true );
		bankCardTask.setResultCallback ( new ResultCallback ( )
		{
			@Override
			public void onSucc ( Object object )
			{
				BanKcardInfoResponse response = (BanKcardInfoResponse) object;
				// Stores the phone number and the server's price and creation date on the shared
				// communicationManager before the pay screen opens.
				MyApplication.communicationManager.phoneNumber = phone;
				MyApplication.communicationManager.orderPrice = response.orderPrice;
				MyApplication.communicationManager.orderCreatedDate = response.orderCreatedDate;

				miHaoPayOrder = new PayInfo ( );
				// chargeType is read when the reply arrives, so a pay tap of the other kind made
				// before then changes which fields fill PayInfo.
				if ( chargeType.equals ( ApiConfig.BankCardType.CHARGE + "" ) )
				{
					miHaoPayOrder.setPayNumber ( paymoney );
					miHaoPayOrder.money = rechargeMoney;
					miHaoPayOrder.number = rechargeviewpager_phonenumber.getText ( ).toString ( );
				} else
				{
					miHaoPayOrder.setPayNumber ( paymoney_liuliang );
					miHaoPayOrder.money = rechargeMoney_liuliang;
					miHaoPayOrder.number = rechargeviewpager_phonenumber_liuliang.getText ( ).toString ( );
				}

				// The server's creation date goes into setPayMoney and its order id into
				// setPayTime.
				miHaoPayOrder.setPayMoney ( response.orderCreatedDate );
				miHaoPayOrder.setPayTime ( response.orderId );

				// time holds the order type as a string; a type other than CHARGE or FLOW leaves
				// it unset.
				if ( type.equals ( ApiConfig.BankCardType.CHARGE ) )
				{
					miHaoPayOrder.time = ApiConfig.BankCardType.CHARGE + "";
				} else if ( type.equals ( ApiConfig.BankCardType.FLOW ) )
				{
					miHaoPayOrder.time = ApiConfig.BankCardType.FLOW + "";
				}

				Bundle bundle = new Bundle ( );
				// PayInfo goes into the bundle through putSerializable, so it must be
				// Serializable.
				bundle.putSerializable ( "MiHaoPayOrder", miHaoPayOrder );

				// Hands the bundle to RechargePayFragment, which opens the pay step.
				RechargePayFragment.startRecharge ( ReCharageMain.this, bundle );
			}

			@Override
			public void onFail ( Object object )
			{
				// onFail casts its argument to String and shows it as a long toast.
				CustomToast.makeText ( ReCharageMain.this, (String) object, Toast.LENGTH_LONG ).show ( );
			}
		} );

		bankCardTask.execute ( );
	}

	@Override
	protected void onResume ( )
	{

		// Runs before super.onResume and needs MainActivity.instance to be non-null.
		MainActivity.instance.switchFragment ( "MihaoMain" );

		super.onResume ( );
	}

	@Override
	protected void onDestroy ( )
	{
		// Matches the register call in onCreate.
		SkinManager.getInstance ( )
				.unregister ( this );
		super.onDestroy ( );
	}

	// This method has no @Override and no lifecycle role; it runs only when other code calls it.
	public void onHiddenChanged ( boolean hidden )
	{
		if ( !hidden )
		{
			// Showing the screen refetches discounts; a non-empty result reselects entry 0 and
			// resets both amounts.
			getDiscounts ( this );
			// deviceId must be non-null. Spaces are removed for the fields, and each setText fires
			// that field's watcher, which may start its own region lookup.
			String replace = MyApplication.deviceId.replace ( " ", "" );
			rechargeviewpager_phonenumber_huafei.setText ( replace );
			rechargeviewpager_phonenumber_liuliang.setText ( replace );
			// The lookup gets the raw deviceId, spaces included, not the cleaned value.
			getPhoneFrom ( MyApplication.deviceId );
		}
	}

	// Last region result from PhoneFromTask; it is replaced by each successful lookup.
	private PhoneFromInfo mPhoneFromInfo;

	private void getPhoneFrom ( String nunmber )
	{
		// A null or empty number starts no request, and the labels keep their text.
		if ( !TextUtils.isEmpty ( nunmber ) )
		{
			PhoneFromTask phoneFromTask = new PhoneFromTask ( this );
			phoneFromTask.setPhoneNum ( nunmber );
			// Runs without a progress display, because typing starts it.
			phoneFromTask.setShowProgress ( false );
			phoneFromTask.setResultCallback ( new ResultCallback ( )
			{
				@Override
				public void onSucc ( Object object )
				{
					// The instanceof check means a response of any other type is ignored.
					if ( object instanceof PhoneFromResponse )
					{
						PhoneFromResponse notifyResponse = (PhoneFromResponse) object;
						Logger.info ( "response", "" + notifyResponse );
						if ( notifyResponse.PhoneFromInfo != null )
						{
							mPhoneFromInfo = notifyResponse.PhoneFromInfo;
							Logger.info ( "response", "得到了mPhoneFromInfo" + mPhoneFromInfo );

							// Province and city are joined with no separator, and both pages'
							// labels get the same text whichever field started the lookup.
							String string = mPhoneFromInfo.province + mPhoneFromInfo.city;

							rechargviewpager_belong.setText ( string );
							rechargviewpager_belong_liuliang.setText ( string );
						}
					}
				}

				// A failed lookup changes nothing, so the labels keep their previous text.
				@Override
				public void onFail ( Object object )
				{

				}
			} );
			phoneFromTask.execute ( );
		}
	}

	/**
	 * viewpager适配器
	 */
	public class MyPagerAdapter extends PagerAdapter
	{

		/**
		 * Pages in position order; a page's index in this list is its position.
		 */
		public List <View> mListViews;

		public MyPagerAdapter ( List <View> mListViews )
		{
			this.mListViews = mListViews;
		}

		/**
		 * Removes the page stored at this position from the pager.
		 */
		@Override
		public void destroyItem ( View container, int position, Object object )
		{
			( ( ViewPager ) container ).removeView ( mListViews.get ( position ) );// 删除页卡
		}

		@Override
		public void finishUpdate ( View container )
		{
		}

		/**
		 * 这个方法用来返回the number of views available.
		 */
		@Override
		public int getCount ( )
		{
			// The page count is the list size, one with the current list.
			return mListViews.size ( );// 返回页卡的数量
		}

		@Override
		public Object instantiateItem ( View container, int position )
		{

			( ( ViewPager ) container ).addView ( mListViews.get ( position ), 0 );// 添加页卡
			// The page view itself is returned as the item key, which isViewFromObject relies on.
			return mListViews.get ( position );
		}

		@Override
		public boolean isViewFromObject ( View view, Object object )
		{
			// An identity check is enough because instantiateItem uses each view as its own key.
			return view == ( object );
		}

		@Override
		public void restoreState ( Parcelable state, ClassLoader loader )
		{
		}

		@Override
		public Parcelable saveState ( )
		{
			// Returning null saves no adapter state, so restoreState gets nothing to restore.
			return null;
		}

		@Override
		public void startUpdate ( View container )
		{
		}
	}

	private ArrayList <View> viewpagerList;

	private class MyOnClickListener implements View.OnClickListener
	{
		/**
		 * Page position that this listener moves the pager to on click.
		 */
		private int index = 0;

		public MyOnClickListener ( int i )
		{
			index = i;
		}

		@Override
		public void onClick ( View v )
		{
			// Moving to a position outside the adapter's range is clamped by ViewPager.
			recharge_viewpager.setCurrentItem ( index );
		}
	};

	// Watches the credit number field; an 11-character entry starts a region lookup.
	private class RechargeInputListener implements TextWatcher
	{

		@Override
		public void beforeTextChanged ( CharSequence s, int start, int count, int after )
		{
		}

		@Override
		public void onTextChanged ( CharSequence s, int start, int before, int count )
		{

			// 当用户输入的数字为11位的时候，也就是手机号码以及格式化完成的时候
			if ( s.length ( ) == 11 )
			{
				// An 11-character text that starts with "+86" has eight characters after the
				// prefix. Stripping it leaves eight characters, so the setText below re-enters
				// this method and takes the else branch, which resets the credit label.
				boolean startsWith = s.toString ( )
						.startsWith ( "+86" );
				if ( startsWith )
				{
					String replace = s.toString ( )
							.replace ( "+86", "" );
					// setText fires this watcher again before the toast below is shown.
					rechargeviewpager_phonenumber_huafei.setText ( replace );
					CustomToast.makeText ( MyApplication.appContext, "请以1开头", Toast.LENGTH_SHORT ).show ( );
				} else
				{
					// Any other 11-character text is sent as typed; it is not checked to be all
					// digits.
					getPhoneFrom ( "" + s );
				}
			} else
			{
				// Every length other than 11 resets only the credit label; a lookup already
				// started can still overwrite it when it returns.
				rechargviewpager_belong.setText ( "号码归属地" );
			}

		}

		@Override
		public void afterTextChanged ( Editable s )
		{
		}
	}

	/**
	 * 流量输入框
	 */
	private class RechargeLiuLiangInputListener implements TextWatcher
	{

		@Override
		public void beforeTextChanged ( CharSequence s, int start, int count, int after )
		{
		}

		@Override
		public void onTextChanged ( CharSequence s, int start, int before, int count )
		{

			// 当用户输入的数字为11位的时候，也就是手机号码以及格式化完成的时候
			if ( s.length ( ) == 11 )
			{
				// Eight characters remain after "+86", so the re-entrant setText below lands in
				// the else branch and resets the data label.
				boolean startsWith = s.toString ( )
						.startsWith ( "+86" );
				if ( startsWith )
				{
					String replace = s.toString ( )
							.replace ( "+86", "" );
					rechargeviewpager_phonenumber_liuliang.setText ( replace );
					CustomToast.makeText ( MyApplication.appContext, "请以1开头", Toast.LENGTH_SHORT ).show ( );
				} else
				{
					// The result of this lookup also overwrites the credit page's label.
					getPhoneFrom ( "" + s );
				}
			} else
			{
				// Resets only the data page's label.
				rechargviewpager_belong_liuliang.setText ( "号码归属地" );
			}

		}

		@Override
		public void afterTextChanged ( Editable s )
		{
		}
	}

	private void InitImageView ( )
	{
		// A (0, 0) translation is an identity matrix, which puts the indicator back at its start;
		// ImageView uses it only with the MATRIX scale type.
		Matrix matrix = new Matrix ( );
		matrix.postTranslate ( 0, 0 );
		recharge_tabhost.setImageMatrix ( matrix );
	}

	// Tiles of the six credit packages that changeTaocanBack highlights.
	private RelativeLayout recharge_taocan4;
	private RelativeLayout recharge_taocan5;
	private RelativeLayout recharge_taocan3;
	private RelativeLayout recharge_taocan2;
	private RelativeLayout recharge_taocan1;
	private RelativeLayout recharge_taocan6;

	// Tiles of the three data packages; changeTaocanBack with num 8 clears all three.
	private RelativeLayout recharge_taocan1_liuliang;
	private RelativeLayout recharge_taocan2_liuliang;
	private RelativeLayout recharge_taocan3_liuliang;

	/**
	 * 实际费用
	 */
	private TextView recharge_taocan1_shoulemoney_liuliang;
	private TextView recharge_taocan2_shoulemoney_liuliang;
	private TextView recharge_taocan3_shoulemoney_liuliang;
	/**
	 * 实际支付
	 */
	private TextView recharge_taocan1_paymoney_liuliang;
	private TextView recharge_taocan2_paymoney_liuliang;
	private TextView recharge_taocan3_paymoney_liuliang;

	/**
	 * 话费
	 */
	private TextView recharge_taocan1_paymoney;
	private TextView recharge_taocan2_paymoney;
	private TextView recharge_taocan3_paymoney;
	private TextView recharge_taocan4_paymoney;
	private TextView recharge_taocan5_paymoney;
	private TextView recharge_taocan6_paymoney;

	private TextView recharge_taocan1_shoulemoney;
	private TextView recharge_taocan2_shoulemoney;
	private TextView recharge_taocan3_shoulemoney;
	private TextView recharge_taocan4_shoulemoney;
	private TextView recharge_taocan5_shoulemoney;
	private TextView recharge_taocan6_shoulemoney;

	/*----------流量----------*/
	private TextView recharge_paymoney_liuliang;
	/**
	 * 输入框 提示哪
	 */
	private TextView recharge_inputnitify;
	/**
	 * 输入框
	 */
	private EditText recharge_inputmoney;
	/**
	 * 手机号 输入框
	 */
	private EditText rechargeviewpager_phonenumber;
	/**
	 * 话费 输入框
	 */
	private EditText rechargeviewpager_phonenumber_huafei;
	/**
	 * 流量 输入框
	 */
	private EditText rechargeviewpager_phonenumber_liuliang;

	/**
	 * 金额用户输入折扣
	 */
	private double inputByUserDiscount = 0.985;

	/**
	 * 用户输入金额后，需要支付的金额
	 */
	private double shouldPay;

	/**
	 * 点击的改变背景颜色
	 */
	@TargetApi ( Build.VERSION_CODES.JELLY_BEAN )
	private void changeTaocanBack ( int num )
	{

		// num 1 to 6 highlights that credit package, dims the other five and points getMoney at
		// its price; num 7 clears credit packages 1 to 3 only, and num 8 clears the three data
		// packages. Any other value changes nothing. setBackground needs API 16, which the
		// TargetApi annotation marks.
		if ( num == 1 )
		{

			recharge_taocan1.setBackground ( btnDrawable_withbiankuang );
			recharge_taocan2.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan3.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan4.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan5.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan6.setBackground ( btnDrawable_withbiankuang_white );

			recharge_taocan1_shoulemoney.setTextColor ( textColor_fen );
			recharge_taocan1_paymoney.setTextColor ( textColor_fen );

			recharge_taocan2_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan2_paymoney.setTextColor ( textColor_hei );
			recharge_taocan3_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan3_paymoney.setTextColor ( textColor_hei );
			recharge_taocan4_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan4_paymoney.setTextColor ( textColor_hei );
			recharge_taocan5_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan5_paymoney.setTextColor ( textColor_hei );
			recharge_taocan6_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan6_paymoney.setTextColor ( textColor_hei );

			// getMoney now names the chosen package's price text.
			getMoney = recharge_taocan1_paymoney;
		} else if ( num == 2 )
		{

			recharge_taocan2.setBackground ( btnDrawable_withbiankuang );
			recharge_taocan1.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan3.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan4.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan5.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan6.setBackground ( btnDrawable_withbiankuang_white );

			recharge_taocan2_shoulemoney.setTextColor ( textColor_fen );
			recharge_taocan2_paymoney.setTextColor ( textColor_fen );

			recharge_taocan3_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan3_paymoney.setTextColor ( textColor_hei );
			recharge_taocan1_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan1_paymoney.setTextColor ( textColor_hei );

			recharge_taocan4_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan4_paymoney.setTextColor ( textColor_hei );
			recharge_taocan5_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan5_paymoney.setTextColor ( textColor_hei );

			recharge_taocan6_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan6_paymoney.setTextColor ( textColor_hei );

			getMoney = recharge_taocan2_paymoney;
		} else if ( num == 3 )
		{

			recharge_taocan3.setBackground ( btnDrawable_withbiankuang );
			recharge_taocan1.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan2.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan4.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan5.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan6.setBackground ( btnDrawable_withbiankuang_white );

			recharge_taocan3_shoulemoney.setTextColor ( textColor_fen );
			recharge_taocan3_paymoney.setTextColor ( textColor_fen );

			recharge_taocan2_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan2_paymoney.setTextColor ( textColor_hei );
			recharge_taocan1_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan1_paymoney.setTextColor ( textColor_hei );

			recharge_taocan4_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan4_paymoney.setTextColor ( textColor_hei );
			recharge_taocan5_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan5_paymoney.setTextColor ( textColor_hei );

			recharge_taocan6_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan6_paymoney.setTextColor ( textColor_hei );

			getMoney = recharge_taocan3_paymoney;
		} else if ( num == 4 )
		{

			recharge_taocan4.setBackground ( btnDrawable_withbiankuang );
			recharge_taocan1.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan2.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan3.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan5.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan6.setBackground ( btnDrawable_withbiankuang_white );

			recharge_taocan4_shoulemoney.setTextColor ( textColor_fen );
			recharge_taocan4_paymoney.setTextColor ( textColor_fen );

			recharge_taocan2_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan2_paymoney.setTextColor ( textColor_hei );
			recharge_taocan1_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan1_paymoney.setTextColor ( textColor_hei );
			recharge_taocan3_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan3_paymoney.setTextColor ( textColor_hei );
			recharge_taocan5_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan5_paymoney.setTextColor ( textColor_hei );
			recharge_taocan6_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan6_paymoney.setTextColor ( textColor_hei );

			getMoney = recharge_taocan4_paymoney;
		} else if ( num == 5 )
		{

			recharge_taocan5.setBackground ( btnDrawable_withbiankuang );
			recharge_taocan1.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan2.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan3.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan4.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan6.setBackground ( btnDrawable_withbiankuang_white );

			recharge_taocan5_shoulemoney.setTextColor ( textColor_fen );
			recharge_taocan5_paymoney.setTextColor ( textColor_fen );

			recharge_taocan2_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan2_paymoney.setTextColor ( textColor_hei );
			recharge_taocan1_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan1_paymoney.setTextColor ( textColor_hei );
			recharge_taocan3_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan3_paymoney.setTextColor ( textColor_hei );
			recharge_taocan4_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan4_paymoney.setTextColor ( textColor_hei );
			recharge_taocan6_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan6_paymoney.setTextColor ( textColor_hei );

			getMoney = recharge_taocan5_paymoney;
		} else if ( num == 6 )
		{

			recharge_taocan6.setBackground ( btnDrawable_withbiankuang );
			recharge_taocan1.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan2.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan3.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan5.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan4.setBackground ( btnDrawable_withbiankuang_white );

			recharge_taocan6_shoulemoney.setTextColor ( textColor_fen );
			recharge_taocan6_paymoney.setTextColor ( textColor_fen );

			recharge_taocan2_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan2_paymoney.setTextColor ( textColor_hei );
			recharge_taocan1_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan1_paymoney.setTextColor ( textColor_hei );
			recharge_taocan3_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan3_paymoney.setTextColor ( textColor_hei );
			recharge_taocan5_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan5_paymoney.setTextColor ( textColor_hei );
			recharge_taocan4_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan4_paymoney.setTextColor ( textColor_hei );

			getMoney = recharge_taocan6_paymoney;
		} else if ( num == 7 )
		{

			// num 7 does not touch packages 4 to 6 or getMoney.
			recharge_taocan3.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan1.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan2.setBackground ( btnDrawable_withbiankuang_white );

			recharge_taocan3_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan3_paymoney.setTextColor ( textColor_hei );
			recharge_taocan2_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan2_paymoney.setTextColor ( textColor_hei );
			recharge_taocan1_shoulemoney.setTextColor ( textColor_hei );
			recharge_taocan1_paymoney.setTextColor ( textColor_hei );

		} else if ( num == 8 )
		{
			// num 8 resets the data tiles and texts and leaves getMoney as it was.
			recharge_taocan3_liuliang.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan1_liuliang.setBackground ( btnDrawable_withbiankuang_white );
			recharge_taocan2_liuliang.setBackground ( btnDrawable_withbiankuang_white );

			recharge_taocan3_shoulemoney_liuliang.setTextColor ( textColor_hei );
			recharge_taocan3_paymoney_liuliang.setTextColor ( textColor_hei );
			recharge_taocan2_shoulemoney_liuliang.setTextColor ( textColor_hei );
			recharge_taocan2_paymoney_liuliang.setTextColor ( textColor_hei );
			recharge_taocan1_shoulemoney_liuliang.setTextColor ( textColor_hei );
			recharge_taocan1_paymoney_liuliang.setTextColor ( textColor_hei );
		}
	}

	// Gives the tab title at index the pressed color and the other titles gray.
	private void setTextTitleSelectedColor ( int index )
	{
		// 设置页卡标题的选中状态
		int count = recharge_viewpager.getChildCount ( );
		// Takes colors from the base context's resources.
		Resources resources = getBaseContext ( ).getResources ( );
		ColorStateList csl_press = resources.getColorStateList ( R.color.b2285c );
		ColorStateList csl = resources.getColorStateList ( R.color.gray_66666 );
		// The count comes from the pager's children while the views come from the tab strip, so
		// the strip must have at least that many children and each must be a TextView, or the cast
		// or setTextColor call fails.
		for ( int i = 0; i < count; i++ )
		{
			TextView tv = (TextView) rechargelinearlayout_withoutline.getChildAt ( i );
			if ( index == i )
			{
				tv.setTextColor ( csl_press );
			} else
			{
				tv.setTextColor ( csl );
			}
		}
	}

	/**
	 * 设置顶部指示条的宽度
	 */
	private void setImageViewWidth ( int width )
	{
		// The check skips a re-layout when the width already matches; before the first layout
		// getWidth returns 0, so any nonzero width is applied.
		if ( width != recharge_tabhost.getWidth ( ) )
		{
			// The cast needs the indicator's parent to be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recharge_tabhost.getLayoutParams ( );
			params.width = width;
			recharge_tabhost.setLayoutParams ( params );
		}

	}

}
