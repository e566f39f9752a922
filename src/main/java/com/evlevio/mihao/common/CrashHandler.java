/*
 * Installs the singleton as the process-wide uncaught-exception handler: init stores the context
 * and the previous default handler, then replaces it. On a crash the exception is reported through
 * CrashReporter only when MyApplication.isPushEnabled is set. It is then always passed to the
 * previous handler, so normal crash handling still runs.
 */
package com.evlevio.mihao.common;

import android.content.Context;

import com.evlevio.mihao.common.util.CrashReporter;

/**
 * UncaughtException处理类，当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // CrashHandler实例
    private static CrashHandler instance;

    private Context context;

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化
     * 
     * @param context
     */
    public void init(Context context) {
        this.context = context;
        // Read before setDefaultUncaughtExceptionHandler, otherwise it would return this object
        // and crashes would be forwarded to itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (MyApplication.isPushEnabled) {
            CrashReporter.report(instance, ex, context);
        }
        defaultHandler.uncaughtException(thread, ex);
    }

}
