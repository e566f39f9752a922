/*
 * Fills a filtered product list and its total count in two passes. parsePublicXML reads the
 * header, then FilterSlsPrdListHandler receives SAX events for the full text, and its list and
 * count are copied out. A header exception returns false without the SAX pass; a SAX exception
 * sets code "002" and prints the stack trace.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.SlsPrdListItem;
import com.evlevio.mihao.communication.response.sax.FilterSlsPrdListHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 
 * @ClassName FilterSlsPrdListResponse
 * @Description 销售品筛选
 *
 */
public class FilterSlsPrdListResponse extends Response {

	public List<SlsPrdListItem> filterSlsPrdList = new ArrayList<SlsPrdListItem>();
	
	public String totalCount = "";

	@Override
	public boolean parseXML(String xml) {
		boolean flag = false;
		try {
			flag = this.parsePublicXML(xml);
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
			return false;// 不继续解析
		}

		// 用SAX解析
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Runs regardless of the flag from parsePublicXML, and success below depends only on this
		// pass finishing.
		try {
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			FilterSlsPrdListHandler filterSlsPrdListHandler = new FilterSlsPrdListHandler();
			reader.setContentHandler(filterSlsPrdListHandler);
			reader.parse(new InputSource(new StringReader(xml)));
			// Reached only after parse completes, so a failed pass leaves the previous list and
			// count in place.
			filterSlsPrdList = filterSlsPrdListHandler.getFilterSlsPrdList();
			totalCount = filterSlsPrdListHandler.getTotalCount();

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
		return "DiscountResponse [qryPackageUniList= , endTime=]";
	}
}
