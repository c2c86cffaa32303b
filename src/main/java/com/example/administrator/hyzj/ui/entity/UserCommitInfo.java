/*
 * Holds the reply to a profile submission: only status and mes as Strings, read through getters.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 提交个人信息接口的返回
 */
@HttpResponse(parser = JsonResponsParser.class)
public class UserCommitInfo {
    private String status;
    private String mes;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }
}
