/*
 * Drives the payment page for buying a number: it shows order details from intent extras and
 * shared `MyApplication.communicationManager` fields, then gets an order ID, loads the payment
 * methods and pays. There are three ways in: a new order is created first with `commitOrder`,
 * while a renewal or an order-detail entry reuses `ChargeOrder.lastAccount`. `getPayments` then
 * fills a single-choice list, and `payNow` sends the chosen option to the Alipay SDK, a web
 * payment page or a WeChat request. Alipay results come back through `mHandler`, and WeChat
 * results come back through the static `resp` checked in `onResume`. Both lead to
 * `refreshOrderInfo`, whose callback opens `MHBuyResultActivity` and closes this page.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.common.webview.OnlinePaymentActivity;
import com.evlevio.mihao.communication.ChargeOrder;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.response.CreatOrderResonse;
import com.evlevio.mihao.communication.response.PayOrderAliResponse;
import com.evlevio.mihao.communication.response.QryOrderInfoResponse;
import com.evlevio.mihao.communication.response.QryPayment2Response;
import com.evlevio.mihao.communication.response.WxPayResponse;
import com.evlevio.mihao.communication.response.model.OrderData;
import com.evlevio.mihao.communication.response.model.Payment2Info;
import com.evlevio.mihao.communication.task.CreateOrderTask2;
import com.evlevio.mihao.communication.task.PayOrderAliTask;
import com.evlevio.mihao.communication.task.QryOrderInfoTask;
import com.evlevio.mihao.communication.task.QueryPayment2Task;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.WxPayTask;
import com.evlevio.mihao.recharge.AliPayResult;
import com.evlevio.mihao.recharge.RechargeFragment;
import com.evlevio.mihao.widget.AsyncLoadImage;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.xiaohao.t9search.TimeUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.changeskin.SkinManager;

import java.util.List;

/**
 * 密号购买支付页.
 */
public class MhBuyPayActivity extends MyFragmentActivity implements OnClickListener {

    private Drawable back_check;
    private Drawable back_check_blue;
    private Drawable back_nocheck;
    private Drawable back_nocheck_blue;
    /**
     * Shared across instances. When it is non-null at resume, one order-status query runs and the
     * field is reset to null, so the same response never triggers a second query.
     */
    public static  BaseResp resp= null ;
    private ListView recharge_payway_listview;
    private RelativeLayout recharge_paynow;
    private Resources resources;

    private String changeskin;
    /**
     * Null until `getPayments` succeeds. The adapter and the item-click listener both read this
     * same list, so changing `isSelected` on its entries changes what the list shows.
     */
    private List<Payment2Info> mPaymentInfos;
    private PayWayAdapter payWayAdapter;
    /**
     * Defaults to the first payment option once the list loads. It stays null if loading fails,
     * and `paywithUP` then lands in its catch block.
     */
    private Payment2Info mSelectPaymentInfo;
    /**
     * Tags the `Message` that carries the Alipay result string from the pay thread to `mHandler`.
     */
    private static final int SDK_PAY_FLAG = 1;
    private boolean mFirstIn = true;

    /**
     * Order ID used by the pay tasks and by the order-status query. It is always copied from
     * `ChargeOrder.lastAccount`, at entry, after a successful `commitOrder`, or on the pay click.
     */
    private String successOrderId;
    private OrderData xhOrderData;

    private String orderid;
    private String location;
    private String realPrice;
    private String mihao;
    /**
     * Entry flags compared by exact string: only "true" here and only "yes" in `isReNew` count,
     * and any other value or a missing extra selects the new-order path.
     */
    private String fromOrderDetials;
    private String isReNew;

    private TextView info_number;
    private TextView info_location;
    private TextView info_price;
    private TextView info_gongnengfei;
    private TextView info_duanxinbao;
    private TextView time;
    private ImageView title_left;

    /**
     * Runs after the order-status query. It stores the returned price and creation date into
     * shared `communicationManager` fields, then starts the result page with the status code. It
     * calls `finish` so that going back does not return to a paid order's pay page.
     */
    private ResultCallback onTaskFinished = new ResultCallback() {

        @Override
        public void onSucc(Object response) {
            Logger.log("payconfirm  recharge succ reflash succ");
            QryOrderInfoResponse qryOrderResponse = (QryOrderInfoResponse) response;
            MyApplication.communicationManager.smsText = qryOrderResponse.getOrderPrice();
            MyApplication.communicationManager.couponCode = qryOrderResponse.getOrderCreatedDate();

            Intent intent = new Intent(MyApplication.appContext, MHBuyResultActivity.class);
            intent.putExtra("orderState", qryOrderResponse.getOrderStatusCode());
            startActivity(intent);
            finish();
        }

        @Override
        public void onFail(Object response) {
            ToastUtil.show(MyApplication.appContext, "数据加载失败!");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mh_buy_pay);
        recharge_payway_listview = (ListView) findViewById(R.id.recharge_payway_listview);

        recharge_paynow = (RelativeLayout) findViewById(R.id.recharge_paynow);
        recharge_paynow.setOnClickListener(this);


        info_number = (TextView) findViewById(R.id.info_number);
        info_location = (TextView) findViewById(R.id.info_location);
        info_price = (TextView) findViewById(R.id.info_price);
        info_gongnengfei = (TextView) findViewById(R.id.info_gongnengfei);
        info_duanxinbao = (TextView) findViewById(R.id.info_duanxinbao);
        time = (TextView) findViewById(R.id.time);

        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);

        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        location = intent.getStringExtra("location");
        realPrice = intent.getStringExtra("realPrice");
        mihao = intent.getStringExtra("mihao");
        fromOrderDetials = intent.getStringExtra("fromOrderDetials");
        isReNew = intent.getStringExtra("isReNew");

        info_number.setText("" + MyApplication.communicationManager.couponName);
        info_location.setText("" + MyApplication.communicationManager.smsCode);
        info_duanxinbao.setText(TextUtils.isEmpty(MyApplication.communicationManager.selectedText) ? "未选择短信包" : MyApplication.communicationManager.selectedText);
        time.setText(TimeUtils.getStringDate());

        info_gongnengfei.setText(MyApplication.communicationManager.serviceTip);



        resources = getResources();
        back_nocheck = resources.getDrawable(R.drawable.recharge_payway_select);
        back_check = resources.getDrawable(R.drawable.recharge_payway_notselect);

        back_check_blue = resources.getDrawable(R.drawable.recharge_payway_select_blue);
        back_nocheck_blue = resources.getDrawable(R.drawable.recharge_payway_notselect_blue);
        Logger.info("支付", "55");

        // The order-detail flag is tested first, so it wins if both flags are set. For example,
        // `fromOrderDetials`="true" takes the price from `realPrice` and the order ID from
        // `fromOrderDetialsOrderid` and creates no order. `isReNew`="yes" reuses the current
        // `lastAccount`. Any other case creates an order and loads payments only after creation
        // succeeds.
        if ("true".equals(fromOrderDetials)) {
            Logger.info("支付", "6");

            info_price.setText(realPrice);
            // Overwrites the shared `lastAccount` because `getPayments` reads its order ID from
            // there, not from `successOrderId`.
            ChargeOrder.lastAccount = intent.getStringExtra("fromOrderDetialsOrderid");
            successOrderId = ChargeOrder.lastAccount;
            getPayments();
        } else if ("yes".equals(isReNew)) {
            info_price.setText("" + MyApplication.communicationManager.smsText);
            getPayments();
        } else {
            info_price.setText("" + MyApplication.communicationManager.smsText);
            commitOrder();
        }

        SkinManager.getInstance().register(this);
        // Keeps exactly one entry selected. Tapping the already selected entry changes nothing,
        // while tapping another clears every flag, sets the tapped one and redraws the list. The
        // list has no adapter until payments load, so taps only happen once `mPaymentInfos` is
        // filled.
        recharge_payway_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Payment2Info info = mPaymentInfos.get(position);
                mSelectPaymentInfo = info;
                if (mSelectPaymentInfo.isSelected) {
                } else {
                    for (Payment2Info p : mPaymentInfos) {
                        p.isSelected = false;
                    }
                    mPaymentInfos.get(position).isSelected = true;
                    payWayAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.recharge_paynow:
                // Renewal and order-detail entries re-read `lastAccount` here. The new-order path
                // relies on the value set when `commitOrder` succeeded, so `successOrderId` is
                // still null if creation failed.
                if ("yes".equals(isReNew)) {
                    successOrderId = ChargeOrder.lastAccount;
                    payNow();
                } else if ("true".equals(fromOrderDetials)) {
                    successOrderId = ChargeOrder.lastAccount;
                    payNow();
                } else {
                    payNow();
                }
                break;
        }
    }

    private void payNow() {
        paywithUP();
    }

    /**
     * Dispatches on the option's `LinkType`. "1" fetches a server-built Alipay string, "2" opens
     * `LinkUrl` in a web page, and "3" starts WeChat Pay. Any other value does nothing. A null
     * selection throws inside the try block and only shows the retry toast.
     */
    private void paywithUP() {
        try {
            if ("1".equals(mSelectPaymentInfo.LinkType)) {
                PayOrderAliTask payOrderAliTask = new PayOrderAliTask(MyApplication.appContext);
                payOrderAliTask.setOrderId(successOrderId);
                payOrderAliTask.setShowProgress(true);
                payOrderAliTask.setResultCallback(new ResultCallback() {

                    @Override
                    public void onSucc(Object response) {
                        PayOrderAliResponse payOrderAliResponse = (PayOrderAliResponse) response;
                        String payString = payOrderAliResponse.payString;
                        // The server string is Base64 decoded. If decoding throws, the raw
                        // `payString` is kept and still passed on.
                        try {
                            payString = Base64Utils.decode(payOrderAliResponse.payString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Logger.info("PayOrderAliResponse:", "" + payOrderAliResponse);
                        Logger.log(payString);
                        String result_ali = payString;
                        // Every backslash is stripped before the string reaches the Alipay SDK.
                        result_ali = result_ali.replace("\\", "");
                        pay(result_ali);
                    }

                    @Override
                    public void onFail(Object response) {
                        CustomToast.makeText(MyApplication.appContext, "网络异常，请检查。", Toast.LENGTH_LONG).show();
                    }
                });
                payOrderAliTask.execute();
            } else if ("2".equals(mSelectPaymentInfo.LinkType)) {
                String url = mSelectPaymentInfo.LinkUrl;
                Logger.log("url = " + url);
                Intent intent = new Intent(MyApplication.appContext, OnlinePaymentActivity.class);
                intent.putExtra("EXTERN", url);
                startActivity(intent);
                // This page closes after handing off to the web payment page, so the web flow's
                // outcome is not handled here.
                finish();
            } else if ("3".equals(mSelectPaymentInfo.LinkType)) {
                wxPayExecute(successOrderId);
            }
        } catch (Exception e) {
            showToast("支付信息错误,请重试");
            return;
        }
    }

    /**
     * 向微信发起支付请求.
     *
     * @param orderId 订单号
     */
    public void wxPayExecute(final String orderId) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this.mContext, null);
        // 微信客户端支持支付的最低 API 版本
        boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
        // On an older client only a toast is shown and no server request is made.
        if (!isPaySupported) {
            CustomToast.makeText(this.mContext, this.mContext.getString(R.string.wechat_client_inavailable_two), Toast.LENGTH_LONG).show();
        } else {
            // Declared `final` so the success callback can fill it. Each field is copied from the
            // server's prepay response, and the request is sent only after all of them are set.
            final PayReq req = new PayReq();
            WxPayTask task = new WxPayTask(mContext);
            task.setOrderId(orderId);
            task.setShowProgress(true);
            task.setProgressMessage("请稍候...");
            Logger.info("wxPayExecute", "进度条");
            task.setResultCallback(new ResultCallback() {
                @Override
                public void onSucc(Object response) {
                    WxPayResponse wxResponse = (WxPayResponse) response;
                    Logger.info("WxPayResponse", "" + wxResponse);
                    req.appId = wxResponse.appId; // 应用ID
                    req.partnerId = wxResponse.partnerId; // 商户号
                    req.prepayId = wxResponse.prepayId; // 预支付交易会话ID
                    req.packageValue = wxResponse.Package; // 扩展字段
                    req.nonceStr = wxResponse.nonceStr; // 随机字符串
                    req.timeStamp = wxResponse.timestamp; // 时间戳
                    req.sign = wxResponse.sign; // 签名
                    // The app is registered with the API right before `sendReq`. The payment
                    // result does not return through this callback; `onResume` picks it up through
                    // the static `resp`.
                    msgApi.registerApp("YOUR_WX_APP_ID");
                    Logger.info("微信支付", "走到了这一步");
                    msgApi.sendReq(req);
                }

                @Override
                public void onFail(Object response) {
                    CustomToast.makeText(mContext, "获取预支付失败", Toast.LENGTH_SHORT).show();
                }
            });
            task.execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the first, but it only acts after `resp` has been
        // set.
        if (resp != null) {
            refreshOrderInfo();
            resp = null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("payconfirm  onActivityResult ，resultCode = " + resultCode);
        // Matches the `resultCode` against `RechargeFragment` constants. A card-password result
        // forwards "CardPwd" and "type" to the caller and closes, and the reserved result just
        // closes. Every other result, including cancellation, queries the order status, which
        // opens the result page when it succeeds.
        if (resultCode != RESULT_CANCELED && RechargeFragment.REQUEST_CARD_PASSWORD == resultCode) {
            Intent intent = new Intent();
            intent.putExtra("CardPwd", data.getStringExtra("CardPwd"));
            intent.putExtra("type", data.getStringExtra("type"));
            setResult(RechargeFragment.REQUEST_CARD_PASSWORD, intent);
            finish();
        } else if (resultCode != RESULT_CANCELED && RechargeFragment.REQUEST_RESERVED == resultCode) {
            finish();
        } else {
            mFirstIn = false;
            refreshOrderInfo();
        }
    }

    private void refreshOrderInfo() {
        try {
            // Closes the three card-approval pages through their static instances. Any exception,
            // such as an instance not being set, is swallowed so that the order query below still
            // runs.
            CardapproveFront.frontInstance.finish();
            CardapproveBack.backInstance.finish();
            CardapproveHand.handInstance.finish();
        } catch (Exception e) {
        }
        QryOrderInfoTask task = new QryOrderInfoTask(this);
        // Queries by `successOrderId`. Its `onTaskFinished` callback is what moves on to the
        // result page.
        task.setOrderId(successOrderId);
        task.setResultCallback(onTaskFinished);
        task.setShowProgress(true);
        task.prepare();
        task.setProgressMessage("请稍候...");
        task.execute();

    }

    private void getPayments() {
        QueryPayment2Task queryPayment2Task = new QueryPayment2Task(this);
        // Uses the shared `lastAccount`. On every path that calls this, it matches
        // `successOrderId` or becomes it at pay time.
        queryPayment2Task.setOrderId(ChargeOrder.lastAccount);
        queryPayment2Task.setPayScene("7");
        queryPayment2Task.setShowProgress(true);
        queryPayment2Task.setResultCallback(new ResultCallback() {

            @Override
            public void onSucc(Object response) {
                QryPayment2Response qryPayment2Response = (QryPayment2Response) response;
                Logger.info("支付宝", "" + qryPayment2Response);

                mPaymentInfos = qryPayment2Response.paymentInfos;

                // A null or empty list shows a toast and leaves no adapter and no selection, so
                // the list stays blank and tapping pay ends in the error toast.
                if (mPaymentInfos == null || mPaymentInfos.size() <= 0) {
                    CustomToast.makeText(MyApplication.appContext, "获取支付方式失败，请检查。", Toast.LENGTH_LONG).show();
                    return;
                }

                // Preselects the first option so that pay works without a tap. The flag and the
                // field point at the same entry.
                mPaymentInfos.get(0).isSelected = true;
                mSelectPaymentInfo = mPaymentInfos.get(0);
                payWayAdapter = new PayWayAdapter();
                recharge_payway_listview.setAdapter(payWayAdapter);

            }

            @Override
            public void onFail(Object response) {
                CustomToast.makeText(MyApplication.appContext, "网络异常，请检查。", Toast.LENGTH_LONG).show();
            }
        });
        queryPayment2Task.execute();
    }

    private void commitOrder() {
        CustomerInfo info = new CustomerInfo();

        // The customer-info fields are filled from shared `communicationManager` fields exactly as
        // they are named there.
        info.backPicId = MyApplication.communicationManager.orderStatus;
        info.frontPicId = MyApplication.communicationManager.orderNo;
        info.handPicId = MyApplication.communicationManager.orderTime;
        info.idcardno = MyApplication.communicationManager.payResult;
        info.cust_Affress = MyApplication.communicationManager.payTip;
        info.cust_Name = MyApplication.communicationManager.payAmount;
        info.phone_Number = MyApplication.communicationManager.couponName;

        CreateOrderTask2 task = new CreateOrderTask2(this);
        task.setRemark("123");
        task.setDqId(MyApplication.lastError);
        task.setUserId(MyApplication.communicationManager.userId);
        task.setOrderId(ChargeOrder.lastAccount);

        // The flag is inverted into a string: `elecMobile` true sends `byType` "false", and false
        // sends "true".
        if (MyApplication.communicationManager.elecMobile) {
            task.setByType("false");
        } else {
            task.setByType("true");
        }
        task.setCustomerInfo(info);
        task.setShowProgress(true); // 设定请求过程中是否显示进度条
        task.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object response) {
                CreatOrderResonse resonse = (CreatOrderResonse) response;
                // Only result code "0000" counts as created. It fixes `successOrderId` and then
                // loads the payment methods, and any other code shows the server's description and
                // stops.
                if ("0000".equals(resonse.getResultCode())) {
                    successOrderId = ChargeOrder.lastAccount;
                    getPayments();
                } else {
                    CustomToast.makeText(MyApplication.appContext, "" + resonse.getResultDesc(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object response) {
                showToast("服务器异常,请重新订购");
            }
        });
        task.execute();
    }

    /**
     * Reads `mPaymentInfos` live rather than keeping its own copy, so `notifyDataSetChanged` after
     * flag changes is enough to redraw the selection marks.
     */
    private class PayWayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPaymentInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaymentInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView payway;
            public ImageView payway_item_selector;
            public ImageView payway_item_selectoryes;
            public AsyncLoadImage payitem_imageView;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the child views once per row view. Recycled views reuse the
            // holder from the tag, and the skin is reapplied on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(MhBuyPayActivity.this).inflate(R.layout.rechargefragment_payway_item, null);
                holder = new ViewHolder();
                holder.payway = (TextView) convertView.findViewById(R.id.payway);
                holder.payitem_imageView = (AsyncLoadImage) convertView.findViewById(R.id.payitem_imageView);
                holder.payway_item_selector = (ImageView) convertView.findViewById(R.id.payway_item_selector);
                holder.payway_item_selectoryes = (ImageView) convertView.findViewById(R.id.payway_item_selectoryes);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SkinManager.getInstance().injectSkin(convertView);

            holder.payway.setText(mPaymentInfos.get(position).BankName);
            // `LinkType` "3" gets the WeChat icon, and every other type gets the Alipay icon.
            if (mPaymentInfos.get(position).LinkType.equals("3")) {
                holder.payitem_imageView.setLoadedBackground(R.drawable.weixin);
            } else {
                holder.payitem_imageView.setLoadedBackground(R.drawable.zhifubao);
            }

            // Both branches apply the same rule: a selected entry shows `payway_item_selectoryes`
            // and hides `payway_item_selector`, and an unselected one does the reverse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (mPaymentInfos.get(position).isSelected) {
                    holder.payway_item_selectoryes.setVisibility(View.VISIBLE);
                    holder.payway_item_selector.setVisibility(View.GONE);
                } else {
                    holder.payway_item_selectoryes.setVisibility(View.GONE);
                    holder.payway_item_selector.setVisibility(View.VISIBLE);
                }
                Logger.info("支付", "走了上面的");

            } else {
                if (mPaymentInfos.get(position).isSelected) {
                    holder.payway_item_selectoryes.setVisibility(View.VISIBLE);
                    holder.payway_item_selector.setVisibility(View.GONE);
                } else {
                    holder.payway_item_selectoryes.setVisibility(View.GONE);
                    holder.payway_item_selector.setVisibility(View.VISIBLE);
                }
                Logger.info("支付", "走了下面的");
            }
            return convertView;
        }

    }

    /**
     * call alipay sdk pay interface. 调用SDK支付
     *
     * @param result_ali 支付宝订单串
     */
    public void pay(final String result_ali) {

        // The Alipay `pay` call blocks until the user leaves the Alipay flow, so it runs on a new
        // thread. Its result string is posted to `mHandler`, which handles it on the thread that
        // created the handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MhBuyPayActivity.this);
                final String paystring = result_ali;
                Logger.debug("", "paystring = " + paystring);
                String result = alipay.pay(paystring, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during activity construction, so it runs on that thread's looper. A status of "9000"
     * shows success and queries the order status, which leads to the result page. "8000" only
     * shows a pending toast with no query, and any other status shows a failure toast and logs the
     * result info.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        CustomToast.makeText(MhBuyPayActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                        refreshOrderInfo();
                        Logger.log("ali pay succ.");

                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            CustomToast.makeText(MhBuyPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            CustomToast.makeText(MhBuyPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            try {
                                Logger.log("ali pay fail. " + payResult.getResultInfo());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.log("ali pay fail. ");
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the `register` in `onCreate`, so the skin manager does not keep this activity
        // after it is destroyed.
        SkinManager.getInstance().unregister(this);
    }

}
