package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for MobTech SMSSDK, the SMS verification service (a sign-in service that can't be had here).
 * Asking for a code makes a random 4-digit code and logs it as the SMS would show it; submitting succeeds
 * only with the code last sent to that phone. Registered handlers hear of both on the main thread.
 */
public class SMSSDK {

    private static final String TAG = "SMSSDK";
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** initialises the SDK with the app's key and secret, which this stand-in does not need */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    /** registers an event handler */
    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    /** unregisters an event handler */
    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /** asks for a verification code for the phone */
    public static void getVerificationCode(String country, String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        sentCodes.put(country + phone, code);
        Log.i(TAG, "SMS to " + country + " " + phone + ": 验证码 " + code);
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    /** submits the code the user typed for the phone */
    public static void submitVerificationCode(String country, String phone, String code) {
        if (code != null && code.equals(sentCodes.get(country + phone))) {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"status\":400,\"detail\":\"验证码错误\"}"));
        }
    }

    private static void report(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
