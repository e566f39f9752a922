/*
 * Builds a list of PrestoresItem objects from the ConfigItem elements of an XML reply. After the
 * parent header parse returns true, each ConfigItem supplies Type and Default directly, and
 * amount, code, name and tip from its first Prestore child. Success is set only for result code
 * 0000.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.PrestoresItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetPrestoresJKResponse extends Response {
    public List<PrestoresItem> prestoresItemList = new ArrayList<PrestoresItem>();

    public GetPrestoresJKResponse() {
    }

    @Override
    public String toString() {
        // Returns fixed text with no field values.
        return "PrestoresResponse";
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
                // Replaced before the loop, so a throw midway leaves only the items read up to
                // that point.
                prestoresItemList= new ArrayList<PrestoresItem>();
                Element root = getDocument(xml).getDocumentElement();
                NodeList itemList = root.getElementsByTagName("ConfigItem");
                for (int i = 0; i < itemList.getLength(); i++) {
                	PrestoresItem item = new PrestoresItem();
                    Element itemElement = (Element) itemList.item(i);
                    item.setmType(getNodeValue(itemElement, "Type"));
                    item.setmDefault(getNodeValue(itemElement, "Default"));
                    // prestore: only the first one is read
                    Element preElement = (Element) itemElement.getElementsByTagName("Prestore").item(0);
                    item.setmAmount(getNodeValue(preElement, "Amount"));
                    item.setmCode(getNodeValue(preElement, "Code"));
                    item.setmName(getNodeValue(preElement, "Name"));
                    item.setmTip(getNodeValue(preElement, "Tip"));
                    // Items are added in document order, one per ConfigItem found at any depth.
                    prestoresItemList.add(item);
                }

                if (getResultCode().equals("0000")) {
                    setIsSuccess(true);
                }
            } catch (Exception e) {
                // The method still returns true from the header parse, so callers must read the
                // success flag to see this failure.
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("解析失败");
                e.printStackTrace();
            }
        }

        return ret;
    }
}
