/*
 * Queries organizations of a given type for a province and city, with the type defaulting to
 * LOGISTICS. The setters fill the fields, with setParentCode and setOrganizationType as aliases.
 * requestData sends them in a QryOrganizationRequest and stores the reply. onResult checks the
 * stored response directly rather than its success argument and passes null to onFail, so failures
 * carry no details.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.request.QryOrganizationRequest;
import com.evlevio.mihao.communication.response.QryOrganizationResponse;

/**
 * 机构查询
 */

public class QryOrganizationTask extends BaseTask {
    private QryOrganizationResponse response;

    private ApiConfig.OrganizationType type = ApiConfig.OrganizationType.LOGISTICS;
    private String provinceCode = "";
    private String cityCode = "";


    public QryOrganizationTask(Context context) {
        super(context);
    }


    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * Stores the parent code in the province code field, so this method and setProvinceCode
     * overwrite each other.
     */
    public void setParentCode(String parentCode) {
        setProvinceCode(parentCode);
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    public void setType(ApiConfig.OrganizationType type) {
        this.type = type;
    }

    /**
     * An alias of setType that writes the same field.
     */
    public void setOrganizationType(ApiConfig.OrganizationType type) {
        setType(type);
    }

    @Override
    protected Boolean requestData(String... strings) {
        QryOrganizationRequest request = new QryOrganizationRequest();

        request.setType(type);
        request.setCityCode(cityCode);
        request.setProvinceCode(provinceCode);


        response = request.getResponse();

        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (listener != null) {

            // A null response or an unsuccessful one both lead to onFail(null).
            if (response != null && response.isSuccess())
                listener.onSucc(response);
            else
                listener.onFail(null);
        }
    }

}
