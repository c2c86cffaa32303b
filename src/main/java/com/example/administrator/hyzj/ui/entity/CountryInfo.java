/*
 * Holds just a list of entries, each an int areaID and an area name. Unlike CityInfo, it has no
 * status, no message and no parent id such as fatherID.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 所有的区县
 */
@HttpResponse(parser = JsonResponsParser.class)
public class CountryInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int areaID;
        private String area;

        public int getAreaID() {
            return areaID;
        }

        public String getArea() {
            return area;
        }
    }
}
