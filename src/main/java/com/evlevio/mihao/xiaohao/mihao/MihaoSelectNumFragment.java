/*
 * Lets the user browse phone numbers offered for a chosen province and city, optionally narrowed
 * by a typed number, and pick one to hand back to the launching activity. The area starts from the
 * province and city held in MyApplication.communicationManager. Each lookup builds a
 * SelectionListTask whose success callback passes the rows to initData, which refills the list
 * shared with PhoneNumberAdapter and preselects the first row. Changing the area goes through
 * ChooseCityActivity and onActivityResult, which update mCityInfo and run the lookup again.
 * Confirming copies the chosen row's number and area into communicationManager, returns the row as
 * the "info" extra with RESULT_OK and finishes the activity.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SelectionListTask;
import com.evlevio.mihao.communication.response.XhSelectionListResponse;
import com.evlevio.mihao.communication.response.model.XhSelectionListItem;
import com.evlevio.mihao.phonenum.AreaInfo;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.choosecity.ChooseCityActivity;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.payment.PhoneNumberAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

//选号购买.根据城市获取
public class MihaoSelectNumFragment extends BasePromotionFragment implements View.OnClickListener {

    /**
     * Text typed here is sent with each lookup as the number filter and also becomes the adapter's
     * highlight keyword.
     */
    private EditText myInput;

    private ImageView searchBtn;
    private ImageView iv_delete;
    private ListView lv;
    private RelativeLayout city_select;
    private Button btn_sure;
    private Button btn_change;
    private TextView city;
    /**
     * Request code passed to startActivityForResult when opening ChooseCityActivity.
     */
    private static final int REQ_SELECTED_CITY = 9527;

    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place so the adapter
     * keeps seeing the same instance.
     */
    private ArrayList<XhSelectionListItem> list = new ArrayList<XhSelectionListItem>();

    private PhoneNumberAdapter adapter;
    /**
     * Index of the row confirmed by the sure button; -1 means nothing is selected.
     */
    private int position = -1;

    /**
     * Province and city used for lookups; filled in onAttach and replaced by city choices in
     * onActivityResult.
     */
    private AreaInfo mCityInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Null or empty global values become "" so the first lookup never sends null codes; for
        // example, a null cityCode is stored as "".
        mCityInfo = new AreaInfo();
        mCityInfo.setProvCode(TextUtils.isEmpty(MyApplication.communicationManager.provinceCode) ? "" : MyApplication.communicationManager.provinceCode);
        mCityInfo.setProvName(TextUtils.isEmpty(MyApplication.communicationManager.provinceName) ? "" : MyApplication.communicationManager.provinceName);
        mCityInfo.setCityCode(TextUtils.isEmpty(MyApplication.communicationManager.cityCode) ? "" : MyApplication.communicationManager.cityCode);
        mCityInfo.setCityName(TextUtils.isEmpty(MyApplication.communicationManager.cityName) ? "" : MyApplication.communicationManager.cityName);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroyView so skin changes apply only while the
        // view exists.
        SkinManager.getInstance().register(getActivity());
        return inflater.inflate(R.layout.xh_activity_select_number, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener only records trace events, but attaching it makes the header clickable, so
        // taps on it are consumed there.
        BasePromotionFragment.findView(view, R.id.ll_lv_title1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // initView must run first because getData reads myInput and city.
        initView();
        getData();
    }

    /**
     * Starts a lookup for the current area and filter text; the response arrives asynchronously
     * through the callback, which hands the list to initData.
     */
    public void getData() {
        city.setText(mCityInfo.getCityName());
        SelectionListTask selectionTask = new SelectionListTask(getActivity());
        selectionTask.setShowProgress(true);
        // The second argument flags whether a filter is present; an empty field sends "" with
        // false.
        selectionTask.setInNumber(myInput.getText().toString(), !TextUtils.isEmpty(myInput.getText().toString()));
        selectionTask.setProvinceCode(mCityInfo.getProvCode());
        selectionTask.setAreaCode(mCityInfo.getCityCode());
        selectionTask.setResultCallback(new ResultCallback() {

            @Override
            public void onSucc(Object result) {
                // The keyboard is hidden on every success, even when the response is not a
                // successful list.
                ContactUtils.hideKeyboard(getActivity(), myInput);
                if (result instanceof XhSelectionListResponse) {
                    XhSelectionListResponse res = (XhSelectionListResponse) result;
                    if (res.isSuccess()) {
                        initData(res.selectionList);
                    }
                }
            }

            @Override
            public void onFail(Object error) {
                ToastUtil.show(getActivity(), error);
            }
        });
        // Stored in the base class field before execution, so the running task can be reached from
        // there.
        requestTask = selectionTask;
        requestTask.execute();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Looks up child views from getView(), so it only works after onCreateView has returned a
     * view.
     */
    public void initView() {
        myInput = (EditText) BasePromotionFragment.findView(getView(), R.id.editText1);
        searchBtn = (ImageView) BasePromotionFragment.findView(getView(), R.id.button1);
        lv = (ListView) BasePromotionFragment.findView(getView(), R.id.lv_select_num);
        btn_sure = (Button) getView().findViewById(R.id.btn_buy_sure);
        btn_change = (Button) getView().findViewById(R.id.btn_buy_change);
        iv_delete = (ImageView) getView().findViewById(R.id.iv_delete);
        city_select = (RelativeLayout) getView().findViewById(R.id.tv_city_select);
        city = (TextView) getView().findViewById(R.id.city);
        iv_delete.setOnClickListener(this);
        city_select.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        initTitleBar();

        // beforeTextChanged hides the delete icon and onTextChanged shows it again, so after every
        // edit the icon ends up visible and the input is forced visible. This includes an edit
        // that empties the field.
        myInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (myInput.getVisibility() == View.VISIBLE) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    myInput.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                iv_delete.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Expects the host activity to have added a TitleFragment, tagged with its class name, to the
     * same fragment manager.
     */
    private void initTitleBar() {
        TitleFragment titleBar = (TitleFragment) getFragmentManager().findFragmentByTag(TitleFragment.class.getName());
        titleBar.backButton.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.selectNumber);

    }

    /**
     * Refreshes the shown numbers from a lookup result and resets the selection; the adapter is
     * created lazily on the first call.
     */
    public void initData(List<XhSelectionListItem> result) {
        if (adapter == null) {
            adapter = new PhoneNumberAdapter(getActivity(), list);
            lv.setAdapter(adapter);
        }
        adapter.highlightKeyword = myInput.getText().toString();
        // Selection is cleared before the null check, so a null result keeps the old rows but with
        // nothing selected.
        adapter.selectedPosition = -1;
        if (result != null) {
            // An empty result clears the global chosen number and sets a placeholder share text.
            if (result.size() == 0) {
                ToastUtil.show(getActivity(), "没有可选的小号！");
                MyApplication.communicationManager.selectedNumber = "";
                MyApplication.communicationManager.shareModel = "您未选择小号!";
            } else {
                // A non-empty result preselects the first row. For example, three results give
                // selectedPosition 0, that row's number stored globally and shareModel set to
                // "province city".
                adapter.selectedPosition = 0;
                result.get(0).isSelected = true;
                MyApplication.communicationManager.selectedNumber = result.get(0).phoneNumber;
                MyApplication.communicationManager.shareModel = result.get(0).provinceName + " " + result.get(0).cityName;

            }
            // Refilled in place after the selection is set; notifyDataSetChanged then redraws the
            // rows.
            list.clear();
            list.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens this fragment by passing its class name in a PromotionData to AliaActivityHelper.
     */
    public static void gotoSelectNumFragment(Activity activity) {
        PromotionData pData = new PromotionData();
        pData.name = MihaoSelectNumFragment.class.getName();
        AliaActivityHelper.getInstance().launchDirect(activity, null, pData);
    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {

            // There is no break here, so the search button continues into the case below and
            // reruns getData with the current input.
            case R.id.button1:
                TitleFragment titleBar = (TitleFragment) getFragmentManager().findFragmentByTag(TitleFragment.class.getName());

            case R.id.btn_buy_change:
                getData();
                break;

            case R.id.iv_delete:
                myInput.setText("");
                break;

            case R.id.tv_city_select://选择城市
                Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                startActivityForResult(intent, REQ_SELECTED_CITY);
                break;

            case R.id.btn_buy_sure:
                try {
                    // Reads the row index from the adapter; before the first result arrives the
                    // adapter is null and the index stays -1.
                    position = adapter == null ? -1 : adapter.selectedPosition;
                    if (position != -1) {
                        Intent data = new Intent();
                        String phone_number = list.get(position).phoneNumber;


                        // The number is written to both selectedNumber and couponName, while
                        // accountNumber gets the "province city" text of the same row.
                        MyApplication.communicationManager.selectedNumber = phone_number;//存储选择的小号
                        MyApplication.communicationManager.couponName = phone_number;
                        MyApplication.communicationManager.accountNumber = list.get(position).provinceName + " " + list.get(position).cityName;

                        // The whole row goes back to the caller as the "info" extra with RESULT_OK
                        // before the activity closes.
                        data.putExtra("info", list.get(position));
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();
                    } else {
                        ToastUtil.show(getActivity(), "请先选择号码！");
                    }
                } catch (Exception e) {

                }
                break;


        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * 城市选择界面返回的数据
     **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获得用户所选择的城市
        if (data != null) {
            // Result code 1 carries only a city; the province is read again from
            // communicationManager rather than from the intent.
            if (resultCode == 1) {
                String city_code = data.getStringExtra("UserChooseCity");
                String city_name = data.getStringExtra("UserChooseCityName");

                mCityInfo.setProvCode(TextUtils.isEmpty(MyApplication.communicationManager.provinceCode) ? "" : MyApplication.communicationManager.provinceCode);
                mCityInfo.setProvName(TextUtils.isEmpty(MyApplication.communicationManager.provinceName) ? "" : MyApplication.communicationManager.provinceName);
                mCityInfo.setCityCode(city_code);
                mCityInfo.setCityName(city_name);
                city.setText(city_name);
                SelectionListTask selectionTask = new SelectionListTask(getActivity());
                selectionTask.setShowProgress(true);
                selectionTask.setInNumber(myInput.getText().toString(), !TextUtils.isEmpty(myInput.getText().toString()));
                selectionTask.setProvinceCode(mCityInfo.getProvCode());
                // The city code from the extra is used as given, without the empty-string
                // substitution applied to the province values.
                selectionTask.setAreaCode(city_code);
                // Sends the negated elecMobile flag as text, so false becomes "true"; only this
                // branch sets label.
                selectionTask.label = !MyApplication.communicationManager.elecMobile + "";
                selectionTask.setResultCallback(new ResultCallback() {

                    @Override
                    public void onSucc(Object result) {
                        ContactUtils.hideKeyboard(getActivity(), myInput);
                        if (result instanceof XhSelectionListResponse) {
                            XhSelectionListResponse res = (XhSelectionListResponse) result;
                            if (res.isSuccess()) {
                                initData(res.selectionList);
                            }
                        }
                    }

                    @Override
                    public void onFail(Object error) {
                        ToastUtil.show(getActivity(), error);
                    }
                });
                requestTask = selectionTask;
                requestTask.execute();
            }
            // Result code 2 also carries the province code and name, which replace mCityInfo's
            // province, with "" used when either is missing.
            if (resultCode == 2) {
                String city_code = data.getStringExtra("UserChooseCity");
                String city_name = data.getStringExtra("UserChooseCityName");
                String province_code = data.getStringExtra("UserChooseProvincecode");
                String province_name = data.getStringExtra("UserChooseProvinceName");
                mCityInfo.setProvCode(TextUtils.isEmpty(province_code) ? "" : province_code);
                mCityInfo.setProvName(TextUtils.isEmpty(province_name) ? "" : province_name);
                mCityInfo.setCityCode(city_code);
                mCityInfo.setCityName(city_name);
                city.setText(city_name);
                SelectionListTask selectionTask = new SelectionListTask(getActivity());
                selectionTask.setShowProgress(true);
                selectionTask.setInNumber(myInput.getText().toString(), !TextUtils.isEmpty(myInput.getText().toString()));
                selectionTask.setProvinceCode(mCityInfo.getProvCode());
                selectionTask.setAreaCode(mCityInfo.getCityCode());
                selectionTask.setResultCallback(new ResultCallback() {

                    @Override
                    public void onSucc(Object result) {
                        ContactUtils.hideKeyboard(getActivity(), myInput);
                        if (result instanceof XhSelectionListResponse) {
                            XhSelectionListResponse res = (XhSelectionListResponse) result;
                            if (res.isSuccess()) {
                                initData(res.selectionList);
                            }
                        }
                    }

                    @Override
                    public void onFail(Object error) {
                        ToastUtil.show(getActivity(), error);
                    }
                });
                requestTask = selectionTask;
                requestTask.execute();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the skin registration made in onCreateView.
        SkinManager.getInstance().unregister(getActivity());
    }
}
