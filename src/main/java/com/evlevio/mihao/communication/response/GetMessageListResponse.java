/*
 * Turns a message-list reply into a count string and a list of MsgItem objects. parseXML runs the
 * parent header parse first, and only when that returns true does it walk the DOM: it reads Count
 * from Data elements and builds one MsgItem per Item element. The success flag is switched on only
 * when the result code is 0000. getCount later converts the stored Count text to an int.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.MsgItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetMessageListResponse extends Response {
    /**
     * Raw text of the Count element. It stays "0" until a Data element is parsed, and getCount
     * converts it.
     */
    public String Count = "0";
    
    /**
     * Replaced by a fresh list on each successful header parse, so repeated parses do not pile up
     * items.
     */
    public List<MsgItem> dataLists = new ArrayList<MsgItem>();
    
    public GetMessageListResponse() {
    }

    @Override
    public boolean parseXML(String xml) {
        boolean ret = true;
        try {
            // If the header parse throws, the method ends with false and code 002. If it returns
            // false, body parsing is skipped and the success flag is left as it was.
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
                
                // getElementsByTagName searches every descendant, and each Data element overwrites
                // Count, so the last one in document order wins.
                NodeList dataList=root.getElementsByTagName("Data");
                for (int i = 0; i < dataList.getLength(); i++) {
                    Element mdata = (Element) dataList.item(i);
                    Count = getNodeValue(mdata, "Count");
                }
                
                dataLists = new ArrayList<MsgItem>(); 
                NodeList items = root.getElementsByTagName("Item");
                for (int i = 0; i < items.getLength(); i++) {
                    Element item = (Element) items.item(i);
                    
                    MsgItem isms = new MsgItem();
                    
                    // Only direct children are checked, matched by exact tag name. Any other tag
                    // is ignored and leaves that MsgItem field unset.
                    NodeList childs = item.getChildNodes();
                    for (int k = 0; k < childs.getLength(); k++) {
                        Node child = childs.item(k);
                        // The value comes from the child's first node, normally its text. An empty
                        // element has no first child and is skipped.
                        Node nameNode = child.getFirstChild();
                        if (child.getNodeType() == Node.ELEMENT_NODE
                                && nameNode != null) {
                            if ("Id".equals(child.getNodeName())) {
                                isms.setId(nameNode.getNodeValue());
                            }
                            
                            else if ("LinkType".equals(child.getNodeName())) {
                                isms.setLinkType(nameNode.getNodeValue());
                            } else if ("Link".equals(child.getNodeName())) {
                                isms.setLink(nameNode.getNodeValue());
                            } else if ("Title".equals(child.getNodeName())) {
                                isms.setTitle(nameNode.getNodeValue());
                            } else if ("Introduction".equals(child.getNodeName())) {
                                isms.setIntroduction(nameNode.getNodeValue());
                            } else if ("Usertype".equals(child.getNodeName())){
                                isms.setUsertype(nameNode.getNodeValue());
                            }else if ("ImageUrl".equals(child.getNodeName())){
                                isms.setImageUrl(nameNode.getNodeValue());
                            } else if ("IconUrl".equals(child.getNodeName())){
                                isms.setIconUrl(nameNode.getNodeValue());
                            } else if ("News".equals(child.getNodeName())){
                                isms.setNews(nameNode.getNodeValue());
                            }
                        }
                    }
                    // Each Item element adds one entry, even when none of its children matched.
                    dataLists.add(isms);
                }
                
                if (getResultCode().equals("0000")) {
                    setIsSuccess(true);
                }
            } catch (Exception e) {
                // The method still returns the true from the header parse, so callers must check
                // the success flag as well.
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("解析失败");
                e.printStackTrace();
            }
        }

        return ret;
    }

    public int getCount() {
        int result = 0;
        try {
            // Non-numeric or null text throws NumberFormatException, which is caught and leaves 0.
            // For example, "12" gives 12 and "" gives 0.
            result = Integer.valueOf(Count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public String toString() {
        return "GetMessageListResponse [Count=" + Count + ", dataLists="
                + dataLists + "]";
    }
}
