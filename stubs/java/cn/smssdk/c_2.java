package cn.smssdk;

import android.content.Context;

/**
 * Stand-in for MobTech SMSSDK's facade under its obfuscated name: a(context, appKey, appSecret) is the init,
 * which this stand-in accepts (see SMSSDK).
 */
public class c_2 {

    public static void a(Context context, String appKey, String appSecret) {
    }
}
