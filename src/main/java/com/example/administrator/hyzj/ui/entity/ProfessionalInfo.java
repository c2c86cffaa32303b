/*
 * Holds one page of experts: mes, currentPage, totalPage and a list of experts with name,
 * position, description and thimg. Unlike most replies here, it maps no status field.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 专家列表
 */
@HttpResponse(parser = JsonResponsParser.class)
public class ProfessionalInfo {
    private String mes;
    private int currentPage;
    private int totalPage;
    private List<DataBean> data;

    public String getMes() {
        return mes;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String position;
        private String description;
        private String thimg;
        /**
         * flag is the one mutable field, read with getFlag and changed with setFlag; it is false
         * until the reply or setFlag sets it.
         */
        private boolean flag;

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public String getDescription() {
            return description;
        }

        public String getThimg() {
            return thimg;
        }

        public boolean getFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
