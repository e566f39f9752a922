/*
 * Records a share on the server. The setters collect the share fields. runQuery copies them into
 * an AddShareInfoRequest, adds the phone number, the user id and the fixed shop id "20070", and
 * returns whether the response succeeded. onResult passes that response to the listener's onSucc
 * or onFail. All setters must be called before the task runs, because runQuery reads the fields
 * only at that point.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.AddShareInfoRequest;
import com.evlevio.mihao.communication.response.AddShareInfoResponse;

/**
 * 分享
 */
public class AddShareInfoTask extends BaseTask {
    /**
     * Filled by runQuery and read in onResult; it is null until a run has happened.
     */
    private AddShareInfoResponse response;
    /**
     * Every share field starts as an empty string, so a field whose setter is never called is sent
     * empty rather than null.
     */
    private String title = "";
    private String content = "";
    private String introduction = "";
    private String link = "";
    private String sourceType = "";
    private String sourceId = "";
    private String destinationName = "";

    public AddShareInfoTask(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes the same title field as setTitle, so whichever of the two is called last wins.
     */
    public void setContentTitle(String contentTitle) {
        setTitle(contentTitle);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /** Third of the share fields the caller passes, sent as the introduction. */
    public void setImageUrl(String imageUrl) {
        setIntroduction(imageUrl);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    /**
     * Sends the platform string as the destination name, the same field setDestinationName writes.
     */
    public void setPlatform(String platform) {
        setDestinationName(platform);
    }

    @Override
    protected Boolean runQuery(String... params) {
        AddShareInfoRequest request = new AddShareInfoRequest();
        request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        request.setShopId("20070");
        request.setUserId(MyApplication.communicationManager.userId);
        request.setTitle(StringUtils.nullToEmpty(title));
        request.setContent(StringUtils.nullToEmpty(content));
        request.setIntroduct(StringUtils.nullToEmpty(introduction));
        request.setLink(StringUtils.nullToEmpty(link));
        // sourceType and destinationName skip nullToEmpty, unlike the fields around them, so a
        // null passed to their setters reaches the request as null.
        request.setSourceType(sourceType);
        request.setSourceId(StringUtils.nullToEmpty(sourceId));
        request.setDestinationName(destinationName);

        response = request.getResponse();

        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (listener != null) {
            if (result) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }
}
