/*
 * Holds the WeChat payment parameters from the server: appid, partnerid, prepayid, noncestr,
 * timestamp, package and sign, all Strings with getters only.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;
import com.google.gson.annotations.SerializedName;

import org.xutils.http.annotation.HttpResponse;

/**
 * 微信支付的参数
 */
@HttpResponse(parser = JsonResponsParser.class)
public class WechartInfo {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
