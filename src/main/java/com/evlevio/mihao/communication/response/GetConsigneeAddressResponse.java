/*
 * Builds a list of consignee address records from the Item elements of a response, after
 * parsePublicXML has accepted the header. The direct child elements of each Item are matched by
 * tag name against seventeen known fields, and their text is copied into a
 * GetConsigneeAddressItem; unknown tags are ignored. A failure in the header step returns false,
 * while a failure in the body step keeps the true return but marks the response failed with code
 * "002".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.GetConsigneeAddressItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 获取收货人信息的response
 *
 */
public class GetConsigneeAddressResponse extends Response{

    /**收货人信息列表
     */
    public List<GetConsigneeAddressItem> items = new ArrayList<GetConsigneeAddressItem>();

    @Override
    public boolean parseXML(String xml) {
        boolean resultState = false;
        try
        {
            resultState = parsePublicXML(xml);
        }
        catch (Exception e)
        {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("\u89e3\u6790\u5931\u8d25");
            return false;
        }
        if(resultState){
            try{
                org.w3c.dom.Document document = getDocument(xml);
                org.w3c.dom.Element element = document.getDocumentElement();
                // The list is replaced before the loop, so items from an earlier call are dropped;
                // if an exception stops the loop, the list keeps the items built before it.
                items = new ArrayList<GetConsigneeAddressItem>();
                // getElementsByTagName searches at any depth, so an Item element nested inside
                // another Item would also become its own record.
                NodeList nodeList = element.getElementsByTagName("Item");
                for(int i = 0 ; i < nodeList.getLength(); i ++){
                    Element itemElement = (Element)nodeList.item(i);
                    GetConsigneeAddressItem item = new GetConsigneeAddressItem();
                    NodeList dataNodeList = itemElement.getChildNodes();
                    // Only direct children are scanned here, unlike the descendant search above,
                    // and the if/else chain below compares tag names case-sensitively.
                    for(int z = 0 ; z < dataNodeList.getLength() ; z ++){
                        // Child nodes may include text nodes, so the type is checked before use
                        Node dataNode = dataNodeList.item(z);
                        Node subNode = dataNode.getFirstChild();
                        // An element with no child, such as an empty City tag, is skipped and
                        // leaves that field at its default. For an element with content, the first
                        // child's node value is taken: its text when that child is a text node,
                        // and null when it is a nested element.
                        if (dataNode.getNodeType() == Node.ELEMENT_NODE && subNode != null) {
                            if("CusMobile".equals(dataNode.getNodeName())) {
                                item.CusMobile = subNode.getNodeValue();
                            } else if("CityName".equals(dataNode.getNodeName())) {
                                item.CityName = subNode.getNodeValue();
                            } else if("PostCode".equals(dataNode.getNodeName())) {
                                item.PostCode = subNode.getNodeValue();
                            } else if("ProvinceName".equals(dataNode.getNodeName())) {
                                item.ProvinceName = subNode.getNodeValue();
                            } else if("AddressId".equals(dataNode.getNodeName())) {
                                item.AddressId = subNode.getNodeValue();
                            } else if("UserType".equals(dataNode.getNodeName())) {
                                item.UserType = subNode.getNodeValue();
                            } else if("City".equals(dataNode.getNodeName())) {
                                item.City = subNode.getNodeValue();
                            } else if("CountyName".equals(dataNode.getNodeName())) {
                                item.CountyName = subNode.getNodeValue();
                            } else if("CusEmail".equals(dataNode.getNodeName())) {
                                item.CusEmail = subNode.getNodeValue();
                            } else if("CusTelnum".equals(dataNode.getNodeName())) {
                                item.CusTelnum = subNode.getNodeValue();
                            } else if("County".equals(dataNode.getNodeName())) {
                                item.County = subNode.getNodeValue();
                            } else if("Address".equals(dataNode.getNodeName())) {
                                item.Address = subNode.getNodeValue();
                            } else if("UserId".equals(dataNode.getNodeName())) {
                                item.UserId = subNode.getNodeValue();
                            } else if("IfDefault".equals(dataNode.getNodeName())) {
                                item.IfDefault = subNode.getNodeValue();
                            } else if("Province".equals(dataNode.getNodeName())) {
                                item.Province = subNode.getNodeValue();
                            } else if("UserName".equals(dataNode.getNodeName())) {
                                item.UserName = subNode.getNodeValue();
                            } else if("CusName".equals(dataNode.getNodeName())) {
                                item.CusName = subNode.getNodeValue();
                            }
                        }
                    }

                    // Every Item yields a record, even one whose children matched no known tag.
                    items.add(item);
                }

                // Success is set only for code "0000"; the records are kept whatever the code.
                if(getResultCode().equals("0000")){
                    setIsSuccess(true);
                }
            }catch (Exception e) {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("\u89e3\u6790\u5931\u8d25");
            }
        }

        return resultState;
    }

    @Override
    public String toString () {
	return "GetConsigneeAddressResponse [items=" + items + "]";
    }
}
