/*
 * Holds a status, a message and a single pic string. The class assigns none of them, so each reads
 * null until filled from outside.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 证书图片
 */
@HttpResponse(parser = JsonResponsParser.class)
public class CertificateInfo {
    private String status;
    private String mes;
    private String pic;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }

    public String getPic() {
        return pic;
    }
}
