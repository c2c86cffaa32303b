/*
 * Holds the reply to a study-status update: only status and mes, both Strings, exposed through
 * getters with no setters.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 更新学习状态接口的返回
 */
@HttpResponse(parser = JsonResponsParser.class)
public class UpdateStusyStatus {
    private String status;
    private String mes;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }
}
