/*
 * Wraps one MHGetCalllogData under data, next to RetData's inherited members.
 */
package com.evlevio.mihao.communication.json.response;

public class MHGetCalllogResponseData extends RetData {
    public MHGetCalllogData data;
}
