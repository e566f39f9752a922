/*
 * Queries package data for a phone number, sales product id and province. It sends them in a
 * QryPackageUniRequest together with the fixed shop id and a fixed convertColumn value.
 * requestData stores the reply, and onResult passes that response to onSucc or onFail according to
 * the reply's success flag.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.QryPackageUniRequest;
import com.evlevio.mihao.communication.response.QryPackageUniResponse;

public class QryPackageUniTask extends BaseTask {

    private QryPackageUniResponse response;
    private String phoneNumber;
    private String salesproductId;
    private String province;

    public QryPackageUniTask(Context context) {
        super(context);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * An alias of setPhoneNumber; both write the same field, so whichever is called last wins.
     */
    public void setPhoneNum(String phoneNum) {
        setPhoneNumber(phoneNum);
    }

    public void setSalesproductId(String salesproductId) {
        this.salesproductId = salesproductId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    protected Boolean requestData(String... strings) {
        QryPackageUniRequest request = new QryPackageUniRequest();

        request.setShopId("20070");
        request.setConvertColumn("1");
        request.setPhoneNumber(this.phoneNumber);
        request.setSalesproductId(this.salesproductId);
        request.setProvince(this.province);

        response = request.getResponse();

        // The reply's success flag alone picks the listener callback in onResult.
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (listener != null) {
            // Both callbacks receive the stored response object.
            if (success)
                listener.onSucc(response);
            else
                listener.onFail(response);
        }
    }
}
