/*
 * Holds the version-check reply: versionCode, versionName and downloadUrl, with no status or mes.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 检查版本接口的返回
 */
@HttpResponse(parser = JsonResponsParser.class)
public class VersionUpdateInfo {
    /**
     * versionCode is a String, so comparing it with an installed numeric code needs parsing first.
     */
    private String versionCode;
    private String versionName;
    private String downloadUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
