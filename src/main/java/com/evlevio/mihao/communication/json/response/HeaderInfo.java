/*
 * Carries a response header's code and reason strings, with no logic or validation.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class HeaderInfo implements Serializable{
    public  String code;
    public  String reason;
}
