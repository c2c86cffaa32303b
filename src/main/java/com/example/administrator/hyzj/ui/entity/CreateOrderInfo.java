/*
 * Holds a status, a message and the ordercode string. All three are read-only and null until
 * filled from outside.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 生成订单，返回订单号
 */
@HttpResponse(parser = JsonResponsParser.class)
public class CreateOrderInfo {
    private String status;
    private String mes;
    private String ordercode;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }

    public String getOrdercode() {
        return ordercode;
    }
}
