/*
 * Empty data type, so Gson ignores whatever the reply's data object contains.
 */
package com.evlevio.mihao.communication.response;

import java.io.Serializable;

public class MHGooutData implements Serializable {
	// 给户服务的数据全空的
}
