// Stand-in for the ShareSDK framework's Platform (cn.sharesdk.framework): a share target named
// like the real ones ("Wechat", "QQ", ...). No client app is reached: every platform counts as
// available, and a share completes at once, reported to the platform's listener.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return true;
    }

    /** true: authorize through the web page instead of the platform's client app (SSO). */
    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** What to share: title, text, links and image. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String site;
        private String siteUrl;
        private String imageUrl;
        private String imagePath;
        private String comment;
        private String venueName;
        private String venueDescription;


        public void setTitle(String title) {
            this.title = title;
        }


        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        public void setSite(String site) {
            this.site = site;
        }


        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setVenueName(String venueName) {
            this.venueName = venueName;
        }

        public void setVenueDescription(String venueDescription) {
            this.venueDescription = venueDescription;
        }
    }
}
