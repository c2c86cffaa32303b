/*
 * Holds a message and a single data object, not a list, that pairs one course with its list of
 * lessons. CourseBean is Serializable and lets callers overwrite id, name, pic and price.
 * ClassesListBean is not Serializable and lets callers overwrite only isfirst and tid. There is no
 * status field in this response.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 班级资源：课程和课时列表
 */
@HttpResponse(parser = JsonResponsParser.class)
public class ClassResourceInfo {
    private String mes;
    /**
     * data is a single object rather than the list most responses here carry. When it is null,
     * getCourse and getClassesList cannot be reached through it.
     */
    private DataBean data;

    public String getMes() {
        return mes;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CourseBean course;
        private List<ClassesListBean> classesList;

        public CourseBean getCourse() {
            return course;
        }

        public List<ClassesListBean> getClassesList() {
            return classesList;
        }

        /**
         * CourseBean is Serializable, so the course can be written out on its own. Serializing it
         * needs no other type from here, since its fields are only strings, a double and an int.
         */
        public static class CourseBean implements Serializable {
            private String id;
            private String name;
            private String pic;
            private double price;
            /**
             * isbuy and incenter are strings here, while ClassResourceListInfo keeps its isbuy as
             * an int.
             */
            private String isbuy;
            private String incenter;
            private String classesnumber;
            /**
             * timelength is an int that reads 0 when unfilled, while classesnumber stays a string.
             */
            private int timelength;
            private String description;
            private String edescription;
            private String expertpic;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getIsbuy() {
                return isbuy;
            }

            public String getIncenter() {
                return incenter;
            }

            public String getClassesnumber() {
                return classesnumber;
            }

            public int getTimelength() {
                return timelength;
            }

            public String getDescription() {
                return description;
            }

            public String getEdescription() {
                return edescription;
            }

            public String getExpertpic() {
                return expertpic;
            }
        }

        /**
         * Unlike CourseBean, this class is not Serializable, so a lesson entry cannot go through
         * Java serialization as it stands.
         */
        public static class ClassesListBean {
            private String id;
            private String name;
            private String author;
            private String address;
            private String isfirst;
            private String numbers;
            /**
             * lasttime is the only long field here and reads 0 when unfilled.
             */
            private long lasttime;
            private String tid;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAuthor() {
                return author;
            }

            public String getAddress() {
                return address;
            }

            public String getIsfirst() {
                return isfirst;
            }

            /**
             * isfirst and tid have setters, so a lesson's values can be changed on the entry after
             * parsing.
             */
            public void setIsfirst(String isfirst) {
                this.isfirst = isfirst;
            }

            public String getNumbers() {
                return numbers;
            }

            public long getLasttime() {
                return lasttime;
            }

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }
        }
    }
}
