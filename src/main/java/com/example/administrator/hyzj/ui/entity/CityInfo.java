/*
 * Holds only a list of cities and, unlike most responses here, has no status or message fields.
 * Each entry pairs an int cityID and a name with an int fatherID; all read 0 or null until filled.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 所有的市
 */
@HttpResponse(parser = JsonResponsParser.class)
public class CityInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int cityID;
        private String city;
        private int fatherID;

        public int getCityID() {
            return cityID;
        }

        public String getCity() {
            return city;
        }

        public int getFatherID() {
            return fatherID;
        }
    }
}
