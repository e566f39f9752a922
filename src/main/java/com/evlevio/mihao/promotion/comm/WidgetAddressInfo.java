/*
 * Lets the user pick or enter the delivery address for an order, in a layout inflated into this
 * LinearLayout. On creation it fetches the saved consignee addresses. The one flagged IfDefault
 * "1", or else the first, is shown as a summary and hasSelectedAddress is set, while an empty list
 * or a failed fetch shows the manual form instead. The form chains three spinners: choosing a
 * province clears the city and county lists and loads cities through QryOrganizationTask, and
 * choosing a city loads its counties, with name-to-code maps filled from each reply. submit and
 * getDeliveryInfo either return the shown address, or validate the form, build an address from it
 * and start saving it to the server.
 */
package com.evlevio.mihao.promotion.comm;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.request.model.DeliveryInfo;
import com.evlevio.mihao.communication.response.GetConsigneeAddressResponse;
import com.evlevio.mihao.communication.response.QryOrganizationResponse;
import com.evlevio.mihao.communication.response.model.GetConsigneeAddressItem;
import com.evlevio.mihao.communication.response.model.QryOrganizationItem;
import com.evlevio.mihao.communication.task.AddConsigneeAddressTask;
import com.evlevio.mihao.communication.task.ConsigneeAddressTask;
import com.evlevio.mihao.communication.task.QryOrganizationTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.MyDiglogSpinner;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货人信息填写
 */
public class WidgetAddressInfo extends LinearLayout {

    private Context context;
    private RelativeLayout defaultAddressLayout;
    private LinearLayout noAddressLayout;
    private TextView defaultAddressText;

    private EditText addresseeInput;
    private EditText addressDetailInput;
    private EditText phoneInput;

    //地址选择
    private MyDiglogSpinner provinceSpinner, citySpinner, countySpinner;
    private ArrayAdapter<String> provinceAdapter, cityAdapter, countyAdapter;
    private String[] provinceNames, provinceCodes;
    /**
     * These lists back the city and county adapters directly, so clearing or filling them and
     * calling notifyDataSetChanged updates the spinners; cityCodes holds the code at the same
     * position as each city name.
     */
    private List<String> cityNames = new ArrayList<String>();
    private List<String> countyNames = new ArrayList<String>();
    private List<String> cityCodes = new ArrayList<String>();
    /**
     * Keyed by area name, so two areas with the same name keep only the code seen last; entries
     * are never removed, so codes from earlier loads remain.
     */
    private Map<String, String> cityCodeMap = new HashMap<String, String>();
    private Map<String, String> countyCodeMap = new HashMap<String, String>();
    private ProgressBar cityLoading;
    private ProgressBar countyLoading;

    /**
     * Chooses the path for validateInput and submit: true means the summary address in
     * currentAddress is used and the form is ignored.
     */
    private boolean hasSelectedAddress = false;

    public WidgetAddressInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widgetlayout_comfirmorder_addressinfo, this);
        initViews();

        loadAddressList();//查询所有的地址，选中默认的
    }

    private void initViews() {
        //已有地址信息的视图
        defaultAddressLayout = (RelativeLayout) findViewById(R.id.defaultaddresslayout);
        defaultAddressText = (TextView) findViewById(R.id.tv_defaultaddress_text);
        defaultAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击暂不处理
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //没有已有地址信息的视图
        noAddressLayout = (LinearLayout) findViewById(R.id.noaddresslayout);

        addresseeInput = (EditText) findViewById(R.id.addressee);
        addressDetailInput = (EditText) findViewById(R.id.addressinfo);
        phoneInput = (EditText) findViewById(R.id.phonenum);

        // Parallel arrays from resources: the province at spinner position i has code
        // provinceCodes[i].
        provinceNames = getResources().getStringArray(R.array.area_name_log);
        provinceCodes = getResources().getStringArray(R.array.area_code_log);

        provinceSpinner = (MyDiglogSpinner) findViewById(R.id.layout_sp_province).findViewById(R.id.sp_area);
        provinceSpinner.setPromptId(R.string.pomote_choose_province);
        provinceAdapter = new ArrayAdapter<String>(context, R.layout.my_simple_spinner_item, provinceNames);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
                // Clears both lower lists first so stale cities and counties are not offered while
                // the new cities load.
                cityNames.clear();
                cityAdapter.notifyDataSetChanged();
                countyNames.clear();
                countyAdapter.notifyDataSetChanged();

                // An empty city code tells loadArea this is a city lookup.
                loadArea(cityCallback, provinceCodes[position], "");
                NBSEventTraceEngine.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final View citySection = findViewById(R.id.layout_sp_city);
        citySpinner = (MyDiglogSpinner) citySection.findViewById(R.id.sp_area);
        citySpinner.setPromptId(R.string.pomote_choose_city);
        cityAdapter = new ArrayAdapter<String>(context, R.layout.my_simple_spinner_item, cityNames);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
                countyNames.clear();
                countyAdapter.notifyDataSetChanged();

                // Finds the province by its shown name rather than by position; if the name is not
                // found, indexOfName returns 0 and the first province code is used.
                int provinceIndex = indexOfName(provinceNames, provinceSpinner.getSelectedItem().toString());

                // cityCodes.get(position) relies on cityCallback having filled cityCodes in the
                // same order as cityNames.
                loadArea(countyCallback, provinceCodes[provinceIndex], cityCodes.get(position).toString());
                NBSEventTraceEngine.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cityLoading = (ProgressBar) citySection.findViewById(R.id.pb_loading);

        final View countySection = findViewById(R.id.layout_sp_county);
        countySpinner = (MyDiglogSpinner) countySection.findViewById(R.id.sp_area);
        countySpinner.setPromptId(R.string.pomote_choose_area);
        countyAdapter = new ArrayAdapter<String>(context, R.layout.my_simple_spinner_item, countyNames);
        countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countySpinner.setAdapter(countyAdapter);
        countyLoading = (ProgressBar) countySection.findViewById(R.id.pb_loading);
    }

    /**
     * 选择地址结果
     */
    public void onAddressPicked(int requestCode, int resultCode, Intent data) {
        // Only requestCode 0 with non-null data is handled, and resultCode is not checked. A new
        // ConsigneeAddressInfo replaces currentAddress, its fields are drawn into the summary, and
        // hasSelectedAddress makes submit return that object.
        if (data != null) {
            if (requestCode == 0) {
                currentAddress = new ConsigneeAddressInfo();
                defaultAddressText.setText(
                        formatAddress(currentAddress.userName, currentAddress.mobile, currentAddress.provinceName + currentAddress.cityName + currentAddress.countyName + currentAddress.address));
                hasSelectedAddress = true;
            }
        }
    }

    /**
     * 收货人信息格式化
     */
    private String formatAddress(String name, String phone, String address) {
        // Example: name "A", phone "139" and address "X" give "收件人：A   139" on the first line and
        // "收件地址：X" on the second.
        return "收件人：" + name + "   " + phone + "\n收件地址：" + address;
    }

    private List<GetConsigneeAddressItem> addressItems;
    private ConsigneeAddressInfo currentAddress;

    private ResultCallback addressListCallback = new ResultCallback() {

        @Override
        public void onSucc(Object data) {
            GetConsigneeAddressResponse response = (GetConsigneeAddressResponse) data;
            addressItems = response.items;

            // If several items carry IfDefault "1", each is filled in turn and the last one stays
            // shown.
            if (addressItems.size() != 0) {
                for (int i = 0; i < addressItems.size(); i++) {
                    if (addressItems.get(i).IfDefault.equals("1")) {
                        hasSelectedAddress = true;
                        fillAddress(addressItems, i);
                    }
                }

                //自动使用列表第一项【无默认地址的情况】
                if (addressItems.size() > 0 && !hasSelectedAddress) {
                    fillAddress(addressItems, 0);
                    hasSelectedAddress = true;
                }
            } else {
                // With no saved address, the form replaces the summary and hasSelectedAddress
                // stays false, so submit validates the form.
                noAddressLayout.setVisibility(View.VISIBLE);
                defaultAddressLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFail(Object data) {
            // A failed fetch takes the same path as an empty list.
            noAddressLayout.setVisibility(View.VISIBLE);
            defaultAddressLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Copies the item at index into a new currentAddress and switches the view from the form to
     * the summary; it does not set hasSelectedAddress, which its callers do.
     */
    private void fillAddress(List<GetConsigneeAddressItem> addressItems, int index) {
        noAddressLayout.setVisibility(View.GONE);
        defaultAddressLayout.setVisibility(View.VISIBLE);

        currentAddress = new ConsigneeAddressInfo();

        currentAddress.addressId = addressItems.get(index).AddressId;
        currentAddress.userName = addressItems.get(index).UserName;
        currentAddress.mobile = addressItems.get(index).CusMobile;
        currentAddress.county = addressItems.get(index).County;
        currentAddress.countyName = addressItems.get(index).CountyName;
        currentAddress.province = addressItems.get(index).Province;
        currentAddress.provinceName = addressItems.get(index).ProvinceName;
        currentAddress.city = addressItems.get(index).City;
        currentAddress.cityName = addressItems.get(index).CityName;
        currentAddress.address = addressItems.get(index).Address;
        currentAddress.ifDefault = addressItems.get(index).IfDefault;

        defaultAddressText.setText(
                formatAddress(currentAddress.userName, currentAddress.mobile, currentAddress.provinceName +
                        currentAddress.cityName + currentAddress.countyName + currentAddress.address));
    }

    /**
     * Returns the first position whose name equals value, or 0 when none does; for names {"a","b"}
     * and value "c" it returns 0, the same as for "a".
     */
    private int indexOfName(String[] names, String value) {
        int index = 0;
        int length = names.length;
        for (int i = 0; i < length; i++) {
            if (names[i].equals(value)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void showToast(String message) {
        CustomToast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 根据使用默认地址还是补充地址，进行不一样的输入验证
     */
    private Boolean validateInput() {
        if (hasSelectedAddress) {//使用的是默认地址
            return true;
        } else {//使用的是补充地址
            // The checks run in form order and stop at the first gap, showing one toast for it.
            String comsignee = addresseeInput.getText().toString().trim();
            if (comsignee == null || comsignee.equals("")) {
                showToast("亲，别忘记填写收货人");
                return false;
            }

            // getSelectedItem is null when the spinner's adapter is empty, for example while its
            // list is still loading or after a failed load.
            if (provinceSpinner.getSelectedItem() == null) {
                showToast("亲，别忘记选择省份");
                return false;
            }

            if (citySpinner.getSelectedItem() == null) {
                showToast("亲，别忘记选择城市");
                return false;
            }

            if (countySpinner.getSelectedItem() == null) {
                showToast("亲，别忘记选择镇/区");
                return false;
            }

            String address = addressDetailInput.getText().toString().trim();
            if (address == null || address.equals("")) {
                showToast("亲，别忘记填写收货人详细地址");
                return false;
            }

            String phone = phoneInput.getText().toString().trim();
            if (phone == null || phone.equals("")) {
                showToast("亲，别忘记填写联系号码");
                return false;
            }
        }
        return true;
    }


    /**
     * 提交的处理
     */
    public ConsigneeAddressInfo submit() {
        if (hasSelectedAddress) {//使用的是默认地址
            return currentAddress;
        } else {
            // A failed validation has already shown its toast, and the method then returns null.
            if (validateInput()) {
                currentAddress = new ConsigneeAddressInfo();
                currentAddress.userName = addresseeInput.getText().toString().trim();
                currentAddress.mobile = phoneInput.getText().toString().trim();
                // County and city codes come from the name maps, so they are the codes last stored
                // under the selected names; the province code comes from the parallel array by
                // position.
                currentAddress.county = countyCodeMap.get(countySpinner.getSelectedItem().toString());//镇/区id
                currentAddress.countyName = countySpinner.getSelectedItem().toString();//镇/区

                currentAddress.province = provinceCodes[provinceSpinner.getSelectedItemPosition()].toString();//省份也要id
                currentAddress.provinceName = provinceSpinner.getSelectedItem().toString();//省份

                currentAddress.city = cityCodeMap.get(citySpinner.getSelectedItem().toString());//城市id
                currentAddress.cityName = citySpinner.getSelectedItem().toString();//城市


                currentAddress.address = addressDetailInput.getText().toString().trim();//详细地址

                // The save runs asynchronously and its result is not awaited. hasSelectedAddress
                // stays false, so each further call validates again and starts another save.
                saveAddress();

                return currentAddress;
            }
        }
        return null;

    }

    /**
     * 返回补充/默认地址
     */
    public DeliveryInfo getDeliveryInfo() {
        // A null from submit, after failed validation, is passed on as null.
        ConsigneeAddressInfo address = submit();

        if (address != null) {
            DeliveryInfo deliveryInfo = new DeliveryInfo();

            deliveryInfo.UserName = address.userName;
            deliveryInfo.CusMobile = address.mobile;
            deliveryInfo.County = address.county;
            deliveryInfo.Province = address.province;
            deliveryInfo.City = address.city;
            deliveryInfo.Address = address.address;
            // PostCode and CusEmail are always sent as empty strings here, while saveAddress sends
            // "-" as the post code.
            deliveryInfo.PostCode = "";
            deliveryInfo.CusEmail = "";

            return deliveryInfo;
        } else {
            return null;
        }
    }

    /**
     * 查询所有地址
     */
    private void loadAddressList() {
        // The task's loading display stays on while the address list loads; the reply goes to
        // addressListCallback.
        ConsigneeAddressTask addressTask = new ConsigneeAddressTask(context);
        addressTask.setShowLoading(true);
        addressTask.setCallback(addressListCallback);
        addressTask.execute();
    }

    //加载县市和镇的回调
    private ResultCallback countyCallback = new ResultCallback() {

        @Override
        public void onSucc(Object data) {
            // The progress bar is hidden on both success and failure.
            countyLoading.setVisibility(View.GONE);
            // The county list is cleared again here, so each reply replaces any counties already
            // shown.
            countyNames.clear();
            QryOrganizationResponse response = (QryOrganizationResponse) data;
            List<QryOrganizationItem> items = response.getItems();
            for (QryOrganizationItem item : items) {
                countyNames.add(item.getFreight_Area_Name());
                countyCodeMap.put(item.getFreight_Area_Name(), item.getFreight_Area_Code());
            }
            countyAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(Object data) {
            countyLoading.setVisibility(View.GONE);
            showToast("网络繁忙，请稍后再试");
        }
    };

    private ResultCallback cityCallback = new ResultCallback() {

        @Override
        public void onSucc(Object data) {
            cityLoading.setVisibility(View.GONE);
            // Names and codes are cleared and refilled together, so position i in both lists stays
            // the same city.
            cityNames.clear();
            cityCodes.clear();
            QryOrganizationResponse response = (QryOrganizationResponse) data;
            List<QryOrganizationItem> items = response.getItems();
            for (QryOrganizationItem item : items) {
                cityNames.add(item.getFreight_Area_Name());
                cityCodes.add(item.getFreight_Area_Code());
                cityCodeMap.put(item.getFreight_Area_Name(), item.getFreight_Area_Code());
            }
            cityAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(Object data) {
            cityLoading.setVisibility(View.GONE);
            showToast("网络繁忙，请稍后再试");
        }
    };

    private void loadArea(ResultCallback callback, String provinceId, String cityId) {
        // An empty cityId marks a city lookup and shows the city progress bar; any other value is
        // a county lookup under that city.
        if (cityId.equals("")) {
            cityLoading.setVisibility(View.VISIBLE);
        } else {
            countyLoading.setVisibility(View.VISIBLE);
        }
        QryOrganizationTask task = new QryOrganizationTask(context);
        task.setCallback(callback);
        task.setCityCode(cityId);
        task.setProvinceCode(provinceId);
        // The task's own loading display is off; the section's ProgressBar, shown above, marks the
        // wait instead.
        task.setShowLoading(false);
        task.execute();
    }

    private void saveAddress() {
        AddConsigneeAddressTask saveTask = new AddConsigneeAddressTask(context);
        saveTask.setAddress(currentAddress.address);
        saveTask.setUserName(currentAddress.userName);
        saveTask.setMobile(currentAddress.mobile);
        // The entered address is saved with post code "-" and IfDefault "0", taking every other
        // field from currentAddress.
        saveTask.setPostCode("-");
        saveTask.setCityName(currentAddress.cityName);
        saveTask.setCity(currentAddress.city);
        saveTask.setCounty(currentAddress.county);
        saveTask.setProvince(currentAddress.province);
        saveTask.setProvinceName(currentAddress.provinceName);
        saveTask.setCountyName(currentAddress.countyName);
        saveTask.setIfDefault("0");
        saveTask.setCallback(saveCallback);
        saveTask.execute();
    }

    private ResultCallback saveCallback = new ResultCallback() {

        @Override
        public void onSucc(Object data) {
        }

        @Override
        public void onFail(Object data) {
            // Failure is only logged; the submit that started the save has already returned the
            // address.
            Logger.log("地址添加失败啦，再试试吧");
        }
    };
}
