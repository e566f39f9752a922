package com.evlevio.mihao.communication.request.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求内容<content>. Fields keep the order they were put in.
 */
public class Content {

	private Map<String, Object> fieldData = new LinkedHashMap<String, Object>();

	/**
	 * A second put under the same key replaces the value.
	 */
	public void put(String fieldName, Object value) {
		fieldData.put(fieldName, value);
	}

	public Map<String, Object> getFieldData() {
		return fieldData;
	}

	/**
	 * The member text "content":{...} of the request body. Numbers and booleans are written as
	 * they are, JSONObject and JSONArray values are embedded, collections become arrays, null
	 * stays null and anything else (enums, models) is written as the string of its toString().
	 */
	public String toXmlString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"content\":{");
		boolean first = true;
		for (Map.Entry<String, Object> field : fieldData.entrySet()) {
			if (!first) {
				sb.append(",");
			}
			first = false;
			sb.append(JSONObject.quote(field.getKey())).append(":");
			appendValue(sb, field.getValue());
		}
		sb.append("}");
		return sb.toString();
	}

	private void appendValue(StringBuffer sb, Object value) {
		if (value == null) {
			sb.append("null");
		} else if (value instanceof Number || value instanceof Boolean
				|| value instanceof JSONObject || value instanceof JSONArray) {
			sb.append(value.toString());
		} else if (value instanceof Collection) {
			sb.append("[");
			boolean first = true;
			for (Object element : (Collection<?>) value) {
				if (!first) {
					sb.append(",");
				}
				first = false;
				appendValue(sb, element);
			}
			sb.append("]");
		} else {
			sb.append(JSONObject.quote(value.toString()));
		}
	}
}
