/*
 * Holds a paged study-center list response that @HttpResponse sends through JsonResponsParser.
 * Besides status and mes, it carries the paging figures pageSize, recordCount, currentPage and
 * totalPage, and an ArrayList of DataBean. Only DataBean is Serializable, so one class entry can
 * go into an Intent or Bundle while the response wrapper cannot. DataBean's toString prints every
 * field, so one entry can be logged on a single line.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponsParser.class)

public class StudyCenterInfo {
    private String status;
    private String mes;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    /**
     * The paging figures are ints and stay 0 until they are set.
     */
    private int pageSize;
    private int recordCount;
    private int currentPage;
    private int totalPage;
    /**
     * Declared as ArrayList rather than List, so getData hands callers an ArrayList with no cast.
     */
    private ArrayList<DataBean> data;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field is an int or a String, so serializing the bean needs no further Serializable
     * types.
     */
    public static class DataBean implements Serializable {

        /**
         * isbuy, markend, trainend, isqualified and istrain are int flags, while status is a
         * String.
         */
        private int isbuy;

        private int markend;  //结课


        private int id;
        private String name;
        private String welcome;

        private int trainend;
        private int isqualified;
        private String status;

        private int istrain;

        public int getIsbuy() {
            return isbuy;
        }

        public void setIsbuy(int isbuy) {
            this.isbuy = isbuy;
        }

        public int getMarkend() {
            return markend;
        }

        public void setMarkend(int markend) {
            this.markend = markend;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getWelcome() {
            return welcome;
        }

        public void setWelcome(String welcome) {
            this.welcome = welcome;
        }

        public int getTrainend() {
            return trainend;
        }

        public void setTrainend(int trainend) {
            this.trainend = trainend;
        }

        public int getIsqualified() {
            return isqualified;
        }

        public void setIsqualified(int isqualified) {
            this.isqualified = isqualified;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * These six values are all Strings. The fields with capitalized names keep that case only
         * in the field itself; their accessors use the usual getX and setX form.
         */
        private String LearningSettings;
        private String selIsHanging;
        private String setHangningTime;
        private String selIsCheat;
        private String ExamSettings;
        private String LearningProgress;

        public String getSelIsCheat() {
            return selIsCheat;
        }

        public void setSelIsCheat(String selIsCheat) {
            this.selIsCheat = selIsCheat;
        }

        public String getSelIsHanging() {
            return selIsHanging;
        }

        public void setSelIsHanging(String selIsHanging) {
            this.selIsHanging = selIsHanging;
        }

        public String getSetHangningTime() {
            return setHangningTime;
        }

        public void setSetHangningTime(String setHangningTime) {
            this.setHangningTime = setHangningTime;
        }

        public String getLearningProgress() {
            return LearningProgress;
        }

        public void setLearningProgress(String learningProgress) {
            LearningProgress = learningProgress;
        }

        public String getLearningSettings() {
            return LearningSettings;
        }

        public void setLearningSettings(String learningSettings) {
            LearningSettings = learningSettings;
        }

        public String getExamSettings() {
            return ExamSettings;
        }

        public void setExamSettings(String examSettings) {
            ExamSettings = examSettings;
        }

        public int getIstrain() {
            return istrain;
        }

        public void setIstrain(int istrain) {
            this.istrain = istrain;
        }

        /**
         * Prints fields with strings quoted, so a null String shows as quoted null. For example, a
         * null name prints as name='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "isbuy=" + isbuy +
                    ", markend=" + markend +
                    ", id=" + id +
                    ", name='" + name + '\'' +
                    ", welcome='" + welcome + '\'' +
                    ", trainend=" + trainend +
                    ", isqualified=" + isqualified +
                    ", status='" + status + '\'' +
                    ", LearningSettings='" + LearningSettings + '\'' +
                    ", selIsHanging='" + selIsHanging + '\'' +
                    ", setHangningTime='" + setHangningTime + '\'' +
                    ", selIsCheat='" + selIsCheat + '\'' +
                    ", ExamSettings='" + ExamSettings + '\'' +
                    ", LearningProgress='" + LearningProgress + '\'' +
                    ", istrain=" + istrain +
                    '}';
        }
    }
}
