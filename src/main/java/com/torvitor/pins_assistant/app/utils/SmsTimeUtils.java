/*
 * Runs SMS resend countdowns for send-code buttons, one SmsTime per "type_random" key. check
 * registers the key and, when no countdown is running and clearOtherIfNe is false, opens a
 * 60-second window. startCountdown then binds a TextView and ticks it each second from a Timer
 * thread through a Handler until it shows the resend text again. Callers need to call check before
 * startCountdown with the same type and random, since only check stores the SmsTime. stopAll
 * resets each view, cancels each timer and empties the map.
 */
package com.torvitor.pins_assistant.app.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 使用方法：
 * 1、当页面退出的时候 stopAll  清空全部计时
 * 2、检查是否计时中(type是计时类型，random用于区分同一计时类型的不同页面)
 * boolean isTime = smsTimeUtils.check(type, random, clearOtherIfNe)
 * 3、绑定倒计时显示
 * smsTimeUtils.startCountdown(tvSendCode, type, random);
 */
public class SmsTimeUtils {

    private Map<String, SmsTime> map = new HashMap<>();


    /**
     * @param clearOtherIfNe 为 false 且未在计时中时，开始新的计时
     */
    public boolean check(int type, int random, boolean clearOtherIfNe) {
        // e.g. type 1 and random 7 give the key "1_7".
        String key = String.format("%d_%d", type, random);
        SmsTime smsTime = map.get(key);
        if (smsTime == null) {
            smsTime = new SmsTime();
            map.put(key, smsTime);
        }
        return smsTime.check(type, clearOtherIfNe);
    }

    public void startCountdown(TextView tvSendCode, int type, int random) {
        String key = String.format("%d_%d", type, random);
        SmsTime smsTime = map.get(key);
        if (smsTime == null) {
            // This instance is not stored; without a prior check its count is 0, so the view goes
            // back to the resend text right away.
            smsTime = new SmsTime();
        }
        smsTime.startCountdown(tvSendCode);
    }

    public void stopAll() {
        for (SmsTime smsTime : map.values()) {
            smsTime.stop();
        }
        map.clear();
    }

    public class SmsTime {

        /**
         * Length of a countdown in seconds.
         */
        private static final int COUNT = 60;
        public static final int SETTING_PINSLIFE = 1;

        public Timer countdownTimer;
        /**
         * Seconds left, set by check and decremented by the timer thread.
         */
        private int CURR_COUNT = 0;
        /**
         * Wall-clock end of the current window in milliseconds; 0 means none is running.
         */
        private long SETTING_FINANCE_ACCOUNT_TIME_END = 0;
        private WeakReference<TextView> tvSendCode;
        private String resendtext = "";
        private String secondtext = "";

        /**
         * @param clearOtherIfNe 为 false 且未在计时中时，开始新的计时
         */
        public boolean check(int type, boolean clearOtherIfNe) {
            long curr = System.currentTimeMillis();

            long end = 0;
            // Only type 1 sets the texts and reads a stored end; for any other type end stays 0,
            // so check returns false and stores nothing.
            switch (type) {
                case SETTING_PINSLIFE:
                    resendtext = "短信提醒";
                    secondtext = "s";
                    end = SETTING_FINANCE_ACCOUNT_TIME_END;
                    break;
            }
            if (curr > end) {
                if (!clearOtherIfNe) {
                    CURR_COUNT = COUNT;
                    // e.g. a check at time T opens a window ending at T + 60000.
                    end = curr + (COUNT * 1000);
                    switch (type) {
                        case SETTING_PINSLIFE:
                            SETTING_FINANCE_ACCOUNT_TIME_END = end;
                            break;
                    }
                }
                return false;
            } else {
                // e.g. 42500 ms left gives 42, so the resumed display starts at 42s.
                CURR_COUNT = (int) (end - curr) / 1000;
                return true;
            }
        }

        public void startCountdown(TextView tvSendCode) {
            this.tvSendCode = new WeakReference<>(tvSendCode);
            // A second call only rebinds the view; the running timer keeps going.
            if (countdownTimer == null) {
                countdownTimer = new Timer();
                countdownTimer.schedule(new TimerTask() {// 间隔1秒
                    @Override
                    public void run() {
                        Message message = new Message();
                        // Sends the current count, then decrements it, so a count of 60 shows 60s
                        // first.
                        message.what = CURR_COUNT--;
                        handler.sendMessage(message);
                    }
                }, 0L, 1000);

                // Sets the text at once so the view is right before the first tick arrives.
                if (CURR_COUNT == 0) {
                    clearTextValue();
                } else {
                    setTextValue(CURR_COUNT);
                }
            }
        }

        public void stop() {
            // Clearing the end lets the next check open a fresh window.
            SETTING_FINANCE_ACCOUNT_TIME_END = 0;
            if (tvSendCode != null && tvSendCode.get() != null) {
                tvSendCode.get().setText(resendtext);
                tvSendCode.get().setSelected(true);
                tvSendCode.get().setEnabled(true);
            }
            if (countdownTimer != null && countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }


        private void clearTextValue() {
            tvSendCode.get().setText(resendtext);
            tvSendCode.get().setEnabled(true);
            tvSendCode.get().setSelected(true);
        }

        private void setTextValue(int num) {
            tvSendCode.get().setText(num + secondtext);
            tvSendCode.get().setEnabled(false);
            tvSendCode.get().setSelected(false);
        }

        private Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // If the view was garbage-collected, the tick is dropped.
                if (tvSendCode.get() == null) {
                    return;
                }
                // A count of zero or less ends the countdown: the timer is cancelled and the
                // button is re-enabled.
                if (msg.what <= 0) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    clearTextValue();

                } else {
                    setTextValue(msg.what);
                }
                super.handleMessage(msg);
            }
        };
    }
}
