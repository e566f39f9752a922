// Stand-in for the Adobe Mobile analytics SDK's lifecycle calls, under the shrunk names its caller
// uses (com.adobe.mobile.l): a(context) sets the context, a(activity) and a() start and pause
// lifecycle collection. Nothing is collected or sent.
package com.adobe.mobile;

import android.app.Activity;
import android.content.Context;

public class l {

    public static void a(Context context) {
    }

    public static void a(Activity activity) {
    }

    public static void a() {
    }
}
