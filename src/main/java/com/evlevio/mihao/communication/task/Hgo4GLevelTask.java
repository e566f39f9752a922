/*
 * Queries the 4G discount level for the logged-in number. On success it copies the customer level,
 * link type and link into the shared communication manager before reporting back.
 * onRequestFinished then tells the listener and broadcasts ACTION_UPDATE_4GLEVEL, so other
 * components can re-read those fields.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.Hgo4GLevelRequest;
import com.evlevio.mihao.communication.response.Hgo4GLevelResponse;

/**
 * 4g优惠档次查询接口
 * 
 * @Package com.evlevio.mihao.communication.task
 * @FileName Hgo4GLevelTask.java
 */
public class Hgo4GLevelTask extends BaseTask {

    public Hgo4GLevelTask(Context context) {
        super(context);
    }

    private Hgo4GLevelResponse response;

    @Override
    protected Boolean requestData(String... params) {
        Hgo4GLevelRequest request = new Hgo4GLevelRequest();
        request.setPhoneNbr(MyApplication.communicationManager.phoneNumber);
        response = request.getResponse();

        // On failure the manager keeps its previous values, and no broadcast is sent.
        if (!response.isSuccess()) {
            return false;
        }
        MyApplication.communicationManager.custLevel = response.custLevel;
        MyApplication.communicationManager.linkType = response.linkType;
        MyApplication.communicationManager.linkUrl = response.link;
        return true;

    }

    @Override
    protected void onRequestFinished(Boolean result) {
        super.onRequestFinished(result);
        if (result) {
            if (listener != null) {
                listener.onSucc(response);
            }
            // The broadcast sits outside the listener check, so it is sent on success even when no
            // listener is set.
            Intent intent = new Intent();
            intent.setAction("ACTION_UPDATE_4GLEVEL");
            context.sendBroadcast(intent);
        } else {
            if (listener != null) {
                listener.onFail(response);
            }
        }
    }


}
