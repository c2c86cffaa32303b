/*
 * Holds a status, a message and a list of course types, each just an id and a name.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 课程分类
 */
@HttpResponse(parser = JsonResponsParser.class)
public class CivilClassInfo {
    private String status;
    private String mes;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * CivilFragmentAdapter shows getName() of each entry; it does not read the id.
     */
    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
