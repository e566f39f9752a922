/*
 * Sends a PrestoresRequest built from a sales product id, combo type, phone number and optional
 * combo id, then forwards the PrestoresResponse to the listener. The setters fill the fields
 * before the task runs, and requestData stores the reply for onResult. Both listener callbacks
 * receive the response object; its success flag picks which one is called.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.PrestoresRequest;
import com.evlevio.mihao.communication.response.PrestoresResponse;

public class PrestoresTask extends BaseTask {

    private PrestoresResponse response;
    private String salesProdId; //商品编号
    private String comboType;
    /**
     * The empty default keeps the combo id out of the request unless setComboId supplies a value.
     */
    private String comboId = "";//套餐编码
    private String phoneNumber;//手机号码


    public PrestoresTask(Context context) {
        super(context);
    }




    public void setSalesProdId(String salesProdId) {
        this.salesProdId = salesProdId;
    }

    public void setComboType(String comboType) {
        this.comboType = comboType;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


    @Override
    protected Boolean requestData(String... strings) {
        PrestoresRequest request = new PrestoresRequest();

        request.setSalesProdId(salesProdId);
        request.setComboType(comboType);
        request.setPhoneNumber(phoneNumber);
        // The combo id is added only when StringUtils.isEmpty reports it non-empty, so an unset
        // combo id is never sent.
        if (!StringUtils.isEmpty(comboId))
            request.setComboId(comboId);


        response = request.getResponse();

        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean success) {
        super.onResult(success);
        if (listener != null) {
            // Both branches pass the same response object, so a failure listener can read the
            // reply's fields.
            if (success)
                listener.onSucc(response);
            else
                listener.onFail(response);
        }
    }


}
