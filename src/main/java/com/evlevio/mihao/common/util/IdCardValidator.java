package com.evlevio.mihao.common.util;

/**
 * Checks a mainland resident ID number: 15 digits, or 17 digits and a check character (0-9 or X)
 * that matches the ISO 7064 MOD 11-2 sum, with a real birth date.
 */
public class IdCardValidator {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	private static IdCardValidator instance;

	public static IdCardValidator getInstance() {
		if (instance == null) {
			instance = new IdCardValidator();
		}
		return instance;
	}

	public boolean validate(String id) {
		return isValid(id);
	}

	public boolean isValid(String id) {
		if (id == null) {
			return false;
		}
		id = id.trim().toUpperCase();
		if (id.matches("\\d{15}")) {
			return isDate("19" + id.substring(6, 12));
		}
		if (!id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES[sum % 11] == id.charAt(17);
	}

	private static boolean isDate(String yyyyMMdd) {
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA);
		format.setLenient(false);
		try {
			return format.parse(yyyyMMdd).getTime() <= System.currentTimeMillis();
		} catch (java.text.ParseException e) {
			return false;
		}
	}
}
