/*
 * Creates an order on the server for a chosen package and secondary number. Callers fill the
 * fields through the setters before the task runs. sendRequest then copies those fields into an
 * XhCreateOrderRequest, adds the session's own phone number and user id from
 * MyApplication.communicationManager, and keeps the response in a field. deliverResult later hands
 * that same response to the callback, choosing onSucc or onFail by the Boolean that sendRequest
 * returned.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhCreateOrderRequest;
import com.evlevio.mihao.communication.request.model.XhOptPackages;
import com.evlevio.mihao.communication.response.XhCreateOrderResponse;

/**
 * 
 * 小号下单会调用终端生成订单接口
 * 
 * 创建订单TASK
 * 
 */
public class CreateOrderTask extends BaseTask<String, Integer, Boolean> {

    // 套餐ID，小号套餐信息表根据套餐ID查询
    private String comboId = "";

    // 类型，用于告知服务器所点套餐属于哪一个QueryProduct接口支持的类型
    private String type = "";

    // 产品ID
    private String salesProdId = "";

    private String xiaoHao = "";

    // 附加包列表
    private XhOptPackages optPackages = null;

    private XhCreateOrderResponse response;

    public CreateOrderTask(Context c) {
        super(c);
    }
    
    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * setBuyType and setOrderType both write the one type field, so whichever is called last is
     * the value sent.
     */
    public void setBuyType(String buyType) {
        setType(buyType);
    }

    public void setOrderType(String orderType) {
        setType(orderType);
    }

    /**
     * Spaces are removed before storing, so "138 0013 8000" becomes "13800138000"; a null argument
     * throws NullPointerException from replace.
     */
    public void setXiaoHao(String xiaoHao) {
        this.xiaoHao = xiaoHao.replace(" ", "");
    }

    /**
     * Despite its name this sets the secondary number field, not the user's own number, which
     * sendRequest always takes from communicationManager.
     */
    public void setPhoneNumber(String phoneNumber) {
        setXiaoHao(phoneNumber);
    }

    public void setOptPackages(XhOptPackages optPackages) {
        this.optPackages = optPackages;
    }


    @Override
    protected Boolean sendRequest(String... params) {
        XhCreateOrderRequest request = new XhCreateOrderRequest();
        request.setShopId("20070");
        request.setComboId(comboId);
        request.setType(type);
        request.setSalesProdId(salesProdId);
        request.setPhoneNumber(MyApplication.communicationManager.phoneNumber);
        request.setXiaoHao(xiaoHao);
        
        request.setUserId(MyApplication.communicationManager.userId);
        
        request.setOptPackages(optPackages);
        // isOthers is the negation of elecMobile as text: "true" when elecMobile is false. If this
        // throws, the order is still sent without isOthers.
        try{
        	request.setIsOthers(String.valueOf(!MyApplication.communicationManager.elecMobile));
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        // Kept in the field so deliverResult can pass it to the callback after sendRequest has
        // returned.
        response = request.getResponse();

        return response.isSuccess();
    }

    @Override
    protected void deliverResult(Boolean result) {
        super.deliverResult(result);
        // With no callback the result goes no further than the base class.
        if (callback != null) {
            if (result) {
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean) result);
    }
}
