/*
 * Pairs a major's id with its name as two strings, set by the constructor and changeable through
 * the setters.
 */
package com.example.administrator.hyzj.ui.entity;

public class Major2Infor {
    private String MajorId;
    private String MajorName;

    public Major2Infor(String majorId, String majorName) {
        MajorId = majorId;
        MajorName = majorName;
    }

    public String getMajorId() {
        return MajorId;
    }

    public void setMajorId(String majorId) {
        MajorId = majorId;
    }

    public String getMajorName() {
        return MajorName;
    }

    public void setMajorName(String majorName) {
        MajorName = majorName;
    }
}
