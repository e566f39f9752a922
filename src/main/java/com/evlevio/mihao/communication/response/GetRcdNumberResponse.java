/*
 * Parses a number-recommendation reply into a total count and a list of QryNumByCnlItem entries.
 * After the parent header parse returns true, TotalCount is read from Data elements, and every
 * Items element becomes one entry whose direct child elements are matched by tag name onto
 * setters. Success is set only for result code 0000. getTotalCount converts the stored text to an
 * int.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QryNumByCnlItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetRcdNumberResponse extends Response {

    /**
     * Raw TotalCount text. It is "0" until parsed and is kept as it is when the reply has no Data
     * element.
     */
    public String totalCount = "0";
    
    /**
     * One entry per Items element, not per child. The list is rebuilt on each successful header
     * parse.
     */
    public List<QryNumByCnlItem> items = new ArrayList<QryNumByCnlItem>();
    
    public GetRcdNumberResponse() {
    }

    @Override
    public boolean parseXML(String xml) {
        boolean ret = true;
        try {
            // If this throws, the method returns false with code 002. If it returns false, the
            // body is skipped and the success flag is left as it was.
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
                
                NodeList dataList=root.getElementsByTagName("Data");
                // Each Data element overwrites totalCount, so the last one in document order wins.
                for (int i = 0; i < dataList.getLength(); i++) {
                    Element mdata = (Element) dataList.item(i);
                    totalCount = getNodeValue(mdata, "TotalCount");
                }
                
                items = new ArrayList<QryNumByCnlItem>(); 
                // getElementsByTagName finds Items elements at any depth, in document order.
                NodeList itemsList = root.getElementsByTagName("Items");
                for (int i = 0; i < itemsList.getLength(); i++) {
                    Element item = (Element) itemsList.item(i);
                    
                    QryNumByCnlItem tt = new QryNumByCnlItem();
                    
                    NodeList childs = item.getChildNodes();
                    for (int k = 0; k < childs.getLength(); k++) {
                        Node child = childs.item(k);
                        // The first child is normally the text node. An empty element has no first
                        // child and is skipped, so its setter is never called.
                        Node nameNode = child.getFirstChild();
                        if (child.getNodeType() == Node.ELEMENT_NODE
                                && nameNode != null) {
                            // Fifteen tags are matched exactly and case-sensitively. Any other
                            // child is ignored and leaves that field at its default.
                            if ("PhoneNumber".equals(child.getNodeName())) {
                                tt.setPhoneNumber(nameNode.getNodeValue());
                            } else if ("PrepayMent".equals(child.getNodeName())) {
                                tt.setPrepayMent(nameNode.getNodeValue());
                            }
                            else if ("Status".equals(child.getNodeName())) {
                                tt.setStatus(nameNode.getNodeValue());
                            } else if ("MinAmount".equals(child.getNodeName())){
                                tt.setMinAmount(nameNode.getNodeValue());
                            }else if ("SalesProdId".equals(child.getNodeName())){
                                tt.setSalesProdId(nameNode.getNodeValue());
                            } else if ("Level".equals(child.getNodeName())){
                                tt.setLevel(nameNode.getNodeValue());
                            } else if ("TipText".equals(child.getNodeName())){
                                tt.setTipText(nameNode.getNodeValue());
                            } else if ("HlStart".equals(child.getNodeName())){
                                tt.setHlStart(nameNode.getNodeValue());
                            } else if ("HlEnd".equals(child.getNodeName())){
                                tt.setHlEnd(nameNode.getNodeValue());
                            }
                            else if ("Province".equals(child.getNodeName())){
                                tt.setProvince(nameNode.getNodeValue());
                            }
                            else if ("City".equals(child.getNodeName())){
                                tt.setCity(nameNode.getNodeValue());
                            }
                            else if ("ProvinceCode".equals(child.getNodeName())){
                                tt.setProvinceCode(nameNode.getNodeValue());
                            }
                            else if ("CityCode".equals(child.getNodeName())){
                                tt.setCityCode(nameNode.getNodeValue());
                            }
                            else if ("SpecialOffers".equals(child.getNodeName())){
                                tt.setSpecialOffers(nameNode.getNodeValue());
                            }
                            else if ("TypeId".equals(child.getNodeName())){
                                tt.setTypeId(nameNode.getNodeValue());
                            }
                            
                        }
                    }
                    // Added even when no child matched, so an empty Items element still gives an
                    // entry.
                    items.add(tt);
                }

                if (getResultCode().equals("0000")) {
                    setIsSuccess(true);
                }
            } catch (Exception e) {
                // No stack trace is printed here. The failure shows only as code 002 and the
                // success flag, while ret is still returned as true.
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("解析失败");
            }
        }
   
        return ret;
    }

    public int getTotalCount() {
        int result = 0;
        try {
            // A number such as "25" gives 25. Text like "x" or null throws NumberFormatException,
            // which is caught, logged, and leaves 0.
            result = Integer.valueOf(totalCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        return "QryPhoneNumberInfoResponse [totalCount=" + totalCount
                + ", items=" + items + "]";
    }
}
