/*
 * Only a status and a message come back. With no setters and no assignments here, both read null
 * unless filled from outside the class.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 加入购物车等只返回状态和提示的接口
 */
@HttpResponse(parser = JsonResponsParser.class)
public class AddShoppingCarInfo {
    private String status;
    private String mes;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }
}
