/*
 * Carries result and mes instead of the status and mes pair used by most responses here. Code
 * checking this response must therefore read getResult, since there is no getStatus.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 找回密码接口的返回
 */
@HttpResponse(parser = JsonResponsParser.class)
public class ForgetPasswordInfo {
    private String result;
    private String mes;

    public String getResult() {
        return result;
    }

    public String getMes() {
        return mes;
    }
}
