/*
 * Plain holder of five string fields, each starting empty rather than null.
 */
package com.evlevio.mihao.communication.response.model;

public class JfyBoardInfoItem
{
    public String accountName = "";
    public String broadNumber = "";
    public String broadAmount = "";
    public String startTime = "";
    public String endTime = "";
}
