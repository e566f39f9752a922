/*
 * Queries numbers by channel with a region, paging of twenty per page, a sort direction and a
 * choice between two fixed shop ids. The constructor takes the channel type and contNumber. The
 * setters and the public headNumber field adjust the query before the task runs. requestData
 * builds a QryNumByCnlRequest that includes the current user id from
 * MyApplication.communicationManager and stores the reply. onResult passes that reply to the
 * listener on success and on failure alike.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.QryNumByCnlRequest;
import com.evlevio.mihao.communication.response.QryNumByCnlResponse;

/**
 * 电子渠道号码查询
 */
public class QryNumByCnlTask extends BaseTask {

    private ApiConfig.ChannelType channelType = ApiConfig.ChannelType.TOP;
    private String contNumber = "";
    private String pageIndex = "1";
    private String provinceCode = "";
    private String areaCode = "";
    /**
     * These optional filters are sent only when non-empty, and inFlag goes out only together with
     * a non-empty inNumber.
     */
    private String minPay = "";
    private String maxPay = "";
    private String inNumber = "";
    private String inFlag = "";

    private boolean useAltShop = false;
    private boolean sortInc = true;

    private QryNumByCnlResponse response = null;

    /**
     * This public field is sent as it stands on every request and is empty by default.
     */
    public String headNumber = "";

    public QryNumByCnlTask(Context context, ApiConfig.ChannelType type, String contNumber) {
        super(context);

        channelType = type;
        this.contNumber = contNumber;
    }

    public void setRegionCodes(String provinceCode, String areaCode) {
        this.provinceCode = provinceCode;
        this.areaCode = areaCode;
    }

    /**
     * The divisor 20 matches the page size that requestData sends. Offsets 0 to 19 give page 1,
     * and offset 45 gives 45/20+1 = 3.
     */
    public void setPageByOffset(int offset) {
        pageIndex = "" + (offset / 20 + 1);
    }

    public void setUseAltShop(boolean value) {
        useAltShop = value;
    }

    public void setSortInc(boolean value) {
        sortInc = value;
    }

    @Override
    protected Boolean requestData(String... strings) {
        QryNumByCnlRequest request = new QryNumByCnlRequest();

        // useAltShop selects between the two fixed shop ids; the default false sends the second
        // one.
        request.setShopId(useAltShop ? "20008" : "20070");
        request.setType(channelType);
        request.setProvinceCode(provinceCode);
        request.setAreaCode(areaCode);
        request.setPageIndex(pageIndex);
        request.setPageSize("20");
        request.setContNumber(contNumber);
        request.setIsLast(true);
        request.setSortInc(sortInc);
        request.setFor4g("2");
        request.setHeadNumber(headNumber);

        if (!StringUtils.isEmpty(minPay))
            request.setMinPay(minPay);
        if (!StringUtils.isEmpty(maxPay))
            request.setMaxPay(maxPay);
        // inFlag is set only inside this block, so it never reaches the request without an
        // inNumber.
        if (!StringUtils.isEmpty(inNumber)) {
            request.setInNumber(inNumber);
            request.setInFlag(inFlag);
        }

        // The user id is read when the task runs, so a change of user before execution is picked
        // up.
        request.setUserId(MyApplication.communicationManager.userId);

        response = request.getResponse();

        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (listener != null) {
            if (success)
                listener.onSucc(response);
            else
                listener.onFail(response);
        }
    }
}
