/*
 * Parses a poll reply that says when to ask again and whether a push message is waiting. parseXML
 * reads only the first Data element after the parent header parse. Message fields are copied into
 * the shared mPushMsgItem only when HaveMsg is true, ignoring case. Both 0000 and 0 count as
 * success. hasMsg and getNextAskTime give typed views of the stored strings.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.PushMsgItem;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetPushResponse extends Response {

    public String mNextAskTime = "";

    public String mHasMsg = "";

    /**
     * Created once with the response and filled in place, so fields from an earlier parse stay
     * when a later reply has no message.
     */
    public PushMsgItem mPushMsgItem = new PushMsgItem();

    public GetPushResponse() {
    }

    @Override
    public boolean parseXML(String xml) {
        boolean ret = true;
        try {
            ret = parsePublicXML(xml);
        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("解析失败");
            return false;
        }

        if (ret) {
            try {
                Element root = getDocument(xml).getDocumentElement();

                // Data: only the first one is read
                NodeList data = root.getElementsByTagName("Data");
                if (data.getLength() > 0) {
                    Element itemElement = (Element) data.item(0);
                    mNextAskTime = getNodeValue(itemElement, "NextAskTime");
                    mHasMsg = getNodeValue(itemElement, "HaveMsg");
                    // The check ignores case, so "TRUE" and "True" also load the message fields.
                    if (mHasMsg.equalsIgnoreCase("true")) {
                        mPushMsgItem.setId(getNodeValue(itemElement, "Id"));
                        mPushMsgItem.setTitle(getNodeValue(itemElement, "Title"));
                        mPushMsgItem.setDetail(getNodeValue(itemElement, "Detail"));
                        mPushMsgItem.setLinkType(getNodeValue(itemElement, "LinkType"));
                        mPushMsgItem.setLink(getNodeValue(itemElement, "Link"));
                        mPushMsgItem.setDeadLine(getNodeValue(itemElement, "DeadLine"));
                    }
                }

                // Success is only switched on here, never off, for a result code of either 0000 or
                // 0.
                if (getResultCode().equals("0000") || getResultCode().equals("0")) {
                    setIsSuccess(true);
                }
            } catch (Exception e) {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("解析失败");
                e.printStackTrace();
            }
        }

        return ret;
    }

    public PushMsgItem getMsg() {
        return mPushMsgItem;
    }

    public boolean hasMsg() {
        // Uses the same test as parsing; before any parse mHasMsg is empty, which gives false.
        if (mHasMsg.equalsIgnoreCase("true")){
            return true;
        }
        return false;
    }

    public long getNextAskTime() {
        long result = 0;
        try {
            // Unparseable text, including the starting empty string, leaves 0 with nothing logged.
            // For example, "300" gives 300.
            result = Long.valueOf(mNextAskTime);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public String toString() {
        return "GetPushResponse [mNextAskTime=" + mNextAskTime + ", mHasMsg=" + mHasMsg
                + ", mPushMsgItem=" + mPushMsgItem + "]";
    }
}
