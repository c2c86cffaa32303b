/*
 * Holds a status, a message and a code string. None of them are assigned in the class, so each
 * reads null until filled.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 手机验证码
 */
@HttpResponse(parser = JsonResponsParser.class)
public class CodeEntity {
    private String status;
    private String mes;
    private String code;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }

    public String getCode() {
        return code;
    }
}
