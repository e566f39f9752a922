/*
 * Declares no fields, so Gson copies none of the payload's values into it.
 */
package com.evlevio.mihao.communication.response;

import java.io.Serializable;

public class MHWeixinAddShareData  implements Serializable {
    /**
     * 该返回消息不处理
     */
	
}
