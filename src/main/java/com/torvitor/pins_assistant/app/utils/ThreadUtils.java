/*
 * Thread helpers: a plain sleep, a polling loop that sleeps in fixed ticks while a VerifyCallback
 * allows it and before a deadline, and starting a Runnable on a new thread.
 */
package com.torvitor.pins_assistant.app.utils;

import android.os.SystemClock;

import com.torvitor.pins_assistant.app.network.networkNew.VerifyCallback;

public class ThreadUtils {
    /**
     * 睡眠
     * */
    public static void sleep(int millis){
        SystemClock.sleep(millis);
    }

    /**
     * 循环睡眠
     *
     * @param sleepTimeout 最大等待的超时时间 ms
     * @param sleepTick    定时的循环周期 ms
     * @param verify       循环时，用于判断是否继续的回调
     * @return 实际等待的时间
     */
    public static int sleep(int sleepTimeout, int sleepTick, VerifyCallback<Void> verify) {
        long timeout = System.currentTimeMillis() + sleepTimeout;
        int passedTime = 0;
        // verify runs before each tick, so an immediate false returns 0; the count sums ticks, so
        // a 1000 ms timeout with 300 ms ticks can return 1200.
        while (verify.verify(null) && timeout > System.currentTimeMillis()) {
            sleep(sleepTick);
            passedTime += sleepTick;
        }
        return passedTime;
    }

    /**
     * 开启线程
     * */
    public static void runOnNewThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
