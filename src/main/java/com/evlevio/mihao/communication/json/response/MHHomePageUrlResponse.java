/*
 * Home-page configuration response. responseData.data carries the page and hgo URLs, the share
 * image, title and link, the image and service versions, the login background and logo, the width
 * and height, and a comString. All of these are strings with no defaults.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHHomePageUrlResponse extends MHHearderInfo {

	public MHHomePageUrlResponseData responseData;
    public static class MHHomePageUrlResponseInfo implements Serializable{
        public String url;
        public String shareImg;
        public String shareTitle;
        public String shareLink;
        public String imageVersion;
        public String serviceVersion;
        public String LoginBackground;
        public String loginLogo;
        public String width;
        public String height;
        public String comString;
        public String hgoUrl;

    }
    public static class MHHomePageUrlResponseData extends RetData{
        public MHHomePageUrlResponseInfo data;
    }

}
