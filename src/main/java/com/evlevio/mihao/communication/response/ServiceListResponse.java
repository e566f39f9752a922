/*
 * Collects the products listed in a reply body once the inherited parsePublicXML accepts the
 * header. Every Item under each Data element becomes a ServiceListItem holding the product name,
 * number and status, read with getNodeValue. Results accumulate in serviceListItems, which
 * getDataLists returns directly.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.ServiceListItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceListResponse extends Response {

	/**
	 * Created once with the object and never cleared, so parsing a second reply on the same
	 * instance appends to the first reply's items.
	 */
	public List<ServiceListItem> serviceListItems = new ArrayList<ServiceListItem>();
	
	@Override
	public boolean parseXML(String text) {
		boolean isSuccess = false;
		
		try {
			isSuccess = parsePublicXML(text);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		if(isSuccess) {
            try {
                Document document = getDocument(text);
                Element rootElement = document.getDocumentElement();

                NodeList dataNodeList = rootElement.getElementsByTagName("Data");
                for (int i = 0; i < dataNodeList.getLength(); i++) {

                    Element innerElement = (Element) dataNodeList.item(i);
                    // A descendant search, so Item elements at any depth inside Data are read, in
                    // document order.
                    NodeList itemNodes = innerElement.getElementsByTagName("Item");

                    for (int j = 0; j < itemNodes.getLength(); j++) {
                        ServiceListItem item = new ServiceListItem();
                        Element textElement = (Element) itemNodes.item(j);

                        item.productName = getNodeValue(textElement, "ProductName");
                        item.productNbr = getNodeValue(textElement, "ProductNbr");
                        item.status = getNodeValue(textElement, "Status");

                        serviceListItems.add(item);
                    }
                }
                if(getResultCode().equals("0000")) {
                    setIsSuccess(true);
                }

            } catch(Exception e){
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("解析失败");
                e.printStackTrace();
            }
        }
		
		// The header result. A body failure only changes the stored flag and result code.
		return isSuccess;
	}
	
	
	public List<ServiceListItem> getDataLists() {
		return serviceListItems;
	}

	@Override
	public String toString() {
		return "ServiceListResponse [serviceListItems=" + serviceListItems
				+ "]";
	}

}
