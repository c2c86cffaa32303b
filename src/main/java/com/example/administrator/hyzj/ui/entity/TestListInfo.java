/*
 * Holds exam papers: status, mes and a list of papers, each with tid, name, qualified, markminutes
 * and three question lists, singleList, checkList and judgeList. All three lists share the
 * ListBean type, whose answerList holds AnswerListBean options. A question's type and an option's
 * check are the only fields with setters, so only they can change after parsing.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 考试题目
 */
@HttpResponse(parser = JsonResponsParser.class)
public class TestListInfo {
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

    public static class DataBean {
        private String tid;
        private String name;
        /**
         * qualified and markminutes are ints and read as 0 when absent.
         */
        private int qualified;
        private int markminutes;
        /**
         * The three lists use one element type, so a question itself does not record which list
         * holds it.
         */
        private List<ListBean> singleList;
        private List<ListBean> checkList;
        private List<ListBean> judgeList;

        public String getTid() {
            return tid;
        }

        public String getName() {
            return name;
        }

        public int getQualified() {
            return qualified;
        }

        public int getMarkminutes() {
            return markminutes;
        }

        public List<ListBean> getSingleList() {
            return singleList;
        }

        public List<ListBean> getCheckList() {
            return checkList;
        }

        public List<ListBean> getJudgeList() {
            return judgeList;
        }

        /**
         * A question can be passed whole through Java serialization only because AnswerListBean,
         * held in answerList, is Serializable too; a non-serializable element would raise
         * NotSerializableException.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String title;
            private int scoremark;
            private List<AnswerListBean> answerList;
            private int type;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getScoremark() {
                return scoremark;
            }

            public List<AnswerListBean> getAnswerList() {
                return answerList;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        public static class AnswerListBean implements Serializable {
            private String answers;
            private String iscorrect;
            /**
             * check starts false on every option and changes only through setCheck.
             */
            private boolean check;

            public String getAnswers() {
                return answers;
            }

            public String getIscorrect() {
                return iscorrect;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
