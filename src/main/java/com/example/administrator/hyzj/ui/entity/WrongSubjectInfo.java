/*
 * Holds the review of wrong answers: status, mes and a list of DataBean entries, each wrapping a
 * questionList. A question has type, title, answers and an answerList of options with answers and
 * iscorrect, so callers read three levels: data, then questionList, then answerList.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 错题解析
 */
@HttpResponse(parser = JsonResponsParser.class)
public class WrongSubjectInfo {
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
        private List<QuestionListBean> questionList;

        public List<QuestionListBean> getQuestionList() {
            return questionList;
        }

        public static class QuestionListBean {
            /**
             * type is a String here, whereas TestListInfo stores a question's type as an int.
             */
            private String type;
            private String title;
            /**
             * The question's own answers field is separate from the answers text on each option in
             * answerList.
             */
            private String answers;
            private List<AnswerListBean> answerList;

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getAnswers() {
                return answers;
            }

            public List<AnswerListBean> getAnswerList() {
                return answerList;
            }

            public static class AnswerListBean {
                private String answers;
                private String iscorrect;

                public String getAnswers() {
                    return answers;
                }

                public String getIscorrect() {
                    return iscorrect;
                }
            }
        }
    }
}
