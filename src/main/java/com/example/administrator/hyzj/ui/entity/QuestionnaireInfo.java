/*
 * Holds a questionnaire response, which @HttpResponse sends through JsonResponsParser. The object
 * carries the call's Status and mes, the questionnaire's own fields and QuestionList. Each
 * QuestionListBean has its question text, a userOption string and an optionList of OptionListBean.
 * In each option, the isSelect flag records whether that option is chosen.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 问卷调查问题内容
 */

@HttpResponse(parser = JsonResponsParser.class)
public class QuestionnaireInfo {

    /**
     * Status and the later status are separate fields that differ only in case; getStatus and
     * setStatus reach this one.
     */
    private String Status;
    private String mes;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    private String wjid;
    private String wjtitle;
    private String wjremark;
    private String creater;
    private String ctime;
    /**
     * Reached only through the lowercase getstatus and setstatus, which keeps it apart from Status
     * above.
     */
    private String status;
    private String lastupdatecreate;
    private String lastupdatetime;
    /**
     * The getter and setter hand over this list itself, so changes made through it change the
     * questionnaire.
     */
    private ArrayList<QuestionListBean> QuestionList;

    public String getWjid() {
        return wjid;
    }

    public void setWjid(String wjid) {
        this.wjid = wjid;
    }

    public String getWjtitle() {
        return wjtitle;
    }

    public void setWjtitle(String wjtitle) {
        this.wjtitle = wjtitle;
    }

    public String getWjremark() {
        return wjremark;
    }

    public void setWjremark(String wjremark) {
        this.wjremark = wjremark;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getstatus() {
        return status;
    }

    public void setstatus(String status) {
        this.status = status;
    }

    public String getLastupdatecreate() {
        return lastupdatecreate;
    }

    public void setLastupdatecreate(String lastupdatecreate) {
        this.lastupdatecreate = lastupdatecreate;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public ArrayList<QuestionListBean> getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(ArrayList<QuestionListBean> QuestionList) {
        this.QuestionList = QuestionList;
    }

    public static class QuestionListBean {

        private String id;
        private String wjid;
        private String wjQuestion;
        /**
         * Nothing in this class links this string to the isSelect flags in optionList.
         */
        private String userOption;
        private List<OptionListBean> optionList;

        public String getUserOption() {
            return userOption;
        }

        public void setUserOption(String userOption) {
            this.userOption = userOption;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWjid() {
            return wjid;
        }

        public void setWjid(String wjid) {
            this.wjid = wjid;
        }

        public String getWjQuestion() {
            return wjQuestion;
        }

        public void setWjQuestion(String wjQuestion) {
            this.wjQuestion = wjQuestion;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        public void setOptionList(List<OptionListBean> OptionList) {
            this.optionList = OptionList;
        }

        public static class OptionListBean {
            private String id;
            private String woption;

            /**
             * Starts false for each new option, so an option stays unselected until setSelect
             * changes it.
             */
            private boolean isSelect=false;

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getWoption() {
                return woption;
            }

            public void setWoption(String woption) {
                this.woption = woption;
            }
        }
    }
}
