/*
 * Serializable wrapper carrying a single string value, with its class name as TAG.
 */
package com.evlevio.mihao.promotion;

import java.io.Serializable;

public class SerializablePromotion implements Serializable {

	public static final String TAG = SerializablePromotion.class.getName();

	public String value;

}
