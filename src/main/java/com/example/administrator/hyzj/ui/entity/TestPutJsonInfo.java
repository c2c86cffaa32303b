/*
 * Holds one submitted answer: qid, answer, iscorrect and an int score. It has no @HttpResponse
 * annotation and has a setter for every field, so instances are built in code instead of parsed
 * from a reply; it is Serializable so it can be passed whole.
 */
package com.example.administrator.hyzj.ui.entity;

import java.io.Serializable;

/**
 * 提交的答案
 */
public class TestPutJsonInfo implements Serializable {
    private String qid;
    private String answer;
    private String iscorrect;
    private int score;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getIscorrect() {
        return iscorrect;
    }

    public void setIscorrect(String iscorrect) {
        this.iscorrect = iscorrect;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
