/*
 * Holds the reply to the login request: a status, a mes text and one DataBean with the signed-in
 * user's profile. The @HttpResponse annotation tells xUtils to pass the reply to JsonResponsParser
 * to build an instance of this class. The class has getters only, so callers read a result but
 * cannot change it.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 登录接口的返回
 */
@HttpResponse(parser = JsonResponsParser.class)
public class LoginInfo {
    /**
     * status and mes are kept as raw Strings; nothing here checks or converts them.
     */
    private String status;
    private String mes;
    /**
     * data is a single object, not a list, and stays null unless the reply fills it, so check it
     * before reading profile fields.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The user's profile. All 23 fields are Strings, even ids such as provinceid, cityid, areaid,
     * unitsid and majorId, so any numeric use needs the caller to parse them first.
     */
    public static class DataBean {
        private String UID;
        private String GUID;
        private String name;
        private String idnumber;
        private String mobile;
        private String province;
        private String city;
        private String area;
        private String provinceid;
        private String cityid;
        private String areaid;
        private String unitsname;
        private String unitsid;
        private String gender;
        private String studentId;
        private String headpic;
        private String discheat;
        private String paypassword;
        /**
         * isTrain is text, not a boolean; its getter is getIsTrain and returns the String as it
         * came.
         */
        private String isTrain;
        private String majorId;
        private String majortext;
        private String majorName;
        private String activeid;

        public String getUID() {
            return UID;
        }

        public String getGUID() {
            return GUID;
        }

        public String getName() {
            return name;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getProvinceid() {
            return provinceid;
        }

        public String getCityid() {
            return cityid;
        }

        public String getAreaid() {
            return areaid;
        }

        public String getUnitsname() {
            return unitsname;
        }

        public String getUnitsid() {
            return unitsid;
        }

        public String getGender() {
            return gender;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getDischeat() {
            return discheat;
        }

        public String getPaypassword() {
            return paypassword;
        }

        public String getIsTrain() {
            return isTrain;
        }

        public String getMajorId() {
            return majorId;
        }

        public String getMajortext() {
            return majortext;
        }

        public String getMajorName() {
            return majorName;
        }

        public String getActiveid() {
            return activeid;
        }
    }
}
