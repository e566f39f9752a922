/*
 * Reads a filtered package list and its total count. parsePublicXML checks the header, then a SAX
 * pass with FilterComboPrdListHandler walks the whole text, and the handler's list and count are
 * copied into the public fields. A header exception returns false before the SAX pass; a SAX
 * exception sets code "002" and prints the stack trace.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.ComboPrdListItem;
import com.evlevio.mihao.communication.response.sax.FilterComboPrdListHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 
 * @ClassName FilterComboPrdListResponse
 * @Description 套餐筛选
 *
 */
public class FilterComboPrdListResponse extends Response {
	
	/*
	 *  套餐列表
	 */
	public List<ComboPrdListItem> filterComboPrdList = new ArrayList<ComboPrdListItem>();
	
	/*
	 * 总条数
	 */
	public String totalCount = "";
	
	@Override
	public boolean parseXML(String xml){
		
		boolean flag = false;
		
		try {			
			flag = this.parsePublicXML(xml);			
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
			return false;//不继续解析
		}
		
        //用SAX解析
      	SAXParserFactory factory = SAXParserFactory.newInstance(); 
      	// The SAX pass runs whatever parsePublicXML returned, so the fields are filled even when
      	// the header is rejected.
      	try {
      		SAXParser parser = factory.newSAXParser();
      		XMLReader reader = parser.getXMLReader();
      		FilterComboPrdListHandler filterComboPrdListHandler = new FilterComboPrdListHandler();
      		reader.setContentHandler(filterComboPrdListHandler); 	
      		reader.parse(new InputSource(new StringReader(xml)));
      		// The fields are replaced only after parse finishes; if it throws, they keep their
      		// earlier values, initially an empty list and an empty string.
      		filterComboPrdList = filterComboPrdListHandler.getFilterComboPrdList();
      		totalCount = filterComboPrdListHandler.getTotalCount();

      		

      		// Success here depends only on the SAX pass completing, not on the result code.
      		this.setIsSuccess(true);
			} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
			e.printStackTrace();
			}
		return flag;
	}

	@Override
	public String toString() {
		return "FilterComboPrdListResponse [filterComboPrdList="
				+ filterComboPrdList + ", totalCount=" + totalCount + "]";
	}

}
