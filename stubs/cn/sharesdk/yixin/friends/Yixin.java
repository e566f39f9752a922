// Stand-in for ShareSDK's Yixin platform (cn.sharesdk.yixin.friends).
package cn.sharesdk.yixin.friends;

import cn.sharesdk.framework.Platform;

public class Yixin extends Platform {

    public static final String NAME = "Yixin";

    public Yixin() {
        super(NAME);
    }
}
