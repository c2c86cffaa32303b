package com.example.administrator.hyzj.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class EncodeUtil {
    /**
     * 编码请求参数
     * Base64 (no line breaks) of the UTF-8 bytes; the server decodes it.
     */
    public static String encode(String str) {
        return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
