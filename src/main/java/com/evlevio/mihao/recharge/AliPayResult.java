package com.evlevio.mihao.recharge;

/**
 * The answer string of the Alipay PayTask, "resultStatus={...};memo={...};result={...}".
 * parse() splits it; resultStatus "9000" means paid, "8000" still being confirmed, anything else
 * failed.
 */
public class AliPayResult {

	private static final String[] KEYS = { "resultStatus", "memo", "result" };

	private String raw;
	private String resultStatus = "";
	private String memo = "";
	private String resultInfo = "";

	public AliPayResult(String raw) {
		this.raw = raw == null ? "" : raw;
	}

	public void parse() {
		resultStatus = getValue("resultStatus");
		memo = getValue("memo");
		resultInfo = getValue("result");
	}

	/**
	 * A value runs from "key={" to the "}" that is followed by ";" and another key, or to the last
	 * "}" of the string, so braces and semicolons inside the result text are kept.
	 */
	private String getValue(String key) {
		String prefix = key + "={";
		int start = -1;
		for (int i = raw.indexOf(prefix); i >= 0; i = raw.indexOf(prefix, i + 1)) {
			if (i == 0 || raw.charAt(i - 1) == ';') {
				start = i + prefix.length();
				break;
			}
		}
		if (start < 0) {
			return "";
		}
		int end = -1;
		for (String next : KEYS) {
			int i = raw.indexOf("};" + next + "={", start - 1);
			if (i >= start && (end < 0 || i < end)) {
				end = i;
			}
		}
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		return end < start ? "" : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResultInfo() {
		return resultInfo;
	}
}
