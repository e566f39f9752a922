/*
 * Empty data type, so Gson ignores any fields in this reply's data object.
 */
package com.evlevio.mihao.communication.response;

import java.io.Serializable;

public class MHHuoTiAuthData implements Serializable {
	// 给户服务的数据全空的
}
