/*
 * Shows a screen for buying a new virtual number or renewing the one already owned, where the user
 * picks a package and an optional add-on and then creates an order. onViewCreated settles the
 * BuyType, then sets up views, title, texts and listeners, and calls loadProducts. loadProducts
 * starts async tasks whose callbacks fill the two grids and, for ORDER, preselect a suggested
 * number. Selection state lives in the isSelected flags of the adapter items, which the grid click
 * handlers write and submitOrder reads to build an OrderData. Once the order is created, that
 * OrderData is handed to CheckPhoneFragment, and a number picked in the chooser screen comes back
 * through onActivityResult into selectedItem.
 */
package com.evlevio.mihao.xiaohao.account;

import com.evlevio.mihao.xiaohao.mihao.MihaoPurchaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.common.webview.OnlineBusinessWebkitActivity;
import com.evlevio.mihao.communication.request.model.XhOptPackages;
import com.evlevio.mihao.communication.response.XhCreateOrderResponse;
import com.evlevio.mihao.communication.response.XhProductInfoResponse;
import com.evlevio.mihao.communication.response.XhSelectionListResponse;
import com.evlevio.mihao.communication.response.model.OrderData;
import com.evlevio.mihao.communication.response.model.XhProductInfoTctypeItem;
import com.evlevio.mihao.communication.response.model.XhProductInfoTctypeTcmxItem;
import com.evlevio.mihao.communication.response.model.XhProductInfoTctypeTcmxKxbItem;
import com.evlevio.mihao.communication.response.model.XhSelectionListItem;
import com.evlevio.mihao.communication.task.CreateOrderTask;
import com.evlevio.mihao.communication.task.ProductInfoTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SelectionListTask;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.widget.NoScrollGridView;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.activity.MyAliaActivity;
import com.evlevio.mihao.xiaohao.mihao.MihaoSelectNumFragment;
import com.evlevio.mihao.xiaohao.payment.CheckPhoneFragment;

import java.util.ArrayList;
import java.util.List;

public class RenewNumFragment extends BasePromotionFragment {
    private NoScrollGridView renewGrid;
    private NoScrollGridView smsPackageGrid;
    private View existVirtualPnoView;
    private TextView selectVirtualPnoText;
    private TextView virtualPnoText;
    private TextView areaCodeText;
    private TextView pnoText;
    private Button nextButton;
    private TextView myOrderText;
    private TextView xiaohaoText;

    /**
     * Number the order is placed for. It is set from the first suggested number or from the
     * chooser result, and submitOrder replaces it with the owned number for RENEW. It stays null
     * until one of these happens.
     */
    private XhSelectionListItem selectedItem;
    /**
     * Adapter for the package grid. It is created on the first successful product load and reused
     * through setItems afterwards.
     */
    private PackageAdapter productAdapter;
    /**
     * Adapter for the add-ons of the selected package. It stays null while no loaded or clicked
     * package has had a kxbs list.
     */
    private RenewPriceAdapter kxbAdapter;
    /**
     * Chooses the request code, texts and title. It is non-null once onViewCreated has run.
     */
    private BuyType buyType;
    /**
     * True only if this fragment set the app-wide current activity, so onDestroyView clears only
     * what this fragment set.
     */
    private boolean recordedCurrentActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only records the current activity when none exists. It is cleared in onDestroyView rather
        // than onDetach.
        if (MyApplication.userModel.currentActivity == null) {
            MyApplication.userModel.setCurrentActivity(activity);
            recordedCurrentActivity = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recordedCurrentActivity) {
            recordedCurrentActivity = false;
            MyApplication.userModel.clearCurrentActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xh_activity_renew_num, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precedence: the bundle from AliaActivityHelper, which launch fills, overrides
        // mExtraParams. A bundle without the key sets buyType back to null. If nothing yields a
        // value, the user's xiaoHaoInfo decides: RENEW when a number is already owned, else ORDER.
        if (this.mExtraParams != null && this.mExtraParams.value instanceof BuyType) {
            buyType = (BuyType) this.mExtraParams.value;
        }
        Bundle bundle = AliaActivityHelper.getInstance().getTargetBundle(getActivity());
        if (bundle != null) {
            buyType = (BuyType) bundle.getSerializable("xh_buy_type");
        }
        if (buyType == null) {
            if (MyApplication.userModel.xiaoHaoInfo.hasXiaoHao) {
                buyType = RenewNumFragment.BuyType.RENEW;
            } else {
                buyType = RenewNumFragment.BuyType.ORDER;
            }
        }

        // initViews must run before updateTexts and bindListeners, which use the view fields it
        // fills. loadProducts comes last because its callbacks write into those views.
        initViews();
        updateTitle();
        updateTexts();
        bindListeners();
        loadProducts(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
    }

    /**
     * Looks up each view field in the inflated layout through getView(), so it only works after
     * onCreateView has returned a view.
     */
    public void initViews() {
        renewGrid = (NoScrollGridView) findView(getView(), R.id.lv_renew);
        smsPackageGrid = (NoScrollGridView) findView(getView(), R.id.smsPackages);
        existVirtualPnoView = findView(getView(), R.id.existVirtualPno);
        selectVirtualPnoText = (TextView) findView(getView(), R.id.selectVirtualPno);
        virtualPnoText = (TextView) findView(getView(), R.id.virtualPno);
        areaCodeText = (TextView) findView(getView(), R.id.areaCode);
        pnoText = (TextView) findView(getView(), R.id.pno);
        nextButton = (Button) findView(getView(), R.id.btn_renew_num_next);
        myOrderText = (TextView) findView(getView(), R.id.myOrder);
        xiaohaoText = (TextView) findView(getView(), R.id.xiaohao);
    }


    private void updateTexts() {
        // Shows the device's own number in both modes. The virtual-number line shows the owned
        // number and its area for RENEW, and is blanked for ORDER until the selection list or the
        // chooser fills it.
        pnoText.setText(String.format(getString(R.string.localpno1),
                MyApplication.userModel.formatPhoneNumber(MyApplication.communicationManager.phoneNumber)));
        if (buyType == RenewNumFragment.BuyType.RENEW) {
            xiaohaoText.setText("我的小号");
            virtualPnoText.setText(MyApplication.userModel.formatPhoneNumber(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber));
            areaCodeText.setText(MyApplication.userModel.xiaoHaoInfo.areaName);
        } else {
            buyType = RenewNumFragment.BuyType.ORDER;
            xiaohaoText.setText("精选小号");
            virtualPnoText.setText("");
            areaCodeText.setText("");
        }
    }


    /**
     * For ORDER it first starts a silent SelectionListTask that preselects a suggested number.
     * Then, in both modes, it starts a ProductInfoTask with buyType.code. The two tasks run
     * independently, so their callbacks may arrive in either order.
     */
    private void loadProducts(final String phoneNo) {
        if(buyType == RenewNumFragment.BuyType.ORDER){
            SelectionListTask selectionListTask = new SelectionListTask(getActivity());
            selectionListTask.setShowProgress(false);
            selectionListTask.setProgress("",false);
            // A null or empty criteria and a null or empty area are both sent as an empty string.
            selectionListTask.setCriteria(TextUtils.isEmpty(MyApplication.communicationManager.selectionCriteria)? "" : MyApplication.communicationManager.selectionCriteria);
            selectionListTask.setArea(TextUtils.isEmpty(MyApplication.communicationManager.selectionArea)? "" : MyApplication.communicationManager.selectionArea);
            selectionListTask.setCallback(new ResultCallback() {
                @Override
                public void onSucc(Object obj) {
                    if (obj instanceof XhSelectionListResponse) {
                        XhSelectionListResponse response = (XhSelectionListResponse) obj;
                        if (response.isSuccess()) {
                            // The first suggestion becomes selectedItem, so Next works without
                            // opening the chooser. An empty list clears both text fields and shows
                            // a toast.
                            if(response.selectionList.size() > 0){
                                selectedItem = response.selectionList.get(0);
                                virtualPnoText.setText(MyApplication.userModel.formatPhoneNumber(selectedItem.phoneNumber));
                                areaCodeText.setText(selectedItem.provinceName+" "+selectedItem.cityName);
                            }else{
                                virtualPnoText.setText("");
                                areaCodeText.setText("");
                                ToastUtil.show(getActivity(),"没有可选的小号！");
                            }
                        }
                    }
                }

                // A failed suggestion request is ignored, and selectedItem keeps its earlier
                // value.
                @Override
                public void onFail(Object obj) {

                }
            });
            // requestTask, from the base class, holds only the last started task. In ORDER mode it
            // is reassigned to the product task right after this.
            requestTask = selectionListTask;
            requestTask.execute();
        }
        ProductInfoTask productInfoTask = new ProductInfoTask(getActivity());
        productInfoTask.setBuyType(buyType.code);
        productInfoTask.setShowProgress(true);
        productInfoTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object obj) {
                if (obj instanceof XhProductInfoResponse) {
                    XhProductInfoResponse response = (XhProductInfoResponse) obj;
                    Logger.log("devlog", "request: " + response.toString());
                    if (response.isSuccess()) {
                        // flatten the packages of all types into one list
                        List<XhProductInfoTctypeTcmxItem> xhProductInfoTctypeTcmxItems = new ArrayList<XhProductInfoTctypeTcmxItem>();
                        for (XhProductInfoTctypeItem item : response.tctypes) {
                            for (XhProductInfoTctypeTcmxItem childItem : item.tcmxs) {
                                // Each package gets its parent type's id and name copied in,
                                // because submitOrder builds tcDesc from tcTypeName.
                                childItem.tcTypeId = item.tcTypeId;
                                childItem.tcTypeName = item.tcTypeName;
                                xhProductInfoTctypeTcmxItems.add(childItem);
                            }
                        }
                        // An empty result returns early and leaves the grids showing their
                        // previous contents.
                        if (xhProductInfoTctypeTcmxItems.isEmpty()) {
                            return;
                        }
                        if(productAdapter == null) {
                            // The first package is preselected on every load, so a reload resets
                            // the user's choice to item 0.
                            xhProductInfoTctypeTcmxItems.get(0).isSelected = true;
                            productAdapter = new PackageAdapter(getActivity(), xhProductInfoTctypeTcmxItems);
                            renewGrid.setAdapter(productAdapter);
                        }else{
                            xhProductInfoTctypeTcmxItems.get(0).isSelected = true;
                            productAdapter.setItems(xhProductInfoTctypeTcmxItems);
                        }
                        // The add-on grid follows the first package, whose first add-on is
                        // preselected. On first creation, a null kxbs list means no add-on adapter
                        // is made. On later loads, setItems receives that list as it is.
                        if(kxbAdapter == null) {
                            if (xhProductInfoTctypeTcmxItems.get(0).kxbs != null) {
                                if(xhProductInfoTctypeTcmxItems.get(0).kxbs.size() > 0){
                                    xhProductInfoTctypeTcmxItems.get(0).kxbs.get(0).isSelected = true;
                                }
                                kxbAdapter = new RenewPriceAdapter(getActivity(), xhProductInfoTctypeTcmxItems.get(0).kxbs);
                                smsPackageGrid.setAdapter(kxbAdapter);
                            }
                        }else{
                            kxbAdapter.setItems(xhProductInfoTctypeTcmxItems.get(0).kxbs);
                        }
                    }
                }
            }

            @Override
            public void onFail(Object obj) {
                // Failures are only logged, and the grids keep what they showed.
                if (obj instanceof XhProductInfoResponse) {
                    XhProductInfoResponse response = (XhProductInfoResponse) obj;
                    Logger.log("devlog", "request: " + response.getResultDesc());
                }
                Logger.log("devlog", "request: ---> onFail ");
            }
        });
        requestTask = productInfoTask;
        requestTask.execute();
    }


    private void bindListeners() {
        // In RENEW mode submitOrder always uses the owned number, so the link to the number
        // chooser is hidden.
        if(buyType == RenewNumFragment.BuyType.RENEW) {
            selectVirtualPnoText.setVisibility(View.GONE);
        }
        selectVirtualPnoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number chooser answers with the picked number under "info" (0x2537 below).
                PromotionData data = new PromotionData();
                data.name = MihaoSelectNumFragment.class.getName();
                Bundle bundle = new Bundle();
                bundle.putSerializable("TARGETFORVIEW", data);
                // The result arrives in onActivityResult under request code 0x2537.
                startActivityForResult(new Intent(getActivity(), MyAliaActivity.class).putExtra("TARGETFORVIEW", bundle), 0x2537);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        // The transparent selector removes the grid's own press highlight, which leaves the
        // isSelected flags as the selection state.
        renewGrid.setSelector(new ColorDrawable(0));
        renewGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected package does nothing. Any other tap makes that package the
                // only selected one and preselects its first add-on, clearing the others. A
                // package with a null or empty kxbs list leaves the add-on grid showing the
                // previous package's add-ons.
                boolean isSelected = productAdapter.items.get(position).isSelected;
                if(isSelected)
                    return;
                for(int i = 0; i < productAdapter.items.size(); i++) {
                    productAdapter.items.get(i).isSelected = false;
                }
                // Because of the early return above, isSelected is false here, so this line always
                // selects the item.
                productAdapter.items.get(position).isSelected = !isSelected;
                productAdapter.notifyDataSetChanged();
                if(productAdapter.items.get(position).kxbs !=null){
                    if(productAdapter.items.get(position).kxbs.size() > 0) {
                        for (XhProductInfoTctypeTcmxKxbItem kxbItem : productAdapter.items.get(position).kxbs) {
                            kxbItem.isSelected = false;
                        }
                        productAdapter.items.get(position).kxbs.get(0).isSelected = true;
                        if (kxbAdapter == null) {
                            kxbAdapter = new RenewPriceAdapter(getActivity(), productAdapter.items.get(position).kxbs);
                            smsPackageGrid.setAdapter(kxbAdapter);
                        } else {
                            kxbAdapter.setItems(productAdapter.items.get(position).kxbs);
                        }
                    }
                }
            }
        });
        smsPackageGrid.setSelector(new ColorDrawable(0));
        smsPackageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the package grid, tapping the selected add-on deselects it. That leaves
                // no add-on selected, and submitOrder then builds the order without one.
                boolean isSelected = kxbAdapter.items.get(position).isSelected;
                for(int i = 0; i < kxbAdapter.items.size(); i++) {
                    kxbAdapter.items.get(i).isSelected = false;
                }
                kxbAdapter.items.get(position).isSelected = !isSelected;
                kxbAdapter.notifyDataSetChanged();
            }
        });
        myOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrderDetail(getActivity());
            }
        });
    }

    /**
     * Needs a number, which is the owned number for RENEW and selectedItem for ORDER, and a
     * selected package. The add-on is optional. It builds an OrderData from these and starts
     * CreateOrderTask.
     */
    private void submitOrder() {
        if(buyType == RenewNumFragment.BuyType.RENEW){
            selectedItem = new XhSelectionListItem();
            selectedItem.phoneNumber = MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber;
        }
        if(selectedItem == null){
            ToastUtil.show(getActivity(), "请先挑选小号！");
            // When no number has been chosen yet, it opens the chooser directly by simulating a
            // tap on its link.
            selectVirtualPnoText.performClick();
            return;
        }
        // If the products never loaded, the else branch below reloads them and asks the user to
        // pick a package.
        if(productAdapter != null && productAdapter.items != null) {
            XhProductInfoTctypeTcmxItem packageItem = null;
            // Takes the first package whose flag is set; the click handlers keep at most one set.
            for(XhProductInfoTctypeTcmxItem item : productAdapter.items) {
                if(item.isSelected) {
                    packageItem = item;
                    break;
                }
            }
            if(packageItem == null ) {
                ToastUtil.show(getActivity(), "请挑选小号功能包！");
                return;
            }
            XhProductInfoTctypeTcmxKxbItem kxbItem = null;
            // A null kxbAdapter, or an add-on list with nothing selected, leaves kxbItem null, so
            // no add-on text is added.
            if (kxbAdapter != null) {
                for(XhProductInfoTctypeTcmxKxbItem item : kxbAdapter.items) {
                    if(item.isSelected) {
                        kxbItem = item;
                        break;
                    }
                }
            }
            final OrderData orderData = new OrderData();
            orderData.xhSelectionItem = selectedItem;
            orderData.comboId = packageItem.tcMxId;
            orderData.xhTcDesc = packageItem.tsSpName;
            // For example, tcTypeName "T" and tcMxname "M" give "TM". With an add-on whose name is
            // "N" and description "D", this becomes "TM，ND".
            orderData.tcDesc = packageItem.tcTypeName + packageItem.tcMxname;
            if(kxbItem != null){
                orderData.hasKxTc = true;
                orderData.kxTcDesc = kxbItem.description;
                orderData.tcDesc = orderData.tcDesc + "，"+ kxbItem.name + kxbItem.description;
            }
            // Maps this fragment's BuyType onto the purchase screen's own enum.
            orderData.bType = buyType == RenewNumFragment.BuyType.RENEW ? MihaoPurchaseFragment.BType.RENEW : MihaoPurchaseFragment.BType.ORDER;
            CreateOrderTask createOrderTask = new CreateOrderTask(getActivity());
            createOrderTask.setProgressMessage("正在创建订单...");
            createOrderTask.setShowProgress(true);
            createOrderTask.setPhoneNumber(selectedItem.phoneNumber);
            createOrderTask.setComboId(packageItem.tcMxId);
            createOrderTask.setBuyType(buyType.code);
            createOrderTask.setOptPackages(new XhOptPackages());
            // On success, the response's main order is attached and the filled OrderData goes to
            // CheckPhoneFragment. On failure, the response's result description is shown as a
            // toast.
            createOrderTask.setCallback(new ResultCallback() {
                @Override
                public void onSucc(Object obj) {
                    if(obj instanceof XhCreateOrderResponse) {
                        XhCreateOrderResponse response = (XhCreateOrderResponse)obj;
                        if(response.isSuccess()){
                            orderData.mainOrder = response.getMainOrder();
                            CheckPhoneFragment.start(getActivity(),orderData);
                        }
                    }
                }

                @Override
                public void onFail(Object obj) {
                    if(obj instanceof XhCreateOrderResponse){
                        XhCreateOrderResponse response = (XhCreateOrderResponse)obj;
                        ToastUtil.show(getActivity(), response.getResultDesc());
                    }
                }
            });
            requestTask = createOrderTask;
            requestTask.execute();
        }else {
            // Reloads the product list so the user can retry the package choice.
            loadProducts(null);
            ToastUtil.show(getActivity(), "请挑选小号功能包！");
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser request code is handled. A null intent or a missing "info" extra leaves
        // selectedItem unchanged.
        switch (requestCode) {
            case 0x2537: {
                if (data != null && data.getSerializableExtra("info") != null) {
                    selectedItem = (XhSelectionListItem) data.getSerializableExtra("info");
                    virtualPnoText.setText(MyApplication.userModel.formatPhoneNumber(selectedItem.phoneNumber));
                    // The area text changes only when a province name is present, so an item
                    // without one keeps the previous area text.
                    if(!TextUtils.isEmpty(selectedItem.provinceName))
                        areaCodeText.setText(selectedItem.provinceName + " " + selectedItem.cityName);
                }
                break;
            }
        }
    }


    private void updateTitle() {
        // Requires a TitleFragment registered under its class name in the same FragmentManager. It
        // shows the back button, hides the right text, and picks the first-buy title for ORDER and
        // the renew title otherwise.
        TitleFragment titleFragment = (TitleFragment) getFragmentManager().findFragmentByTag(TitleFragment.class.getName());
        titleFragment.backButton.setVisibility(View.VISIBLE);
        titleFragment.rightText.setVisibility(View.INVISIBLE);
        titleFragment.setTitle(buyType == RenewNumFragment.BuyType.ORDER ? R.string.firstBuyPackage : R.string.renew);
    }

    /**
     * Opens the order details page in OnlineBusinessWebkitActivity. The URL extra is passed still
     * percent-encoded.
     */
    public static void openOrderDetail(Activity activity) {
        Intent intent = new Intent(activity, OnlineBusinessWebkitActivity.class);
        intent.putExtra("TITLE", "订单详情");
        intent.putExtra("URL", "http%3A%2F%2Forders.example%3A9092%2Fmap%2Fsinglepoint.do%3Fordercategory%3D1%26ticket%3D%24ticket%24%26clientType%3D2%26shopid%3D20002%26version%3D%24version%24");
        activity.startActivity(intent);
    }

    /**
     * Stores the buy type under "xh_buy_type", the key that onViewCreated reads back through
     * AliaActivityHelper's target bundle, then opens this fragment through launchDirect.
     */
    public static void launch(Activity activity, BuyType buyType) {
        PromotionData promotionData = new PromotionData();
        promotionData.name = RenewNumFragment.class.getName();
        Bundle b = new Bundle();
        b.putSerializable("xh_buy_type", buyType);
        AliaActivityHelper.getInstance().launchDirect(activity, b, promotionData);
    }

    /**
     * code is the value sent with the product and order requests in setBuyType; RENEW sends "1"
     * and ORDER sends "0".
     */
    public enum  BuyType {

        RENEW("1", "续订"),
        ORDER("0", "订购");

        public String code;
        public String description;

        BuyType(String code, String description) {
            this.code = code;
            this.description = description;
        }
    }
}
