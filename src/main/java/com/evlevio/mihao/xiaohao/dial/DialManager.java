/*
 * Validates a number the user wants to call and, if it passes, asks the server through DialTask to
 * set up a call from the user's xiaohao number. One shared instance is created lazily. Checks run
 * in order, and the first failure shows a toast and stops: empty target, a formatted length of 7
 * or 8, no xiaohao number on the user model, then the device being unable to dial. A successful
 * server response starts a DialResultTask; a failure shows the server's description or a generic
 * message.
 */
package com.evlevio.mihao.xiaohao.dial;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.XhDialResponse;
import com.evlevio.mihao.communication.task.DialTask;
import com.evlevio.mihao.communication.task.ResultCallback;

public class DialManager {
    private static DialManager instance;
    /**
     * The application context is captured at construction and used for the validation toasts.
     * Server-failure toasts use the context passed to dial instead.
     */
    private Context context = MyApplication.appContext;

    private DialManager() {
    }

    private synchronized static void createInstance() {
        if (instance == null) {
            instance = new DialManager();
        }
    }

    /**
     * The unlocked null check falls back to the synchronized createInstance, which checks again
     * under its lock before creating.
     */
    public static DialManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public void dial(final Context context, String target) {
        if (TextUtils.isEmpty(target)) {
            ToastUtil.show(DialManager.this.context, "请输入号码！");
            return;
        }

        int length = StringUtils.formatNumber(target).length();
        // Length is taken after formatNumber. For example, a target whose formatted form is
        // 12345678 has length 8 and stops here, while an 11-digit number passes.
        if (length == 7 || length == 8) {
            ToastUtil.show(DialManager.this.context, "拨打固话请输入区号");
            return;
        }

        String xiaoHao = MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber;
        if (TextUtils.isEmpty(xiaoHao)) {
            ToastUtil.show(DialManager.this.context, "您暂无小号");
            return;
        }
        if (! NetworkUtils.canDial(MyApplication.appContext)) {
            ToastUtil.show(DialManager.this.context, "本机无法拨打电话！");
            return;
        }

        final DialTask dialTask = new DialTask(context);
        dialTask.setXiaoHao(xiaoHao);
        dialTask.setTarget(target);
        dialTask.setLoadingMessage("等待服务器...");
        dialTask.setShowLoading(true);
        dialTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object obj) {
                if (obj instanceof XhDialResponse) {
                    XhDialResponse response = (XhDialResponse) obj;
                    if (response.isSuccess()) {
                        // this is the ResultCallback itself, handed to DialResultTask. The task
                        // starts only when the response reports success; otherwise nothing
                        // happens.
                        DialResultTask task = new DialResultTask(this);
                        task.execute();
                    }
                }
            }

            @Override
            public void onFail(Object obj) {
                if (obj instanceof XhDialResponse) {
                    String desc = ((XhDialResponse) obj).getResultDesc();
                    ToastUtil.show(context, desc);
                } else {
                    ToastUtil.show(context, "服务器异常！");
                }
            }
        });

        dialTask.start();
    }
}
