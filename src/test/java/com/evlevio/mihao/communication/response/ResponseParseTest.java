package com.evlevio.mihao.communication.response;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.evlevio.mihao.AppTestRunner;

/** Replies read through the project's own Response classes: XML and JSON styles, and failures. */
@RunWith(AppTestRunner.class)
public class ResponseParseTest {
    private static final String XML_OK = "<Response><HeaderInfos><Code>0000</Code><Reason>ok</Reason></HeaderInfos>"
            + "<ResponseData><ResultCode>0000</ResultCode><ResultDesc>done</ResultDesc><Data><QryResult>1</QryResult>"
            + "<RemindContent>low</RemindContent><URL>http://x</URL><RemindTime>9</RemindTime><FlowMSG><TCNFlow>1024</TCNFlow>"
            + "<TCNUsedFlow>10</TCNUsedFlow><LLBFlow/><LLBUsedFlow/><LLKFlow/><LLKUsedFlow/></FlowMSG></Data></ResponseData></Response>";

    @Test public void xmlReplyFillsFields() {
        QryFlowRemindStateInfoResponse r = new QryFlowRemindStateInfoResponse();
        r.parseXML(XML_OK);
        assertTrue(r.isSuccess());
        assertEquals("0000", r.getResultCode());
        assertEquals("1", r.getQryResult());
        assertEquals("low", r.getRemindContent());
        assertEquals("1024", r.getTcnFlow());
        assertEquals("10", r.getTcnUsedFlow());
    }

    @Test public void xmlHeaderFailureKeepsHeaderCode() {
        QryFlowRemindStateInfoResponse r = new QryFlowRemindStateInfoResponse();
        r.parseXML("<Response><HeaderInfos><Code>9002</Code><Reason>no session</Reason></HeaderInfos></Response>");
        assertFalse(r.isSuccess());
        assertEquals("9002", r.getResultCode());
        assertEquals("no session", r.getResultDesc());
    }

    @Test public void jsonReplyFillsFields() {
        XhQueryUsedDaysResponse r = new XhQueryUsedDaysResponse();
        r.parseXML("{\"headerInfos\":{\"code\":\"0000\",\"reason\":\"ok\"},\"responseData\":{\"resultCode\":\"0000\","
                + "\"resultDesc\":\"\",\"attach\":\"\",\"data\":{\"address\":\"Shanghai\",\"xiaoHaoNum\":\"17000000001\",\"useDays\":\"12\"}}}");
        assertTrue(r.isSuccess());
        assertEquals("17000000001", r.xiaoHaoNum);
        assertEquals("12", r.useDays);
        assertEquals("Shanghai", r.address);
    }

    @Test public void jsonBodyFailureIsNotSuccess() {
        XhQueryUsedDaysResponse r = new XhQueryUsedDaysResponse();
        r.parseXML("{\"headerInfos\":{\"code\":\"0000\",\"reason\":\"ok\"},\"responseData\":{\"resultCode\":\"6112\","
                + "\"resultDesc\":\"wrong code\",\"attach\":\"\",\"data\":{}}}");
        assertFalse(r.isSuccess());
        assertEquals("6112", r.getResultCode());
        assertEquals("wrong code", r.getResultDesc());
    }

    @Test public void jsonBodyFailureWithoutDataKeepsTheServersText() {
        XhQueryUsedDaysResponse r = new XhQueryUsedDaysResponse();
        r.parseXML("{\"headerInfos\":{\"code\":\"0000\",\"reason\":\"ok\"},\"responseData\":{\"resultCode\":\"6112\","
                + "\"resultDesc\":\"wrong code\",\"attach\":\"\"}}");
        assertFalse(r.isSuccess());
        assertEquals("6112", r.getResultCode());
        assertEquals("wrong code", r.getResultDesc());
    }

    @Test public void saxReplyWithHeaderFailureIsNotSuccess() {
        QryPackageUniResponse r = new QryPackageUniResponse();
        r.parseXML("<Response><HeaderInfos><Code>9002</Code><Reason>no session</Reason></HeaderInfos></Response>");
        assertFalse(r.isSuccess());
        assertEquals("9002", r.getResultCode());
    }

    @Test public void indentedXmlItemsAreRead() {
        QryNumByCnlResponse r = new QryNumByCnlResponse();
        r.parseXML("<Response><HeaderInfos><Code>0000</Code><Reason>ok</Reason></HeaderInfos><ResponseData>"
                + "<ResultCode>0000</ResultCode><ResultDesc>ok</ResultDesc><Data><TotalCount>1</TotalCount>\n"
                + "  <Items>\n    <PhoneNumber>17000000001</PhoneNumber>\n    <Status>1</Status>\n  </Items>\n"
                + "</Data></ResponseData></Response>");
        assertEquals("0000", r.getResultCode());
        assertEquals("17000000001", r.getItems().get(0).getPhoneNumber());
    }

    @Test public void emptyReplyGives001() {
        QryFlowRemindStateInfoResponse r = new QryFlowRemindStateInfoResponse();
        r.parseXML(null);
        assertFalse(r.isSuccess());
        assertEquals("001", r.getResultCode());
    }

    @Test public void brokenRepliesGive002() {
        QryFlowRemindStateInfoResponse x = new QryFlowRemindStateInfoResponse();
        x.parseXML("<Response><HeaderInfos>");
        assertEquals("002", x.getResultCode());
        XhQueryUsedDaysResponse j = new XhQueryUsedDaysResponse();
        j.parseXML("{not json");
        assertFalse(j.isSuccess());
        assertEquals("002", j.getResultCode());
    }
}
