package com.evlevio.mihao.addressbook.sync;

import android.content.Context;

import com.evlevio.mihao.addressbook.AddressBookManager;
import com.evlevio.mihao.addressbook.model.proto.AddressBookPacket;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.communication.request.AddressBookUpLoadRequest;
import com.evlevio.mihao.communication.response.AddressBookUpLoadResponse;
import com.evlevio.mihao.communication.task.BaseTask;

import java.util.List;

public class AddressBookUploadTask2 extends BaseTask{

    private Context context;
    private AddressBookManager addressBookReader;
    
    private AddressBookUpLoadResponse response;

    public AddressBookUploadTask2(Context context)
    {
        super(context);
        this.context = context;
        addressBookReader = new AddressBookManager(this.context);
        addressBookReader.refreshLocalAccount(this.context);
    }

    @Override
    protected Boolean executeInBackground(String... params)
    {
        List<AddressBookPacket.ContactPackage> packages = addressBookReader.getAddressBookList(context);
        if (packages.size() == 0)
        {
            response = new AddressBookUpLoadResponse();
            response.setResultCode("3");
            return true;
        }

        String userId = MyApplication.communicationManager.userId;
        boolean isLast = false;
        boolean isSucc = true;
        for (int i = 0; i < packages.size(); i++)
        {
            isLast = (i == (packages.size()-1)) ? true : false;
            String batchNo = String.valueOf(i+1);
            String data = Base64Utils.encode(packages.get(i).toByteArray());
            AddressBookUpLoadRequest request = new AddressBookUpLoadRequest();
            request.setUserId(userId);
            request.setShopId("20070");
            request.setPhoneNumber(MyApplication.communicationManager.userPhoneNbr);
            request.setData(data);
            request.setBatchNo(batchNo);
            request.setDeviceToken(NetworkUtils.getDeviceToken(context));
            request.setNoMore(String.valueOf(isLast));
            response = request.getResponse();
            isSucc = response.isSuccess();
            if (!isSucc)
            {
                return isSucc;
            }
        }
        return isSucc;
        
    }

    @Override
    protected void onResult(Boolean result)
    {
        super.onResult(result);
        if (callback != null)
        {
            if (result)
            {
                callback.onSucc(response);
            }
            else
            {
                callback.onFail(response);
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return executeInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onResult((Boolean) result);
    }

}
