/*
 * Turns traffic amounts into display strings or value/unit pairs, and converts dp to pixels. The
 * three flow methods share one scheme. Each finds the caller's unit in a unit array, divides by
 * 1024 while stepping up one unit, truncates to a scale's decimals and fills a new
 * PkgDataFlowInfo.
 */
package com.evlevio.mihao.common.util;

import android.content.Context;

import com.evlevio.mihao.communication.response.model.PkgDataFlowInfo;

/**
 * 流量显示格式化工具
 */
public class DataFlowFormatter {
	
	public static String unitG = "G";
	public static String unitM = "M";
	public static String unitK = "K";
	public static String unitGB = "GB";
	public static String unitMB = "MB";
	public static String unitKB = "KB";
	/**
	 * Built once when the class loads, so later assignments to the public unit fields don't reach
	 * these arrays.
	 */
	private static String[] shortUnits = new String[] { unitK, unitM, unitG };
	private static String[] byteUnits = new String[] { unitKB, unitMB, unitGB };
	/**
	 * Truncation multiplier per unit index: 1 gives a whole number, 10 gives one decimal and 100
	 * gives two.
	 */
	private static int[] shortScales = new int[] { 1,1,10 };
	private static int[] byteScales = new int[] { 10,10,100 };
	
	/**
	 * 将以MB为单位的流量转换为带单位(MB或G)的字符串
	 */
	public static CharSequence formatBytes(long number) {
		String result = null;
		long kb = 1024;
		long mb = kb*kb;

		// Below 1024 the MB value is printed as is, so 512 gives "512MB". Otherwise 2048 gives
		// "2.0 G", and above 100 G the decimal is dropped, so 204800 gives "200 G".
		if (number < 1024)
			result = String.valueOf(number) + "MB";
		else {
			float gb = (float) number / 1024;
			result = String.format(gb > 100 ? "%.0f G" : "%.1f G", gb);
		}
        
		return result;
	}
	public static PkgDataFlowInfo formatByteFlow(double quantity, String unit) {
 		PkgDataFlowInfo pkgDataFlowInfo = new PkgDataFlowInfo();
 		try {

 			// A unit not found in the array matches nothing, so the returned object keeps the
 			// fields of a new PkgDataFlowInfo.
 			for (int i = 0; i < byteUnits.length; i++) {
 				if (byteUnits[i].equals(unit)) {
 					// 逐级向上换算单位，直到数值小于1024或已是最大单位（从KB起至少换算一级）
 					int currentIdx;
 					// Starting at KB always divides at least once, so the result is never KB, and
 					// the bound stops at GB. For example, 500 KB becomes 0.488 and gives "0.48"
 					// MB.
 					for (currentIdx = i; (currentIdx == 0 || quantity >= 1024) && currentIdx < byteUnits.length - 1; currentIdx++) {
 						quantity /= 1024;
 					}
 					pkgDataFlowInfo.value = String
 							.valueOf(Math.floor(quantity * 100) / 100);
 					pkgDataFlowInfo.unit = byteUnits[currentIdx];
 				}
 			}

 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		return pkgDataFlowInfo;
 	}
	/**
	 * 获取格式化后的流量值
	 */
	public static PkgDataFlowInfo formatShortFlow(double quantity, String unit) {
		PkgDataFlowInfo pkgDataFlowInfo = new PkgDataFlowInfo();
		try {

			for (int i = 0; i < shortUnits.length; i++) {
				if (shortUnits[i].equals(unit)) {
					// 逐级向上换算单位，直到数值小于1024或已是最大单位（从K起至少换算一级）
					int currentIdx;
					for (currentIdx = i; (currentIdx == 0 || quantity >= 1024) && currentIdx < shortUnits.length - 1; currentIdx++) {
						quantity /= 1024;
					}
					// For example, 500 M stays "500" M, while 3000 M becomes 2.9296875 G and scale
					// 10 gives "2.9" G.
					if(shortScales[currentIdx] == 1){
						pkgDataFlowInfo.value = String.valueOf((int)quantity);
					}else{
						pkgDataFlowInfo.value = String
							.valueOf(Math.floor(quantity * shortScales[currentIdx]) / shortScales[currentIdx]);
					}
					pkgDataFlowInfo.unit = shortUnits[currentIdx];
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return pkgDataFlowInfo;
	}
	
	public static PkgDataFlowInfo formatScaledFlow(double quantity, String unit) {
		PkgDataFlowInfo pkgDataFlowInfo = new PkgDataFlowInfo();
		try {

			for (int i = 0; i < shortUnits.length; i++) {
				if (shortUnits[i].equals(unit)) {
					// 逐级向上换算单位，直到数值小于1024或已是最大单位（从K起至少换算一级）
					int currentIdx;
					for (currentIdx = i; (currentIdx == 0 || quantity >= 1024) && currentIdx < shortUnits.length - 1; currentIdx++) {
						quantity /= 1024;
					}
					// Same stepping as formatShortFlow but with byteScales: 3000 M gives "2.92" G.
					if(byteScales[currentIdx] == 1){
						pkgDataFlowInfo.value = String.valueOf((int)quantity);
					}else{
						pkgDataFlowInfo.value = String
								.valueOf(Math.floor(quantity * byteScales[currentIdx]) / byteScales[currentIdx]);
					}
					pkgDataFlowInfo.unit = shortUnits[currentIdx];
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pkgDataFlowInfo;
	}
	

	/**
	 * 将流量除以1024后按指定小数位数格式化
	 */
	public static String formatWithPrecision(double flow, int precision) {
		String formatformat = "%." + precision + "f";
		// For example, flow 2048 with precision 2 uses "%.2f" and gives "2.00", formatted in the
		// default locale.
		return String.format(formatformat, flow / 1024);
	}
	
	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 */
	public static int dpToPx(Context context, float dp) {
		if (context != null) {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 rounds to the nearest pixel: 10.5 dp at density 2 gives 21.5, which
			// becomes 21. A null context gives 0.
			return (int) (dp * scale + 0.5f);
		}
		return 0;
	}

}
