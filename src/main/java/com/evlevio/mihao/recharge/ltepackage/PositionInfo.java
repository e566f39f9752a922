/*
 * Holds an x and y offset together with an index.
 */
package com.evlevio.mihao.recharge.ltepackage;

public class PositionInfo {
	public float offsetX;
	public float offsetY;
	public int index;
}
