package com.evlevio.mihao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evlevio.mihao.server.MihaoServer;

import org.junit.rules.ExternalResource;

/** Starts the server stand-in on a free port and points the request layer at it. */
public class ServerRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        // Tasks an earlier test left on AsyncTask's serial queue would hold this test's tasks up.
        java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        drained.await(60, java.util.concurrent.TimeUnit.SECONDS);
        int port = MihaoServer.start(0, null);
        System.setProperty("mihao.server", "http://127.0.0.1:" + port);
    }

    @Override
    protected void after() {
        MihaoServer.stop();
        System.clearProperty("mihao.server");
        payAnswer("resultStatus={6001};memo={};result={}");
    }

    /** Sets the billing stand-in's answer (test code only); each test ends with it unpaid again. */
    public static void payAnswer(String answer) {
        try {
            java.lang.reflect.Field result = com.alipay.sdk.app.PayTask.class.getDeclaredField("result");
            result.setAccessible(true);
            result.set(null, answer);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The billing stand-in's paid answer. */
    public static void paid() {
        payAnswer("resultStatus={9000};memo={};result={success=\"true\"}");
    }

    /** Lets every queued task finish and deliver its result on the main looper. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
            while (!drained.await(20, java.util.concurrent.TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds: tasks post their results there. */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
