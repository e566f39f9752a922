/*
 * Runs the screen where a user orders a new secondary number or renews an existing one, in two
 * modes chosen by BType. onViewCreated settles the mode, then finds the views, fills the labels,
 * wires the listeners, runs a real-name check and loads data. In ORDER mode the data includes a
 * default candidate number; in both modes it includes the package list. The next button gates
 * ORDER on the userLevel check in showDialog, then gotoNext turns the selected package and
 * optional packages into a CreateOrderTask. A successful order goes either to commitOrder or to a
 * payment or card-approval activity. State is shared through the static MyApplication.userModel,
 * MyApplication.communicationManager and ChargeOrder.lastAccount, which the fragment both reads
 * and writes, so later screens see values set here.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.common.webview.MiHaoXieYi;
import com.evlevio.mihao.communication.ChargeOrder;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.request.model.XhOptPackages;
import com.evlevio.mihao.communication.response.CreatOrderResonse;
import com.evlevio.mihao.communication.response.CustInfoResponse;
import com.evlevio.mihao.communication.response.MHHuoTiCodeResponse;
import com.evlevio.mihao.communication.response.XhCreateOrderResponse;
import com.evlevio.mihao.communication.response.XhProductInfoResponse;
import com.evlevio.mihao.communication.response.XhSelectionListResponse;
import com.evlevio.mihao.communication.response.model.OrderData;
import com.evlevio.mihao.communication.response.model.XhProductInfoTctypeItem;
import com.evlevio.mihao.communication.response.model.XhProductInfoTctypeTcmxItem;
import com.evlevio.mihao.communication.response.model.XhProductInfoTctypeTcmxKxbItem;
import com.evlevio.mihao.communication.response.model.XhSelectionListItem;
import com.evlevio.mihao.communication.task.CreateOrderTask;
import com.evlevio.mihao.communication.task.CreateOrderTask2;
import com.evlevio.mihao.communication.task.CustInfoTask;
import com.evlevio.mihao.communication.task.HuoTiCodeTask;
import com.evlevio.mihao.communication.task.ProductInfoTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SelectionListTask;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.NoScrollGridView;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.evlevio.mihao.xiaohao.account.PackageAdapter;
import com.evlevio.mihao.xiaohao.account.RenewNumFragment;
import com.evlevio.mihao.xiaohao.account.RenewPriceAdapter;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.newcardaprove.BackUpSuccess;
import com.evlevio.mihao.xiaohao.newcardaprove.NewCardapproveFront;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The members mExtraParams, requestTask, findView, showToast and TAG are not declared in this
 * class, so they are inherited through BasePromotionFragment.
 */
public class MihaoPurchaseFragment extends BasePromotionFragment {
    /**
     * Mode of every handler below. onViewCreated always leaves it non-null, and initData rewrites
     * any value other than RENEW, CANCEL included, to ORDER.
     */
    private BType myType;
    /**
     * Set in onCreateView and cleared in onDestroyView, so it refers to the most recent instance
     * that still has a view, or is null.
     */
    public static MihaoPurchaseFragment mihaoPurchaseFragmentInstance;
    public static final String ACTION_RENEWED_OP = "$user.renewed.the.package";

    /**
     * 标题
     */
    private TitleFragment titlebar;
    private TextView xhLabel;
    private TextView virtualPno;
    private ImageView selectVirtualPno;
    private LinearLayout mainbutton;
    private Button nextBtn;
    private NoScrollGridView lv;
    private NoScrollGridView optionalPackages;
    private ImageView selectnum;
    private PackageAdapter adapter;
    private RenewPriceAdapter optionalAdapter;
    private TextView myOrder;

    private static final int REQUEST_VIRTUAL_PNO_CODE = 9527;

    private View existVirtualPno;
    private TextView pno;
    private TextView mihaoprinces;
    private ImageView back;
    private ImageView mihao_jing;
    private RelativeLayout mihao_renzheng;
    private TextView areaCode;
    private TextView xieyi;
    private MainActivity mainActivity;
    private ImageView cannotorderview;
    private RelativeLayout userxiaohao;
    /**
     * Shown together with cannotorderview only when the product request fails with result code
     * "0001", and hidden together on a successful product response.
     */
    private MyRLayout rl_whiteview;
    /**
     * Chosen candidate number. It comes from the first selection-list entry, from
     * onActivityResult, or from the stored number in RENEW mode; gotoNext treats null as nothing
     * picked.
     */
    private XhSelectionListItem info;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title depends only on whether xiaoHaoNumber is empty, independently of how myType is
        // later resolved.
        View view = inflater.inflate(R.layout.mihao_purchase, container, false);
        // Requires a TitleFragment registered under its class name as tag; without one, the next
        // line throws a NullPointerException.
        final TitleFragment titlebar1 = (TitleFragment) getFragmentManager().findFragmentByTag(TitleFragment.class.getName());
        titlebar1.backButton.setVisibility(View.VISIBLE);
        if (MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber.isEmpty()) {
            titlebar1.setTitle("订购小号");
        } else {
            titlebar1.setTitle("续订");

        }
        mihaoPurchaseFragmentInstance = this;
        // Paired with the unregister call in onDestroyView, so skin changes reach the activity
        // only while this view exists.
        SkinManager.getInstance().register(getActivity());

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Records the activity only if none is recorded yet, so an earlier activity is kept;
        // onDestroyView clears the record.
        if (MyApplication.userModel.currentActivity == null)
            MyApplication.userModel.setCurrentActivity(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mihaoPurchaseFragmentInstance = null;
        SkinManager.getInstance().unregister(getActivity());
        MyApplication.userModel.clearCurrentActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Mode precedence: a launch bundle overrides the extra params, and hasXiaoHao is the
        // fallback. Example: extra ORDER plus a bundle holding RENEW gives RENEW, and a bundle
        // without the key yields null from getSerializable, so the fallback applies.
        if (mExtraParams != null && mExtraParams.value instanceof BType) {
            myType = (BType) mExtraParams.value;
        }
        Bundle b = AliaActivityHelper.getInstance().getTargetBundle(getActivity());
        if (b != null) {
            myType = (BType) b.getSerializable("xh_buy_type");
        }
        if (myType == null) {
            if (MyApplication.userModel.xiaoHaoInfo.hasXiaoHao) {
                myType = BType.RENEW;
            } else {
                myType = BType.ORDER;
            }
        }
        // initView must run first because every later step uses the views it finds; getData runs
        // last because it needs the settled myType.
        initView();
        initData();
        initEvent();
        identificaion();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the button on every resume, including after identificaion has disabled it for
        // a failed check, although the gray background stays.
        nextBtn.setClickable(true);
        if (myType == BType.RENEW) {
            virtualPno.setText(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
        } else if (myType == BType.ORDER) {
            // In ORDER mode the labels are restored from couponName and accountNumber, which
            // getData writes, so they overwrite the blank and placeholder text set in initData.
            virtualPno.setText(MyApplication.communicationManager.couponName);
            areaCode.setText(MyApplication.communicationManager.accountNumber);
        }
    }

    /**
     * The real-name check runs only for elecMobile users; for others the banner is simply hidden.
     * The result is also stored in stateValid for other screens to read.
     */
    public void identificaion() {
        if (MyApplication.communicationManager.elecMobile) {
            CustInfoTask task = new CustInfoTask(getActivity());
            task.setLoadingMessage("正在进行实名制校验");
            task.setShowLoading(false);
            task.accountType = MyApplication.communicationManager.getAccountType();
            task.setResultCallback(new ResultCallback() {
                @Override
                public void onSucc(Object obj) {
                    CustInfoResponse response = (CustInfoResponse) obj;
                    MyApplication.communicationManager.stateValid = response.authenticate;
                    // A failed check shows the banner, grays the button and makes it unclickable,
                    // so the user cannot order until the next resume re-enables clicking.
                    if (response.authenticate){
                        mihao_renzheng.setVisibility(View.GONE);
                        nextBtn.setClickable(true);
                    }else {
                        mihao_renzheng.setVisibility(View.VISIBLE);
                        nextBtn.setBackgroundResource(R.drawable.mihao_sendbutton_gra);
                        nextBtn.setClickable(false);
                        ToastUtil.show(getActivity(), "本网用户请前往营业厅办理实名制认证");
                    }
                }

                @Override
                public void onFail(Object obj) {
                    // Only responses of the expected type produce a toast; any other failure
                    // object is ignored silently.
                    if (obj instanceof CustInfoResponse) {
                        CustInfoResponse response = (CustInfoResponse) obj;
                        ToastUtil.show(getActivity(), response.getResultDesc());
                    }
                }
            });
            task.execute();
        } else {
            mihao_renzheng.setVisibility(View.GONE);
        }
    }

    public void initView() {
        // Side effect unrelated to the views: it marks the user info as loaded.
        MyApplication.userModel.userInfo.isLoaded = true;
        // Each lookup goes through getView(), so this method is valid only after onCreateView has
        // returned a view.
        lv = (NoScrollGridView) findView(getView(), R.id.lv_renew);
        userxiaohao = (RelativeLayout) findView(getView(), R.id.userxiaohao);
        cannotorderview = (ImageView) findView(getView(), R.id.cannotorderview);
        rl_whiteview = (MyRLayout) findView(getView(), R.id.rl_whiteview);
        optionalPackages = (NoScrollGridView) findView(getView(), R.id.smsPackages);

        selectVirtualPno = (ImageView) findView(getView(), R.id.selectNum);
        virtualPno = (TextView) findView(getView(), R.id.mihao_phone);
        areaCode = (TextView) findView(getView(), R.id.prince);
        pno = (TextView) findView(getView(), R.id.pno);
        mihaoprinces = (TextView) findView(getView(), R.id.mihao_princes);
        mihao_jing = (ImageView) findView(getView(), R.id.mihao_jing);
        mihao_renzheng = (RelativeLayout) findView(getView(), R.id.mihao_renzheng);
        nextBtn = (Button) findView(getView(), R.id.btn_renew_num_next);
        xieyi = (TextView) findView(getView(), R.id.xieyi);
    }

    private void initData() {
        pno.setText("我的主号：" + MyApplication.communicationManager.userPhoneNbr);
        virtualPno.setText(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
        mihaoprinces.setText(MyApplication.communicationManager.province + " " + MyApplication.communicationManager.city);
        // In RENEW mode the picker row is hidden and the formatted stored number is shown. In
        // ORDER mode the number starts blank and the area shows a placeholder until getData or
        // onResume fills them.
        if (myType == BType.RENEW) {
            virtualPno.setText(MyApplication.userModel.formatPhoneNumber(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber));
            areaCode.setText(MyApplication.userModel.userInfo.areaName);
            userxiaohao.setVisibility(View.GONE);
        } else {
            myType = BType.ORDER;
            virtualPno.setText("");
            mihao_jing.setVisibility(View.GONE);
            userxiaohao.setVisibility(View.VISIBLE);
            areaCode.setText("您的地区没有可供挑选的小号呦");
        }

    }

    /**
     * 获取续订及默认选号套餐信息
     */
    private void getData() {
        // Only ORDER needs a candidate number. An empty in-number and the province and city codes,
        // empty strings when unset, request the default selection list.
        if (myType == BType.ORDER) {
            SelectionListTask task = new SelectionListTask(getActivity());
            task.setShowLoading(false);
            task.setInNumber("", false);
            task.setProvinceCode(TextUtils.isEmpty(MyApplication.communicationManager.provinceCode) ? "" : MyApplication.communicationManager.provinceCode);
            task.setAreaCode(TextUtils.isEmpty(MyApplication.communicationManager.cityCode) ? "" : MyApplication.communicationManager.cityCode);
            // On success, the first entry becomes info and is copied into couponName and
            // accountNumber, the values onResume restores the labels from.
            task.setResultCallback(new ResultCallback() {
                @Override
                public void onSucc(Object obj) {
                    if (obj instanceof XhSelectionListResponse) {
                        XhSelectionListResponse response = (XhSelectionListResponse) obj;
                        if (response.isSuccess()) {
                            if (response.selectionList.size() > 0) {
                                info = response.selectionList.get(0);
                                virtualPno.setText(MyApplication.userModel.formatPhoneNumber(info.phoneNumber));
                                // This second call replaces the formatted text, so the label ends
                                // up showing the raw phoneNumber.
                                virtualPno.setText(info.phoneNumber);
                                areaCode.setText(info.provinceName + " " + info.cityName);
                                MyApplication.communicationManager.couponName = info.phoneNumber;
                                MyApplication.communicationManager.accountNumber = info.provinceName + " " +
                                        info.cityName;
                            } else {
                                virtualPno.setText("");
                                areaCode.setText("没有可选的小号呦");
                                ToastUtil.show(getActivity(), "没有可选的小号！");
                            }
                        }
                    }
                }

                @Override
                public void onFail(Object obj) {

                }
            });
            // requestTask is reassigned below to the product task, so after getData returns it
            // refers to the product request.
            requestTask = task;
            requestTask.execute();
        }


        ProductInfoTask task2 = new ProductInfoTask(getActivity());
        // The mode code, "1" for RENEW and "0" for ORDER, selects which products the server
        // returns.
        task2.setType(myType.code);
        task2.setShowLoading(true);
        task2.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object response) {
                if (response instanceof XhProductInfoResponse) {
                    try {
                        XhProductInfoResponse productInfoResponse = (XhProductInfoResponse) response;
                        if (productInfoResponse.isSuccess()) {
                            cannotorderview.setVisibility(View.GONE);
                            rl_whiteview.setVisibility(View.GONE);

                            //拿到产品下对应的套餐
                            List<XhProductInfoTctypeTcmxItem> items = new ArrayList<>();
                            // Flattens the groups into one list and copies each group's tcTypeId
                            // and tcTypeName into its items. Example: group A with two tcmxs and
                            // group B with one give three items, which lets gotoNext build tcDesc
                            // as tcTypeName plus tcMxname.
                            for (XhProductInfoTctypeItem gpItem : productInfoResponse.tctypes) {
                                for (XhProductInfoTctypeTcmxItem lpItem : gpItem.tcmxs) {
                                    lpItem.tcTypeId = gpItem.tcTypeId;
                                    lpItem.tcTypeName = gpItem.tcTypeName;
                                    items.add(lpItem);
                                }
                            }

                            // The first item is always preselected. An empty list makes get(0)
                            // throw, and the catch below only prints the trace, leaving the
                            // blocking views already hidden.
                            if (adapter == null) {
                                items.get(0).isSelected = true;
                                adapter = new PackageAdapter(getActivity(), items);
                                lv.setAdapter(adapter);
                            } else {
                                items.get(0).isSelected = true;
                                adapter.setItems(items);
                            }

                            // The button reads the submit text only for elecMobile users ordering
                            // when the first item has isPay "false". Other elecMobile cases keep
                            // the current text, and non-elecMobile users always get the next-step
                            // text.
                            if (MyApplication.communicationManager.elecMobile) {
                                if (myType == BType.ORDER && "false".equals(items.get(0).isPay)) {
                                    nextBtn.setText("提交订单");
                                }
                            } else {
                                nextBtn.setText("下一步");
                            }
                            // The optional adapter is created only when the first item has kxbs;
                            // otherwise it stays null until a later response whose first item
                            // carries them.
                            if (optionalAdapter == null) {
                                if (items.get(0).kxbs != null) {
                                    optionalAdapter = new RenewPriceAdapter(getActivity(), items.get(0).kxbs);
                                    optionalPackages.setAdapter(optionalAdapter);
                                }
                            } else {
                                optionalAdapter.setItems(items.get(0).kxbs);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Object response) {
                if (response instanceof XhProductInfoResponse) {
                    try {
                        XhProductInfoResponse resonse = (XhProductInfoResponse) response;
                        // Result code "0001" hides the next button and shows the blocking views.
                        // Every other code of this response type only toasts its description,
                        // whether or not it is in the listed group.
                        if ("0001".equals(resonse.getResultCode())) {
                            cannotorderview.setVisibility(View.VISIBLE);
                            rl_whiteview.setVisibility(View.VISIBLE);
                            nextBtn.setVisibility(View.GONE);
                        } else if ("X101".equals(resonse.getResultCode())
                                || "X104".equals(resonse.getResultCode()) ||
                                "X201".equals(resonse.getResultCode()) ||
                                "X110".equals(resonse.getResultCode())) {
                            showToast(resonse.getResultDesc());
                        } else {
                            showToast(resonse.getResultDesc());
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // A failure object that is not a product response is reported as a network
                    // problem.
                    showToast("网络异常,请检查您的网络");
                }
            }
        });
        requestTask = task2;
        requestTask.execute();
    }

    private void initEvent() {
        //选号
        selectVirtualPno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myType == BType.RENEW) {
                    showToast("续订不可以选择小号呦");
                    return;
                }
                if (checkHuoTiValid()) {
                    gotoSelectVirtualPno();
                }
            }
        });


        //下一步
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ORDER is gated by showDialog. CANCEL cannot reach here because initData
                // rewrites it to ORDER.
                if (myType == BType.ORDER) {
                    if (showDialog()) {
                        gotoNext();
                    }

                } else if (myType == BType.RENEW) {
                    gotoNext();
                }
            }
        });

        // A transparent selector means only the adapter's own isSelected rendering marks the
        // chosen item.
        lv.setSelector(new ColorDrawable(0));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result of showDialog is ignored here, so a prompt may appear while the
                // selection still proceeds.
                if (myType == BType.ORDER) {
                    showDialog();
                }
                boolean isSelected = adapter.items.get(position).isSelected;
                // The button text is updated even when the tapped item is already selected, which
                // the early return below leaves otherwise untouched.
                if ("false".equals(adapter.items.get(position).isPay) && MyApplication.communicationManager.elecMobile) {
                    nextBtn.setText("提交订单");
                } else {
                    nextBtn.setText("下一步");
                }
                if (isSelected) {
                    return;
                }
                // Single selection: all items are cleared, then the tapped one is set; isSelected
                // is false at this point, so it becomes true.
                for (int i = 0; i < adapter.items.size(); i++) {
                    adapter.items.get(i).isSelected = false;
                }
                adapter.items.get(position).isSelected = !isSelected;
                adapter.notifyDataSetChanged();
                // Switching packages clears every optional item of the new package before showing
                // them, so no earlier optional choice carries over; a package without kxbs hides
                // the optional grid.
                if (adapter.items.get(position).kxbs != null && adapter.items.get(position).kxbs.size() > 0) {
                    optionalPackages.setVisibility(View.VISIBLE);
                    for (XhProductInfoTctypeTcmxKxbItem item : adapter.items.get(position).kxbs) {
                        item.isSelected = false;
                    }
                    optionalAdapter.setItems(adapter.items.get(position).kxbs);
                } else {
                    optionalPackages.setVisibility(View.GONE);
                }
            }
        });
        optionalPackages.setSelector(new ColorDrawable(0));
        optionalPackages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (myType == BType.ORDER) {
                    showDialog();
                }
                // Toggle with at most one choice. Example: with item 1 selected, tapping item 1
                // leaves none selected, while tapping item 2 leaves only item 2 selected.
                boolean isSelected = optionalAdapter.items.get(position).isSelected;
                for (int i = 0; i < optionalAdapter.items.size(); i++) {
                    optionalAdapter.items.get(i).isSelected = false;
                }
                optionalAdapter.items.get(position).isSelected = !isSelected;
                optionalAdapter.notifyDataSetChanged();
            }
        });

        // Opens the agreement screen with request code 0. onActivityResult handles only code -1,
        // so this result is not acted on.
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mi = new Intent(getActivity(), MiHaoXieYi.class);
                mi.putExtra("EXTERN", "");
                startActivityForResult(mi, 0);
            }
        });

    }

    private boolean checkHuoTiValid() {

        // The name suggests a separate check, but it uses exactly the userLevel gate in
        // showDialog, including its dialogs.
        return showDialog();
    }

    /**
     * 前往下一步
     */
    private void gotoNext() {
        //小号
        MyApplication.communicationManager.couponName = virtualPno.getText().toString().trim().replace(" ", "");

        // A renewal always targets the stored number, so info is rebuilt from it regardless of any
        // earlier pick.
        if (myType == BType.RENEW) {
            info = new XhSelectionListItem();
            info.phoneNumber = MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber;
        }
        // With no pick yet, an empty placeholder info is stored and the picker is reopened. A
        // second tap then passes this null check and relies on the couponName test instead.
        if (info == null) {
            info = new XhSelectionListItem();
            ToastUtil.show(getActivity(), "请先挑选小号！");
            selectVirtualPno.performClick();
            return;
        } else {
            if (TextUtils.isEmpty(MyApplication.communicationManager.couponName)) {
                showToast("请挑选小号!");
                selectVirtualPno.performClick();
                return;
            }
        }


        // Without a loaded package list, the list is requested again and the user is asked to
        // choose, with no order sent.
        if (adapter == null || adapter.items == null) {
            getData();
            ToastUtil.show(getActivity(), "请挑选小号功能包！");
            return;
        }
        //功能包
        XhProductInfoTctypeTcmxItem tcmx = null;
        // Takes the first selected package. The item click handler keeps at most one selected, and
        // getData preselects the first item.
        for (XhProductInfoTctypeTcmxItem item : adapter.items) {
            if (item.isSelected) {
                tcmx = item;
                break;
            }
        }

        if (tcmx == null) {
            ToastUtil.show(getActivity(), "请挑选小号功能包！");
            return;
        }

        //可选包
        List<String> kxbList = new ArrayList<>();
        // Collects the ids of the selected optional items; after the optional toggle handler this
        // is zero or one id.
        for (XhProductInfoTctypeTcmxKxbItem kxbItem : optionalAdapter.items) {
            if (kxbItem.isSelected) {
                kxbList.add(kxbItem.id);
            }
        }
        // couponValue records whether the package is free ("yes" when isPay is "false"); the order
        // callback uses it to choose between commitOrder and the payment screen.
        if ("false".equals(tcmx.isPay)) {
            MyApplication.communicationManager.couponValue = "yes";
        } else {
            MyApplication.communicationManager.couponValue = "no";
        }
        Logger.log("0元包", "小号是" + MyApplication.communicationManager.couponName + "----" + tcmx.isPay);

        Logger.log("0元包", "小号是" + MyApplication.communicationManager.couponValue);

        //创建订单
        final OrderData orderData = new OrderData();
        MyApplication.communicationManager.autoRenew = false;

        orderData.xhSelectionItem = info;
        orderData.bType = myType;
        orderData.comboId = tcmx.tcMxId;
        orderData.xhTcDesc = tcmx.tsSpName;
        orderData.tcDesc = tcmx.tcTypeName + tcmx.tcMxname;
        XhProductInfoTctypeTcmxKxbItem kxbTc = null;
        if (kxbTc != null) {
            orderData.hasKxTc = true;
            orderData.kxTcDesc = kxbTc.description;
            orderData.tcDesc = orderData.tcDesc + "，" + kxbTc.name + kxbTc.description;
        }
        // The package description built above is kept in serviceTip for later screens.
        MyApplication.communicationManager.serviceTip = orderData.tcDesc;


        CreateOrderTask task = new CreateOrderTask(getActivity());
        task.setLoadingMessage("正在创建订单...");
        task.setShowLoading(true);
        // RENEW sends the stored number, and ORDER sends the label text with spaces removed,
        // matching the couponName computed at the top.
        if (myType == BType.RENEW) {
            info = new XhSelectionListItem();
            info.phoneNumber = MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber;
            task.setXiaoHao(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
        } else {
            if (TextUtils.isEmpty(virtualPno.getText().toString().replace(" ", "请挑选小号").trim()))
                return;

            task.setXiaoHao(virtualPno.getText().toString().replace(" ", "").trim());
        }


        task.setComboId(tcmx.tcMxId);//套餐档次

        task.setType(myType.code);
        //设置可选优惠包
        XhOptPackages optPackages = new XhOptPackages();
        // optProdId is set only when something was selected; otherwise the packages object is sent
        // as constructed.
        if (kxbList.size() > 0) {
            optPackages.optProdId = kxbList;
        }
        task.setOptPackages(optPackages);
        task.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object object) {
                if (object instanceof XhCreateOrderResponse) {
                    // The area label text is stored in couponExpiry before the result is checked,
                    // so it is written even for a non-success response.
                    MyApplication.communicationManager.couponExpiry = areaCode.getText() + "";
                    XhCreateOrderResponse response = (XhCreateOrderResponse) object;
                    // A non-success response in onSucc shows nothing and leaves the button state
                    // as it was.
                    if (response.isSuccess()) {
                        orderData.mainOrder = response.getMainOrder();//拿到的订单号
                        if (MyApplication.communicationManager.elecMobile) {
                            // lastAccount must hold the new order id before commitOrder runs,
                            // because commitOrder passes it as the order id. The code below reads
                            // numbers.get(0), so a success response must carry at least one
                            // number.
                            ChargeOrder.lastAccount = orderData.mainOrder.orderId;
                            MyApplication.communicationManager.couponName = virtualPno.getText().toString().trim();
                            MyApplication.communicationManager.smsText = response.mainOrder.realPrice;
                            MyApplication.communicationManager.smsCode = response.numbers.get(0).provinceName + response.numbers.get(0).cityName;
                            // For elecMobile users a free package is committed directly; a priced
                            // one opens the payment screen with the number, the renewal flag, the
                            // order id, the location and the real price.
                            if ("yes".equals(MyApplication.communicationManager.couponValue)) {
                                commitOrder();

                            } else {
                                Intent intent = new Intent(getActivity(), MhBuyPayActivity.class);
                                intent.putExtra("mihao", virtualPno.getText().toString().trim());
                                if (myType == BType.RENEW) {
                                    intent.putExtra("isReNew", "yes");
                                } else {
                                    intent.putExtra("isReNew", "no");
                                }
                                intent.putExtra("orderid", response.mainOrder.orderId);
                                intent.putExtra("location", response.numbers.get(0).provinceName + response.numbers.get(0).cityName);
                                intent.putExtra("realPrice", response.mainOrder.realPrice);//价格
                                startActivity(intent);
                            }

                        } else {
                            // For non-elecMobile users a renewal opens the payment screen, while a
                            // new order opens CardapproveFront. Both also write the number into
                            // xiaoHaoNumber.
                            if (myType == BType.RENEW) {
                                Intent intent = new Intent(getActivity(), MhBuyPayActivity.class);
                                ChargeOrder.lastAccount = orderData.mainOrder.orderId;
                                MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = virtualPno.getText().toString().trim();
                                MyApplication.communicationManager.smsText = response.mainOrder.realPrice;
                                MyApplication.communicationManager.smsCode = response.numbers.get(0).provinceName + response.numbers.get(0).cityName;
                                intent.putExtra("orderid", response.mainOrder.orderId);
                                intent.putExtra("location", response.numbers.get(0).provinceName + response.numbers.get(0).cityName);
                                intent.putExtra("realPrice", response.mainOrder.realPrice);
                                intent.putExtra("isReNew", "yes");
                                startActivity(intent);
                            } else {
                                Intent mintent = new Intent(getActivity(), CardapproveFront.class);
                                ChargeOrder.lastAccount = orderData.mainOrder.orderId;
                                MyApplication.communicationManager.smsText = response.mainOrder.realPrice;
                                MyApplication.communicationManager.smsCode = response.numbers.get(0).provinceName + response.numbers.get(0).cityName;
                                MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber = virtualPno.getText().toString().trim();
                                mintent.putExtra("mihao", virtualPno.getText().toString().trim());
                                mintent.putExtra("orderid", response.mainOrder.orderId);
                                mintent.putExtra("location", response.numbers.get(0).provinceName + response.numbers.get(0).cityName);
                                mintent.putExtra("realPrice", response.mainOrder.realPrice);
                                startActivity(mintent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(Object object) {
                if (object instanceof XhCreateOrderResponse) {
                    XhCreateOrderResponse resonse = (XhCreateOrderResponse) object;
                    ToastUtil.show(getActivity(), resonse.getResultDesc());
                    // Re-enables the button so the user can retry after a failed create request.
                    nextBtn.setClickable(true);
                }
            }
        });
        requestTask = task;
        requestTask.execute();
    }

    /**
     * Second step for a free package: it sends the order id from ChargeOrder.lastAccount together
     * with a CustomerInfo built from seven values. Six come from communicationManager fields and
     * the number comes from couponName.
     */
    private void commitOrder() {
        CustomerInfo customerInfo = new CustomerInfo();
        customerInfo.backPicId = MyApplication.communicationManager.orderStatus;
        customerInfo.frontPicId = MyApplication.communicationManager.orderNo;
        customerInfo.handPicId = MyApplication.communicationManager.orderTime;
        customerInfo.idcardno = MyApplication.communicationManager.payResult;
        customerInfo.cust_Affress = MyApplication.communicationManager.payTip;
        customerInfo.cust_Name = MyApplication.communicationManager.payAmount;
        customerInfo.phone_Number = MyApplication.communicationManager.couponName;

        CreateOrderTask2 task = new CreateOrderTask2(getActivity());
        task.createOrder("123");
        task.setDqId(MyApplication.lastError);
        task.setUserId(MyApplication.communicationManager.userId);
        task.setOrderId(ChargeOrder.lastAccount);
        // The by-type flag is "false" for elecMobile users and "true" for others; only elecMobile
        // users reach this method from gotoNext.
        if (MyApplication.communicationManager.elecMobile) {
            task.setByType("false");
        } else {
            task.setByType("true");
        }
        task.setCustomerInfo(customerInfo);
        task.setShowLoading(true);
        task.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object sendResponse) {
                // The cast is unchecked, so a response of another type would throw here. Result
                // code "0000" opens the result screen with the state TRANSACT_ING, and any other
                // code toasts and re-enables the button.
                CreatOrderResonse resonse = (CreatOrderResonse) sendResponse;
                if ("0000".equals(resonse.getResultCode())) {
                    Intent intent = new Intent(MyApplication.appContext, MHBuyResultActivity.class);
                    intent.putExtra("orderState", "TRANSACT_ING");
                    startActivity(intent);
                } else {
                    CustomToast.makeText(MyApplication.appContext, "" + resonse.getResultDesc(), Toast.LENGTH_SHORT).show();
                    nextBtn.setClickable(true);
                }
            }

            @Override
            public void onFail(Object response) {
                try {
                    // A failure object of another type, or null, makes this throw, and the catch
                    // shows a generic server message instead.
                    CreatOrderResonse resonse = (CreatOrderResonse) response;
                    showToast(resonse.getResultDesc());
                } catch (Exception e) {
                    showToast("服务器异常,请重新订购");
                }
            }
        });
        task.execute();
    }

    /**
     * 前往选号
     */
    private void gotoSelectVirtualPno() {
        MihaoSelectNumFragment.gotoSelectNumFragment(getActivity());
    }

    /**
     * Launches this fragment by class name with no bundle, so the bundle branch in onViewCreated
     * does not apply.
     */
    public static void gotoPurchaseFragment(Activity ac) {
        PromotionData promotionData = new PromotionData();
        promotionData.name = MihaoPurchaseFragment.class.getName();
        AliaActivityHelper.getInstance().launchDirect(ac, null, promotionData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code -1 is handled. The picked entry arrives under the "info" extra,
            // and the area is updated only when its phoneNumber is non-empty.
            case -1:
                if (data != null) {
                    if (data.getSerializableExtra("info") != null) {
                        info = (XhSelectionListItem) data.getSerializableExtra("info");
                        Logger.log("选号", "" + info.phoneNumber);
                        virtualPno.setText(info.phoneNumber);
                        if (!TextUtils.isEmpty(info.phoneNumber)) {
                            areaCode.setText(info.provinceName + " " + info.cityName);
                            Logger.log(TAG, "onActivityResult: " + info.provinceName + " " + info.cityName);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 续订
     */
    public static void gotoRenewNumFragment(Activity activity, BType busiType) {
        PromotionData promotionData = new PromotionData();
        promotionData.name = RenewNumFragment.class.getName();
        Bundle bundle = new Bundle();
        bundle.putSerializable("xh_buy_type", busiType);
        AliaActivityHelper.getInstance().launchDirect(activity, bundle, promotionData);
    }


    /**
     * code is the value sent as the type to ProductInfoTask and CreateOrderTask; desc is a display
     * label.
     */
    public enum BType {
        /**
         * 续订
         */
        RENEW("1", "续订"),
        /**
         * 订购
         */
        ORDER("0", "订购"),
        /**
         * 退订
         */
        CANCEL("2", "退订");

        public String code, desc;

        BType(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    /**
     * Returns true only when userLevel is "3". For "2", "4" and "0" it shows the matching dialog
     * and returns false; any other value, including null, returns false with no prompt.
     */
    public boolean showDialog() {
        Logger.log("流水号", "状态" + MyApplication.userLevel);
        if ("3".equals(MyApplication.userLevel)) {//流水号鉴权成功 正常走订购流程
            return true;
        } else if ("2".equals(MyApplication.userLevel)) {
            HuoTiFailDialog();
        } else if ("4".equals(MyApplication.userLevel)) {
            HuoTiInvalidateDialog();
        } else if ("0".equals(MyApplication.userLevel)) {//从未进行活体识别
            NeverHuoTiDialog();
        }
        return false;
    }

    //鉴权失败
    public boolean HuoTiFailDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.mihao_dialog, null);
        // The layout is inflated without a parent, so the skin must be applied to it explicitly.
        SkinManager.getInstance().injectSkin(layout);
        TextView title = (TextView) layout.findViewById(R.id.title); // 标题
        title.setVisibility(View.VISIBLE);
        title.setText("温馨提示");
        TextView message = (TextView) layout.findViewById(R.id.message);
        message.setText("您的身份验证失败，请重新验证，\n验证通过后即可订购小号");
        TextView iknow = (TextView) layout.findViewById(R.id.positiveButton);
        TextView again = (TextView) layout.findViewById(R.id.negativeButton);
        final Dialog dialog = new Dialog(getActivity(), R.style.mihao_dialog);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window dialogWindow = dialog.getWindow();
        // The window attributes are fetched here and written back below, after the gravity is set
        // on the window.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLiushuiNum();
                dialog.cancel();
            }
        });
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialogWindow.setAttributes(layoutParams);
        dialog.onWindowAttributesChanged(layoutParams);
        // An outside touch cannot dismiss the dialog, so the user must pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return false;
    }

    //未进行活体识别
    public boolean NeverHuoTiDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.mihao_dialog, null);
        SkinManager.getInstance().injectSkin(layout);
        TextView title = (TextView) layout.findViewById(R.id.title); // 标题
        title.setVisibility(View.VISIBLE);
        title.setText("温馨提示");
        TextView message = (TextView) layout.findViewById(R.id.message);
        message.setText("为保护您的身份信息安全\n请先进行身份验证");
        TextView iknow = (TextView) layout.findViewById(R.id.positiveButton);
        TextView again = (TextView) layout.findViewById(R.id.negativeButton);
        final Dialog dialog = new Dialog(getActivity(), R.style.mihao_dialog);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLiushuiNum();
                dialog.cancel();
            }
        });
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialogWindow.setAttributes(layoutParams);
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return false;
    }

    /**
     * Requests a new dqId for the user's identity check. The request type is "2" for userLevel "4"
     * and "1" for all other levels, and the user fields are taken from MyApplication.
     */
    private void getLiushuiNum() {
        HuoTiCodeTask huoTiCodeTask = new HuoTiCodeTask(getActivity());
        huoTiCodeTask.setShowLoading(true);
        huoTiCodeTask.name = MyApplication.userToken;
        huoTiCodeTask.idCard = MyApplication.userName;
        huoTiCodeTask.oldId = MyApplication.lastError;
        huoTiCodeTask.type = MyApplication.userLevel.equals("4") ? "2" : "1";
        huoTiCodeTask.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object object) {
                MHHuoTiCodeResponse response = (MHHuoTiCodeResponse) object;
                // On success, the id selects the next screen: BackUpSuccess for level "4", with
                // empty front and back ids, or NewCardapproveFront for levels "0" and "2". Any
                // other level gets no screen.
                if (response.isSuccess()) {
                    String liushuiNum = response.dqId;
                    Logger.log("MHHuoTiCodeTask", ":" + liushuiNum);
                    if ("4".equals(MyApplication.userLevel)) {
                        String name = MyApplication.userToken;
                        String idcardNumber = MyApplication.userName;
                        String frontidByUsernumber = "";
                        String backidByUsernumber = "";
                        gotoBackUpSuccess(liushuiNum,name, idcardNumber, frontidByUsernumber, backidByUsernumber);
                    } else if ("0".equals(MyApplication.userLevel)) {
                        gotoNewFront(liushuiNum);
                    } else if ("2".equals(MyApplication.userLevel)) {
                        gotoNewFront(liushuiNum);
                    }
                } else {
                    showToast(response.getResultDesc());
                }
            }

            @Override
            public void onFail(Object object) {
                Logger.log("MHHuoTiCodeTask", ":3");
                if (object instanceof MHHuoTiCodeResponse) {
                    MHHuoTiCodeResponse response = (MHHuoTiCodeResponse) object;
                    ToastUtil.show(MyApplication.appContext, response.getResultDesc());
                }
            }
        });
        huoTiCodeTask.execute();
    }

    private void gotoFrontWithCheck(String liushuiNum) {

    }


    /**
     * Hands the dqId to the card-approval screen under the "liushuiNum" extra.
     */
    private void gotoNewFront(String liushuiNum) {
        Intent intent = new Intent(getActivity(), NewCardapproveFront.class);
        intent.putExtra("liushuiNum", liushuiNum);
        startActivity(intent);
    }

    /**
     * Passes all five values as string extras; the extra keys match the parameter names.
     */
    private void gotoBackUpSuccess(String liushuiNum,String name, String idcardNumber, String frontidByUsernumber, String backidByUsernumber) {
        Intent intent = new Intent(getActivity(), BackUpSuccess.class);
        intent.putExtra("name",name);
        intent.putExtra("idcardNumber",idcardNumber);
        intent.putExtra("frontidByUsernumber",frontidByUsernumber);
        intent.putExtra("backidByUsernumber",backidByUsernumber);
        intent.putExtra("liushuiNum",liushuiNum);
        startActivity(intent);
    }

    /**
     * Prompt for userLevel "4"; it differs from the other prompts only in its message. Through
     * getLiushuiNum, this level requests type "2" and ends on BackUpSuccess.
     */
    public boolean HuoTiInvalidateDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.mihao_dialog, null);
        SkinManager.getInstance().injectSkin(layout);
        TextView title = (TextView) layout.findViewById(R.id.title); // 标题
        title.setVisibility(View.VISIBLE);
        title.setText("温馨提示");
        TextView message = (TextView) layout.findViewById(R.id.message);
        message.setText("为保护您的身份信息安全\n请进行面部识别");
        TextView iknow = (TextView) layout.findViewById(R.id.positiveButton);
        TextView again = (TextView) layout.findViewById(R.id.negativeButton);
        final Dialog dialog = new Dialog(getActivity(), R.style.mihao_dialog);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getLiushuiNum();
                dialog.cancel();
            }
        });
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialogWindow.setAttributes(layoutParams);
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return false;
    }
}
