/*
 * Parses an XML reply with four account-list groups (SmsAccList, CallAccList, FlowAccList and
 * PpaccuAccList) into four lists of AccList entries, each holding a product offer name and items
 * of amount, unit, balance and name strings. parseXML checks the shared header with
 * parsePublicXML, then hands each group name to palseAccListGroup. The getters read only the first
 * item of the first AccList in the SMS, call or flow group, through getTargetItem. Before parsing,
 * or when a group is empty, those getters return null, because the constructor sets every list to
 * an empty list.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.response.model.AccList;
import com.evlevio.mihao.communication.response.model.QueryPpaccuInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QueryPpaccuFlowInfoResponse extends Response {

    private static final String TAG = "QueryPpaccuFlowInfoResponse";

    /**
     * Each group list is replaced as a whole by parseXML; the constructor's empty lists keep the
     * getters away from null lists.
     */
    public List<AccList> mSmsAccList;
    public List<AccList> mCallAccList;
    public List<AccList> mFlowAccList;
    public List<AccList> mPpaccuAccList;
    
    public QueryPpaccuFlowInfoResponse() {
        super();
        mSmsAccList = new ArrayList<AccList>();
        mCallAccList = new ArrayList<AccList>();
        mFlowAccList = new ArrayList<AccList>();
        mPpaccuAccList = new ArrayList<AccList>();
    }

    @Override
    public boolean parseXML(String retString) {
        boolean isprasesuc;
        try {
            isprasesuc = parsePublicXML(retString);
        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("解析失败");
            return false;
        }
        if (isprasesuc) {
            try {
                Document retDoc = getDocument(retString);
                Element rootElement = retDoc.getDocumentElement();

                // The four groups are parsed independently; a group absent from the reply becomes
                // an empty list.
                mSmsAccList = palseAccListGroup(rootElement, "SmsAccList");
                mCallAccList = palseAccListGroup(rootElement, "CallAccList");
                mFlowAccList = palseAccListGroup(rootElement, "FlowAccList");
                mPpaccuAccList = palseAccListGroup(rootElement, "PpaccuAccList");
                
                if (getResultCode().equals("0000")) {
                    setIsSuccess(true);
                }

            } catch (Exception e) {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("解析失败");
            }
        }
        return isprasesuc;
    }

    /**
     * Finds the first element named parentName anywhere under the root, and takes every AccList
     * element beneath it, at any depth, as one AccList entry. Within an entry, ProdOfferName sets
     * the name and each Items child adds one item. A later ProdOfferName overwrites an earlier
     * one.
     */
    private List<AccList> palseAccListGroup(Element rootElement, String parentName) {
        List<AccList> accList = new ArrayList<AccList>();
        NodeList smsAccList = rootElement.getElementsByTagName(parentName);
        // Only the first matching group element is read; any further elements with the same name
        // are ignored.
        if(smsAccList.getLength() >= 1) {
            NodeList ppaccuAccList = ((Element) smsAccList.item(0)).getElementsByTagName("AccList");
            for(int i = 0; i < ppaccuAccList.getLength(); i++) {
                Element accElement = (Element) ppaccuAccList.item(i);
                List<QueryPpaccuInfoItem> items = new ArrayList<QueryPpaccuInfoItem>();
                AccList fInfo = new AccList();
                // Walks direct children only, skipping text and comment nodes such as whitespace
                // between tags.
                NodeList aList = accElement.getChildNodes();
                for (int j = 0; j < aList.getLength(); j++) {
                    if (aList.item(j).getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }
                    Element ele = (Element) aList.item(j);
                    Node node = ele.getFirstChild();
                    // A child with no first node, such as an empty tag, is skipped entirely; for
                    // values only the first child node's value is read.
                    if(ele.getNodeType() == Element.ELEMENT_NODE && node != null) {
                        if("ProdOfferName".equals(ele.getNodeName())) {
                            fInfo.prodOfferName = node.getNodeValue();
                        }else if("Items".equals(ele.getNodeName())){
                            NodeList iList = ele.getChildNodes();
                            // Each Items element yields exactly one item, even if none of its four
                            // tags is present, in which case all fields stay at their defaults.
                            QueryPpaccuInfoItem item = new QueryPpaccuInfoItem();
                            for (int k = 0; k < iList.getLength(); k++) {
                                if (iList.item(k).getNodeType() != Node.ELEMENT_NODE) {
                                    continue;
                                }
                                Element ele1 = (Element) iList.item(k);
                                Node node1 = ele1.getFirstChild();
                                if(node1 != null) {
                                    if("AccAmount".equals(ele1.getNodeName())) {
                                        item.accAmount = node1.getNodeValue();
                                    }else if("UnitTypeId".equals(ele1.getNodeName())) {
                                        item.unitTypeId = node1.getNodeValue();
                                    }else if("BalanceAmount".equals(ele1.getNodeName())) {
                                        item.balanceAmount = node1.getNodeValue();
                                    }else if("AccuRscName".equals(ele1.getNodeName())){
                                        item.accuRscName = node1.getNodeValue();
                                    }
                                }
                            }
                            // Items without a first child never reach this point, so an empty
                            // Items tag adds nothing.
                            items.add(item);
                        }
                    }
                }
                // An entry is added even when it has no items, which is why getTargetItem also
                // checks the inner list.
                fInfo.item = items;
                accList.add(fInfo);
            }
        }
        
        return accList;
    }
    
    /**
     * Logs every item of a list at error level under the given label, walking entries and their
     * items in order.
     */
    private void dump(List<AccList> accList, String name) {
        Logger.error(TAG, "name:" + name);
        for (AccList accInfo : accList) {
            for (QueryPpaccuInfoItem item : accInfo.item) {
                Logger.error(TAG, item.toString());
            }
        }
    }

    /**
     * Returns the first item of the first AccList, or null when the list is null or empty, or when
     * that first entry has no items. Later entries are never consulted.
     */
    private QueryPpaccuInfoItem getTargetItem(List<AccList> aList) {
    	if (aList == null || aList.size() == 0) {
            return null;
        }

        List<QueryPpaccuInfoItem> list = aList.get(0).item;
        if (list == null || list.size() == 0) {
            return null;
        }
        
        return list.get(0);
    }
    
    /**
     * Derives the used flow as accAmount minus balanceAmount of the target item. For example,
     * "100" and "30.5" give 69.5, returned as "69.5". A missing or non-numeric value throws inside
     * the try, prints the stack trace and leaves the result null.
     */
    public String getFlowUsedAmount() {
        String flowUsedAmount = null;
    	QueryPpaccuInfoItem item = getTargetItem(mFlowAccList);
    	if (item != null) {
    		String balance = item.balanceAmount;
            String accAmount = item.accAmount;
            try {
				float fBalance = Float.valueOf(balance);
				float fAccAmount = Float.valueOf(accAmount);
				// The float difference is turned into text with string concatenation, so a whole
				// number such as 70 comes back as "70.0".
				float fUserAmount = fAccAmount - fBalance;
				flowUsedAmount = "" + fUserAmount;
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
        return flowUsedAmount;
    }

    /**
     * Returns the raw balance string of the first flow item, or null if there is none.
     */
    public String getFlowLeftAmount() {
        String flowLeftAmount = null;
        QueryPpaccuInfoItem item = getTargetItem(mFlowAccList);
        if (item != null) {
        	flowLeftAmount = item.balanceAmount;
        }
        return flowLeftAmount;
    }
    
    public String getFlowAccAmount() {
        String sum = null;
        QueryPpaccuInfoItem item = getTargetItem(mFlowAccList);
        if (item != null) {
            sum = item.accAmount;
        }
        return sum;
    }
    
    /**
     * Call balance from the first item of the call group; null when the group has no item.
     */
    public String getCallLeftAmount() {
        String callLeftAmount = null;
        QueryPpaccuInfoItem item = getTargetItem(mCallAccList);
        if (item != null) {
            callLeftAmount = item.balanceAmount;
        }
        return callLeftAmount;
    }
    
    public String getCallAccAmount() {
        String sum = null;
        QueryPpaccuInfoItem item = getTargetItem(mCallAccList);
        if (item != null) {
            sum = item.accAmount;
        }
        return sum;
    }

    /**
     * SMS balance from the first item of the SMS group; null when the group has no item.
     */
    public String getSmsLeftAmount() {
        String smsLeftAmount = null;
        QueryPpaccuInfoItem item = getTargetItem(mSmsAccList);
        if (item != null) {
            smsLeftAmount = item.balanceAmount;
        }
        return smsLeftAmount;
    }
    
    /**
     * SMS account amount from the same first SMS item.
     */
    public String getSmsAccAmount() {
        String sum = null;
        QueryPpaccuInfoItem item = getTargetItem(mSmsAccList);
        if (item != null) {
            sum = item.accAmount;
        }
        return sum;
    }
}
