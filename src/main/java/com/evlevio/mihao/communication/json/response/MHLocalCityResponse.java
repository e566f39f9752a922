/*
 * Header plus a local-city payload of type MHLocalCityResponseData from the response package.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.MHLocalCityResponseData;

public class MHLocalCityResponse extends MHHearderInfo {
   public  MHLocalCityResponseData  responseData;
}
